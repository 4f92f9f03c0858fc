/*
 * Backs a grid that shows up to three chosen pictures from the shared static list
 * BimUtil.selectedPicture, followed by an add tile while fewer than three are chosen. Deleting a
 * picture removes it from that shared list and rebinds the grid. Tapping the add tile calls
 * ImageShowPop.showAddPop.
 */
package com.evdafen.app.boutique.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdafen.app.R;
import com.evdafen.app.util.BimUtil;

import java.io.IOException;

public class ImageAddAdapter extends BaseAdapter {
    private Context mContext;
    private ImageShowPop mImageShowPop;
    public interface ImageShowPop{
        void showAddPop();
    }
    public ImageAddAdapter(Context context, ImageShowPop iShowPop) {
        this.mContext = context;
        this.mImageShowPop=iShowPop;

    }

    @Override
    public int getCount() {

        // Example: with 2 pictures the count is 3 and position 2 is the add tile; with 3 pictures
        // the count is 3 and no add tile appears.
        return (BimUtil.selectedPicture.size() < 3) ? BimUtil.selectedPicture.size() + 1
                : BimUtil.selectedPicture.size();
    }

    @Override
    public Object getItem(int i) {
        // Valid only for picture positions; the add tile's position has no entry in the list.
        return BimUtil.selectedPicture.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, namely the current number of pictures.
        return BimUtil.selectedPicture.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            // The holder is cached in the view's tag so that recycled views skip the lookups.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_published_grida, null);
            holder.item_grida_image = (ImageView) view
                    .findViewById(R.id.item_grida_image);
            holder.item_delete = (ImageView) view
                    .findViewById(R.id.item_detele);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Same test as getCount: the add tile sits one past the last picture and exists only below
        // three pictures.
        if (BimUtil.selectedPicture.size() < 3 && position == BimUtil.selectedPicture.size()) {
            holder.item_grida_image.setImageBitmap(BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.icon_addpic_unfocused));
            holder.item_delete.setVisibility(View.GONE);
        } else {
            Bitmap bimp = null;
            try {
                // If scaling throws, bimp stays null and the image view is cleared.
                bimp = BimUtil.revisionImageSize(BimUtil.selectedPicture.get(position));
            } catch (IOException e) {
                e.printStackTrace();
            }
            holder.item_grida_image.setImageBitmap(bimp);
            holder.item_delete.setVisibility(View.VISIBLE);
        }

        holder.item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is captured at bind time; notifyDataSetChanged rebinds every row so
                // that later deletions use the shifted positions.
                BimUtil.selectedPicture.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.item_grida_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps on picture tiles do nothing; only the add tile calls showAddPop.
                if (BimUtil.selectedPicture.size() < 3 && position == BimUtil.selectedPicture.size()) {

                    mImageShowPop.showAddPop();
                }

            }
        });
        return view;
    }


    class Holder {
        ImageView item_grida_image, item_delete;
    }
}
