/*
 * Wraps a single id read from JSON; unlike the other models here, it does not implement
 * Serializable.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SharedDeletedID {
    @Expose
    @SerializedName("id")
    private String id = "";

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }
}
