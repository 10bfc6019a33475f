/*
 * Deletes one destination by id through the remote API and reports the result to an
 * OnDestinationDeleteListener. deleteDestination builds a client with the saved API token,
 * requires a non-null id and enqueues the delete call. Each Retrofit callback first invokes
 * onResponse. A missing body or a transport failure is then reported as an error. A parsed body
 * goes through handleResponse, which saves the returned SystemStatus and passes on the deleted id.
 * For an API error it calls onInvalidToken on code 104 or sends a mapped message otherwise.
 */
package net.valrozo.valrozo.ui.selectors.selectDestination;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.ShareDeleteCommonPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedDeletedID;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class DestinationDeleteInteractor implements AnkoLogger {

    private final Context mContext;

    public DestinationDeleteInteractor(Context mContext) {
        this.mContext = mContext;
    }

    public final void deleteDestination(String destinationId, final OnDestinationDeleteListener listener) {

        // The client is created per request so the token currently stored in Preferences is used.
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext));
        // checkNotNull throws NullPointerException on a null id before the delete call is created.
        Intrinsics.checkNotNull(destinationId);
        Call<ShareDeleteCommonPOJO> deleteCall = valroZoInterface.deleteDestination(destinationId);

        deleteCall.enqueue(
                new retrofit2.Callback<ShareDeleteCommonPOJO>() {
                    @Override
                    public void onResponse(Call<ShareDeleteCommonPOJO> call, Response<ShareDeleteCommonPOJO> result) {
                        // Signalled for every reply, before the body is inspected, so the listener
                        // always hears that the request ended.
                        listener.onResponse();
                        // Retrofit gives a null body for a non-2xx reply, which ends here with a
                        // fixed message.
                        if (result.body() == null) {
                            listener.onError("Invalid response from server");
                            return;
                        } else {
                            handleResponse(result, listener);
                        }
                    }

                    @Override
                    public void onFailure(Call<ShareDeleteCommonPOJO> call, Throwable e) {
                        listener.onResponse();
                        // Network or conversion failures skip handleResponse entirely.
                        handleFailure(e, listener);
                    }
                }
        );

    }

    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    /**
     * The listener receives a readable error string first; the exception message is then logged
     * through AnkoLogger.
     */
    final void handleFailure(Throwable e, DestinationDeleteInteractor.OnDestinationDeleteListener listener) {
        Intrinsics.checkNotNull(e);
        listener.onError(AppConstants.Companion.getErrorString(e));
        LoggingKt.error(this, e.getMessage(), null);
    }

    /**
     * The response and error branches are separate ifs, not else-branches.
     */
    final void handleResponse(Response<ShareDeleteCommonPOJO> result, DestinationDeleteInteractor.OnDestinationDeleteListener listener) {
        ShareDeleteCommonPOJO deletePOJO = result.body();
        if (deletePOJO != null && deletePOJO.getResponse() != null) {
            SharedDeletedID sharedDeletedID = deletePOJO.getResponse();

            SystemStatus systemStatus = deletePOJO.getSystemStatus();
            // A body with a response must also carry systemStatus, or checkNotNull throws; the
            // status is saved before onSuccess.
            Intrinsics.checkNotNull(systemStatus);
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);
            // The id passed on is the one the server echoes back, not the id that was requested.
            listener.onSuccess(sharedDeletedID != null ? sharedDeletedID.getId() : null);
        }

        if (deletePOJO != null && deletePOJO.getError() != null) {
            ValroZoError error = deletePOJO.getError();
            //invalid Token error
            if (error != null && error.getCode() != null && error.getCode() == 104) {
                listener.onInvalidToken();
                return;
            }

            // Other codes, or a null code, become a user-facing message via getAppropriateMessage.
            Integer errorCode = error != null ? error.getCode() : null;
            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(errorCode));
        }
    }

    public final Context getMContext() {
        return mContext;
    }

    /**
     * onResponse always comes first, followed by the outcome callbacks.
     */
    public interface OnDestinationDeleteListener {

        void onResponse();

        void onError(String error);

        void onInvalidToken();

        void onSuccess(String deletedId);
    }
}
