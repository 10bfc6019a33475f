/*
 * Sends a clone request for an existing manifest and reports the outcome through
 * OnManifestCloningListener. cloneManifest builds the request map and enqueues the call; the
 * Retrofit callback calls onResponse first, then reports an empty body as an error or hands the
 * body to handleResponse, while transport failures go to handleFailure. A successful body also
 * stores its SystemStatus in Preferences through mContext before onSuccess receives the new
 * manifest id.
 */
package net.valrozo.valrozo.ui.manifestList.manifest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;
import retrofit2.Callback;

import android.content.Context;

import java.util.HashMap;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.CloningManifestPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class CloningManifestInteractor implements AnkoLogger {
  private final Context mContext;
  /**
   * The response and error checks are independent, so a body carrying both fires onSuccess and
   * then the error path, and a body with neither calls no listener method here.
   */
  final void handleResponse(Response apiResponse, CloningManifestInteractor.OnManifestCloningListener listener) {
    CloningManifestPOJO pojo = (CloningManifestPOJO) apiResponse.body();
    Integer code = null;
    if ((pojo != null ? pojo.getResponse() : null) != null) {
      String manifestId = pojo.getResponse();
      SystemStatus systemStatus = pojo.getSystemStatus();
      // Throws when a response arrives without a system status, before anything is saved or
      // onSuccess runs.
      Intrinsics.checkNotNull(systemStatus);
      Preferences.Companion.saveSystemStatus(mContext, systemStatus);
      Intrinsics.checkNotNull(manifestId);
      listener.onSuccess(manifestId);
    }

    if ((pojo != null ? pojo.getError() : null) != null) {
      ValroZoError error = pojo.getError();
      if (error != null) {
        Integer errorCode = error.getCode();
        // 104 signals an expired or invalid API token
        if (errorCode != null && errorCode.intValue() == 104) {
          listener.onInvalidToken();
          // Returning skips the generic message below, so the token case yields only
          // onInvalidToken.
          return;
        }
      }

      if (error != null) {
        code = error.getCode();
      }

      // Any other code, including a null one, is turned into user text by getAppropriateMessage.
      listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(code));
    }
  }
  final void handleFailure(Throwable t, CloningManifestInteractor.OnManifestCloningListener listener) {
    Intrinsics.checkNotNull(t);
    listener.onError(AppConstants.Companion.getErrorString(t));
    // The listener gets the formatted error before the raw message is logged under this class's
    // logger tag.
    LoggingKt.error(this, t.getMessage(), null);
  }
  public final void cloneManifest(String manifestId, boolean swapLegs, float duration, String departureDate, String departureTime, CloningManifestInteractor.OnManifestCloningListener listener) {
    Intrinsics.checkNotNullParameter(manifestId, "manifestId");
    Intrinsics.checkNotNullParameter(departureDate, "departureDate");
    Intrinsics.checkNotNullParameter(departureTime, "departureTime");
    Intrinsics.checkNotNullParameter(listener, "listener");
    ValroZoClient client = ValroZoClient.INSTANCE;
    // The API token is read from Preferences at each call, not kept from construction, and a fresh
    // interface is built with it.
    ValroZoInterface valroZoInterface = client.create(Preferences.Companion.getAPIToken(mContext));
    HashMap<String, Object> map = new HashMap<>();
    map.put("manifestId", manifestId);
    // swapLegs and duration are boxed into the map alongside the string fields; clientId comes
    // from the shared client.
    map.put("swapLegs", swapLegs);
    map.put("duration", duration);
    map.put("departureDate", departureDate);
    map.put("departureTime", departureTime);
    map.put("clientId", client.getClientId());
    valroZoInterface.cloneManifest(map).enqueue(new Callback() {
      public void onResponse(Call call, Response apiResponse) {
        // Called before any outcome callback in both branches, so each request produces exactly
        // one onResponse.
        listener.onResponse();
        if (apiResponse.body() == null) {
          // An empty body is reported with this fixed text and never reaches handleResponse.
          listener.onError("Invalid response from server");
        } else {
          handleResponse(apiResponse, listener);
        }

      }

      public void onFailure(Call call, Throwable t) {
        listener.onResponse();
        CloningManifestInteractor.this.handleFailure(t, listener);
      }
    });
  }
  public CloningManifestInteractor(Context mContext) {
    Intrinsics.checkNotNullParameter(mContext, "mContext");
    this.mContext = mContext;
  }

  /**
   * For a request with a normal body, onResponse comes first and is followed by onSuccess, onError
   * or onInvalidToken as handleResponse decides.
   */
  public interface OnManifestCloningListener {
    void onSuccess(String manifestId);

    void onError(String error);

    void onInvalidToken();

    void onResponse();
  }

  public String getLoggerTag() {
    return AnkoLogger.DefaultImpls.getLoggerTag(this);
  }

  public final Context getMContext() {
    return this.mContext;
  }
}
