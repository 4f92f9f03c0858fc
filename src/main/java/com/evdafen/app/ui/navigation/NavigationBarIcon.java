/*
 * One tab of the bottom bar: it inflates its layout, holds the tab id, title, icon resources or
 * drawables and color resource ids, and restyles itself for a selected or normal state. initData
 * copies these values from a NavigationBarIconEntity and applies the style at once. The individual
 * setters only store values, so setIsSelect or refreshView must follow for them to show.
 * setIsSelect puts the chosen icon as the top drawable of the icon text view and resolves the
 * matching color resource for the title. A red point and a number text start hidden and are
 * toggled separately.
 */
package com.evdafen.app.ui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.util.XnLog;

/**
 * 主页底部每个Tab按钮.
 *
 */
public class NavigationBarIcon extends FrameLayout {

    private static final String TAG = NavigationBarIcon.class.getSimpleName();
    private Context mContext;
    private boolean isSelected = false;
    private String mTitle;
    private int mNormalIconId = 0;
    private int mSelectedIconId = 0;
    private Drawable mNormalIconDw = null;
    private Drawable mSelectedIconDw = null;
    private int mBgColorNormal = -1;
    private int mBkColorOn = -1;
    /**
     * Hold color resource ids, not color values; setIsSelect resolves them with
     * ContextCompat.getColor, so they must name real color resources before the tab is styled.
     */
    private int mTextColorNormal = -1;
    private int mTextColorSelected = -1;
    /**
     * Key under which NavBarViewManagerBase stores this icon; 0 until initData or setNavBarIconId
     * sets it.
     */
    private int mId = 0;

    private TextView mIconTV;
    private TextView mTitleTv;
    private ImageView mPointImg;
    private TextView mNumTv;

    public NavigationBarIcon(Context context) {
        this(context, null);
    }

    public NavigationBarIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBarIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        // Inflating with attachToRoot true makes the layout's children part of this view, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.navigation_bar_icon, this, true);

