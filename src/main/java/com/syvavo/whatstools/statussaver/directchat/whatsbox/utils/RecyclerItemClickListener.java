/*
 * Turns raw touches on a RecyclerView into row taps and long presses, each reported with the row's
 * adapter position. A GestureDetector sees the touches while the list intercepts them, without
 * taking them over.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap and a long press on a RecyclerView row, with that row's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector moGestureDetector;
    private final ClickListener moClickListener;

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.moClickListener = clickListener;
        moGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press is reported for the row under the press point, and nothing is
                // reported when the point lies between rows.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    // getChildAdapterPosition can be RecyclerView.NO_POSITION (-1) for a row being
                    // removed.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Short-circuiting means the detector only receives events that land on a row, and only
        // when a listener is set.
        if (child != null && moClickListener != null && moGestureDetector.onTouchEvent(e)) {
            moClickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so scrolling and the rows' own touch handling
        // keep working.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
