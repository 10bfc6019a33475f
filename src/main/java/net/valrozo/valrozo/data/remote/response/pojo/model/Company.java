/*
 * Holds one company record as Gson maps it from JSON: six string fields, with getters and setters
 * that pass values through unchanged. Every field starts as "", so a key missing from the JSON
 * reads as an empty string rather than null.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Company implements Serializable {

    private @Expose
    @SerializedName("id")
    String id = "";
    /**
     * Held as a String here, while AlteredManifest holds its contactId as an Integer.
     */
    private @Expose
    @SerializedName("contactId")
    String contactId = "";
    private @Expose
    @SerializedName("name")
    String name = "";
    private @Expose
    @SerializedName("created")
    String created = "";
    private @Expose
    @SerializedName("modified")
    String modified = "";
    private @Expose
    @SerializedName("deleted")
    String deleted = "";

    public final String getContactId() {
        return this.contactId;
    }

    public final String getCreated() {
        return this.created;
    }

    public final String getDeleted() {
        return this.deleted;
    }

    public final String getId() {
        return this.id;
    }

    public final String getModified() {
        return this.modified;
    }

    public final String getName() {
        return this.name;
    }

    public final void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public final void setCreated(String created) {
        this.created = created;
    }

    public final void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setModified(String modified) {
        this.modified = modified;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
