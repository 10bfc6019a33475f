package net.valrozo.valrozo.ui.base;

/**
 * Interface to implement for any class with {@code DetailsView}.
 */
public interface DetailsPresenter {

    void getDetails(String id, int index);
}
