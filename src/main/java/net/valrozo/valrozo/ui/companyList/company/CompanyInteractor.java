/*
 * Builds the request body for adding or updating a company contact, sends it through the client
 * from ValroZoClient.create, and reports the result to an OnSetCompanyListener. setCompany
 * flattens a Contact and its Company into two nested maps and picks the endpoint by action. The
 * enqueued callback then hands a non-empty body to handleResponse and a transport failure to
 * handleFailure. Both paths call onResponse first, before the outcome is reported. The client
 * posts callbacks to the main looper, so every listener call runs on the main thread.
 */
package net.valrozo.valrozo.ui.companyList.company;

import android.content.Context;

import java.util.HashMap;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.CompanyDetailsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Company;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CompanyInteractor implements AnkoLogger {

    /**
     * onResponse always comes first. After it comes either onError, or the outcomes of the body
     * checks in handleResponse.
     */
    public interface OnSetCompanyListener {

        void onResponse();
        void onSuccess(Contact contact);

        void onError(String error);
        void onInvalidToken();
    }

    /**
     * Used to read the API token and to save the system status.
     */
    private final Context mContext;

    public final void setCompany(Contact contact, CompanyPresenter.Action action,
                                 final OnSetCompanyListener listener) {

        // A new client is built for each request, so it always carries the token stored at the
        // time of the call.
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE
                .create(Preferences.Companion.getAPIToken(mContext));
        Call<CompanyDetailsPOJO> callCompany;
        HashMap<String, Object> mCompany = new HashMap<>();
        HashMap<String, Object> map = new HashMap<>();

        // A null contact still sends a request. Every contact-derived value becomes null, and only
        // type and the nested company map are set.
        Company company = contact != null ? contact.getCompany() : null;
        mCompany.put("name", company != null ? company.getName() : null);

        map.put("userId", contact != null ? contact.getUserId() : null);
        map.put("type", Contact.Companion.getContactType_COMPANY());
        map.put("categoryId", contact != null ? contact.getCategoryId() : null);
        map.put("supplemental", contact != null ? contact.getSupplemental() : null);
        map.put("street", contact != null ? contact.getStreet() : null);
        map.put("city", contact != null ? contact.getCity() : null);
        map.put("state", contact != null ? contact.getState() : null);
        map.put("postalCode", contact != null ? contact.getPostalCode() : null);
        map.put("countryId", contact != null && contact.getCountry() != null ? contact.getCountry().getId() : null);
        map.put("country", contact != null ? contact.getCountry() : null);
        map.put("phone", contact != null ? contact.getPhone() : null);
        map.put("fax", contact != null ? contact.getFax() : null);
        map.put("email", contact != null ? contact.getEmail() : null);
        // The map holds a reference to mCompany, not a copy, so the ids added to mCompany in the
        // UPDATE branch still reach the request.
        map.put("company", mCompany);

        // A null action makes the enum switch throw NullPointerException. Any action other than
        // ADD or UPDATE throws NoWhenBranchMatchedException before a request is sent.
        switch (action) {
            case ADD:
                callCompany = valroZoInterface.addCompany(map);
                break;
            case UPDATE:
                mCompany.put("id", company != null ? company.getId() : null);
                mCompany.put("contactId", company != null ? company.getContactId() : null);
                // UPDATE adds the company id and contactId inside the nested map and the contact's
                // own id at top level. ADD sends neither.
                map.put("contactId", contact != null ? contact.getId() : null);
                callCompany = valroZoInterface.updateCompany(map);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        callCompany.enqueue(new Callback<CompanyDetailsPOJO>() {
            @Override
            public void onResponse(Call<CompanyDetailsPOJO> call,
                                   Response<CompanyDetailsPOJO> response) {
                listener.onResponse();
                // A response with no parsed body, such as one that failed to convert, becomes a
                // generic error.
                if (response.body() == null) {
                    listener.onError("Invalid response from server");
                } else {
                    handleResponse(response, listener);
                }
            }

            @Override
            public void onFailure(Call<CompanyDetailsPOJO> call, Throwable t) {
                listener.onResponse();
                handleFailure(t, listener);
            }
        });
    }

    /**
     * The two checks are independent: a body carrying both a contact and an error reaches
     * onSuccess and then the error path. A body with neither calls nothing after onResponse.
     */
    void handleResponse(Response<CompanyDetailsPOJO> response,
                        OnSetCompanyListener listener) {
        CompanyDetailsPOJO companyPojo = response.body();
        Contact contact = companyPojo != null ? companyPojo.getResponse() : null;
        if (contact != null) {
            // A response with a contact must also carry a system status, or requireNonNull throws
            // before onSuccess.
            Preferences.Companion.saveSystemStatus(mContext,
                    Objects.requireNonNull(companyPojo.getSystemStatus()));
            listener.onSuccess(contact);
        }

        ValroZoError error = companyPojo != null ? companyPojo.getError() : null;
        if (error != null) {
            Integer code = error.getCode();
            // Error code 104 goes to onInvalidToken. Every other code, including a null one, is
            // turned into a user message by getAppropriateMessage.
            if (code != null && code.intValue() == 104) {  // invalid token
                listener.onInvalidToken();
            } else {
                listener.onError(ValroZoClient.INSTANCE
                        .getAppropriateMessage(code));
            }
        }
    }

    void handleFailure(Throwable t, OnSetCompanyListener listener) {

        // The listener gets the text from AppConstants.getErrorString, and the raw message is
        // logged under this class's logger tag.
        listener.onError(AppConstants.Companion.getErrorString(Objects.requireNonNull(t)));
        LoggingKt.error(this, t.getMessage(), null);
    }

    @Override
    public String getLoggerTag() {
        // As a Java class implementing a Kotlin interface property, it delegates to the
        // interface's generated default implementation.
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public CompanyInteractor(Context context) {
        this.mContext = context;
    }
}
