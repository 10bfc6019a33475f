package com.daimajia.swipe.interfaces;

/**
 * A interface only has one method to provide the SwipeLayout resource ID.
 */
public interface SwipeAdapterInterface {
    /**
     * The id of the SwipeLayout inside the row view at this position.
     */
    int getSwipeLayoutResourceId(int position);
}
