/*
 * Saves a manifest to the server, either as a new one or as an update, and reports the outcome
 * through OnSetManifestListener. setManifest copies the manifest's fields into a request map,
 * picks addManifest or updateManifest by Action and enqueues the call; the callback calls
 * onResponse first, then reports an empty body as an error or passes it to handleResponse, while
 * transport failures go to handleFailure. On success the returned SystemStatus is saved to
 * Preferences before the AlteredManifest reaches the listener.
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
import net.valrozo.valrozo.data.remote.response.pojo.AlteredManifestPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.AlteredManifest;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

import kotlin.NoWhenBranchMatchedException;

public final class ManifestInteractor implements AnkoLogger {
  private final Context mContext;
  /**
   * The response and error branches are checked independently: a body with both triggers onSuccess
   * and then the error path, and a body with neither calls nothing.
   */
  final void handleResponse(Response apiResponse, OnSetManifestListener listener) {
    AlteredManifestPOJO pojo = (AlteredManifestPOJO) apiResponse.body();
    Integer code = null;
    if ((pojo != null ? pojo.getResponse() : null) != null) {
      AlteredManifest manifest = pojo.getResponse();
      SystemStatus systemStatus = pojo.getSystemStatus();
      // Throws if a response comes back without a system status, so neither the save nor onSuccess
      // happens.
      Intrinsics.checkNotNull(systemStatus);
      Preferences.Companion.saveSystemStatus(mContext, systemStatus);
      // The listener gets the server's AlteredManifest, not the Manifest that was sent.
      listener.onSuccess(manifest);
    }

    if ((pojo != null ? pojo.getError() : null) != null) {
      ValroZoError error = pojo.getError();
      if (error != null) {
        Integer errorCode = error.getCode();
        // 104 signals an expired or invalid API token
        if (errorCode != null && errorCode.intValue() == 104) {
          listener.onInvalidToken();
          // Returning here keeps the invalid-token case from also producing a generic error
          // message.
          return;
        }
      }

      if (error != null) {
        code = error.getCode();
      }

      // Any other code, or a null one, becomes user text via getAppropriateMessage.
      listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(code));
    }
  }
  /**
   * Sends the formatted error to the listener first, then logs the throwable's message.
   */
  final void handleFailure(Throwable t, OnSetManifestListener listener) {
    Intrinsics.checkNotNull(t);
    listener.onError(AppConstants.Companion.getErrorString(t));
    LoggingKt.error(this, t.getMessage(), null);
  }

  /**
   * A null manifest is allowed: every manifest-derived value is then null, except departurePlace,
   * which follows the isUSA check, and UPDATE then sends a null manifestId.
   */
  public final void setManifest(Manifest manifest, ManifestPresenter.Action action, OnSetManifestListener listener) {
    Intrinsics.checkNotNullParameter(action, "action");
    Intrinsics.checkNotNullParameter(listener, "listener");
    ValroZoClient client = ValroZoClient.INSTANCE;
    // The token is read from Preferences at each call rather than kept from construction.
    ValroZoInterface valroZoInterface = client.create(Preferences.Companion.getAPIToken(mContext));
    HashMap<String, Object> map = new HashMap<>();
    map.put("manifestName", manifest != null ? manifest.getName() : null);
    map.put("aircraftId", manifest != null ? manifest.getAircraftId() : null);
    map.put("contactId", manifest != null ? manifest.getContactId() : null);
    map.put("departureId", manifest != null ? manifest.getDepartureId() : null);
    map.put("departureAirport", manifest != null ? manifest.getDepartureAirport() : null);
    map.put("departureCity", manifest != null ? manifest.getDepartureCity() : null);
    map.put("departureState", manifest != null ? manifest.getDepartureState() : null);
    // departurePlace is sent only when Country.isUSA accepts the departure, otherwise as an empty
    // string, whereas arrivalPlace below is always sent as stored.
    map.put("departurePlace", (new Country()).isUSA(manifest != null ? manifest.getDeparture() : null) ? (manifest != null ? manifest.getDeparturePlace() : null) : "");
    map.put("departureDate", manifest != null ? manifest.getDepartureDateString() : null);
    map.put("departureTime", manifest != null ? manifest.getDepartureTimeString() : null);
    map.put("borderCrossing", manifest != null ? manifest.getBorderCrossing() : null);
    map.put("arrivalId", manifest != null ? manifest.getArrivalId() : null);
    map.put("arrivalAirport", manifest != null ? manifest.getArrivalAirport() : null);
    map.put("arrivalCity", manifest != null ? manifest.getArrivalCity() : null);
    map.put("arrivalState", manifest != null ? manifest.getArrivalState() : null);
    map.put("arrivalPlace", manifest != null ? manifest.getArrivalPlace() : null);
    map.put("arrivalDate", manifest != null ? manifest.getArrivalDateString() : null);
    map.put("arrivalTime", manifest != null ? manifest.getArrivalTimeString() : null);
    map.put("foreignAirport1", manifest != null ? manifest.getForeignAirport1() : null);
    map.put("foreignAirport2", manifest != null ? manifest.getForeignAirport2() : null);
    map.put("foreignAirport3", manifest != null ? manifest.getForeignAirport3() : null);
    map.put("foreignAirport4", manifest != null ? manifest.getForeignAirport4() : null);
    map.put("foreignAirport5", manifest != null ? manifest.getForeignAirport5() : null);
    map.put("status", manifest != null ? manifest.getCurrentStatus() : null);
    // clientId is added for both actions, before the switch picks the endpoint.
    map.put("clientId", client.getClientId());
    Call<AlteredManifestPOJO> call;
    // ADD posts the map as built; UPDATE first adds manifestId; any other Action value throws
    // NoWhenBranchMatchedException before a request is made.
    switch (action) {
      case ADD:
        call = valroZoInterface.addManifest(map);
        break;
      case UPDATE:
        map.put("manifestId", manifest != null ? manifest.getId() : null);
        call = valroZoInterface.updateManifest(map);
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }

    call.enqueue(new Callback() {
      public void onResponse(Call call, Response apiResponse) {
        // Runs before any outcome callback in both branches, so each request ends with exactly one
        // onResponse.
        listener.onResponse();
        if (apiResponse.body() == null) {
          // An empty body gets this fixed text and never reaches handleResponse.
          listener.onError("Invalid response from server");
        } else {
          handleResponse(apiResponse, listener);
        }

      }

      public void onFailure(Call call, Throwable t) {
        listener.onResponse();
        ManifestInteractor.this.handleFailure(t, listener);
      }
    });
  }
  public ManifestInteractor(Context mContext) {
    Intrinsics.checkNotNullParameter(mContext, "mContext");
    this.mContext = mContext;
  }

  public interface OnSetManifestListener {
    void onSuccess(AlteredManifest manifest);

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
