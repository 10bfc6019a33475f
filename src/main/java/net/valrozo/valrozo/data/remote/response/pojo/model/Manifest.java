/*
 * Carries one flight manifest from server JSON into the app and derives the values the screens
 * show. Gson fills the fields. The client's Gson reads only fields marked @Expose. Dates and times
 * arrive as separate strings, and three small adapters turn them into Date values. The private
 * helper combine joins a date field with its time field to give departure and arrival instants.
 * isExpired and getExpiredAgoString build on those instants. The submissions list feeds isSent and
 * getSentAgoString through getLastSubmission, which treats the last entry as the most recent.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.HHMMSS_TypeAdapter;
import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_HHMMSS_TypeAdapter;
import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_TypeAdapter;
import net.valrozo.valrozo.utils.TimeAgo;

/**
 * Serializable, so a whole manifest can be put into an Intent or Bundle extra. The nested model
 * types it holds would need to be Serializable as well for that to succeed.
 */
public final class Manifest implements Serializable {

    /**
     * The date adapter gives midnight at the start of the day. It gives null for text it cannot
     * parse, and the field also stays null when the key is missing.
     */
    @Expose
    @SerializedName("arrivalDate")
    @JsonAdapter(YYYYMMDD_TypeAdapter.class)
    private Date arrivalDate;

    @Expose
    @SerializedName("arrivalId")
    private Integer arrivalId;

    /**
     * Only the hours, minutes and seconds of this value matter: combine copies them onto
     * arrivalDate, and the date part is ignored.
     */
    @Expose
    @SerializedName("arrivalTime")
    @JsonAdapter(HHMMSS_TypeAdapter.class)
    private Date arrivalTime;

    @Expose
    @SerializedName("departureDate")
    @JsonAdapter(YYYYMMDD_TypeAdapter.class)
    private Date departureDate;

    @Expose
    @SerializedName("departureId")
    private Integer departureId;

    @Expose
    @SerializedName("departureTime")
    @JsonAdapter(HHMMSS_TypeAdapter.class)
    private Date departureTime;

    @Expose
    @SerializedName("contactId")
    private Integer contactId;

    @Expose
    @SerializedName("dateAssembled")
    @JsonAdapter(YYYYMMDD_TypeAdapter.class)
    private Date dateAssembled;

    @Expose
    @SerializedName("timeAssembled")
    @JsonAdapter(HHMMSS_TypeAdapter.class)
    private Date timeAssembled;

    @Expose
    @SerializedName("aircraftId")
    private Integer aircraftId;

    /**
     * String fields start as "" and keep it when the key is absent from the JSON, but an explicit
     * JSON null overwrites them with null.
     */
    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("userId")
    private String userId = "";

    @Expose
    @SerializedName("name")
    private String name = "";

    /**
     * Read back through getCurrentStatus. isSubmissionError compares it to "Error" without regard
     * to case.
     */
    @Expose
    @SerializedName("status")
    private String status = "";

    @Expose
    @SerializedName("departureAirport")
    private String departureAirport = "";

    @Expose
    @SerializedName("departureCity")
    private String departureCity = "";

    @Expose
    @SerializedName("departureState")
    private String departureState = "";

    @Expose
    @SerializedName("departurePlace")
    private String departurePlace = "";

    @Expose
    @SerializedName("borderCrossing")
    private String borderCrossing = "";

    @Expose
    @SerializedName("arrivalAirport")
    private String arrivalAirport = "";

    @Expose
    @SerializedName("arrivalCity")
    private String arrivalCity = "";

    @Expose
    @SerializedName("arrivalState")
    private String arrivalState = "";

    @Expose
    @SerializedName("arrivalPlace")
    private String arrivalPlace = "";

    @Expose
    @SerializedName("foreignAirport1")
    private String foreignAirport1 = "";

    @Expose
    @SerializedName("foreignAirport2")
    private String foreignAirport2 = "";

    @Expose
    @SerializedName("foreignAirport3")
    private String foreignAirport3 = "";

    @Expose
    @SerializedName("foreignAirport4")
    private String foreignAirport4 = "";

    @Expose
    @SerializedName("foreignAirport5")
    private String foreignAirport5 = "";

