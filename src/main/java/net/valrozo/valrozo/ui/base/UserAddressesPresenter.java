package net.valrozo.valrozo.ui.base;

/**
 * Interface to implement for any class with {@code UserAddressesView}.
 */
public interface UserAddressesPresenter {

    void loadAddresses();
}
