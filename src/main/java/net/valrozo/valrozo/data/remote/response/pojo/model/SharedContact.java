/*
 * Describes a contact passed from one user to another as Gson reads it: the share's ids, an
 * acceptance value, the shared Contact, and the sending user as a nested SetUser. String fields
 * default to an empty string when their key is missing, while the two nested objects stay null.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SharedContact implements Serializable {
    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("contactId")
    private String contactId = "";

    @Expose
    @SerializedName("fromId")
    private String fromId = "";

    @Expose
    @SerializedName("toId")
    private String toId = "";

    /**
     * Kept as a String rather than a boolean, so callers compare its text themselves; an absent
     * key gives "" rather than false.
     */
    @Expose
    @SerializedName("accepted")
    private String accepted = "";

    @Expose
    @SerializedName("contact")
    private Contact contact;

    /**
     * Sits beside fromId, but nothing here checks that the two agree; each simply holds whatever
     * the JSON supplied.
     */
    @Expose
    @SerializedName("fromUser")
    private SetUser fromUser;

    public final String getAccepted() {
        return accepted;
    }

    public final Contact getContact() {
        return contact;
    }

    public final String getContactId() {
        return contactId;
    }

    public final String getFromId() {
        return fromId;
    }

    public final SetUser getFromUser() {
        return fromUser;
    }

    public final String getId() {
        return id;
    }

    public final String getToId() {
        return toId;
    }

    public final void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    public final void setContact(Contact contact) {
        this.contact = contact;
    }

    public final void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public final void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public final void setFromUser(SetUser fromUser) {
        this.fromUser = fromUser;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setToId(String toId) {
        this.toId = toId;
    }
}