        mIconTV = (TextView) findViewById(R.id.tv_navi_name);
        mIconTV.setIncludeFontPadding(false);
        mTitleTv = (TextView) findViewById(R.id.title_name_tv);
        mPointImg = (ImageView) findViewById(R.id.imgv_point);
        mNumTv = (TextView) findViewById(R.id.tv_num);
        // Point and number start hidden; only showPoint, setNum or showNumText reveal them.
        mPointImg.setVisibility(GONE);
        mNumTv.setVisibility(GONE);
    }

    /**
     * 用实体数据初始化按钮并刷新选中样式.
     *
     * @param entity 按钮实体
     */
    public void initData(NavigationBarIconEntity entity) {
        // A null entity keeps every current value and only reapplies the style for the existing
        // isSelected flag.
        if (entity != null) {
            mId = entity.getId();
            setTitle(entity);
            mBgColorNormal = entity.getBgColorNormal();
            mBkColorOn = entity.getBgColorOn();
            mTextColorNormal = entity.getTextColorNormal();
            mTextColorSelected = entity.getTextColorOn();
            mNormalIconId = entity.getIconNormal();
            mSelectedIconId = entity.getIconOn();
            isSelected = entity.isSelected();
        }

        // Applies the entity's selected flag right away, so the icon and title color are correct
        // as soon as the tab is built.
        setIsSelect(isSelected);
    }

    public void setTitle(NavigationBarIconEntity entity) {
        // A literal title wins over a resource id, and with neither set the title is empty; the
        // entity clears one when the other is set, so normally only one exists.
        String title = "";
        if (entity.getTitle() != null) {
            title = entity.getTitle();
        } else if (entity.getTitleResId() != -1) {
            title = getResources().getString(entity.getTitleResId());
        }
        mTitle = title;
        mTitleTv.setText(mTitle);
    }

    public void setBgColor(int bgColorNormal, int bgColorOn) {
        mBgColorNormal = bgColorNormal;
        mBkColorOn = bgColorOn;
    }

    public void setTextColor(int textColorNormal, int textColorSelected) {
        mTextColorNormal = textColorNormal;
        mTextColorSelected = textColorSelected;
    }

    public void selectStateChanged(boolean selectState) {
        // Only records the state; nothing is redrawn until refreshView or setIsSelect runs.
        isSelected = selectState;
    }

    public void setNavBarIconId(int id) {
        mId = id;
    }

    public int getNavBarIconId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setIconDrawableNormal(int iconR) {
        // Stores the id without redrawing; call refreshView to apply it.
        mNormalIconId = iconR;
    }

    public void setIconDrawableOn(int iconDrawable) {
        mSelectedIconId = iconDrawable;
    }

    public void setIconDrawableNormal(Drawable icon) {
        mNormalIconDw = icon;
    }

    public void setIconDrawableOn(Drawable icon) {
        mSelectedIconDw = icon;
    }

    /**
     * 是否是选中态的设置样式
     *
     * @param isSelect
     */
    public void setIsSelect(boolean isSelect) {
        // A Drawable set directly takes precedence over a resource id. An unset id (0, or the
        // entity's -1) skips the call, so the previously shown icon stays.
        if (isSelect) {
            //设置图标上色状态
            if (mIconTV != null) {
                if (mSelectedIconDw != null) {
                    XnLog.d(TAG, "set icon :" + mSelectedIconDw.toString());
                    mIconTV.setCompoundDrawablesWithIntrinsicBounds(null, mSelectedIconDw, null, null);
                } else {
                    XnLog.d(TAG, " selected icon dw is null");
                    if (mSelectedIconId > 0) {
                        mIconTV.setCompoundDrawablesWithIntrinsicBounds(0, mSelectedIconId, 0, 0);
                    } else {
                        XnLog.d(TAG, " selected icon id is 0");
                    }
                }
            } else {
                XnLog.d(TAG, " icon tv is null");
            }
            if (null != mTitleTv) {
                XnLog.d(TAG, "set text color :" + ContextCompat.getColor(mContext, mTextColorSelected));
                mTitleTv.setTextColor(ContextCompat.getColor(mContext, mTextColorSelected));
            }
        } else {
            //设置图标不上色状态
            if (mIconTV != null) {
                if (mNormalIconDw != null) {
                    XnLog.d(TAG, "set icon:" + mNormalIconDw.toString());
                    mIconTV.setCompoundDrawablesWithIntrinsicBounds(null, mNormalIconDw, null, null);
                } else {
                    XnLog.d(TAG, " normal icon dw is null");
                    if (mNormalIconId > 0) {
                        mIconTV.setCompoundDrawablesWithIntrinsicBounds(0, mNormalIconId, 0, 0);
                    } else {
                        XnLog.d(TAG, " normal icon id is 0");
                    }
                }

            }
            if (null != mTitleTv) {
                mTitleTv.setTextColor(ContextCompat.getColor(mContext, mTextColorNormal));
            }
        }
        invalidate();
    }

    public void refreshView() {
        // Reapplies the style for the isSelected flag, which only initData and selectStateChanged
        // set; setIsSelect restyles without changing it.
        setIsSelect(isSelected);
    }

    @Override
    public boolean isSelected() {
        // Overrides View.isSelected to report this tab's own flag rather than the View's selected
        // state.
        return isSelected;
    }

    /**
     * 隐藏红点.
     */
    public void hidePoint() {
        mPointImg.setVisibility(GONE);
    }

    /**
     * 显示红点.
     */
    public void showPoint() {
        mPointImg.setVisibility(VISIBLE);
    }

    /**
     * 设置数字.
     *
     * @param numStr 数字
     */
    public void setNum(String numStr) {
        // Any text, including an empty string, also makes the number view visible.
        mNumTv.setText(numStr);
        showNumText();
    }

    /**
     * 隐藏数字文本.
     */
    public void hideNumText() {
        mNumTv.setVisibility(GONE);
    }

    /**
     * 显示数字文本.
     */
    public void showNumText() {
        mNumTv.setVisibility(VISIBLE);
    }
}
