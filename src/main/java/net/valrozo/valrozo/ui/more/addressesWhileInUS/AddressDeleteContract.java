package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;
import net.valrozo.valrozo.ui.base.DeletePresenter;
import net.valrozo.valrozo.ui.base.DeleteView;

/**
 * Contract/MVP for deleting a US address
 */
public interface AddressDeleteContract {

    interface View extends DeleteView<Presenter> {

        /**
         * To show the progress for deleting an address as the deletion takes a long time
         */
        void showDeletingProgress();

        /**
         * Remove the deleted address from the addresses list
         * @param id The ID of the deleted address
         */
        void removeFromList(String id);

        /**
         * If there was an error deleting the address, show that error to the user with this method:
         * @param error string recieved from the server
         */
        void showError(String error);

        /**
         * Hide the progress when deleting is done
         */
        void hideProgress();

        /**
         * If the user's token is not valid anymore, the user will be asked to login again
         */
        void onInvalidToken();

    }

    interface Presenter extends DeletePresenter {

        /**
         * Delete the passed address from the user's account
         * @param address The address to be deleted
         */
        void deleteAddress(UserAddress address);

    }

}
