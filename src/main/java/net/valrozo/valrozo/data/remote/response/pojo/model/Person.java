/*
 * Holds a person record mapped from JSON by Gson: string ids, names, location, linked Country
 * objects, a document list and a birth date parsed by a custom type adapter. Most fields start as
 * empty strings, new Country objects or an empty list, so a freshly built instance returns
 * non-null values from those getters. The birth date has no default, and its getters turn it into
 * three text formats or an age in whole years. Name getters join the separate name parts into a
 * full name or initials.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import kotlin.text.StringsKt;

import android.util.Log;

import net.valrozo.valrozo.utils.Text;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_TypeAdapter;

public final class Person implements Serializable {
    @SerializedName("id")
    @Expose
    private String id = "";

    @SerializedName("contactId")
    @Expose
    private String contactId = "";

    @SerializedName("countryId")
    @Expose
    private String countryId = "";

    @SerializedName("residenceId")
    @Expose
    private String residenceId = "";

    @SerializedName("citizenshipId")
    @Expose
    private String citizenshipId = "";

    @SerializedName("firstName")
    @Expose
    private String firstName = "";

    @SerializedName("middleName")
    @Expose
    private String middleName = "";

    @SerializedName("lastName")
    @Expose
    private String lastName = "";

    /**
     * Unlike the other strings, sex defaults to "M" rather than empty.
     */
    @SerializedName("sex")
    @Expose
    private String sex = "M";

    @SerializedName("city")
    @Expose
    private String city = "";

    @SerializedName("state")
    @Expose
    private String state = "";

    /**
     * Left null when unknown; every birth-date getter checks for null before formatting or
     * computing an age.
     */
    @SerializedName("birthDate")
    @JsonAdapter(YYYYMMDD_TypeAdapter.class)
    @Expose
    private Date birthDate;

    /**
     * These timestamps are kept as raw strings and are never parsed here.
     */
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
     * Each Country object is stored next to its matching id field, and setting one does not update
     * the other.
     */
    @SerializedName("country")
    @Expose
    private Country country = new Country();

    @SerializedName("residence")
    @Expose
    private Country residence = new Country();

    @SerializedName("citizenship")
    @Expose
    private Country citizenship = new Country();

    @SerializedName("documents")
    @Expose
    private ArrayList<Document> documents = new ArrayList<>();

    public final String getBirthDate() {
        // Uses the device locale, so the month abbreviation changes with language; in an English
        // locale 5 March 1990 prints as "Mar 5, 1990".
        SimpleDateFormat birthDateFormatted = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());

        String result = "";
        if (birthDate != null)
            result = birthDateFormatted.format(birthDate.getTime());

        return result;
    }

    public final Date getBirthDateValue() {
        return birthDate;
    }

    /**
     * Returns an empty string rather than a number when no birth date is set.
     */
    public final String getAge() {
        if (birthDate == null) return "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthDate);

        Calendar today = Calendar.getInstance();

        // Starts from the plain year difference, then subtracts one if this year's birthday has
        // not yet been reached.
        int diff_year = today.get(Calendar.YEAR) - cal.get(Calendar.YEAR);

        // Compares day-of-year numbers. For a birth on day 200 of 1990 and today on day 150 of
        // 2024, this gives 34 - 1 = 33.
        if (today.get(Calendar.DAY_OF_YEAR) < cal.get(Calendar.DAY_OF_YEAR))
            diff_year--;

        return String.valueOf(diff_year);
    }

    public final String getBirthDateMMDDYYYY() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());

        String result = "";
        if (birthDate != null)
            result = format.format(birthDate.getTime());

        return result;
    }

    /**
     * Produces the ISO-like yyyy-MM-dd form, e.g. "1990-03-05".
     */
    public final String getBirthDateYYYYMMDD() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Starts as null, not "", so callers get null when the birth date is missing, unlike the
        // other two formatters.
        String result = null;
        if (birthDate != null) {
            // Writes the birth date's epoch milliseconds to the error log each time this is called
            // with a date set.
            Log.e("birthdate", birthDate.getTime() + " ::");
            result = format.format(birthDate.getTime());
        }

        return result;
    }

    public final Country getCitizenship() {
        return citizenship;
    }

    public final String getCitizenshipId() {
        return citizenshipId;
    }

    public final String getCity() {
        return city;
    }

    public final String getContactId() {
        return contactId;
    }

    public final Country getCountry() {
        return country;
    }

    public final String getCountryId() {
        return countryId;
    }

    public final String getCreated() {
        return created;
    }

    public final String getDeleted() {
        return deleted;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this person.
     */
    public final ArrayList<Document> getDocuments() {
        return documents;
    }

    public final String getFirstName() {
        return firstName;
    }


    /**
     * Skips null or empty parts and adds a space only before the middle and last names. First
     * "Ana", empty middle and last "Ruiz" gives "Ana Ruiz".
     */
    public final String getFullName() {
        return ((firstName == null || firstName.length() == 0) ? "" : firstName) +
                ((middleName == null || middleName.length() == 0) ? "" : " " + middleName) +
                ((lastName == null || lastName.length() == 0) ? "" : " " + lastName);
    }

    public final String getId() {
        return id;
    }

    public final String getLastName() {
        return lastName;
    }

    public final String getMiddleName() {
        return middleName;
    }

    public final String getModified() {
        return modified;
    }

    public final Country getResidence() {
        return residence;
    }

    public final String getResidenceId() {
        return residenceId;
    }

    public final String getSex() {
        return sex;
    }

    // Capitalized initials of the first, middle and last name
    public final String getShortName() {
        // Takes the first character of each non-blank part; only middleName is checked for null
        // before isBlank.
        String FNInitial = StringsKt.isBlank(firstName) ? "" : String.valueOf(firstName.substring(0, 1));
        String MNInitial = middleName == null || StringsKt.isBlank(middleName) ? "" : String.valueOf(middleName.substring(0, 1));
        String LNInitial = StringsKt.isBlank(lastName) ? "" : String.valueOf(lastName.substring(0, 1));

        // For "ana", "" and "ruiz", the initials "ar" are passed to Text.capitalize.
        return Text.capitalize(FNInitial + MNInitial + LNInitial);
    }

    public final String getState() {
        return state;
    }

    /**
     * Passing null makes the date getters return "" (or null for the yyyy-MM-dd form) and makes
     * getAge return "".
     */
    public final void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public final void setCitizenship(Country citizenship) {
        this.citizenship = citizenship;
    }

    public final void setCitizenshipId(String citizenshipId) {
        this.citizenshipId = citizenshipId;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public final void setCountry(Country country) {
        this.country = country;
    }

    public final void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public final void setCreated(String created) {
        this.created = created;
    }

    public final void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    /**
     * Keeps the given list reference rather than copying it, so later changes by the caller show
     * up here.
     */
    public final void setDocuments(ArrayList<Document> documents) {
        this.documents = documents;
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

    public final void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public final void setModified(String modified) {
        this.modified = modified;
    }

    public final void setResidence(Country residence) {
        this.residence = residence;
    }

    public final void setResidenceId(String residenceId) {
        this.residenceId = residenceId;
    }

    public final void setSex(String sex) {
        this.sex = sex;
    }

    public final void setState(String state) {
        this.state = state;
    }
}
