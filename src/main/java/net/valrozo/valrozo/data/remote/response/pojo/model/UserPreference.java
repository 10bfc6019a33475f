/*
 * Holds a user's default settings that Gson fills from JSON, mapping each field to its key through
 * @SerializedName. Several defaults appear twice, as a nested object (Aircraft, Country or
 * Contact) and as a separate id string, and the class stores both as received without linking
 * them. Flags, page size and date-like values all stay text, so no parsing or validation happens
 * here. Getters and setters only read and replace single fields, so a caller that changes a nested
 * default must update its matching id too.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * User Preference data model
 */
public final class UserPreference implements Serializable
{
    /**
     * A date-like value kept as a plain string; unlike the Date fields in SystemStatus and
     * UserAccount it goes through no type adapter.
     */
    @Expose
    @SerializedName("cloneManifestDate")
    private String cloneManifestDate = "";

    /**
     * The JSON key is "Id" with a capital I, unlike every other key here; Gson matches keys by
     * exact case, so a reply carrying "id" leaves this field empty.
     */
    @Expose
    @SerializedName("Id")
    private String id = "";

    @Expose
    @SerializedName("swapReturnLegDate")
    private String swapReturnLegDate = "";

    /**
     * The nested object stays null when its key is absent while defaultAircraftId keeps its empty
     * default, so either one can be present without the other.
     */
    @Expose
    @SerializedName("defaultAircraft")
    private Aircraft defaultAircraft;

    @Expose
    @SerializedName("defaultAircraftId")
    private String defaultAircraftId = "";

    /**
     * Three Country fields (arrival, departure and a general default) each have their own id
     * string; setting one never touches the other two.
     */
    @Expose
    @SerializedName("defaultArrivalCountry")
    private Country defaultArrivalCountry;

    @Expose
    @SerializedName("defaultArrivalCountryId")
    private String defaultArrivalCountryId = "";

    @Expose
    @SerializedName("defaultArrivalPlace")
    private String defaultArrivalPlace = "";

    @Expose
    @SerializedName("defaultBorderCrossing")
    private String defaultBorderCrossing = "";

    /**
     * Same object-plus-id pairing as the aircraft default, with no syncing between the two fields.
     */
    @Expose
    @SerializedName("defaultContact")
    private Contact defaultContact;

    @Expose
    @SerializedName("defaultContactId")
    private String defaultContactId = "";

    @Expose
    @SerializedName("defaultCountry")
    private Country defaultCountry;

    @Expose
    @SerializedName("defaultCountryId")
    private String defaultCountryId = "";

    @Expose
    @SerializedName("defaultDepartureCountry")
    private Country defaultDepartureCountry;

    @Expose
    @SerializedName("defaultDepartureCountryId")
    private String defaultDepartureCountryId = "";

    @Expose
    @SerializedName("defaultDeparturePlace")
    private String defaultDeparturePlace = "";

    /**
     * Page size is text; a caller needing a number must parse it and allow for the empty default.
     */
    @Expose
    @SerializedName("defaultPageSize")
    private String defaultPageSize = "";

    @Expose
    @SerializedName("defaultState")
    private String defaultState = "";

    @Expose
    @SerializedName("userId")
    private String userId = "";

    /**
     * Flags such as inamiEnabled and showExpiredManifests are strings, so their meaning depends on
     * the server's values; no boolean conversion happens here.
     */
    @Expose
    @SerializedName("inamiEnabled")
    private String inamiEnabled = "";

    @Expose
    @SerializedName("showExpiredManifests")
    private String showExpiredManifests = "";

    /**
     * Getters return the stored references directly; a nested object handed out here is the same
     * instance the preference holds, so changes to it show through.
     */
    public final String getCloneManifestDate()
    {
        return this.cloneManifestDate;
    }

    public final Aircraft getDefaultAircraft()
    {
        return this.defaultAircraft;
    }

    public final String getDefaultAircraftId()
    {
        return this.defaultAircraftId;
    }

    public final Country getDefaultArrivalCountry()
    {
        return this.defaultArrivalCountry;
    }

    public final String getDefaultArrivalCountryId()
    {
        return this.defaultArrivalCountryId;
    }

