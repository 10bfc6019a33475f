package net.valrozo.valrozo.data.remote.response.pojo.model;

import i0.Exposed;
import i0.Key;

import java.io.Serializable;

public final class SharedContact implements Serializable {
    @Exposed
    @Key("id")
    private String id = "";

    @Exposed
    @Key("contactId")
    private String contactId = "";

    @Exposed
    @Key("fromId")
    private String fromId = "";

    @Exposed
    @Key("toId")
    private String toId = "";

    @Exposed
    @Key("accepted")
    private String accepted = "";

    @Exposed
    @Key("contact")
    private Contact contact;

    @Exposed
    @Key("fromUser")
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
