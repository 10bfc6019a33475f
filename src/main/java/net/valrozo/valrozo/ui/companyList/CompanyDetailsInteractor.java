/*
 * Fetches a single contact by ID and returns it to an OnContactDetailsListener together with an
 * int position supplied by the caller. The position is not sent to the server. It travels inside
 * the ContactDetailsCallback and comes back unchanged in onSuccess. The callback routes into
 * handleResponse or handleFailure on this instance, and a successful reply first stores its system
 * status in Preferences.
 */
package net.valrozo.valrozo.ui.companyList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.ContactPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

public final class CompanyDetailsInteractor implements AnkoLogger {

	private final Context mContext;

	public CompanyDetailsInteractor(Context mContext) {
		this.mContext = mContext;
	}

	public final void getContactDetails(String companyID, int companyPosition, OnContactDetailsListener listener){
		ValroZoInterface client = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext));

		// companyID goes to the request as given, with no check for null or empty here.
		client.getSingleContact(companyID)
				.enqueue(new ContactDetailsCallback(listener,this,companyPosition));
	}

	/**
	 * Called only with a non-null body. If neither the payload nor the error field is set, no
	 * further listener method runs.
	 */
	final void handleResponse(int position, Response<ContactPOJO> response, OnContactDetailsListener listener) {
		ContactPOJO pojo = response.body();
		if (pojo != null && pojo.getResponse() != null) {
			Contact contact = pojo.getResponse();
			SystemStatus systemStatus = pojo.getSystemStatus();
			// A reply with a contact but no system status throws here, before onSuccess.
			Intrinsics.checkNotNull(systemStatus);
			Preferences.Companion.saveSystemStatus(mContext, systemStatus);
			listener.onSuccess(contact,position);
		}
		if (pojo != null && pojo.getError() != null) {
			ValroZoError error = pojo.getError();
			// Error code 104 goes to onInvalidToken and returns. Every other code, null included,
			// becomes text through getAppropriateMessage.
			if (error != null && error.getCode() != null && error.getCode().intValue() == 104) {
				listener.onInvalidToken();
				return;
			}
			Integer errorCode = error != null ? error.getCode() : null;
			listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(errorCode));
		}
	}

	/**
	 * Throws if e is null. Otherwise it reports a message derived from the throwable and logs its
	 * message under this class's tag.
	 */
	final void handleFailure(Throwable e, OnContactDetailsListener listener) {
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

	public interface OnContactDetailsListener {
		void onResponse();
		void onSuccess(Contact company, int position);
		void onError(String error);
		void onInvalidToken();
	}
}
