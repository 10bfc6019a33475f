package net.valrozo.valrozo.data.remote.response.pojo.model;

import i0.Exposed;
import i0.Key;

import java.io.Serializable;

public final class Subscription implements Serializable {
    @Exposed
    @Key("id")
    private String id = "";
    @Exposed
    @Key("subscriberId")
    private String subscriberId = "";
    @Exposed
    @Key("typeId")
    private String typeId = "";
    @Exposed
    @Key("planId")
    private String planId = "";
    @Exposed
    @Key("expiration")
    private String expiration = "";
    @Exposed
    @Key("autoRenew")
    private String autoRenew = "";
    @Exposed
    @Key("courtesy")
    private String courtesy = "";
    @Exposed
    @Key("created")
    private String created = "";
    @Exposed
    @Key("modified")
    private String modified = "";
    @Exposed
    @Key("deleted")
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
