package swipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

public class SwipeBinder extends BaseSwipeAdapter {
    protected RecyclerView.Adapter adapter;

    public SwipeBinder(RecyclerView.Adapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    public void bindSwipeLayout(View view, final int position) {
        int swipeLayoutId = getSwipeLayoutResourceId(position);
        SwipeLayout swipe;
        PositionSwipeListener swipeListener = new PositionSwipeListener(position);
        swipe = (SwipeLayout) view.findViewById(swipeLayoutId);
        if (swipe == null)
            throw new IllegalStateException("can not find SwipeLayout in target view");

        // A tagged layout already carries its listeners; only their position is updated.
        if (swipe.getTag(swipeLayoutId) == null) {
            PositionClickListener clickListener = new PositionClickListener(position);
            swipe.addSwipeListener(clickListener);
            swipe.addOnLayoutListener(swipeListener);
            swipe.setTag(swipeLayoutId, new SwipeViewTag(position, clickListener, swipeListener));
            swipeLayouts.add(swipe);
        } else {
            SwipeViewTag listeners = (SwipeViewTag) swipe.getTag(swipeLayoutId);
            listeners.clickListener.updatePosition(position);
            listeners.swipeListener.setPosition(position);
            listeners.position = position;
        }
    }
}
