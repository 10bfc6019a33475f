/*
 * Holds the system status reply that Gson fills from JSON, each field bound to its key by
 * @SerializedName, and adds derived checks on top of the raw values. getDaysToExpire turns
 * subscriptionExpirationDate into a whole-day count, isSubscriptionExpired and isMXAddonExpired
 * compare their dates with the current instant, and getManifestLeft parses the manifestsLeft text.
 * These read the fields at call time and cache nothing, so a setter call changes their next
 * result.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_TypeAdapter;

/**
 * System API status data model
 */
public final class SystemStatus implements Serializable
{
    /**
     * String fields start empty and keep that value when their key is absent from the JSON, while
     * both Date fields and sharingInboxCount start null.
     */
    @Expose
    @SerializedName("apiVersion")
    private String apiVersion = "";

    @Expose
    @SerializedName("broadcastMsg")
    private String broadcastMsg = "";

    @Expose
    @SerializedName("broadcastMsgTag")
    private String broadcastMsgTag = "";

    /**
     * Converted by YYYYMMDD_TypeAdapter instead of Gson's default Date handling.
     */
    @Expose
    @SerializedName("mxAddonExpiration")
    @JsonAdapter(YYYYMMDD_TypeAdapter.class)
    private Date mxAddonExpiration;

    @Expose
    @SerializedName("serviceStatus")
    private String serviceStatus = "";

    @Expose
    @SerializedName("manifestsLeft")
    private String manifestsLeft = "";


    @Expose
    @SerializedName("sharingInboxCount")
    private Integer sharingInboxCount;

    @Expose
    @SerializedName("subscriptionExpirationDate")
    @JsonAdapter(YYYYMMDD_TypeAdapter.class)
    private Date subscriptionExpirationDate;

    public final String getApiVersion()
    {
        return this.apiVersion;
    }

    public final String getBroadcastMsg()
    {
        return this.broadcastMsg;
    }

    public final String getBroadcastMsgTag()
    {
        return this.broadcastMsgTag;
    }

    //Number of days until the user's current subscription expires (1000 when no expiration date is known)
    public final int getDaysToExpire()
    {
        Date now = new Date();

        // A missing date yields the fixed value 1000, returned before any calendar work.
        if (this.subscriptionExpirationDate == null) return 1000;

        Calendar c1 = Calendar.getInstance();
        c1.setTime(this.subscriptionExpirationDate);

        // Both sides move to the start of their day in the default time zone so that whole days
        // are compared; the expiration side sits one second later, so on the same day the
        // difference is 1000 ms plus a millisecond gap between -999 and 999, which stays positive
        // and divides to 0.
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 1);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(now);
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);

        long difference = c1.getTime().getTime() - c2.getTime().getTime();

        // 86400000 ms make a day and integer division drops the rest: an expiration ten days after
        // today gives about 864001000 ms and returns 10.
        return (int) (difference / 86400000);
    }

    public final int getManifestLeft(){

        // A null value gives -1; the empty default or any non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        return this.manifestsLeft != null ? Integer.parseInt(this.manifestsLeft) : -1;
    }

    public final String getManifestsLeft()
    {
        return this.manifestsLeft;
    }

    public final Date getMxAddonExpiration()
    {
        return this.mxAddonExpiration;
    }

    public final String getServiceStatus()
    {
        return this.serviceStatus;
    }

    public final boolean isMXAddonExpired()
    {
        Date expiration = this.mxAddonExpiration;

        if (expiration == null) return false;

        Date now = Calendar.getInstance().getTime();
        long nowMillis = now.getTime();

        // Compares exact instants, not days: the add-on counts as expired only once now is
        // strictly later, and an equal time returns false.
        if ((nowMillis - expiration.getTime()) > 0L) return true;

        return false;
    }

    public final boolean isSubscriptionExpired()
    {
        Date expiration = this.subscriptionExpirationDate;

        if (expiration == null) return false;

        Date now = Calendar.getInstance().getTime();
        long nowMillis = now.getTime();

        if ((nowMillis - expiration.getTime()) > 0L) return true;

        return false;
    }

    public final void setApiVersion(String apiVersion)
    {
        this.apiVersion = apiVersion;
    }

    public final void setBroadcastMsg(String broadcastMsg)
    {
        this.broadcastMsg = broadcastMsg;
    }

    public final void setBroadcastMsgTag(String broadcastMsgTag)
    {
        this.broadcastMsgTag = broadcastMsgTag;
    }

    public final void setManifestsLeft(String manifestsLeft)
    {
        this.manifestsLeft = manifestsLeft;
    }

    public final void setMxAddonExpiration(Date mxAddonExpiration)
    {
        this.mxAddonExpiration = mxAddonExpiration;
    }

    public final void setServiceStatus(String serviceStatus)
    {
        this.serviceStatus = serviceStatus;
    }

    public final Integer getSharingInboxCount()
    {
        return sharingInboxCount;
    }

    public final void setSharingInboxCount(Integer sharingInboxCount)
    {
        this.sharingInboxCount = sharingInboxCount;
    }

    public final Date getSubscriptionExpirationDate()
    {
        return subscriptionExpirationDate;
    }

    public final void setSubscriptionExpirationDate(Date subscriptionExpirationDate)
    {
        this.subscriptionExpirationDate = subscriptionExpirationDate;
    }
}
