/*
 * Carries the decoded JSON body of a call whose response is a single SetUser object, alongside the
 * shared error and system status parts. Gson sets the fields by their SerializedName keys, and
 * callers read them through the getters.
 */
package net.valrozo.valrozo.data.remote.response.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SetUser;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;

public final class SetUserPOJO implements Serializable {

    @Expose
    @SerializedName("error")
    private ValroZoError error;
    @Expose
    @SerializedName("response")
    private SetUser response;
    @Expose
    @SerializedName("systemStatus")
    private SystemStatus systemStatus;

    public final ValroZoError getError() {
        return error;
    }

    public final SetUser getResponse() {
        return response;
    }

    public final SystemStatus getSystemStatus() {
        return systemStatus;
    }

    public final void setError(ValroZoError error) {
        this.error = error;
    }

    public final void setResponse(SetUser response) {
        this.response = response;
    }

    public final void setSystemStatus(SystemStatus systemStatus) {
        this.systemStatus = systemStatus;
    }
}
