/*
 * Models a user record as Gson maps it from JSON: account fields, timestamps kept as raw strings,
 * an active flag, and a nested Subscriber that in turn carries a Subscription. Every String field
 * starts as an empty string. Gson builds the object through the implicit no-argument constructor,
 * so a key missing from the JSON leaves "" rather than null, while an explicit JSON null still
 * overwrites it with null. The object implements Serializable, and so do Subscriber and
 * Subscription, so the whole chain can pass through Java serialization.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SetUser implements Serializable {
    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("role")
    private String role = "";

    @Expose
    @SerializedName("username")
    private String username = "";

    @Expose
    @SerializedName("password")
    private String password = "";

    @Expose
    @SerializedName("token")
    private String token = "";

    @Expose
    @SerializedName("api")
    private String api = "";

    @Expose
    @SerializedName("apnToken")
    private String apnToken = "";

    @Expose
    @SerializedName("clientId")
    private String clientId = "";

    /**
     * Timestamps here stay as unparsed strings, unlike Submission, which converts its created
     * value to a Date with a type adapter.
     */
    @Expose
    @SerializedName("lastLogin")
    private String lastLogin = "";

    @Expose
    @SerializedName("created")
    private String created = "";

    @Expose
    @SerializedName("modified")
    private String modified = "";

    @Expose
    @SerializedName("deleted")
    private String deleted = "";

    /**
     * Boxed and without an initializer, so it is null when the key is absent; unboxing it in a
     * boolean test would then throw a NullPointerException.
     */
    @Expose
    @SerializedName("active")
    private Boolean active;

    /**
     * Null when the response has no subscriber object, so a caller chaining
     * getSubscriber().getSubscription() has to check each level for null.
     */
    @Expose
    @SerializedName("subscriber")
    private Subscriber subscriber;

    public final Boolean getActive() {
        return active;
    }

    public final String getApi() {
        return api;
    }

    public final String getApnToken() {
        return apnToken;
    }

    public final String getClientId() {
        return clientId;
    }

    public final String getCreated() {
        return created;
    }

    public final String getDeleted() {
        return deleted;
    }

    public final String getId() {
        return id;
    }

    public final String getLastLogin() {
        return lastLogin;
    }

    public final String getModified() {
        return modified;
    }

    public final String getPassword() {
        return password;
    }

    public final String getRole() {
        return role;
    }

    public final Subscriber getSubscriber() {
        return subscriber;
    }

    public final String getToken() {
        return token;
    }

    public final String getUsername() {
        return username;
    }

    public final void setActive(Boolean active) {
        this.active = active;
    }

    public final void setApi(String api) {
        this.api = api;
    }

    public final void setApnToken(String apnToken) {
        this.apnToken = apnToken;
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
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

    public final void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public final void setModified(String modified) {
        this.modified = modified;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setRole(String role) {
        this.role = role;
    }

    public final void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUsername(String username) {
        this.username = username;
    }
}
