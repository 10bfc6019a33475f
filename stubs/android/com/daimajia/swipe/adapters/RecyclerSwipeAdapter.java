// Stand-in for AndroidSwipeLayout's com.daimajia.swipe.adapters.RecyclerSwipeAdapter (daimajia/AndroidSwipeLayout 1.2.0):
// not served by any registry; only the members ValroZo calls. Its item manager is the app's own
// com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

/**
 * Unlike the library class, this has no SwipeItemMangerInterface methods; call them on
 * mItemManger.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeAdapterInterface {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);
}
