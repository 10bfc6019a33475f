package com.daimajia.swipe.implments;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the swipe state of an adapter's rows: which position is open, and the SwipeLayouts shown so far.
 * Only one row is open at a time. The adapter must implement {@link SwipeAdapterInterface}.
 */
public abstract class SwipeItemMangerImpl implements SwipeAdapterInterface {
    /**
     * Marks that no row is open. Bound adapter positions are never negative, so no SwipeMemory or
     * OnLayoutListener ever matches it.
     */
    public static final int INVALID_POSITION = -1;

    protected final SwipeAdapterInterface idProvider;
    protected final Set<SwipeLayout> swipeLayouts = new HashSet<>();
    protected int openPosition = INVALID_POSITION;

    public SwipeItemMangerImpl(RecyclerView.Adapter<?> adapter) {
        // The cast fails with ClassCastException right here if the adapter does not implement
        // SwipeAdapterInterface, so a wrong adapter fails at construction and not later during
        // binding.
        this.idProvider = (SwipeAdapterInterface) adapter;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return idProvider.getSwipeLayoutResourceId(position);
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : swipeLayouts) {
            if (s != layout)
                s.close();
        }
    }

    public void closeAllItems() {
        openPosition = INVALID_POSITION;
        // A null layout matches no layout in the set, so every SwipeLayout shown so far closes.
        closeAllExcept(null);
    }

    /** Remembers the open position of a row and closes the other rows when it opens. */
    public class SwipeMemory extends SimpleSwipeListener {
        private int position;

        public SwipeMemory(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // The other rows close as soon as this one starts to open, not only once it is fully
            // open.
            closeAllExcept(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            closeAllExcept(layout);
            // Only the position of the last row to open is kept, which is what allows one open row
            // at a time.
            openPosition = position;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            // Only the row recorded as open clears the record. A late close from an older row
            // leaves the newer open position in place.
            if (openPosition == position)
                openPosition = INVALID_POSITION;
        }
    }

    /** On each layout, shows a row open or closed as its position is. */
    public class OnLayoutListener implements SwipeLayout.OnLayout {
        private int position;

        public OnLayoutListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout v) {
            // A recycled view takes the state of the position it now shows, not the state of the
            // one it showed before.
            if (openPosition == position)
                v.open(false, false);
            else
                v.close(false, false);
        }
    }

    /** The listeners a SwipeLayout carries, kept in its tag. */
    public static class SwipeViewTag {
        /**
         * Stored under the swipe layout's resource id, not as the plain view tag.
         */
        public int position;
        public SwipeMemory swipeMemory;
        public OnLayoutListener onLayoutListener;

        public SwipeViewTag(int position, SwipeMemory swipeMemory, OnLayoutListener onLayoutListener) {
            this.position = position;
            this.swipeMemory = swipeMemory;
            this.onLayoutListener = onLayoutListener;
        }
    }
}