    public final String getDefaultArrivalPlace()
    {
        return this.defaultArrivalPlace;
    }

    public final String getDefaultBorderCrossing()
    {
        return this.defaultBorderCrossing;
    }

    public final Contact getDefaultContact()
    {
        return this.defaultContact;
    }

    public final String getDefaultContactId()
    {
        return this.defaultContactId;
    }

    public final Country getDefaultCountry()
    {
        return this.defaultCountry;
    }

    public final String getDefaultCountryId()
    {
        return this.defaultCountryId;
    }

    public final Country getDefaultDepartureCountry()
    {
        return this.defaultDepartureCountry;
    }

    public final String getDefaultDepartureCountryId() {
        return this.defaultDepartureCountryId;
    }

    public final String getDefaultDeparturePlace() {
        return this.defaultDeparturePlace;
    }

    public final String getDefaultPageSize() {
        return this.defaultPageSize;
    }

    public final String getDefaultState() {
        return this.defaultState;
    }

    public final String getId() {
        return this.id;
    }

    public final String getInamiEnabled() {
        return this.inamiEnabled;
    }

    public final String getShowExpiredManifests() {
        return this.showExpiredManifests;
    }

    public final String getSwapReturnLegDate() {
        return this.swapReturnLegDate;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setCloneManifestDate(String cloneManifestDate) {
        this.cloneManifestDate = cloneManifestDate;
    }

    /**
     * Replaces only the object; defaultAircraftId is not updated to match.
     */
    public final void setDefaultAircraft(Aircraft defaultAircraft) {
        this.defaultAircraft = defaultAircraft;
    }

    public final void setDefaultAircraftId(String defaultAircraftId) {
        this.defaultAircraftId = defaultAircraftId;
    }

    /**
     * Only the arrival country object changes; defaultArrivalCountryId stays as before.
     */
    public final void setDefaultArrivalCountry(Country defaultArrivalCountry) {
        this.defaultArrivalCountry = defaultArrivalCountry;
    }

    public final void setDefaultArrivalCountryId(String defaultArrivalCountryId) {
        this.defaultArrivalCountryId = defaultArrivalCountryId;
    }

    public final void setDefaultArrivalPlace(String defaultArrivalPlace) {
        this.defaultArrivalPlace = defaultArrivalPlace;
    }

    public final void setDefaultBorderCrossing(String defaultBorderCrossing) {
        this.defaultBorderCrossing = defaultBorderCrossing;
    }

    /**
     * Replaces only the contact object; defaultContactId keeps its old value.
     */
    public final void setDefaultContact(Contact defaultContact) {
        this.defaultContact = defaultContact;
    }

    public final void setDefaultContactId(String defaultContactId) {
        this.defaultContactId = defaultContactId;
    }

    public final void setDefaultCountry(Country defaultCountry) {
        this.defaultCountry = defaultCountry;
    }

    public final void setDefaultCountryId(String defaultCountryId) {
        this.defaultCountryId = defaultCountryId;
    }

    public final void setDefaultDepartureCountry(Country defaultDepartureCountry) {
        this.defaultDepartureCountry = defaultDepartureCountry;
    }

    public final void setDefaultDepartureCountryId(String defaultDepartureCountryId) {
        this.defaultDepartureCountryId = defaultDepartureCountryId;
    }

    public final void setDefaultDeparturePlace(String defaultDeparturePlace) {
        this.defaultDeparturePlace = defaultDeparturePlace;
    }

    public final void setDefaultPageSize(String defaultPageSize) {
        this.defaultPageSize = defaultPageSize;
    }

    public final void setDefaultState(String defaultState) {
        this.defaultState = defaultState;
    }

    /**
     * Writes the value that serializes under the "Id" key.
     */
    public final void setId(String id) {
        this.id = id;
    }

    public final void setInamiEnabled(String inamiEnabled) {
        this.inamiEnabled = inamiEnabled;
    }

    public final void setShowExpiredManifests(String showExpiredManifests) {
        this.showExpiredManifests = showExpiredManifests;
    }

    public final void setSwapReturnLegDate(String swapReturnLegDate) {
        this.swapReturnLegDate = swapReturnLegDate;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
