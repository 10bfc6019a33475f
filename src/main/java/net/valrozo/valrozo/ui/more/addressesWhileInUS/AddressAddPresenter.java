/*
 * Coordinates adding a user address between a view and an interactor. addAddress shows progress on
 * the view and hands the address to the interactor, with this presenter as the listener for the
 * result. The interactor reports back through onResponse, onSuccess, onInvalidToken or onError,
 * and each is passed to the view only when a view is set. isAddressValid checks four text fields
 * before an address is submitted.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import kotlin.text.StringsKt;

import org.jetbrains.anko.AndroidDialogsKt;

import android.content.Context;
import android.widget.EditText;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;

public final class AddressAddPresenter implements AddressAddContract.Presenter,
        AddressAddInteractor.OnAddressAddedListener {

    /**
     * Not final, and every callback checks it for null, so a result that arrives while no view is
     * set is dropped silently.
     */
    private AddressAddContract.View addAddressView;
    private final AddressAddInteractor addAddressInteractor;

    public AddressAddPresenter(AddressAddContract.View addAddressView, AddressAddInteractor addAddressInteractor) {
        this.addAddressView = addAddressView;
        this.addAddressInteractor = addAddressInteractor;
    }

    @Override
    public void start() {}

    @Override
    public void addAddress(UserAddress address) {
        if (addAddressView != null) addAddressView.showAddingProgress();
        // Passing this makes the presenter receive the interactor's outcome callbacks.
        addAddressInteractor.addAddress(address, this);
    }

    @Override
    public void onResponse() {
        // Only hides progress; the view gets the actual outcome through the other callbacks.
        if (addAddressView != null) addAddressView.hideProgress();
    }

    @Override
    public boolean isAddressValid(
        Context mContext,
        EditText et_streetAddress,
        EditText et_city,
        EditText et_state,
        EditText et_zipCode
    ) {
        String message;
        // Fields are checked in the order street, city, state, zip, and only the first empty one
        // is reported; trimming means a field holding "   " has length 0 and yields
        // err_streetAddress without the later fields being checked.
        if (StringsKt.trim(et_streetAddress.getText().toString()).toString().length() == 0) {
            message = mContext.getString(R.string.err_streetAddress);
        } else if (StringsKt.trim(et_city.getText().toString()).toString().length() == 0) {
            message = mContext.getString(R.string.err_city);
        } else if (StringsKt.trim(et_state.getText().toString()).toString().length() == 0) {
            message = mContext.getString(R.string.err_state);
        } else if (StringsKt.trim(et_zipCode.getText().toString()).toString().length() == 0) {
            message = mContext.getString(R.string.err_zipCode);
        } else {
            return true;
        }

        // Show an alert with the first missing field
        AndroidDialogsKt.alert(mContext, message, mContext.getString(R.string.alert), null).show();

        return false;
    }

    @Override
    public void onSuccess(UserAddress address) {
        if (addAddressView != null) addAddressView.onAddressAdded(address);
    }

    @Override
    public void onInvalidToken() {
        if (addAddressView != null) addAddressView.onInvalidToken();
    }

    @Override
    public void onError(String error) {
        if (addAddressView != null) addAddressView.showError(error);
    }

}
