/*
 * Fetches the user's saved addresses and turns the result into listener calls. loadUserAddresses
 * builds an API client with the stored token and enqueues the request; LoadAddressesCallback then
 * calls back into handleResponse or handleFailure. A body with a list also has its system status
 * stored in preferences before the list is delivered.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.UserAddressesPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

public final class UserAddressesListInteractor implements AnkoLogger {
    private final Context mContext;

    /**
     * The list and the error in the body are checked independently, so a body carrying both
     * triggers onSuccess and then an error callback, and a body carrying neither makes no further
     * call.
     */
    final void handleResponse(Response apiResponse, UserAddressesListInteractor.OnUserAddressesListener listener) {
        UserAddressesPOJO responseBody = (UserAddressesPOJO)apiResponse.body();
        ArrayList<UserAddress> responseList = responseBody != null ? responseBody.getResponse() : null;
        if (responseList != null) {
            ArrayList<UserAddress> response = responseList;
            Preferences.Companion preferences = Preferences.Companion;
            Context context = this.mContext;
            SystemStatus systemStatus = responseBody.getSystemStatus();
            // A list arriving without a system status throws NullPointerException here, before
            // onSuccess.
            Intrinsics.checkNotNull(systemStatus);
            preferences.saveSystemStatus(context, systemStatus);
            listener.onSuccess(response);
        }

        ValroZoError error = responseBody != null ? responseBody.getError() : null;
        if (error != null) {
            Integer code = error.getCode();
            // 104: the API token is no longer valid
            if (code != null && code == 104) {
                listener.onInvalidToken();
                // Returning keeps the invalid-token case from also producing a generic error
                // message.
                return;
            }

            ValroZoClient client = ValroZoClient.INSTANCE;
            Integer errorCode = error.getCode();
            // Any other code, including a null one, is mapped by the client to display text.
            listener.onError(client.getAppropriateMessage(errorCode));
        }
    }

    final void handleFailure(Throwable e, UserAddressesListInteractor.OnUserAddressesListener listener) {
        AppConstants.Companion appConstants = AppConstants.Companion;
        // A null throwable throws here rather than reaching the error mapping.
        Intrinsics.checkNotNull(e);
        listener.onError(appConstants.getErrorString(e));
        // Logged under the Anko logger tag after the user-facing message has been sent.
        LoggingKt.error(this, e.getMessage(), null);
    }

    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void loadUserAddresses(UserAddressesListInteractor.OnUserAddressesListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        ValroZoClient client = ValroZoClient.INSTANCE;
        String apiToken = Preferences.Companion.getAPIToken(this.mContext);
        // The call is asynchronous: this method returns at once and every result arrives through
        // the listener via the callback.
        client.create(apiToken).getUserAddresses().enqueue(new LoadAddressesCallback(listener, this));
    }

    public UserAddressesListInteractor(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.mContext = mContext;
    }

    /**
     * onResponse is called once per completed request, before whichever of the other three methods
     * applies.
     */
    public interface OnUserAddressesListener {
        void onSuccess(ArrayList<UserAddress> mList);

        void onError(String error);

        void onInvalidToken();

        void onResponse();
    }
}
