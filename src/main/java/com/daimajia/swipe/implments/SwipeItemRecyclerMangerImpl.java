/*
 * Ties each RecyclerView item's SwipeLayout to its adapter position. bindView finds the layout by
 * the resource id returned for that position. On a layout's first bind it attaches a SwipeMemory
 * and layout listener and stores them in a tag. When the view is recycled, it only moves those
 * listeners to the new position.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

public class SwipeItemRecyclerMangerImpl extends SwipeItemMangerImpl {
    protected RecyclerView.Adapter adapter;

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    public void bindView(View view, final int position) {
        int swipeLayoutId = getSwipeLayoutResourceId(position);
        SwipeLayout swipe;
        OnLayoutListener onLayoutListener = new OnLayoutListener(position);
        swipe = view.findViewById(swipeLayoutId);
        if (swipe == null)
            throw new IllegalStateException("can not find SwipeLayout in target view");

        // A tagged layout already carries its listeners; only their position is updated.
        if (swipe.getTag(swipeLayoutId) == null) {
            SwipeMemory swipeMemory = new SwipeMemory(position);
            swipe.addSwipeListener(swipeMemory);
            swipe.addOnLayoutListener(onLayoutListener);
            // The tag is keyed by the same resource id, so later binds of this view take the else
            // branch.
            swipe.setTag(swipeLayoutId, new SwipeViewTag(position, swipeMemory, onLayoutListener));
            // This runs only on the first-bind path, so each layout is added once.
            swipeLayouts.add(swipe);
        } else {
            SwipeViewTag listeners = (SwipeViewTag) swipe.getTag(swipeLayoutId);
            listeners.swipeMemory.setPosition(position);
            listeners.onLayoutListener.setPosition(position);
            listeners.position = position;
        }
    }
}
