/*
 * Submits a stored manifest by id through an asynchronous Retrofit call and reports the outcome to
 * a listener. Both the response and failure callbacks call listener.onResponse first, then send
 * exactly one outcome: a missing or empty body becomes a generic error, and a submission saves the
 * system status and reports success. Error code 104 goes to onInvalidToken, 109 goes to
 * onErrorSubscriptionExpired, and other codes get a message from the client. Network failures are
 * turned into an error string and logged.
 */
package net.valrozo.valrozo.ui.manifestList.manifest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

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

public final class SubmitManifestInteractor implements AnkoLogger {
    private final Context mContext;
    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public Context getMContext() {
        return mContext;
    }

    public SubmitManifestInteractor(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.mContext = context;
    }

    //Listener for notifying presenter about the manifest submission result
    public interface OnManifestSubmittedListener {
        /**
         * Called first on every reply or failure, before the specific outcome method.
         */
        void onResponse();
        void onSuccess(SubmissionResponse submissionResponse);
        void onError(String error);
        void onErrorSubscriptionExpired();
        void onInvalidToken();
    }

    /**
     * Builds a fresh API client with the stored API token on each call; the request body carries
     * the manifest id and the client's id.
     */
    public void submitManifest(String manifestId, final OnManifestSubmittedListener listener) {
        Intrinsics.checkNotNullParameter(manifestId, "manifestId");
        Intrinsics.checkNotNullParameter(listener, "listener");

        ValroZoClient valroZoClient = ValroZoClient.INSTANCE;
        ValroZoInterface valroZoApi = valroZoClient.create(
                Preferences.Companion.getAPIToken(mContext)
        );

        HashMap<String, Object> args = new HashMap<>();
        args.put("manifestId", manifestId);
        args.put("clientId", valroZoClient.getClientId());

        Call<SubmitManifestPOJO> call = valroZoApi.submitManifest(args);

        // enqueue returns at once; the result arrives later through this callback, never as a
        // return value.
        call.enqueue(new retrofit2.Callback<SubmitManifestPOJO>() {
            @Override
            public void onResponse(Call<SubmitManifestPOJO> call, Response<SubmitManifestPOJO> response) {
                listener.onResponse();
                // && binds tighter than ||, so this means: no body, or a body with neither a
                // submission nor an error.
                if (response.body() == null || response.body().getSubmissionResponse() == null && response.body().getError() == null) {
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

    /**
     * The two blocks run independently, so a body carrying both a submission and an error triggers
     * onSuccess and then one of the error callbacks.
     */
    final void handleResponse(Response<SubmitManifestPOJO> response, final OnManifestSubmittedListener listener) {
        SubmitManifestPOJO submitManifestPOJO = response.body();

        if (submitManifestPOJO != null && submitManifestPOJO.getSubmissionResponse() != null) {
            SubmissionResponse submissionResponse = submitManifestPOJO.getSubmissionResponse();
            SystemStatus systemStatus = submitManifestPOJO.getSystemStatus();
            // A submission without a system status throws here, before onSuccess is called.
            Intrinsics.checkNotNull(systemStatus);
            // The system status is saved before the listener is notified, so the listener already
            // sees the updated status.
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);
            Intrinsics.checkNotNull(submissionResponse);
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

            // Any other code, including a null code, gets its message from getAppropriateMessage.
            ValroZoClient valroZoClient = ValroZoClient.INSTANCE;
            Integer code = valroZoError != null ? valroZoError.getCode() : null;
            listener.onError(valroZoClient.getAppropriateMessage(code));
        }
    }

    final void handleFailure(Throwable t, final OnManifestSubmittedListener listener) {
        Intrinsics.checkNotNull(t);
        // The listener gets a readable message first; the raw exception message is then logged
        // under this class's logger tag.
        listener.onError(AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }
}
