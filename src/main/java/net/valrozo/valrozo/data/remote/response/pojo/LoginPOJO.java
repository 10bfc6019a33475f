/*
 * Holds one parsed login reply: Gson maps the error, response and systemStatus keys to fields, and
 * the Login payload sits in response.
 */
package net.valrozo.valrozo.data.remote.response.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.Login;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;

/**
 * Implementing Serializable lets an instance go through Java serialization, which also needs the
 * ValroZoError, Login and SystemStatus objects it references to be serializable.
 */
public final class LoginPOJO implements Serializable {

    @SerializedName("error")
    @Expose
    private ValroZoError error;
    @SerializedName("response")
    @Expose
    private Login response;
    @SerializedName("systemStatus")
    @Expose
    private SystemStatus systemStatus;

    public final ValroZoError getError() {
        return error;
    }

    public final void setError(ValroZoError error) {
        this.error = error;
    }

    public final Login getResponse() {
        return response;
    }

    public final void setResponse(Login response) {
        this.response = response;
    }

    public final SystemStatus getSystemStatus() {
        return systemStatus;
    }

    public final void setSystemStatus(SystemStatus systemStatus) {
        this.systemStatus = systemStatus;
    }

}
