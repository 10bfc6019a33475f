/*
 * Pairs a view and a presenter for listing the user's saved addresses: the view shows or hides
 * progress, displays an error string or the address list, and reacts to an invalid token.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;
import net.valrozo.valrozo.ui.base.UserAddressesPresenter;
import net.valrozo.valrozo.ui.base.UserAddressesView;

public interface UserAddressesListContract {

    interface View extends UserAddressesView<Presenter> {
        void hideProgress();

        void onInvalidToken();

        void showError(String error);

        void showProgress();

        void showUserAddresses(ArrayList<UserAddress> mList);
    }

    interface Presenter extends UserAddressesPresenter {}
}
