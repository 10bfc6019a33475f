/*
 * Holds one airport record and its country as Gson reads them from JSON, and the getters and
 * setters only pass fields through. The string fields start as "", so a missing key reads as
 * empty. The two timestamps, the deleted marker and the nested Country have no initializer and
 * stay null when their keys are missing.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_HHMMSS_TypeAdapter;

public final class Airport implements Serializable {

    private @Expose
    @SerializedName("id")
    String id = "";
    private @Expose
    @SerializedName("countryId")
    String countryId = "";
    private @Expose
    @SerializedName("code")
    String code = "";
    private @Expose
    @SerializedName("city")
    String city = "";
    private @Expose
    @SerializedName("state")
    String state = "";
    private @Expose
    @SerializedName("name")
    String name = "";
    /**
     * The four phone slots mirror four JSON keys, and an unused slot keeps "" rather than null.
     */
    private @Expose
    @SerializedName("phone1")
    String phone1 = "";
    private @Expose
    @SerializedName("phone2")
    String phone2 = "";
    private @Expose
    @SerializedName("phone3")
    String phone3 = "";
    private @Expose
    @SerializedName("phone4")
    String phone4 = "";
    private @Expose
    @JsonAdapter(value=YYYYMMDD_HHMMSS_TypeAdapter.class)
    @SerializedName("created")
    Date created;
    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives: null, a string, a Double for a
     * number, a boolean, or a list or map for nested data. Callers must check the runtime type
     * before using it.
     */
    private @Expose
    @SerializedName("deleted")
    Object deleted;
    private @Expose
    @JsonAdapter(value=YYYYMMDD_HHMMSS_TypeAdapter.class)
    @SerializedName("modified")
    Date modified;
    /**
     * Gson fills this nested object from the "country" key. It is set separately from countryId,
     * so the two can disagree.
     */
    private @Expose
    @SerializedName("country")
    Country country;

    public final String getCity() {
        return this.city;
    }

    public final String getCode() {
        return this.code;
    }

    public final Country getCountry() {
        return this.country;
    }

    public final String getCountryId() {
        return this.countryId;
    }

    public final Date getCreated() {
        return this.created;
    }

    public final Object getDeleted() {
        return this.deleted;
    }

    public final String getId() {
        return this.id;
    }

    public final Date getModified() {
        return this.modified;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhone1() {
        return this.phone1;
    }

    public final String getPhone2() {
        return this.phone2;
    }

    public final String getPhone3() {
        return this.phone3;
    }

    public final String getPhone4() {
        return this.phone4;
    }

    public final String getState() {
        return this.state;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setCountry(Country country) {
        this.country = country;
    }

    public final void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public final void setCreated(Date created) {
        this.created = created;
    }

    public final void setDeleted(Object deleted) {
        this.deleted = deleted;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setModified(Date modified) {
        this.modified = modified;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public final void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public final void setPhone3(String phone3) {
        this.phone3 = phone3;
    }

    public final void setPhone4(String phone4) {
        this.phone4 = phone4;
    }

    public final void setState(String state) {
        this.state = state;
    }
}
