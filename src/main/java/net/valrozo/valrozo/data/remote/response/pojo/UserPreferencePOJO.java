/*
 * Carries the decoded JSON body of a call that returns one UserPreference object, with the shared
 * error and system status parts. Gson fills the fields by their SerializedName keys, and callers
 * read them through the getters.
 */
package net.valrozo.valrozo.data.remote.response.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;

public final class UserPreferencePOJO {

    /**
     * Each field stays null when its key is missing from the JSON, so any getter here may return
     * null.
     */
    @Expose
    @SerializedName("error")
    private ValroZoError error;
    @Expose
    @SerializedName("response")
    private UserPreference response;
    @Expose
    @SerializedName("systemStatus")
    private SystemStatus systemStatus;

    public final ValroZoError getError() {
        return error;
    }

    public final UserPreference getResponse() {
        return response;
    }

    public final SystemStatus getSystemStatus() {
        return systemStatus;
    }

    public final void setError(ValroZoError error) {
        this.error = error;
    }

    public final void setResponse(UserPreference response) {
        this.response = response;
    }

    public final void setSystemStatus(SystemStatus systemStatus) {
        this.systemStatus = systemStatus;
    }
}
