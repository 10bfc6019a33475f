package net.valrozo.valrozo.ui.base;

/**
 * Interface to implement for any class with {@code BaseView}.
 */
public interface BasePresenter {

    void start();
}
