package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to load addresses of user.
 *
 * @param <T>   Type of presenter, intended use is for {@code UserAddressesPresenter}
 */
public interface UserAddressesView<T> {

    /**
     * @return User addresses presenter ie {@code UserAddressesPresenter}
     */
    T getUserAddressesPresenter();

    /**
     * Sets user addresses presenter ie {@code UserAddressesPresenter}
     *
     * @param presenter addresses presenter for a view
     */
    void setUserAddressesPresenter(T presenter);
}
