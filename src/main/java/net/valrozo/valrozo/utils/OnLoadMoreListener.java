package net.valrozo.valrozo.utils;

/**
 * Told when a paged list has scrolled near its end and the next page should be loaded.
 */
public interface OnLoadMoreListener {
    /**
     * Takes no page number, so the implementer keeps track of which page comes next.
     */
    void onLoadMore();
}
