/*
 * Holds the decoded body of ValroZoInterface's cloneManifest call. Gson fills an error object, a
 * system status and a response field typed as a plain String by their serialized names. The
 * getters and setters expose these fields directly.
 */
package net.valrozo.valrozo.data.remote.response.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;

public final class CloningManifestPOJO {

    @SerializedName("error")
    @Expose
    private ValroZoError error;
    /**
     * This field is decoded as a bare JSON string. If a JSON object arrives under this key, Gson
     * fails to parse the body rather than mapping it into fields.
     */
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("systemStatus")
    @Expose
    private SystemStatus systemStatus;

    public final ValroZoError getError() {
        return error;
    }

    public final void setError(ValroZoError error) {
        this.error = error;
    }

    public final String getResponse() {
        return response;
    }

    public final void setResponse(String response) {
        this.response = response;
    }

    public final SystemStatus getSystemStatus() {
        return systemStatus;
    }

    public final void setSystemStatus(SystemStatus systemStatus) {
        this.systemStatus = systemStatus;
    }

}
