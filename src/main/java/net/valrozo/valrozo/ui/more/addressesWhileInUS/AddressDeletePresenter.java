/*
 * Coordinates deleting a user address. deleteAddress shows progress on the view and passes the
 * address to the interactor, which calls back into this presenter. Each callback is passed to the
 * view only if a view is set; onResponse hides progress, and onSuccess hands over the deleted ID.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;

public final class AddressDeletePresenter implements AddressDeleteContract.Presenter,
        AddressDeleteInteractor.OnAddressDeleteListener {

    private AddressDeleteContract.View deleteAddressView;
    private final AddressDeleteInteractor addressDeleteInteractor;

    public AddressDeletePresenter(AddressDeleteContract.View deleteAddressView,
            AddressDeleteInteractor addressDeleteInteractor) {
        this.deleteAddressView = deleteAddressView;
        this.addressDeleteInteractor = addressDeleteInteractor;
    }

    @Override
    public void deleteAddress(UserAddress address) {
        if (deleteAddressView != null) deleteAddressView.showDeletingProgress();
        addressDeleteInteractor.deleteAddress(address, this);
    }

    @Override
    public void onSuccess(String deletedID) {
        // The view gets only the ID string from the interactor, not the UserAddress that was
        // passed to deleteAddress, and uses it to remove that entry from its list.
        if (deleteAddressView != null) deleteAddressView.removeFromList(deletedID);
    }

    @Override
    public void onError(String error) {
        if (deleteAddressView != null) deleteAddressView.showError(error);
    }

    @Override
    public void onResponse() {
        if (deleteAddressView != null) deleteAddressView.hideProgress();
    }

    @Override
    public void onInvalidToken() {
        if (deleteAddressView != null) deleteAddressView.onInvalidToken();
    }

}
