/*
 * Fetches the account from the server and reports the outcome through OnAccountListener.
 * loadMyAccount enqueues an asynchronous call authorised with the API token stored in Preferences;
 * each completion first calls onResponse, then a null body becomes onError, a parsed body goes to
 * handleResponse, and a network failure goes to handleFailure. A successful response also saves
 * the returned system status to Preferences, the same cache the more screen reads for its inbox
 * count.
 */
package net.valrozo.valrozo.ui.more.account;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.UserAccountPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAccount;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class MyAccountInteractor implements AnkoLogger {

  private final Context mContext;

  public final Context getMContext() {
    return mContext;
  }

  public interface OnAccountListener {

    void onResponse();

    void onSuccess(UserAccount account);

    void onError(String message);

    void onInvalidToken();
  }

  public final void loadMyAccount(OnAccountListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    ValroZoClient
        .INSTANCE
        .create(Preferences.Companion.getAPIToken(mContext)).getMyAccount()
        .enqueue(new retrofit2.Callback() {
      public void onResponse(Call call, Response response) {
        // onResponse is called on every completion, success or failure, before the outcome
        // callback.
        listener.onResponse();
        if (response.body() == null) {
          listener.onError("Invalid response from server");
        } else {
          handleResponse(response, listener);
        }
      }

      public void onFailure(Call call, Throwable t) {
        listener.onResponse();
        handleFailure(t, listener);
      }
    });
  }

  final void handleResponse(Response response, OnAccountListener listener) {
    UserAccountPOJO responseBody = (UserAccountPOJO) response.body();
    // The response and error blocks are checked independently, so a body carrying both triggers
    // onSuccess and then onError or onInvalidToken.
    if (responseBody != null
        && responseBody.getResponse() != null
    ) {
      UserAccount response2 = responseBody.getResponse();
      SystemStatus systemStatus = responseBody.getSystemStatus();
      // Throws if a body has a response but no system status, so that case never reaches
      // onSuccess.
      Intrinsics.checkNotNull(systemStatus);
      Preferences.Companion
          .saveSystemStatus(mContext, systemStatus);
      listener.onSuccess(response2);
    }

    if (responseBody != null
        && responseBody.getError() != null
    ) {
      ValroZoError error = responseBody.getError();
      if (error != null) {
        Integer errorCode = error.getCode();
        // Code 104 goes to onInvalidToken and returns without onError; any other code, including
        // null, is turned into a message by getAppropriateMessage.
        if (errorCode != null && errorCode == 104) {
          listener.onInvalidToken();
          return;
        }
      }
      Integer code = error != null ? error.getCode() : null;
      String errorMessage = ValroZoClient
          .INSTANCE.getAppropriateMessage(code);
      listener.onError(errorMessage);
    }
  }

  final void handleFailure(Throwable t, OnAccountListener listener) {
    Intrinsics.checkNotNull(t);
    // The listener gets the text from getErrorString; the throwable's own message is only logged,
    // under the tag from AnkoLogger's default implementation.
    listener.onError(AppConstants.Companion.getErrorString(t));
    LoggingKt.error(this, t.getMessage(), null);
  }

  @Override
  public String getLoggerTag() {
    return AnkoLogger.DefaultImpls.getLoggerTag(this);
  }

  public MyAccountInteractor(Context mContext) {
    super();
    Intrinsics.checkNotNullParameter(mContext, "mContext");
    this.mContext = mContext;
  }
}
