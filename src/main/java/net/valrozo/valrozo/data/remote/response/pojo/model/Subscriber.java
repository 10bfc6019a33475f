/*
 * Models a subscriber profile nested inside SetUser, with identifying ids, name and email fields,
 * string timestamps and an optional Subscription object. Every String starts as "", so Gson leaves
 * that value for keys missing from the JSON. This keeps getName from producing the text null when
 * a name key is simply absent.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Subscriber implements Serializable {
    @SerializedName("id")
    @Expose
    private String id = "";

    @SerializedName("userId")
    @Expose
    private String userId = "";

    @SerializedName("senderId")
    @Expose
    private String senderId = "";

    @SerializedName("firstName")
    @Expose
    private String firstName = "";

    @SerializedName("lastName")
    @Expose
    private String lastName = "";

    @SerializedName("email")
    @Expose
    private String email = "";

    @SerializedName("referral")
    @Expose
    private String referral = "";

    @SerializedName("created")
    @Expose
    private String created = "";

    @SerializedName("modified")
    @Expose
    private String modified = "";

    @SerializedName("deleted")
    @Expose
    private String deleted = "";

    /**
     * Null when the JSON carries no subscription, even though none of the surrounding String
     * fields start out null.
     */
    @SerializedName("subscription")
    @Expose
    private Subscription subscription;

    public final String getCreated() {
        return created;
    }

    public final String getDeleted() {
        return deleted;
    }

    public final String getEmail() {
        return email;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getId() {
        return id;
    }

    public final String getLastName() {
        return lastName;
    }

    public final String getModified() {
        return modified;
    }

    /**
     * Joins first and last name with one space and no trimming. "First" and "Last" give "First
     * Last", and both keys missing gives " ". A JSON null first name gives "null Last", because
     * string concatenation prints null as that text.
     */
    public final String getName() {
        return firstName + " " + lastName;
    }

    public final String getReferral() {
        return referral;
    }

    public final String getSenderId() {
        return senderId;
    }

    public final Subscription getSubscription() {
        return subscription;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setCreated(String created) {
        this.created = created;
    }

    public final void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final void setModified(String modified) {
        this.modified = modified;
    }

    public final void setReferral(String referral) {
        this.referral = referral;
    }

    public final void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public final void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
