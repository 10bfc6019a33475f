/*
 * Wraps the JSON key "occupants" as a list of Occupant for Gson. The list is null when the key is
 * missing, and the getter returns it by reference.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class AlteredOccupants {

    private @Expose
    @SerializedName("occupants")
    ArrayList<Occupant> occupants;


    public final ArrayList<Occupant> getOccupants() {
        return this.occupants;
    }


    public final void setOccupants(ArrayList<Occupant> occupants) {
        this.occupants = occupants;
    }
}
