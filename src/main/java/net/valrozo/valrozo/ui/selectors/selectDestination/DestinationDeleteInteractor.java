package net.valrozo.valrozo.ui.selectors.selectDestination;

import A0.c_2;

import H0.k_2;
import H0.p_2;

import J0.q_2;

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

public final class DestinationDeleteInteractor implements k_2 {

    private final Context mContext;

    public DestinationDeleteInteractor(Context mContext) {
        this.mContext = mContext;
    }

    public final void deleteDestination(String destinationId, final OnDestinationDeleteListener listener) {

        ValroZoInterface fpi = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext));
        c_2.c(destinationId);
        Call<ShareDeleteCommonPOJO> tokenCall = fpi.deleteDestination(destinationId);

        tokenCall.enqueue(
                new J0.c_2<ShareDeleteCommonPOJO>() {
                    @Override
                    public void onResponse(Call<ShareDeleteCommonPOJO> call, q_2<ShareDeleteCommonPOJO> result) {
                        listener.onResponse();
                        if (result == null) {
                            listener.onError("Invalid response from server");
                            return;
                        } else {
                            handleResponse(result, listener);
                        }
                    }

                    @Override
                    public void onFailure(Call<ShareDeleteCommonPOJO> call, Throwable e) {
                        listener.onResponse();
                        handleFailure(e, listener);
                    }
                }
        );

    }

    @Override
    public String getLoggerTag() {
        return k_2.a_2.a(this);
    }

    final void handleFailure(Throwable e, DestinationDeleteInteractor.OnDestinationDeleteListener listener) {
        c_2.c(e);
        listener.onError(AppConstants.Companion.getErrorString(e));
        p_2.c(this, e.getMessage(), null, 2, null);
    }

    final void handleResponse(q_2<ShareDeleteCommonPOJO> result, DestinationDeleteInteractor.OnDestinationDeleteListener listener) {
        ShareDeleteCommonPOJO token = result.a();
        if (token != null && token.getResponse() != null) {
            SharedDeletedID sharedDeletedID = token.getResponse();

            SystemStatus systemStatus = token.getSystemStatus();
            c_2.c(systemStatus);
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);
            listener.onSuccess(sharedDeletedID != null ? sharedDeletedID.getId() : null);
        }

        if (token != null && token.getError() != null) {
            ValroZoError error = token.getError();
            //invalid Token error
            if (error != null && error.getCode() != null && error.getCode() == 104) {
                listener.onInvalidToken();
                return;
            }

            Integer errorCode = error != null ? error.getCode() : null;
            c_2.c(errorCode);
            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(errorCode));
        }
    }

    public final Context getMContext() {
        return mContext;
    }

    public interface OnDestinationDeleteListener {

        void onResponse();

        void onError(String error);

        void onInvalidToken();

        void onSuccess(String deletedId);
    }
}
