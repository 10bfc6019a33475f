/*
 * Carries the decoded JSON body of a call that returns a list of UserAddress entries, along with
 * the shared error and system status parts. Gson fills it through the SerializedName keys, and
 * callers read it through the getters.
 */
package net.valrozo.valrozo.data.remote.response.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;

/**
 * Unlike the manifest and user wrappers, this class does not implement Serializable, so Java
 * serialization of an instance throws NotSerializableException.
 */
public final class UserAddressesPOJO {

    @Expose
    @SerializedName("error")
    private ValroZoError error;
    @Expose
    @SerializedName("response")
    private ArrayList<UserAddress> response;
    @Expose
    @SerializedName("systemStatus")
    private SystemStatus systemStatus;

    public final ValroZoError getError() {
        return error;
    }

    public final ArrayList<UserAddress> getResponse() {
        return response;
    }

    public final SystemStatus getSystemStatus() {
        return systemStatus;
    }

    public final void setError(ValroZoError error) {
        this.error = error;
    }

    public final void setResponse(ArrayList<UserAddress> response) {
        this.response = response;
    }

    public final void setSystemStatus(SystemStatus systemStatus) {
        this.systemStatus = systemStatus;
    }
}
