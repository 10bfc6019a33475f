/*
 * Holds one passenger identifier that Gson maps to and from JSON, through a single nullable field
 * with a plain getter and setter.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class Occupant {
    /**
     * Bound to the JSON key "passengerId"; stays null when the key is absent.
     */
    @Expose
    @SerializedName("passengerId")
    @Nullable
    private String passengerId;

    @Nullable
    public final String getPassengerId() {
        return this.passengerId;
    }

    public final void setPassengerId(@Nullable String passengerId) {
        this.passengerId = passengerId;
    }
}
