/*
 * Loads the full company list from the remote API for an OnCompaniesListener. loadCompanies
 * creates a client with the saved API token and enqueues the call with a CompanyListCallback. That
 * callback hands the response or failure back to handleResponse or handleFailure on this instance.
 * A successful reply stores its system status in Preferences and then passes the list, possibly
 * empty, to onSuccess.
 */
package net.valrozo.valrozo.ui.companyList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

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

public final class CompanyListInteractor implements AnkoLogger {

	private final Context mContext;

	public CompanyListInteractor(Context mContext) {
		this.mContext = mContext;
	}

	public final void loadCompanies(OnCompaniesListener listener){
		ValroZoInterface client = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext));

		client.getCompanyList()
				.enqueue(new CompanyListCallback(listener,this));
	}

	/**
	 * Receives only non-null bodies from the callback. If the body carries neither a list nor an
	 * error, the listener hears nothing after onResponse.
	 */
	final void handleResponse(Response<ContactListPOJO> response, OnCompaniesListener listener) {
		ContactListPOJO pojo = response.body();
		if (pojo != null && pojo.getResponse() != null) {
			ArrayList<Contact> contacts = pojo.getResponse();
			SystemStatus systemStatus = pojo.getSystemStatus();
			// A reply with a list but no system status throws here, so onSuccess never runs for
			// it.
			Intrinsics.checkNotNull(systemStatus);
			Preferences.Companion.saveSystemStatus(mContext, systemStatus);
			listener.onSuccess(contacts);
		}
		if (pojo != null && pojo.getError() != null) {
			ValroZoError error = pojo.getError();
			// Error code 104 goes to onInvalidToken and returns early. Other codes, or a missing
			// code, are mapped to text by getAppropriateMessage.
			if (error != null && error.getCode() != null && error.getCode().intValue() == 104) {
				listener.onInvalidToken();
				return;
			}
			Integer errorCode = error != null ? error.getCode() : null;
			listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(errorCode));
		}
	}

	/**
	 * Throws if e is null. Otherwise it gives the listener a message derived from the throwable
	 * and logs e's message.
	 */
	final void handleFailure(Throwable e, OnCompaniesListener listener) {
		Intrinsics.checkNotNull(e);
		listener.onError(AppConstants.Companion.getErrorString(e));
		LoggingKt.error(this, e.getMessage(), null);
	}

	@Override
	public String getLoggerTag() {
		return AnkoLogger.DefaultImpls.getLoggerTag(this);
	}

	public final Context getMContext() {
		return mContext;
	}

	public interface OnCompaniesListener {
		void onResponse();
		void onSuccess(ArrayList<Contact> companies);
		void onError(String error);
		void onInvalidToken();
	}
}
