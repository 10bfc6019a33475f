/*
 * Holds one parsed server reply whose payload is a JSON array of Country objects, which Gson reads
 * into an ArrayList next to the reply's error and system status.
 */
package net.valrozo.valrozo.data.remote.response.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;

public final class CountryListPOJO {

    @SerializedName("error")
    @Expose
    private ValroZoError error;
    /**
     * If the reply has no response key, or its value is JSON null, the list stays null rather than
     * empty, so callers must check before iterating.
     */
    @SerializedName("response")
    @Expose
    private ArrayList<Country> response = null;
    @SerializedName("systemStatus")
    @Expose
    private SystemStatus systemStatus;

    public final ValroZoError getError() {
        return error;
    }

    public final void setError(ValroZoError error) {
        this.error = error;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public final ArrayList<Country> getResponse() {
        return response;
    }

    public final void setResponse(ArrayList<Country> response) {
        this.response = response;
    }

    public final SystemStatus getSystemStatus() {
        return systemStatus;
    }

    public final void setSystemStatus(SystemStatus systemStatus) {
        this.systemStatus = systemStatus;
    }

}
