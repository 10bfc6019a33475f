package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import android.content.Context;
import android.widget.EditText;

import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

/**
 * Contract/MVP for adding a US address
 */
public interface AddressAddContract {

    interface View extends BaseView<Presenter> {

        /**
         * If the the user is trying to add an address, show a progress dialog
         */
        void showAddingProgress();

        /**
         * When the address was successfully added to the users account, show the new address in the addresses list
         * @param address The new added address
         */
        void onAddressAdded(UserAddress address);

        /**
         * If the user's token is not valid anymore, the user will be asked to login again
         */
        void onInvalidToken();

        /**
         * If there was an error adding the address, show that error to the user with this method:
         * @param error The error string recieved from the server
         */
        void showError(String error);

        /**
         * Hide the progress when adding the address is done
         */
        void hideProgress();

    }

    interface Presenter extends BasePresenter {

        /**
         * Add the passed address to the user's account
         * @param address The User Address to be added
         */
        void addAddress(UserAddress address);

        /**
         * Check if the passed address is a valid address
         * @param mContext bottom sheet context
         * @param et_streetAddress The EditText for the street address of the US address
         * @param et_city The EditText for the city of the US address
         * @param et_state The EditText for the state of the US address
         * @param et_zipCode The EditText for the Postal Code of the US address
         * @return True if the passed address is a valid address
         */
        boolean isAddressValid(
            Context mContext,
            EditText et_streetAddress,
            EditText et_city,
            EditText et_state,
            EditText et_zipCode
        );

    }

}
