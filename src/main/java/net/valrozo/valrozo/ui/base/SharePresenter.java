package net.valrozo.valrozo.ui.base;

/**
 * Interface to implement for any class with {@link ShareView}.
 */
public interface SharePresenter {

}
