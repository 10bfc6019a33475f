package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;

import java.util.Objects;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.ShareDeleteCommonPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedDeletedID;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

/**
 * The delete address interactor that will connect to the server and the Presenter
 */
public final class AddressDeleteInteractor implements AnkoLogger {

    private final Context mContext;

    public AddressDeleteInteractor(Context mContext) {
        this.mContext = mContext;
    }

    public final Context getMContext() {
        return mContext;
    }

    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    /**
     * To notify the presenter if the action succeeded or failed
     */
    public interface OnAddressDeleteListener {

        /**
         * When the network return an error, return the error message to be shown to the user
         * @param error The error message to be shown to the user
         */
        void onError(String error);

        /**
         * When the network return a successful response, notify the presenter who will notifiy the view
         * @param addressID The deleted ID
         */
        void onSuccess(String addressID);

        /**
         * When the user's token is not valid anymore
         */
        void onInvalidToken();

        /**
         * When the response from the server is done
         */
        void onResponse();

    }

    /**
     * Make a request to the server to delete an address
     * @param address The address to be deleted
     * @param listener The listener that will return the result to the presenter to notify the view
     */
    public final void deleteAddress(UserAddress address, final OnAddressDeleteListener listener) {

        // Get the API object to perform requests
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext));

        // A null address or a null id makes requireNonNull throw before the request is enqueued,
        // so no listener callback fires for that call.
        String id = address != null ? address.getId() : null;

        // Create the request
        valroZoInterface.deleteUserAddress(Objects.requireNonNull(id)).enqueue(new Callback<ShareDeleteCommonPOJO>() {

            @Override
            public void onResponse(Call<ShareDeleteCommonPOJO> call, Response<ShareDeleteCommonPOJO> response) {
                // onResponse fires first on every completion, successful or failed, before any
                // result callback.
                listener.onResponse();
                // A missing body, as for a non-2xx status, is reported as a generic error instead
                // of reaching handleResponse.
                if (response.body() == null) {
                    listener.onError("Invalid response from server");
                } else {
                    handleResponse(response, listener);
                }
            }

            @Override
            public void onFailure(Call<ShareDeleteCommonPOJO> call, Throwable error) {
                listener.onResponse();
                handleFailure(error, listener);
            }

        });

    }

    /**
     * The success and error checks are independent. A body with both calls onSuccess and then the
     * error callback. A body with neither calls no result callback.
     */
    final void handleResponse(Response<ShareDeleteCommonPOJO> response, OnAddressDeleteListener listener) {
        ShareDeleteCommonPOJO pojo = response.body();

        // On success
        if (pojo != null && pojo.getResponse() != null) {
            // Success is reported only when the system status is present. Otherwise requireNonNull
            // throws before saving it and before onSuccess.
            SharedDeletedID deletedID = pojo.getResponse();

            // Save System Status
            SystemStatus systemStatus = Objects.requireNonNull(pojo.getSystemStatus());
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);

            // Run return success
            listener.onSuccess(deletedID != null ? deletedID.getId() : null);
        }

        // On error
        if (pojo != null && pojo.getError() != null) {
            ValroZoError error = pojo.getError();
            Integer code = error.getCode();

            // Code 104 goes to onInvalidToken. Other codes, including null, are mapped to a
            // message.
            if (code != null && code == 104) listener.onInvalidToken();
            else listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(code));
        }
    }

    final void handleFailure(Throwable error, OnAddressDeleteListener listener) {
        // The listener gets the mapped string first. The raw message is only logged.
        listener.onError(AppConstants.Companion.getErrorString(Objects.requireNonNull(error)));
        // Log the error message
        LoggingKt.error(this, error.getMessage(), null);
    }

}
