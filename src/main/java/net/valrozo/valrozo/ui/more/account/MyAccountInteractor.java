package net.valrozo.valrozo.ui.more.account;

import A0.c_2;

import H0.k_2;
import H0.p_2;

import J0.q_2;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.UserAccountPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAccount;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class MyAccountInteractor implements k_2 {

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
    c_2.f(listener, "listener");
    ValroZoClient
        .INSTANCE
        .create(Preferences.Companion.getAPIToken(mContext)).getMyAccount()
        .enqueue(new J0.c_2() {
      public void onResponse(Call call, q_2 response) {
        listener.onResponse();
        if (response == null) {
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

  final void handleResponse(q_2 response, OnAccountListener listener) {
    UserAccountPOJO responseBody = (UserAccountPOJO) response.a();
    if (responseBody != null
        && responseBody.getResponse() != null
    ) {
      UserAccount response2 = responseBody.getResponse();
      SystemStatus systemStatus = responseBody.getSystemStatus();
      c_2.c(systemStatus);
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
        if (errorCode != null && errorCode == 104) {
          listener.onInvalidToken();
          return;
        }
      }
      Integer code = error != null ? error.getCode() : null;
      c_2.c(code);
      String errorMessage = ValroZoClient
          .INSTANCE.getAppropriateMessage(code);
      listener.onError(errorMessage);
    }
  }

  final void handleFailure(Throwable t, OnAccountListener listener) {
    c_2.c(t);
    listener.onError(AppConstants.Companion.getErrorString(t));
    p_2.c(this, t.getMessage(), null, 2, null);
  }

  @Override
  public String getLoggerTag() {
    return k_2.a_2.a(this);
  }

  public MyAccountInteractor(Context mContext) {
    super();
    c_2.f(mContext, "mContext");
    this.mContext = mContext;
  }
}
