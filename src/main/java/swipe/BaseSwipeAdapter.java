package swipe;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

import swipe.provider.SwipeLayoutIdProvider;

/**
 * Keeps the swipe state of an adapter's rows: which position is open, and the SwipeLayouts shown so far.
 * Only one row is open at a time. The adapter must implement {@link SwipeLayoutIdProvider}.
 */
public abstract class BaseSwipeAdapter implements SwipeLayoutIdProvider {
    public static final int INVALID_POSITION = -1;

    protected final SwipeLayoutIdProvider idProvider;
    protected final Set<SwipeLayout> swipeLayouts = new HashSet<>();
    protected int openPosition = INVALID_POSITION;

    public BaseSwipeAdapter(RecyclerView.Adapter<?> adapter) {
        this.idProvider = (SwipeLayoutIdProvider) adapter;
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

    /** Remembers the open position of a row and closes the other rows when it opens. */
    public class PositionClickListener extends SimpleSwipeListener {
        private int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            closeAllExcept(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            closeAllExcept(layout);
            openPosition = position;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (openPosition == position)
                openPosition = INVALID_POSITION;
        }
    }

    /** On each layout, shows a row open or closed as its position is. */
    public class PositionSwipeListener implements SwipeLayout.OnLayout {
        private int position;

        public PositionSwipeListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout v) {
            if (openPosition == position)
                v.open(false, false);
            else
                v.close(false, false);
        }
    }

    /** The listeners a SwipeLayout carries, kept in its tag. */
    public static class SwipeViewTag {
        public int position;
        public PositionClickListener clickListener;
        public PositionSwipeListener swipeListener;

        public SwipeViewTag(int position, PositionClickListener clickListener, PositionSwipeListener swipeListener) {
            this.position = position;
            this.clickListener = clickListener;
            this.swipeListener = swipeListener;
        }
    }
}
