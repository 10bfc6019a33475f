package swipe.mode;

public enum SwipeMode {
    Single, Multiple,
}
