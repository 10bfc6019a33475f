/*
 * Holds an address record that Gson fills from JSON and that the app can also build directly. The
 * constructors cover an empty address, one labelled with a name, and a copy that carries over only
 * the street, city, state and postal code. The explicit no-argument constructor lets Gson run the
 * field initializers, so String fields start empty while deleted starts null.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * User Address data model
 */
public final class UserAddress implements Serializable
{

    @Expose
    @SerializedName("city")
    private String city = "";

    @Expose
    @SerializedName("created")
    private String created = "";

    /**
     * Declared as Object, so its Java type depends on the JSON value Gson reads; it is the only
     * field that starts null.
     */
    @Expose
    @SerializedName("deleted")
    private Object deleted;

    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("modified")
    private String modified = "";

    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("postalCode")
    private String postalCode = "";

    @Expose
    @SerializedName("state")
    private String state = "";

    @Expose
    @SerializedName("street")
    private String street = "";

    @Expose
    @SerializedName("userId")
    private String userId = "";

    public UserAddress() {}

    /**
     * Only name is set; every other String field keeps its empty default.
     */
    public UserAddress(String name)
    {
        super();
        this.name = name;
    }

    // Copies only the postal address parts of the given address
    public UserAddress(UserAddress userAddress)
    {
        super();

        // id, name, userId, created and modified stay empty and deleted stays null, so the copy
        // carries no id or owner; a null argument throws NullPointerException at the first field
        // read.
        this.street = userAddress.street;
        this.city = userAddress.city;
        this.state = userAddress.state;
        this.postalCode = userAddress.postalCode;
    }

    public final String getCity()
    {
        return this.city;
    }

    public final String getCreated()
    {
        return this.created;
    }

    public final Object getDeleted()
    {
        return this.deleted;
    }

    public final String getId()
    {
        return this.id;
    }

    public final String getModified()
    {
        return this.modified;
    }

    public final String getName()
    {
        return this.name;
    }

    public final String getPostalCode()
    {
        return this.postalCode;
    }

    public final String getState()
    {
        return this.state;
    }

    public final String getStreet()
    {
        return this.street;
    }

    public final String getUserId()
    {
        return this.userId;
    }

    /**
     * Setters replace values without checks, so null can be stored where the defaults were empty
     * strings.
     */
    public final void setCity(String city)
    {
        this.city = city;
    }

    public final void setCreated(String created)
    {
        this.created = created;
    }

    public final void setDeleted(Object deleted)
    {
        this.deleted = deleted;
    }

    public final void setId(String id)
    {
        this.id = id;
    }

    public final void setModified(String modified)
    {
        this.modified = modified;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }

    public final void setState(String state)
    {
        this.state = state;
    }

    public final void setStreet(String street)
    {
        this.street = street;
    }

    public final void setUserId(String userId)
    {
        this.userId = userId;
    }
}
