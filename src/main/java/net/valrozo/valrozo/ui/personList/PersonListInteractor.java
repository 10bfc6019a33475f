/*
 * Fetches the contact list from the remote API and reports the outcome through a four-method
 * listener. loadPersons builds a client from the token stored in preferences and enqueues the
 * request, and Retrofit then calls exactly one of its two callbacks. Each callback calls
 * onResponse first, then routes to handleResponse or handleFailure. handleResponse saves the
 * returned system status before handing over the contacts, turns error code 104 into
 * onInvalidToken and turns any other code into a message. The stored Context is the only shared
 * state: the token is read through it and the system status is saved through it.
 */
package net.valrozo.valrozo.ui.personList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.ContactListPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PersonListInteractor implements AnkoLogger {

    public PersonListInteractor(@NotNull Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");

        this.mContext = mContext;
    }

    /**
     * Callbacks for one list load; onResponse is always called first, before any of the other
     * three, so a view can stop its progress indicator there whatever the outcome.
     */
    public interface OnPersonsListener {

        void onResponse();
        void onSuccess(ArrayList<Contact> person);
        void onError(String error);
        void onInvalidToken();
    }

    private final Context mContext;

    public final Context getMContext() {
        return this.mContext;
    }

    public final void loadPersons(final OnPersonsListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        // The token is read on every call, so a token replaced in preferences is used by the next
        // load.
        String token = Preferences.Companion.getAPIToken(mContext);
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE.create(token);

        valroZoInterface.getPersonList().enqueue(new Callback<ContactListPOJO>() {
            @Override
            public void onResponse(Call<ContactListPOJO> call, Response<ContactListPOJO> httpResponse) {
                listener.onResponse();

                // Retrofit leaves body() null for non-2xx replies as well as empty ones; both get
                // this generic message and never reach handleResponse.
                if (httpResponse.body() == null) {
                    listener.onError("Invalid response from server");
                } else {
                    handleResponse(httpResponse, listener);
                }
            }

            @Override
            public void onFailure(Call<ContactListPOJO> call, Throwable e) {
                listener.onResponse();
                handleFailure(e, listener);
            }

        });
    }

    /**
     * The contacts check and the error check are independent: a body with both calls onSuccess and
     * then an error callback, and a body with neither calls nothing after onResponse.
     */
    final void handleResponse(Response<ContactListPOJO> httpResponse, OnPersonsListener listener) {
        ContactListPOJO pojo = httpResponse.body();

        if ((pojo != null ? pojo.getResponse() : null) != null) {
            ArrayList<Contact> contactArr = pojo.getResponse();

            Preferences.Companion companion = Preferences.Companion;
            Context mContext = this.mContext;
            SystemStatus systemStatus = pojo.getSystemStatus();
            // A reply that has contacts but no system status throws a NullPointerException here,
            // before onSuccess is called.
            Intrinsics.checkNotNull(systemStatus);
            companion.saveSystemStatus(mContext, systemStatus);

            listener.onSuccess(contactArr);
        }

        if ((pojo != null ? pojo.getError() : null) != null) {
            ValroZoError error = pojo.getError();
            // A missing error code skips the token check and is passed to getAppropriateMessage as
            // null.
            Integer code = error != null ? error.getCode() : null;
            // 104: the API token is no longer valid
            if (code != null && code.intValue() == 104) {
                listener.onInvalidToken();
            } else {
                listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(code));
            }
        }
    }

    /**
     * A transport failure becomes a message built from the throwable, and its message is also
     * logged under this class's tag.
     */
    final void handleFailure(Throwable e, OnPersonsListener listener) {
        Intrinsics.checkNotNull(e);
        listener.onError(AppConstants.Companion.getErrorString(e));
        LoggingKt.error(this, e.getMessage(), null);
    }

    @NotNull
    @Override
    public String getLoggerTag() {
        // Uses Anko's default tag implementation for this class.
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }
}
