/*
 * Holds a user record that Gson fills from JSON, mapping each field to its key through
 * @SerializedName, and exposes it through getters and setters that do no checks or conversion.
 * Most values, including the ones named like timestamps and flags, are kept as text exactly as
 * received. Two fields differ: subscriber is bound to the Subscriber type, and token is declared
 * as Object. With only the implicit no-argument constructor, a new instance starts with every
 * String field empty and both non-String fields null.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * User data model
 */
public final class User implements Serializable
{

    /**
     * Kept as raw text; nothing here turns it into a boolean, so callers must interpret the
     * server's value themselves.
     */
    @Expose
    @SerializedName("active")
    private String active = "";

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
     * Timestamps such as created, modified and lastLogin stay strings, unlike the Date fields that
     * other models parse through a type adapter.
     */
    @Expose
    @SerializedName("created")
    private String created = "";

    @Expose
    @SerializedName("deleted")
    private String deleted = "";


    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("lastLogin")
    private String lastLogin = "";

    @Expose
    @SerializedName("modified")
    private String modified = "";

    @Expose
    @SerializedName("password")
    private String password = "";

    @Expose
    @SerializedName("role")
    private String role = "";

    /**
     * A nested JSON object is deserialized into Subscriber; when the key is absent the field stays
     * null.
     */
    @Expose
    @SerializedName("subscriber")
    private Subscriber subscriber;

    /**
     * Declared as Object, so Gson picks the Java type from the JSON shape, for example a String, a
     * Double, a map or a list, and callers must check the type before casting.
     */
    @Expose
    @SerializedName("token")
    private Object token;

    @Expose
    @SerializedName("username")
    private String username = "";

    public final String getActive()
    {
        return this.active;
    }

    public final String getApi()
    {
        return this.api;
    }

    public final String getApnToken()
    {
        return this.apnToken;
    }

    public final String getClientId()
    {
        return this.clientId;
    }

    public final String getCreated()
    {
        return this.created;
    }

    public final String getDeleted()
    {
        return this.deleted;
    }

    public final String getId()
    {
        return this.id;
    }

    public final String getLastLogin()
    {
        return this.lastLogin;
    }

    public final String getModified()
    {
        return this.modified;
    }

    public final String getPassword()
    {
        return this.password;
    }

    public final String getRole()
    {
        return this.role;
    }

    public final Subscriber getSubscriber()
    {
        return this.subscriber;
    }

    public final Object getToken()
    {
        return this.token;
    }

    public final String getUsername()
    {
        return this.username;
    }

    public final void setActive(String active)
    {
        this.active = active;
    }

    public final void setApi(String api)
    {
        this.api = api;
    }

    public final void setApnToken(String apnToken)
    {
        this.apnToken = apnToken;
    }

    public final void setClientId(String clientId)
    {
        this.clientId = clientId;
    }

    public final void setCreated(String created)
    {
        this.created = created;
    }

    public final void setDeleted(String deleted)
    {
        this.deleted = deleted;
    }

    public final void setId(String id)
    {
        this.id = id;
    }

    public final void setLastLogin(String lastLogin)
    {
        this.lastLogin = lastLogin;
    }

    public final void setModified(String modified)
    {
        this.modified = modified;
    }

    public final void setPassword(String password)
    {
        this.password = password;
    }

    public final void setRole(String role)
    {
        this.role = role;
    }

    public final void setSubscriber(Subscriber subscriber)
    {
        this.subscriber = subscriber;
    }

    public final void setToken(Object token)
    {
        this.token = token;
    }

    public final void setUsername(String username)
    {
        this.username = username;
    }
}
