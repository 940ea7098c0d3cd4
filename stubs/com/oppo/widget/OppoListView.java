/*
 * Stand-in for the system widget library's list view (the device's own UI library). A ListView
 * that, while a finger is dragged down the rows, reports each row it enters to the
 * ScrollMultiChoiceListener, so the rows' check boxes can be ticked in one stroke.
 */
package com.oppo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class OppoListView extends ListView {

    public interface ScrollMultiChoiceListener {
        void onItemTouch(int position, View view);
    }

    private ScrollMultiChoiceListener mScrollMultiChoiceListener;

    private int mLastPosition = INVALID_POSITION;

    public OppoListView(Context context) {
        super(context);
    }

    public OppoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollMultiChoiceListener(ScrollMultiChoiceListener listener) {
        mScrollMultiChoiceListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != mLastPosition
                        && mScrollMultiChoiceListener != null) {
                    mLastPosition = position;
                    mScrollMultiChoiceListener.onItemTouch(position,
                            getChildAt(position - getFirstVisiblePosition()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastPosition = INVALID_POSITION;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
