/*
 * Fetches the list of document types from the server and reports the outcome through an
 * OnDocumentTypesListener. loadDocumentTypes builds an API client from the stored token and
 * enqueues the request. The asynchronous callback signals onResponse first. It then hands a parsed
 * body to handleResponse, turns a missing body into a fixed message, and routes a transport
 * failure to handleFailure. When a body carries a response list, its system status is saved in
 * Preferences before the types are passed on.
 */
package net.valrozo.valrozo.ui.selectors.selectDocumentType;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.DocumentTypesPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SelectDocumentTypeInteractor implements AnkoLogger {

    /**
     * Used to read the API token before each request and to save the system status after a
     * successful one.
     */
    private final Context mContext;
    public SelectDocumentTypeInteractor(Context context) {
        mContext = context;
    }

    /**
     * Returns at once and delivers results only through the listener. The client is created on
     * every call, so it uses whatever token is stored at that moment.
     */
    public final void loadDocumentTypes(final OnDocumentTypesListener listener) {
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE.create(
                Preferences.Companion.getAPIToken(mContext));
        Call<DocumentTypesPOJO> call = valroZoInterface.getDocumentTypes();

        call.enqueue(new retrofit2.Callback<DocumentTypesPOJO>() {
            @Override
            public void onResponse(Call<DocumentTypesPOJO> call, Response<DocumentTypesPOJO> response) {
                // Runs before the body is inspected, so the listener can end its loading state
                // whatever the outcome turns out to be.
                listener.onResponse();
                if (response.body() != null) {
                    handleResponse(response, listener);
                } else {
                    // Retrofit returns a null body for unsuccessful HTTP status codes, so those
                    // replies end here with this generic message.
                    listener.onError("Invalid response from server");
                }
            }

            @Override
            public void onFailure(Call<DocumentTypesPOJO> call, Throwable t) {
                listener.onResponse();
                handleFailure(t, listener);
            }
        });
    }

    /**
     * Tells the listener first, then logs the throwable's message under this class's logger tag.
     */
    final void handleFailure(Throwable t, OnDocumentTypesListener listener) {
        listener.onError(AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }

    /**
     * The two checks are independent. A body with both a response and an error calls
     * onDocumentTypesLoaded and then the error path. A body with neither calls nothing beyond the
     * earlier onResponse.
     */
    final void handleResponse(Response<DocumentTypesPOJO> response, OnDocumentTypesListener listener) {
        DocumentTypesPOJO documentTypesPOJO = response.body();

        if (documentTypesPOJO != null &&
                documentTypesPOJO.getResponse() != null) {
            ArrayList<DocumentType> documentTypes = documentTypesPOJO.getResponse();
            // Saved only when the response list is present, so an error-only body leaves the
            // stored status as it was.
            Preferences.Companion.saveSystemStatus(mContext,documentTypesPOJO.getSystemStatus());
            listener.onDocumentTypesLoaded(documentTypes);
        }

        if (documentTypesPOJO != null &&
                documentTypesPOJO.getError() != null) {
            ValroZoError error = documentTypesPOJO.getError();
            // Error code 104 means the API token is no longer valid
            if (error != null && error.getCode() != null
                    && error.getCode() == 104) {
                listener.onInvalidToken();
                // Returning here makes an expired token produce onInvalidToken alone, without a
                // second generic error.
                return;
            }

            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(error.getCode()));
        }

    }

    public final Context getMContext() {
        return this.mContext;
    }

    /**
     * onResponse precedes the other callbacks on every reply or failure.
     */
    public interface OnDocumentTypesListener {
        void onDocumentTypesLoaded(ArrayList<DocumentType> types);
        void onInvalidToken();
        void onError(String errorMsg);
        void onResponse();
    }

    @Override
    public String getLoggerTag() {
        // Kotlin compiles interface default methods into DefaultImpls rather than Java default
        // methods, so this Java class must delegate to it explicitly.
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }
}
