package net.valrozo.valrozo.data.remote.response.pojo.model;

import D0.StringChecks;

import android.util.Log;

import G0.Text;
import i0.Adapter;
import i0.Exposed;
import i0.Key;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_TypeAdapter;

public final class Person implements Serializable {
    @Key("id")
    @Exposed
    private String id = "";

    @Key("contactId")
    @Exposed
    private String contactId = "";

    @Key("countryId")
    @Exposed
    private String countryId = "";

    @Key("residenceId")
    @Exposed
    private String residenceId = "";

    @Key("citizenshipId")
    @Exposed
    private String citizenshipId = "";

    @Key("firstName")
    @Exposed
    private String firstName = "";

    @Key("middleName")
    @Exposed
    private String middleName = "";

    @Key("lastName")
    @Exposed
    private String lastName = "";

    @Key("sex")
    @Exposed
    private String sex = "M";

    @Key("city")
    @Exposed
    private String city = "";

    @Key("state")
    @Exposed
    private String state = "";

    @Key("birthDate")
    @Adapter(YYYYMMDD_TypeAdapter.class)
    @Exposed
    private Date birthDate;

    @Key("created")
    @Exposed
    private String created = "";

    @Key("modified")
    @Exposed
    private String modified = "";

    @Key("deleted")
    @Exposed
    private String deleted = "";

    @Key("country")
    @Exposed
    private Country country = new Country();

    @Key("residence")
    @Exposed
    private Country residence = new Country();

    @Key("citizenship")
    @Exposed
    private Country citizenship = new Country();

    @Key("documents")
    @Exposed
    private ArrayList<Document> documents = new ArrayList<>();

    public final String getBirthDate() {
        SimpleDateFormat birthDateFormatted = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());

        String result = "";
        if (birthDate != null)
            result = birthDateFormatted.format(birthDate.getTime());

        return result;
    }

    public final Date getBirthDateValue() {
        return birthDate;
    }

    public final String getAge() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthDate);

        Calendar today = Calendar.getInstance();

        int diff_year = today.get(Calendar.YEAR) - cal.get(Calendar.YEAR);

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

    public final String getBirthDateYYYYMMDD() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        String result = null;
        if (birthDate != null) {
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

    public final ArrayList<Document> getDocuments() {
        return documents;
    }

    public final String getFirstName() {
        return firstName;
    }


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
        String FNInitial = StringChecks.isBlank(firstName) ? "" : String.valueOf(firstName.substring(0, 1));
        String MNInitial = StringChecks.isBlank(middleName) ? "" : String.valueOf(middleName.substring(0, 1));
        String LNInitial = StringChecks.isBlank(lastName) ? "" : String.valueOf(lastName.substring(0, 1));

        return Text.capitalize(FNInitial + MNInitial + LNInitial);
    }

    public final String getState() {
        return state;
    }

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
