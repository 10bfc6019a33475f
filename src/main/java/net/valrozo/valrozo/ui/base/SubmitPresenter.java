package net.valrozo.valrozo.ui.base;

/**
 * Interface to implement for any class with {@code SubmitView}.
 */

public interface SubmitPresenter {

    void submitManifest(String manifestID);
}
