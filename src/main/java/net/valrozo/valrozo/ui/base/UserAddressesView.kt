package net.valrozo.valrozo.ui.base

/**
 * This interface is for components with intention to load addresses of user.
 *
 * @param T Type of presenter, intended use is for [UserAddressesPresenter]
 */
interface UserAddressesView<T> {

    /**
     * User addresses presenter ie [UserAddressesPresenter]
     */
    var userAddressesPresenter: T
}
