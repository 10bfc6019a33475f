/*
 * Sends a request to import one shared contact to the remote API and turns the reply into listener
 * callbacks. importContact builds a client with the stored API token, posts the share id under
 * "shareId" and enqueues the call. The callback always calls onResponse first. It then sends a
 * missing body to onError, a body to handleResponse, and a transport failure to handleFailure.
 */
package net.valrozo.valrozo.ui.more.contactSharingInbox;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.LoggingKt;
import org.jetbrains.anko.AnkoLogger;

import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;

import java.util.HashMap;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.ShareDeleteCommonPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedDeletedID;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

/**
 * The actual interactor that interacts with the API
 */
public final class ImportContactInteractor implements AnkoLogger {

    private final Context mContext;

    public final Context getMContext() {
        return this.mContext;
    }

    public ImportContactInteractor(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.mContext = mContext;
    }

    /**
     * The response part and the error part are checked independently. A body carrying both calls
     * onSuccess and then onError or onInvalidToken, while a body carrying neither produces no
     * callback after onResponse. The system status is stored before onSuccess, and the id passed
     * there may be null.
     */
    final void handleResponse(Response<ShareDeleteCommonPOJO> response, OnContactImportedListener listener) {
        ShareDeleteCommonPOJO responseBody = response.body();
        if ((responseBody != null ? responseBody.getResponse() : null) != null) {
            SharedDeletedID importedID = responseBody.getResponse();
            Preferences.Companion.saveSystemStatus(this.mContext, responseBody.getSystemStatus());
            String id = null;
            if (importedID != null) {
                id = importedID.getId();
            }
            listener.onSuccess(id);
        }
        if ((responseBody != null ? responseBody.getError() : null) != null) {
            ValroZoError err = responseBody.getError();
            if (err != null) {
                Integer code = err.getCode();
                // 104: the API token is no longer valid
                if (code != null && code.intValue() == 104) {
                    listener.onInvalidToken();
                    return;
                }
            }
            // Any code other than 104, including a null code, is mapped to a user-facing message
            // and reported through onError.
            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(err == null ? null : err.getCode()));
        }
    }

    /**
     * Reports a message derived from the throwable, then logs the throwable's message at error
     * level under this class's logger tag.
     */
    final void handleFailure(Throwable t, OnContactImportedListener listener) {
        listener.onError(AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }

    public final void importContact(String id, ImportContactInteractor.OnContactImportedListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // A new client is built on each call, so it always carries the currently stored token.
        ValroZoInterface api = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(this.mContext));
        HashMap<String, Object> params = new HashMap<>();
        params.put("shareId", id);
        api.importSharedContact(params).enqueue(new Callback<ShareDeleteCommonPOJO>() {

            @Override
            public void onResponse(Call<ShareDeleteCommonPOJO> call, Response<ShareDeleteCommonPOJO> response)
            {
                // onResponse precedes every other callback in both the response path and the
                // failure path.
                listener.onResponse();
                if (response.body() == null) {
                    listener.onError("Invalid response from server");
                } else {
                    ImportContactInteractor.this.handleResponse(response, listener);
                }
            }

            @Override
            public void onFailure(Call<ShareDeleteCommonPOJO> call, Throwable t)
            {
                listener.onResponse();
                ImportContactInteractor.this.handleFailure(t, listener);
            }
        });

    }

    /**
     * Per request, onResponse is called exactly once, followed by the outcome callbacks that the
     * response or failure handling selects.
     */
    public interface OnContactImportedListener {
        void onError(String error);

        void onInvalidToken();

        void onResponse();

        void onSuccess(String id);
    }

    /**
     * Uses Anko's default tag derived from the class.
     */
    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }
}
