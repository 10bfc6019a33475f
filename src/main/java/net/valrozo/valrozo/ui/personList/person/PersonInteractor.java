/*
 * Sends one person contact to the remote API, as an add or an update, and reports the outcome
 * through a four-method listener. setPerson flattens the Contact, its Person and at most two of
 * its documents into nested maps. It then picks the add or update endpoint by the action; update
 * also sends the person id, the person contactId and the contact id. Both callbacks call
 * onResponse first, then handleResponse or handleFailure, which save system status and pass on the
 * returned contact or map error code 104 to onInvalidToken. The stored Context supplies the token
 * and receives the saved status.
 */
package net.valrozo.valrozo.ui.personList.person;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.PersonDetailsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.Document;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.Person;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PersonInteractor implements AnkoLogger {

    public PersonInteractor(@NotNull Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");

        this.mContext = mContext;
    }

    /**
     * onResponse comes first on every outcome; onSuccess carries the contact returned by the
     * server, not the one sent.
     */
    public interface OnSetPersonListener {

        void onResponse();

        void onSuccess(Contact person);

        void onError(String error);

        void onInvalidToken();
    }

    private final Context mContext;

    public final Context getMContext() {
        return this.mContext;
    }

    /**
     * contact may be null: every field then becomes null, while "type" and both document maps are
     * still sent.
     */
    public final void setPerson(Contact contact, @NotNull PersonPresenter.Action action, final OnSetPersonListener listener) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(listener, "listener");

        String token = Preferences.Companion.getAPIToken(mContext);
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE.create(token);

        Map mPerson = new HashMap();

        // documentArr always holds exactly two maps, one per document slot; an empty slot still
        // sends a map whose five values are all null.
        ArrayList documentArr = new ArrayList();
        Map mDoc1 = new HashMap();
        Map mDoc2 = new HashMap();

        HashMap<String, Object> mParams = new HashMap<String, Object>();

        Person person = contact != null ? contact.getPerson() : null;
        ArrayList<Document> documents = person != null ? person.getDocuments() : null;
        // Example: with one document, doc1 is documents.get(0) and doc2 is null because size 1 is
        // not above 1. With no documents or a null list, both are null. A third document or any
        // later one is never sent.
        Document doc1 = documents != null && documents.size() > 0 ? documents.get(0) : null;
        Document doc2 = documents != null && documents.size() > 1 ? documents.get(1) : null;

        // typeId is read from the type object when it exists, and that same object is also sent
        // under "type".
        mDoc1.put("typeId", doc1 != null && doc1.getType() != null ? doc1.getType().getId() : null);
        mDoc1.put("countryId", doc1 != null ? doc1.getCountryId() : null);
        mDoc1.put("expiration", doc1 != null ? doc1.getExpirationYYYYMMDD() : null);
        mDoc1.put("number", doc1 != null ? doc1.getNumber() : null);
        mDoc1.put("type", doc1 != null ? doc1.getType() : null);

        mDoc2.put("typeId", doc2 != null && doc2.getType() != null ? doc2.getType().getId() : null);
        mDoc2.put("countryId", doc2 != null ? doc2.getCountryId() : null);
        mDoc2.put("expiration", doc2 != null ? doc2.getExpirationYYYYMMDD() : null);
        mDoc2.put("number", doc2 != null ? doc2.getNumber() : null);
        mDoc2.put("type", doc2 != null ? doc2.getType() : null);


        documentArr.add(mDoc1);
        documentArr.add(mDoc2);

        mPerson.put("firstName", person != null ? person.getFirstName() : null);
        mPerson.put("middleName", person != null ? person.getMiddleName() : null);
        mPerson.put("lastName", person != null ? person.getLastName() : null);
        mPerson.put("sex", person != null ? person.getSex() : null);
        mPerson.put("birthDate", person != null ? person.getBirthDateYYYYMMDD() : null);
        mPerson.put("city", person != null ? person.getCity() : null);
        mPerson.put("state", person != null ? person.getState() : null);
        mPerson.put("country", person != null ? person.getCountry() : null);
        mPerson.put("countryId", person != null ? person.getCountryId() : null);
        mPerson.put("residence", person != null ? person.getResidence() : null);
        mPerson.put("residenceId", person != null ? person.getResidenceId() : null);
        mPerson.put("citizenship", person != null ? person.getCitizenship() : null);
        mPerson.put("citizenshipId", person != null ? person.getCitizenshipId() : null);
        // Java maps hold references, so the id keys added to mPerson in the UPDATE branch still
        // reach the request through mParams' "person" entry.
        mPerson.put("documents", documentArr);

        mParams.put("userId", contact != null ? contact.getUserId() : null);
        // "type" is always the person contact type, whatever the contact holds.
        mParams.put("type", Contact.Companion.getContactType_PERSON());
        mParams.put("categoryId", contact != null ? contact.getCategoryId() : null);
        mParams.put("supplemental", contact != null ? contact.getSupplemental() : null);
        mParams.put("street", contact != null ? contact.getStreet() : null);
        mParams.put("city", contact != null ? contact.getCity() : null);
        mParams.put("state", contact != null ? contact.getState() : null);
        mParams.put("postalCode", contact != null ? contact.getPostalCode() : null);
        // countryId comes from the country object's id, and the whole country object is sent as
        // well under "country".
        mParams.put("countryId", contact != null && contact.getCountry() != null ? contact.getCountry().getId() : null);
        mParams.put("country", contact != null ? contact.getCountry() : null);
        mParams.put("phone", contact != null ? contact.getPhone() : null);
        mParams.put("fax", contact != null ? contact.getFax() : null);
        mParams.put("email", contact != null ? contact.getEmail() : null);
        mParams.put("person", mPerson);

        // Both branches send the same body except for the three id keys, which only UPDATE adds.
        switch (action) {
            case ADD: {
                valroZoInterface.addPerson(mParams).enqueue(new Callback<PersonDetailsPOJO>() {

                    @Override
                    public void onResponse(Call<PersonDetailsPOJO> call, Response<PersonDetailsPOJO> httpResponse) {
                        listener.onResponse();

                        if (httpResponse.body() == null) {
                            listener.onError("Invalid response from server");
                        } else {
                            handleResponse(httpResponse, listener);
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonDetailsPOJO> call, Throwable e) {
                        listener.onResponse();
                     handleFailure(e, listener);
                    }

                });
                break;
            }
            case UPDATE: {
                // These keys are added before updatePerson is called and enqueued, so the update
                // body carries them and an add body never does.
                mPerson.put("id", person != null ? person.getId() : null);
                mPerson.put("contactId", person != null ? person.getContactId() : null);
                mParams.put("contactId", contact != null ? contact.getId() : null);

                valroZoInterface.updatePerson(mParams).enqueue(new Callback<PersonDetailsPOJO>() {

                    @Override
                    public void onResponse(Call<PersonDetailsPOJO> call, Response<PersonDetailsPOJO> httpResponse) {
                        listener.onResponse();

                        if (httpResponse.body() == null) {
                            listener.onError("Invalid response from server");
                        } else {
                            handleResponse(httpResponse, listener);
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonDetailsPOJO> call, Throwable t) {
                        listener.onResponse();
                        handleFailure(t, listener);
                    }

                });
                break;
            }
            default:
                // Reached only by an Action other than ADD or UPDATE.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * The contact check and the error check are independent: a body with both calls onSuccess and
     * then an error callback, and a body with neither calls nothing after onResponse.
     */
    final void handleResponse(Response<PersonDetailsPOJO> httpResponse, OnSetPersonListener listener) {
        PersonDetailsPOJO pojo = httpResponse.body();

        if ((pojo != null ? pojo.getResponse() : null) != null) {
            Contact response = pojo.getResponse();

            Preferences.Companion companion = Preferences.Companion;
            Context mContext = this.mContext;
            SystemStatus systemStatus = pojo.getSystemStatus();
            // A reply that has a contact but no system status throws a NullPointerException here,
            // before onSuccess is called.
            Intrinsics.checkNotNull(systemStatus);
            companion.saveSystemStatus(mContext, systemStatus);

            listener.onSuccess(response);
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
    final void handleFailure(Throwable e, OnSetPersonListener listener) {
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
