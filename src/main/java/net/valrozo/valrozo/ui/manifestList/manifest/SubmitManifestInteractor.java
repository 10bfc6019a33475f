package net.valrozo.valrozo.ui.manifestList.manifest;

import A0.c_2;

import H0.k_2;
import H0.p_2;

import J0.q_2;

import android.content.Context;

import java.util.HashMap;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.SubmitManifestPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SubmissionResponse;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SubmitManifestInteractor implements k_2 {
    private final Context mContext;
    @Override
    public String getLoggerTag() {
        return k_2.a_2.a(this);
    }

    public Context getMContext() {
        return mContext;
    }

    public SubmitManifestInteractor(Context context) {
        c_2.f(context, "mContext");
        this.mContext = context;
    }

    //Listener for notifying presenter about the manifest submission result
    public interface OnManifestSubmittedListener {
        void onResponse();
        void onSuccess(SubmissionResponse submissionResponse);
        void onError(String error);
        void onErrorSubscriptionExpired();
        void onInvalidToken();
    }

    public void submitManifest(String manifestId, final OnManifestSubmittedListener listener) {
        c_2.f(manifestId, "manifestId");
        c_2.f(listener, "listener");

        ValroZoClient valroZoClient = ValroZoClient.INSTANCE;
        ValroZoInterface valroZoApi = valroZoClient.create(
                Preferences.Companion.getAPIToken(mContext)
        );

        HashMap<String, Object> args = new HashMap<>();
        args.put("manifestId", manifestId);
        args.put("clientId", valroZoClient.getClientId());

        Call<SubmitManifestPOJO> call = valroZoApi.submitManifest(args);

        call.enqueue(new J0.c_2<SubmitManifestPOJO>() {
            @Override
            public void onResponse(Call<SubmitManifestPOJO> call, q_2<SubmitManifestPOJO> response) {
                listener.onResponse();
                if (response == null) {
                    listener.onError("Invalid response from server");
                } else {
                    handleResponse(response, listener);
                }
            }

            @Override
            public void onFailure(Call<SubmitManifestPOJO> call, Throwable t) {
                listener.onResponse();
                handleFailure(t, listener);
            }
        });

    }

    final void handleResponse(q_2<SubmitManifestPOJO> response, final OnManifestSubmittedListener listener) {
        SubmitManifestPOJO submitManifestPOJO = response.a();

        if (submitManifestPOJO != null && submitManifestPOJO.getSubmissionResponse() != null) {
            SubmissionResponse submissionResponse = submitManifestPOJO.getSubmissionResponse();
            SystemStatus systemStatus = submitManifestPOJO.getSystemStatus();
            c_2.c(systemStatus);
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);
            c_2.c(submissionResponse);
            listener.onSuccess(submissionResponse);
        }

        if (submitManifestPOJO != null && submitManifestPOJO.getError() != null) {
            ValroZoError valroZoError = submitManifestPOJO.getError();

            // 104: invalid token
            if (valroZoError != null && valroZoError.getCode() != null && valroZoError.getCode().intValue() == 104) {
                listener.onInvalidToken();
                return;
            }

            // 109: subscription expired
            if (valroZoError != null && valroZoError.getCode() != null && valroZoError.getCode().intValue() == 109) {
                listener.onErrorSubscriptionExpired();
                return;
            }

            ValroZoClient valroZoClient = ValroZoClient.INSTANCE;
            Integer code = valroZoError != null ? valroZoError.getCode() : null;
            c_2.c(code);
            listener.onError(valroZoClient.getAppropriateMessage(code));
        }
    }

    final void handleFailure(Throwable t, final OnManifestSubmittedListener listener) {
        c_2.c(t);
        listener.onError(AppConstants.Companion.getErrorString(t));
        p_2.c(this, t.getMessage(), null, 2, null);
    }
}