    @Expose
    @SerializedName("clientId")
    private String clientId = "";

    /**
     * The created and modified fields carry a full date and time in one string, so they use the
     * combined adapter rather than a date/time pair.
     */
    @Expose
    @SerializedName("created")
    @JsonAdapter(YYYYMMDD_HHMMSS_TypeAdapter.class)
    private Date created;

    @Expose
    @SerializedName("modified")
    @JsonAdapter(YYYYMMDD_HHMMSS_TypeAdapter.class)
    private Date modified;

    /**
     * Typed Object, so Gson keeps whatever JSON value arrives in its generic form: a string,
     * number, boolean, map or list.
     */
    @Expose
    @SerializedName("deleted")
    private Object deleted;

    /**
     * The getter returns this list itself, so adding to or removing from the returned list changes
     * this manifest. It is null when the JSON has no "passengers".
     */
    @Expose
    @SerializedName("passengers")
    private ArrayList<Passenger> passengers;

    @Expose
    @SerializedName("aircraft")
    private Aircraft aircraft;

    // The emergency contact
    @Expose
    @SerializedName("contact")
    private Contact contact;

    @Expose
    @SerializedName("departure")
    private Country departure;

    @Expose
    @SerializedName("arrival")
    private Country arrival;

    /**
     * Order matters: the last element is taken as the latest submission by isSent,
     * getSentAgoString and getLastSubmission.
     */
    @Expose
    @SerializedName("submissions")
    private ArrayList<Submission> submissions;

    public final Aircraft getAircraft() {
        return aircraft;
    }

    public final Integer getAircraftId() {
        return aircraftId;
    }

    public final Country getArrival() {
        return arrival;
    }

    public final String getArrivalAirport() {
        return arrivalAirport;
    }

    public final String getArrivalCity() {
        return arrivalCity;
    }

    public final Date getArrivalDate() {
        return arrivalDate;
    }

    public final String getArrivalDateString() {
        // Returns null rather than "" when arrivalDate is null, because format passes null
        // through.
        return format(arrivalDate, "yyyy-MM-dd");
    }

    public final Integer getArrivalId() {
        return arrivalId;
    }

    // Arrival date and time as entered, in the local time of the arrival airport
    public final Date getArrivalLocalTime() {
        return combine(arrivalDate, arrivalTime);
    }

    public final String getArrivalPlace() {
        return arrivalPlace;
    }

    public final String getArrivalState() {
        return arrivalState;
    }

    public final Date getArrivalTime() {
        return arrivalTime;
    }

    public final String getArrivalTimeString() {
        return format(arrivalTime, "HH:mm:ss");
    }

    public final String getBorderCrossing() {
        return borderCrossing;
    }

    // Departure date and time, or now while the manifest has no departure date
    public final Date getCombinedDepartureDateTime() {
        Date departure = getDepartureLocalTime();
        // This fallback means callers never receive null; a manifest without a departure date
        // reads as departing at the moment of the call.
        return departure != null ? departure : new Date();
    }

    public final Contact getContact() {
        return contact;
    }

    public final Integer getContactId() {
        return contactId;
    }

    public final Date getCreated() {
        return created;
    }

    public final String getCurrentStatus() {
        return status;
    }

    public final Country getDeparture() {
        return departure;
    }

    public final String getDepartureAirport() {
        return departureAirport;
    }

    public final String getDepartureCity() {
        return departureCity;
    }

    public final Date getDepartureDate() {
        return departureDate;
    }

    public final String getDepartureDateString() {
        return format(departureDate, "yyyy-MM-dd");
    }

    public final Integer getDepartureId() {
        return departureId;
    }

    // Departure date and time as entered, in the local time of the departure airport
    public final Date getDepartureLocalTime() {
        return combine(departureDate, departureTime);
    }

    public final String getDeparturePlace() {
        return departurePlace;
    }

    public final String getDepartureState() {
        return departureState;
    }

    public final Date getDepartureTime() {
        return departureTime;
    }

    public final String getDepartureTimeString() {
        return format(departureTime, "HH:mm:ss");
    }

    public final String getExpiredAgoString() {
        // Through getCombinedDepartureDateTime, a manifest with no departure date passes the
        // current instant here.
        return TimeAgo.Companion.covertTimeToText(getCombinedDepartureDateTime());
    }

