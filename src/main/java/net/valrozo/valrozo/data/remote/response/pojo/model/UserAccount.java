/*
 * Holds an account summary that Gson fills from JSON, mapping each field to its key through
 * @SerializedName. Unlike SystemStatus it derives nothing: the getters return stored values and
 * the setters replace them without checks. The two expiration dates go through
 * YYYYMMDD_TypeAdapter, while the day and manifest counts arrive as separate fields rather than
 * being computed from those dates.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_TypeAdapter;

/**
 * User Account data model
 */
public final class UserAccount implements Serializable
{
    /**
     * The subscription day count is text whereas mxAddonDaysLeft is an Integer, and nothing here
     * keeps either in step with its expiration date.
     */
    @Expose
    @SerializedName("daysLeft")
    private String daysLeft = "";

    /**
     * Parsed by YYYYMMDD_TypeAdapter; stays null when the JSON has no such key.
     */
    @Expose
    @SerializedName("expiration")
    @JsonAdapter(YYYYMMDD_TypeAdapter.class)
    private Date expiration;

    /**
     * Counts are kept as text, so a caller that needs a number must parse it and handle the
     * empty-string default.
     */
    @Expose
    @SerializedName("manifestCount")
    private String manifestCount = "";

    @Expose
    @SerializedName("manifestsLeft")
    private String manifestsLeft = "";

    /**
     * Integer rather than int, so an absent value stays null and unboxing it without a check
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("mxAddonDaysLeft")
    private Integer mxAddonDaysLeft;

    @Expose
    @SerializedName("mxAddonExpiration")
    @JsonAdapter(YYYYMMDD_TypeAdapter.class)
    private Date mxAddonExpiration;

    @Expose
    @SerializedName("senderId")
    private String senderId = "";

    @Expose
    @SerializedName("type")
    private String type = "";

    /**
     * type and typeId are stored separately and never checked against each other.
     */
    @Expose
    @SerializedName("typeId")
    private String typeId = "";

    @Expose
    @SerializedName("userId")
    private String userId = "";

    @Expose
    @SerializedName("username")
    private String username = "";

    public final String getDaysLeft()
    {
        return this.daysLeft;
    }

    public final Date getExpiration()
    {
        return this.expiration;
    }

    public final String getManifestCount()
    {
        return this.manifestCount;
    }

    public final String getManifestsLeft()
    {
        return this.manifestsLeft;
    }

    public final Integer getMxAddonDaysLeft()
    {
        return this.mxAddonDaysLeft;
    }

    public final Date getMxAddonExpiration()
    {
        return this.mxAddonExpiration;
    }

    public final String getSenderId()
    {
        return this.senderId;
    }

    public final String getType()
    {
        return this.type;
    }

    public final String getTypeId()
    {
        return this.typeId;
    }

    public final String getUserId()
    {
        return this.userId;
    }

    public final String getUsername()
    {
        return this.username;
    }

    public final void setDaysLeft(String daysLeft)
    {
        this.daysLeft = daysLeft;
    }

    public final void setExpiration(Date expiration)
    {
        this.expiration = expiration;
    }

    public final void setManifestCount(String manifestCount)
    {
        this.manifestCount = manifestCount;
    }

    public final void setManifestsLeft(String manifestsLeft)
    {
        this.manifestsLeft = manifestsLeft;
    }

    public final void setMxAddonDaysLeft(Integer mxAddonDaysLeft)
    {
        this.mxAddonDaysLeft = mxAddonDaysLeft;
    }

    public final void setMxAddonExpiration(Date mxAddonExpiration)
    {
        this.mxAddonExpiration = mxAddonExpiration;
    }

    public final void setSenderId(String senderId)
    {
        this.senderId = senderId;
    }

    public final void setType(String type)
    {
        this.type = type;
    }

    public final void setTypeId(String typeId)
    {
        this.typeId = typeId;
    }

    public final void setUserId(String userId)
    {
        this.userId = userId;
    }

    public final void setUsername(String username)
    {
        this.username = username;
    }
}
