package net.valrozo.valrozo.ui.selectors.selectDocumentType;

import H0.k_2;
import H0.p_2;

import J0.q_2;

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

public final class SelectDocumentTypeInteractor implements k_2 {

    private final Context mContext;
    public SelectDocumentTypeInteractor(Context context) {
        mContext = context;
    }

    public final void loadDocumentTypes(final OnDocumentTypesListener listener) {
        ValroZoInterface fpi = ValroZoClient.INSTANCE.create(
                Preferences.Companion.getAPIToken(mContext));
        Call<DocumentTypesPOJO> call = fpi.getDocumentTypes();

        call.enqueue(new J0.c_2<DocumentTypesPOJO>() {
            @Override
            public void onResponse(Call<DocumentTypesPOJO> call, q_2<DocumentTypesPOJO> response) {
                listener.onResponse();
                if (response != null) {
                    handleResponse(response, listener);
                } else {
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

    final void handleFailure(Throwable t, OnDocumentTypesListener listener) {
        listener.onError(AppConstants.Companion.getErrorString(t));
        p_2.c(this, t.getMessage(), null, 2, null);
    }

    final void handleResponse(q_2<DocumentTypesPOJO> response, OnDocumentTypesListener listener) {
        DocumentTypesPOJO documentTypesPOJO = response.a();

        if (documentTypesPOJO != null &&
                documentTypesPOJO.getResponse() != null) {
            ArrayList<DocumentType> documentTypes = documentTypesPOJO.getResponse();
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
                return;
            }

            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(error.getCode()));
        }

    }

    public final Context getMContext() {
        return this.mContext;
    }

    public interface OnDocumentTypesListener {
        void onDocumentTypesLoaded(ArrayList<DocumentType> types);
        void onInvalidToken();
        void onError(String errorMsg);
        void onResponse();
    }

    @Override
    public String getLoggerTag() {
        return k_2.a_2.a(this);
    }
}
