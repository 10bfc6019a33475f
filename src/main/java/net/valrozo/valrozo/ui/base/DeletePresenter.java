package net.valrozo.valrozo.ui.base;

/**
 * Interface to implement for any class with {@code DeleteView}.
 */
public interface DeletePresenter {

}
