package swipe.provider;

/**
 * A interface only has one method to provide the SwipeLayout resource ID.
 */
public interface SwipeLayoutIdProvider {
    int getSwipeLayoutResourceId(int position);
}
