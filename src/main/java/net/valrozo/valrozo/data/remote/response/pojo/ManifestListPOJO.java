/*
 * Holds the decoded JSON body of a call that returns a list of Manifest entries. Gson fills each
 * field from the key named in its SerializedName annotation, and callers read the error, request
 * info, list and system status through the getters. A key missing from the JSON leaves its field
 * null, so any getter may return null. Java serialization of the whole object works only if each
 * field's type is also serializable.
 */
package net.valrozo.valrozo.data.remote.response.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.data.remote.response.pojo.model.RequestInfo;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;

public final class ManifestListPOJO implements Serializable {

    @Expose
    @SerializedName("error")
    private ValroZoError error;
    @Expose
    @SerializedName("requestInfo")
    private RequestInfo requestInfo;
    @Expose
    @SerializedName("response")
    private ArrayList<Manifest> response;
    @Expose
    @SerializedName("systemStatus")
    private SystemStatus systemStatus;

    public final ValroZoError getError() {
        return error;
    }

    public final RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public final ArrayList<Manifest> getResponse() {
        return response;
    }

    public final SystemStatus getSystemStatus() {
        return systemStatus;
    }

    public final void setError(ValroZoError error) {
        this.error = error;
    }

    public final void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public final void setResponse(ArrayList<Manifest> response) {
        this.response = response;
    }

    public final void setSystemStatus(SystemStatus systemStatus) {
        this.systemStatus = systemStatus;
    }
}
