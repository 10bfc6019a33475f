/*
 * Holds a subscription record nested inside Subscriber, linking back through subscriberId and
 * carrying type and plan ids, expiration, renewal and courtesy values, and timestamps. Every field
 * is a String defaulting to "", so Gson fills in only the keys present in the JSON and the rest
 * read back as empty strings. Nothing here parses or checks the values.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Subscription implements Serializable {
    @Expose
    @SerializedName("id")
    private String id = "";
    @Expose
    @SerializedName("subscriberId")
    private String subscriberId = "";
    @Expose
    @SerializedName("typeId")
    private String typeId = "";
    @Expose
    @SerializedName("planId")
    private String planId = "";
    /**
     * Expiration is stored as raw text, so any date comparison must parse it first; an absent key
     * yields "", which will not parse as a date.
     */
    @Expose
    @SerializedName("expiration")
    private String expiration = "";
    /**
     * Flag-like values such as autoRenew and courtesy are also Strings, so what counts as true
     * depends on the text the caller compares against, and "" stands for a missing key.
     */
    @Expose
    @SerializedName("autoRenew")
    private String autoRenew = "";
    @Expose
    @SerializedName("courtesy")
    private String courtesy = "";
    @Expose
    @SerializedName("created")
    private String created = "";
    @Expose
    @SerializedName("modified")
    private String modified = "";
    @Expose
    @SerializedName("deleted")
    private String deleted = "";

    public final String getAutoRenew() {
        return autoRenew;
    }

    public final String getCourtesy() {
        return courtesy;
    }

    public final String getCreated() {
        return created;
    }

    public final String getDeleted() {
        return deleted;
    }

    public final String getExpiration() {
        return expiration;
    }

    public final String getId() {
        return id;
    }

    public final String getModified() {
        return modified;
    }

    public final String getPlanId() {
        return planId;
    }

    public final String getSubscriberId() {
        return subscriberId;
    }

    public final String getTypeId() {
        return typeId;
    }

    public final void setAutoRenew(String autoRenew) {
        this.autoRenew = autoRenew;
    }

    public final void setCourtesy(String courtesy) {
        this.courtesy = courtesy;
    }

    public final void setCreated(String created) {
        this.created = created;
    }

    public final void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public final void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setModified(String modified) {
        this.modified = modified;
    }

    public final void setPlanId(String planId) {
        this.planId = planId;
    }

    public final void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public final void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
