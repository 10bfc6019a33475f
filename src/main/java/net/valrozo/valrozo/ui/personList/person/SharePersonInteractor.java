/*
 * Sends a request to share one contact with another user and reports the outcome to an
 * OnPersonSharedListener. sharePerson builds a client with the stored API token and enqueues the
 * call. The callback calls onResponse first. It then passes a received body to handleResponse, or
 * a failed call to handleFailure. handleResponse stores the system status that comes with a
 * successful answer and routes error codes either to onInvalidToken or to a readable message.
 */
package net.valrozo.valrozo.ui.personList.person;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.ShareDeleteCommonPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedDeletedID;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SharePersonInteractor implements AnkoLogger {

    public SharePersonInteractor(@NotNull Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");

        this.mContext = mContext;
    }

    /**
     * Callbacks for one share request; onResponse comes before any of the others, so a caller can
     * end its progress state there.
     */
    public interface OnPersonSharedListener {

        void onResponse();

        void onSuccess(String id);

        void onError(String error);

        void onInvalidToken();
    }

    private final Context mContext;

    public final void sharePerson(String toUsername, String contactId, final OnPersonSharedListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        // The token is read from Preferences on each call, so a newly saved token applies to the
        // next share.
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext));

        valroZoInterface.sharePerson(toUsername, contactId).enqueue(new Callback<ShareDeleteCommonPOJO>() {

            @Override
            public void onResponse(Call<ShareDeleteCommonPOJO> call, Response<ShareDeleteCommonPOJO> httpResponse) {
                listener.onResponse();

                // Retrofit leaves the body null for a non-success status; that case gets a fixed
                // message instead of reaching handleResponse.
                if (httpResponse.body() == null) {
                    listener.onError("Invalid response from server");
                } else {
                    handleResponse(httpResponse, listener);
                }
            }

            @Override
            public void onFailure(Call<ShareDeleteCommonPOJO> call, Throwable t) {
                listener.onResponse();
                handleFailure(t, listener);
            }
        });
    }

    final void handleResponse(Response<ShareDeleteCommonPOJO> httpResponse, OnPersonSharedListener listener) {
        ShareDeleteCommonPOJO pojo = httpResponse.body();

        // A body may hold both a response and an error, and each part is handled. So onSuccess and
        // an error callback can both fire, and a body with neither gives the listener nothing
        // after onResponse.
        if ((pojo != null ? pojo.getResponse() : null) != null) {
            SharedDeletedID sharedID = pojo.getResponse();

            SystemStatus systemStatus = pojo.getSystemStatus();
            // A success without a system status throws here, before onSuccess is called.
            Intrinsics.checkNotNull(systemStatus);
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);

            listener.onSuccess(sharedID != null ? sharedID.getId() : null);
        }

        if ((pojo != null ? pojo.getError() : null) != null) {
            ValroZoError error = pojo.getError();
            Integer code = error != null ? error.getCode() : null;
            // 104: the API token is no longer valid
            if (code != null && code.intValue() == 104) {
                listener.onInvalidToken();
            } else {
                // Any other code, including a missing one, is turned into a message by the client.
                listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(code));
            }
        }
    }

    /**
     * Passes a readable text for the throwable to the listener and logs its message under this
     * class's tag.
     */
    final void handleFailure(Throwable t, OnPersonSharedListener listener) {
        Intrinsics.checkNotNull(t);
        listener.onError(AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }

    @NotNull
    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }
}