    public final String getForeignAirport1() {
        return foreignAirport1;
    }

    public final String getForeignAirport2() {
        return foreignAirport2;
    }

    public final String getForeignAirport3() {
        return foreignAirport3;
    }

    public final String getForeignAirport4() {
        return foreignAirport4;
    }

    public final String getForeignAirport5() {
        return foreignAirport5;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final ArrayList<Passenger> getPassengers() {
        return passengers;
    }

    public final String getReadableCreatedDate() {
        // Unlike the other *String getters, this one turns a missing date into "" instead of null.
        // With pattern "MMM d, yyyy" the month comes out as a short name in the device language.
        return created != null ? format(created, "MMM d, yyyy") : "";
    }

    public final String getRoute(Context mContext) {
        // The string resource must hold two placeholders, filled with the departure airport first
        // and the arrival airport second.
        return String.format(mContext.getString(R.string.manifests_route), departureAirport, arrivalAirport);
    }

    public final String getSentAgoString() {
        Submission submission = getLastSubmission();
        // Gives "" when there is no submission or when the latest one has no created time. Earlier
        // submissions are never consulted.
        return submission != null && submission.getCreated() != null
                ? TimeAgo.Companion.covertTimeToText(submission.getCreated()) : "";
    }

    public final ArrayList<Submission> getSubmissions() {
        return submissions;
    }

    // A manifest expires once its departure has passed
    public final Boolean isExpired() {
        Date departure = getDepartureLocalTime();
        // Compares against the device clock at the moment of the call, so the answer can change
        // while the object sits unchanged. It is false, never null, when the departure date is
        // missing.
        return departure != null && departure.before(new Date());
    }

    // A manifest is sent once it has a submission
    public final boolean isSent() {
        return getLastSubmission() != null;
    }

    public final boolean isSubmissionError() {
        // Putting the constant first makes a null status give false instead of throwing.
        return "Error".equalsIgnoreCase(status);
    }

    public final void setAircraft(Aircraft aircraft) {
        this.aircraft = aircraft;
    }

    public final void setAircraftId(Integer aircraftId) {
        this.aircraftId = aircraftId;
    }

    public final void setArrival(Country arrival) {
        this.arrival = arrival;
    }

    public final void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public final void setArrivalCity(String arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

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

    public final void setContact(Contact contact) {
        this.contact = contact;
    }

    public final void setContactId(Integer contactId) {
        this.contactId = contactId;
    }

    public final void setCreated(Date created) {
        this.created = created;
    }

    public final void setDeleted(Object deleted) {
        this.deleted = deleted;
    }

    public final void setDeparture(Country departure) {
        this.departure = departure;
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

    public final void setPassengers(ArrayList<Passenger> passengers) {
        this.passengers = passengers;
    }

    public final void setSubmissions(ArrayList<Submission> submissions) {
        this.submissions = submissions;
    }

    private Submission getLastSubmission() {
        // Null for a null or empty list. For three submissions it returns the one at index 2.
        return submissions != null && !submissions.isEmpty() ? submissions.get(submissions.size() - 1) : null;
    }

    // The date part of one value with the time of day of the other; null without a date
    private static Date combine(Date date, Date time) {
        // Without a date there is nothing to attach a time to, so even a present time gives null.
        if (date == null) {
            return null;
        }
        // Both Calendars use the default time zone, the same zone the adapters parsed in. Because
        // of that, the hour read back equals the hour written in the JSON.
        Calendar combined = Calendar.getInstance();
        combined.setTime(date);
        if (time != null) {
            Calendar timeOfDay = Calendar.getInstance();
            timeOfDay.setTime(time);
            // Example: a date at midnight and a time of 14:30:00 give that same day at 14:30:00.
            // Milliseconds keep the date's value, which is zero for a parsed date. With no time,
            // the date's midnight is returned.
            combined.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
            combined.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
            combined.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
        }
        return combined.getTime();
    }

    private static String format(Date date, String pattern) {
        // A new formatter is built on each call, so no formatter instance is shared between calls
        // or threads.
        return date != null ? new SimpleDateFormat(pattern, Locale.getDefault()).format(date) : null;
    }
}
