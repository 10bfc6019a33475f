/*
 * Carries one manifest as Gson reads it from JSON: departure and arrival fields, aircraft, contact
 * and client ids, five foreign-airport slots, a status, and the list of passengers. Each date and
 * each time arrives in its own field and is parsed by the adapter named in that field's
 * @JsonAdapter, so one moment is split across a date field and a time field. Unlike Aircraft and
 * Airport, the class does not implement Serializable. The getters and setters pass values straight
 * through without checks.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.HHMMSS_TypeAdapter;
import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_HHMMSS_TypeAdapter;
import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_TypeAdapter;

public final class AlteredManifest {

    /**
     * The adapter here differs from the one on arrivalTime. The arrival date and time therefore
     * come from two JSON keys into two separate Date objects, and nothing in this class merges
     * them.
     */
    private @Expose
    @SerializedName("arrivalDate")
    @JsonAdapter(value=YYYYMMDD_TypeAdapter.class)
    Date arrivalDate;
    /**
     * A boxed Integer id has no initializer, so a missing or JSON-null key leaves it null rather
     * than 0, and unboxing it into an int then throws NullPointerException.
     */
    private @Expose
    @SerializedName("arrivalId")
    Integer arrivalId;
    private @Expose
    @SerializedName("arrivalTime")
    @JsonAdapter(value=HHMMSS_TypeAdapter.class)
    Date arrivalTime;
    /**
     * The departure date and time are split across two fields with different adapters, just as the
     * arrival ones are.
     */
    private @Expose
    @SerializedName("departureDate")
    @JsonAdapter(value=YYYYMMDD_TypeAdapter.class)
    Date departureDate;
    /**
     * The same null rule as arrivalId holds here.
     */
    private @Expose
    @SerializedName("departureId")
    Integer departureId;
    private @Expose
    @SerializedName("departureTime")
    @JsonAdapter(value=HHMMSS_TypeAdapter.class)
    Date departureTime;
    /**
     * The same null rule holds for contactId, although Company keeps its own contactId as a
     * String.
     */
    private @Expose
    @SerializedName("contactId")
    Integer contactId;
    /**
     * The assembly moment is split the same way: dateAssembled and timeAssembled use different
     * adapters and are stored as independent Date values.
     */
    private @Expose
    @SerializedName("dateAssembled")
    @JsonAdapter(value=YYYYMMDD_TypeAdapter.class)
    Date dateAssembled;
    private @Expose
    @SerializedName("timeAssembled")
    @JsonAdapter(value=HHMMSS_TypeAdapter.class)
    Date timeAssembled;
    /**
     * The same null rule holds, and nothing here links this id to an Aircraft object.
     */
    private @Expose
    @SerializedName("aircraftId")
    Integer aircraftId;

    /**
     * The string fields start as "", so a missing key reads as empty. The boxed ids and Dates
     * above stay null instead.
     */
    private @Expose
    @SerializedName("id")
    String id = "";
    private @Expose
    @SerializedName("userId")
    String userId = "";
    private @Expose
    @SerializedName("name")
    String name = "";
    /**
     * Kept as raw text, and nothing in this class limits it to particular values.
     */
    private @Expose
    @SerializedName("status")
    String status = "";
    private @Expose
    @SerializedName("departureAirport")
    String departureAirport = "";
    private @Expose
    @SerializedName("departureCity")
    String departureCity = "";
    private @Expose
    @SerializedName("departureState")
    String departureState = "";
    private @Expose
    @SerializedName("departurePlace")
    String departurePlace = "";
    /**
     * Stored as text alongside the departure and arrival fields, with no check on what it holds.
     */
    private @Expose
    @SerializedName("borderCrossing")
    String borderCrossing = "";
    private @Expose
    @SerializedName("arrivalAirport")
    String arrivalAirport = "";
    private @Expose
    @SerializedName("arrivalCity")
    String arrivalCity = "";
    private @Expose
    @SerializedName("arrivalState")
    String arrivalState = "";
    private @Expose
    @SerializedName("arrivalPlace")
    String arrivalPlace = "";
    /**
     * Five fixed slots mirror the five JSON keys instead of a list, so each unused slot keeps ""
     * and callers must test every slot.
     */
    private @Expose
    @SerializedName("foreignAirport1")
    String foreignAirport1 = "";
    private @Expose
    @SerializedName("foreignAirport2")
    String foreignAirport2 = "";
    private @Expose
    @SerializedName("foreignAirport3")
    String foreignAirport3 = "";
    private @Expose
    @SerializedName("foreignAirport4")
    String foreignAirport4 = "";
    private @Expose
    @SerializedName("foreignAirport5")
    String foreignAirport5 = "";
    /**
     * Kept as a String while contactId and aircraftId are Integer, so the ids in this class do not
     * share one type.
     */
    private @Expose
    @SerializedName("clientId")
    String clientId = "";
    /**
     * The record timestamps use a third adapter, distinct from the ones on the split date and time
     * fields.
     */
    private @Expose
    @SerializedName("created")
    @JsonAdapter(value=YYYYMMDD_HHMMSS_TypeAdapter.class)
    Date created;
    private @Expose
    @SerializedName("modified")
    @JsonAdapter(value=YYYYMMDD_HHMMSS_TypeAdapter.class)
    Date modified;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives: null, a string, a Double, a
     * boolean, a list or a map.
     */
    private @Expose
    @SerializedName("deleted")
    Object deleted;

    /**
     * Null when the key is missing rather than an empty list, so code that iterates over it needs
     * a null check first.
     */
    private @Expose
    @SerializedName("passengers")
    ArrayList<Passenger> passengers;

    public final Integer getAircraftId() {
        return this.aircraftId;
    }

    public final String getArrivalAirport() {
        return this.arrivalAirport;
    }

    public final String getArrivalCity() {
        return this.arrivalCity;
    }

    public final Date getArrivalDate() {
        return this.arrivalDate;
    }

    public final Integer getArrivalId() {
        return this.arrivalId;
    }

    public final String getArrivalPlace() {
        return this.arrivalPlace;
    }

    public final String getArrivalState() {
        return this.arrivalState;
    }

    public final Date getArrivalTime() {
        return this.arrivalTime;
    }

    public final String getBorderCrossing() {
        return this.borderCrossing;
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final Integer getContactId() {
        return this.contactId;
    }

    public final Date getCreated() {
        return this.created;
    }

    public final Date getDateAssembled() {
        return this.dateAssembled;
    }

    public final Object getDeleted() {
        return this.deleted;
    }

    public final String getDepartureAirport() {
        return this.departureAirport;
    }

    public final String getDepartureCity() {
        return this.departureCity;
    }

    public final Date getDepartureDate() {
        return this.departureDate;
    }

    public final Integer getDepartureId() {
        return this.departureId;
    }

    public final String getDeparturePlace() {
        return this.departurePlace;
    }

    public final String getDepartureState() {
        return this.departureState;
    }

    public final Date getDepartureTime() {
        return this.departureTime;
    }

    public final String getForeignAirport1() {
        return this.foreignAirport1;
    }

    public final String getForeignAirport2() {
        return this.foreignAirport2;
    }

    public final String getForeignAirport3() {
        return this.foreignAirport3;
    }

    public final String getForeignAirport4() {
        return this.foreignAirport4;
    }

    public final String getForeignAirport5() {
        return this.foreignAirport5;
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

    /**
     * Returns the stored list itself, so any change a caller makes to it alters this manifest.
     */
    public final ArrayList<Passenger> getPassengers() {
        return this.passengers;
    }

    public final String getStatus() {
        return this.status;
    }

    public final Date getTimeAssembled() {
        return this.timeAssembled;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setAircraftId(Integer aircraftId) {
        this.aircraftId = aircraftId;
    }

    public final void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public final void setArrivalCity(String arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    /**
     * Each setter replaces only one half of a split pair, so setting arrivalDate leaves
     * arrivalTime unchanged.
     */
    public final void setArrivalDate(Date arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public final void setArrivalId(Integer arrivalId) {
        this.arrivalId = arrivalId;
    }

    public final void setArrivalPlace(String arrivalPlace) {
        this.arrivalPlace = arrivalPlace;
    }

    public final void setArrivalState(String arrivalState) {
        this.arrivalState = arrivalState;
    }

    public final void setArrivalTime(Date arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public final void setBorderCrossing(String borderCrossing) {
        this.borderCrossing = borderCrossing;
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final void setContactId(Integer contactId) {
        this.contactId = contactId;
    }

    public final void setCreated(Date created) {
        this.created = created;
    }

    public final void setDateAssembled(Date dateAssembled) {
        this.dateAssembled = dateAssembled;
    }

    public final void setDeleted(Object deleted) {
        this.deleted = deleted;
    }

    public final void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public final void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    public final void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }

    public final void setDepartureId(Integer departureId) {
        this.departureId = departureId;
    }

    public final void setDeparturePlace(String departurePlace) {
        this.departurePlace = departurePlace;
    }

    public final void setDepartureState(String departureState) {
        this.departureState = departureState;
    }

    public final void setDepartureTime(Date departureTime) {
        this.departureTime = departureTime;
    }

    public final void setForeignAirport1(String foreignAirport1) {
        this.foreignAirport1 = foreignAirport1;
    }

    public final void setForeignAirport2(String foreignAirport2) {
        this.foreignAirport2 = foreignAirport2;
    }

    public final void setForeignAirport3(String foreignAirport3) {
        this.foreignAirport3 = foreignAirport3;
    }

    public final void setForeignAirport4(String foreignAirport4) {
        this.foreignAirport4 = foreignAirport4;
    }

    public final void setForeignAirport5(String foreignAirport5) {
        this.foreignAirport5 = foreignAirport5;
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

    /**
     * Stores the caller's list by reference, so later changes to that list show through
     * getPassengers.
     */
    public final void setPassengers(ArrayList<Passenger> passengers) {
        this.passengers = passengers;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTimeAssembled(Date timeAssembled) {
        this.timeAssembled = timeAssembled;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
