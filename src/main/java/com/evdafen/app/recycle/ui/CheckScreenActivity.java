/*
 * Tests the touch screen with eight corner views: each registers this activity as its touch
 * listener, and any touch event on a view paints its background in the font_green color and logs
 * down, up and outside actions. Because the color is applied on every event and never reset, each
 * touched view stays green, so a full pass leaves all eight views green. The gesture callbacks
 * hold only fixed return values.
 */
package com.evdafen.app.recycle.ui;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.util.XnLog;

public class CheckScreenActivity extends BaseActivity implements View.OnTouchListener,GestureDetector.OnGestureListener{

    /**
     * The eight fields differ only by view id; all share the same listener and behaviour.
     */
    private TextView mTopHorOne;//第一列，第一个边角
    private TextView mTopHorTwo;//第二个边角
    private TextView mTopHorThree;//第三个边角
    private TextView mTopHorFour;//第四个边角
    private TextView mTopHorFive;//第五个边角
    private TextView mTopHorSix;//第六个边角
    private TextView mTopHorSeven;//第七个边角
    private TextView mTopHorEight;//第八个边角

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.check_screen_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        initView();
    }

    @Override
    protected void requestRelativeDatas() {
    }

    @Override
    protected void clearRequestTask() {

    }

    public void initView() {
        mTopHorOne = (TextView) findViewById(R.id.top_hor_one);
        mTopHorTwo = (TextView) findViewById(R.id.top_hor_two);
        mTopHorThree = (TextView) findViewById(R.id.top_hor_three);
        mTopHorFour = (TextView) findViewById(R.id.top_hor_four);
        mTopHorFive = (TextView) findViewById(R.id.top_hor_five);
        mTopHorSix = (TextView) findViewById(R.id.top_hor_six);
        mTopHorSeven = (TextView) findViewById(R.id.top_hor_seven);
        mTopHorEight = (TextView) findViewById(R.id.top_hor_eight);

        mTopHorOne.setOnTouchListener(this);
        mTopHorTwo.setOnTouchListener(this);
        mTopHorThree.setOnTouchListener(this);
        mTopHorFour.setOnTouchListener(this);
        mTopHorFive.setOnTouchListener(this);
        mTopHorSix.setOnTouchListener(this);
        mTopHorSeven.setOnTouchListener(this);
        mTopHorEight.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getActionMasked strips the pointer index bits, so the switch matches the plain action
        // codes even during multi-touch.
        int action = MotionEventCompat.getActionMasked(event);
        // Colored before the switch, so a move or any other action also marks the view, not just a
        // press.
        v.setBackgroundColor(ContextCompat.getColor(CheckScreenActivity.this,R.color.font_green));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                XnLog.e("CheckScreenActivity", "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                XnLog.e("CheckScreenActivity", "ACTION_UP");
                break;
            case MotionEvent.ACTION_OUTSIDE:
                XnLog.e("CheckScreenActivity", "OUTSIDE");
                break;
        }
        // Returning true consumes the event, so this view keeps receiving the rest of the gesture,
        // including the up event that gets logged.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
