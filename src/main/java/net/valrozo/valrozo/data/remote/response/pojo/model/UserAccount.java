package net.valrozo.valrozo.data.remote.response.pojo.model;

import i0.Exposed;
import i0.WithAdapter;
import i0.Named;

import java.io.Serializable;
import java.util.Date;

import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_TypeAdapter;

/**
 * User Account data model
 */
public final class UserAccount implements Serializable
{
    @Exposed
    @Named("daysLeft")
    private String daysLeft = "";

    @Exposed
    @Named("expiration")
    @WithAdapter(YYYYMMDD_TypeAdapter.class)
    private Date expiration;

    @Exposed
    @Named("manifestCount")
    private String manifestCount = "";

    @Exposed
    @Named("manifestsLeft")
    private String manifestsLeft = "";

    @Exposed
    @Named("mxAddonDaysLeft")
    private Integer mxAddonDaysLeft;

    @Exposed
    @Named("mxAddonExpiration")
    @WithAdapter(YYYYMMDD_TypeAdapter.class)
    private Date mxAddonExpiration;

    @Exposed
    @Named("senderId")
    private String senderId = "";

    @Exposed
    @Named("type")
    private String type = "";

    @Exposed
    @Named("typeId")
    private String typeId = "";

    @Exposed
    @Named("userId")
    private String userId = "";

    @Exposed
    @Named("username")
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
