/*
 * Deletes one company through the remote API and reports the outcome to an
 * OnCompanyDeleteListener. deleteCompany builds a client from the stored API token and enqueues
 * the request with a CompanyDeleteCallback. That callback later calls handleResponse or
 * handleFailure on this same instance. A successful reply also stores its system status in
 * Preferences before the listener gets the deleted ID.
 */
package net.valrozo.valrozo.ui.companyList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.ShareDeleteCommonPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedDeletedID;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

public final class CompanyDeleteInteractor implements AnkoLogger {

	private final Context mContext;

	public CompanyDeleteInteractor(Context mContext) {
		this.mContext = mContext;
	}

	public final void deleteCompany(Contact company, OnCompanyDeleteListener listener){
		ValroZoInterface client = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext));

		// A null company, or a company without an ID, makes checkNotNull throw here before any
		// request is sent.
		String companyID = company != null ? company.getId() : null;
		Intrinsics.checkNotNull(companyID);
		client.deleteCompany(companyID)
				.enqueue(new CompanyDeleteCallback(listener,this));

	}

	/**
	 * The callback passes only non-null bodies here. The payload and error fields are checked in
	 * turn, and if neither is set the listener gets no call beyond onResponse.
	 */
	final void handleResponse(Response<ShareDeleteCommonPOJO> response, OnCompanyDeleteListener listener) {
		ShareDeleteCommonPOJO pojo = response.body();
		if (pojo != null && pojo.getResponse() != null) {
			SharedDeletedID companyDeletedID = pojo.getResponse();
			SystemStatus systemStatus = pojo.getSystemStatus();
			// A reply with a payload but no system status throws here, so onSuccess is not
			// reached.
			Intrinsics.checkNotNull(systemStatus);
			Preferences.Companion.saveSystemStatus(mContext, systemStatus);
			listener.onSuccess(companyDeletedID != null ? companyDeletedID.getId() : null);
		}
		if (pojo != null && pojo.getError() != null) {
			ValroZoError error = pojo.getError();
			// Error code 104 goes to onInvalidToken and stops. Any other code, null included, is
			// turned into text by getAppropriateMessage.
			if (error != null && error.getCode() != null && error.getCode().intValue() == 104) {
				listener.onInvalidToken();
				return;
			}
			Integer errorCode = error != null ? error.getCode() : null;
			listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(errorCode));
		}
	}

	/**
	 * Throws if t is null. Otherwise it sends a message built from the throwable and logs its
	 * message under this class's logger tag.
	 */
	final void handleFailure(Throwable t, OnCompanyDeleteListener listener) {
		Intrinsics.checkNotNull(t);
		listener.onError(AppConstants.Companion.getErrorString(t));
		LoggingKt.error(this, t.getMessage(), null);
	}

	@Override
	public String getLoggerTag() {
		return AnkoLogger.DefaultImpls.getLoggerTag(this);
	}

	public final Context getMContext() {
		return mContext;
	}

	public interface OnCompanyDeleteListener {
		void onResponse();
		void onSuccess(String deletedCompanyID);
		void onError(String errorMessage);
		void onInvalidToken();
	}
}
