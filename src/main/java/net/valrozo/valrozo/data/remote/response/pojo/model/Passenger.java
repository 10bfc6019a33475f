/*
 * Represents one passenger on a manifest, combining Gson-mapped fields (ids, type, address, nested
 * Person) with state copied from a Contact. initPassengerByContact takes a contact's person,
 * person id and three qualification flags into the passenger. checkForNullCountries walks the
 * nested Person and its first two documents and puts an empty Country wherever one is missing. The
 * passenger type strings are published both as public static fields and through Companion getters.
 * The person-derived getters return an empty string when no person is attached.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Passenger implements Serializable {

    /**
     * Shared holder whose getters return the three passenger type strings.
     */
    public static final Companion Companion = new Companion(null);
    private static final String PassengerType_CREW = "Crew";
    private static final String PassengerType_PAX = "Pax";
    private static final String PassengerType_PILOT = "Pilot";
    /**
     * Public copies of the private constants, so reading these fields or calling the Companion
     * getters yields the same "Crew", "Pax" and "Pilot" values.
     */
    public static final String passengerType_CREW = PassengerType_CREW;
    public static final String passengerType_PAX = PassengerType_PAX;
    public static final String passengerType_PILOT = PassengerType_PILOT;
    /**
     * The alternate name lets Gson read either a "passengerId" or an "id" key into this field.
     * Serialization writes it as "passengerId".
     */
    @Expose
    @SerializedName(alternate = {"id"}, value = "passengerId")
    @NotNull
    private String passengerId = "";
    @Expose
    @SerializedName("manifestId")
    @NotNull
    private String manifestId = "";
    @Expose
    @SerializedName("personId")
    @NotNull
    private String personId = "";
    /**
     * The contact and the three qualification flags carry no Gson annotations. They are filled
     * only by initPassengerByContact or by their setters.
     */
    @Nullable
    private Contact contact;
    private boolean qualifiesAsPilot;
    private boolean qualifiesAsCrew;
    private boolean qualifiesAsPax;
    @Expose
    @SerializedName("type")
    @NotNull
    private String type = "";
    @Expose
    @SerializedName("street")
    @NotNull
    private String street = "";
    @Expose
    @SerializedName("city")
    @NotNull
    private String city = "";
    @Expose
    @SerializedName("state")
    @NotNull
    private String state = "";
    @Expose
    @SerializedName("postalCode")
    @NotNull
    private String postalCode = "";
    @Expose
    @SerializedName("person")
    @Nullable
    private Person person;

    /**
     * Replaces a missing country, residence or citizenship on the person with a new empty Country,
     * then does the same for the country of the person's first and second documents. It does
     * nothing when there is no person, and documents after the second are never touched.
     */
    public final void checkForNullCountries() {

        if (this.person != null && this.person.getCountry() == null) {
            this.person.setCountry(new Country());
            // The id copied here comes from the freshly created Country, so it is whatever a
            // default Country reports.
            this.person.setCountryId(this.person.getCountry() == null ? null : this.person.getCountry().getId());
        }
        if (this.person != null && this.person.getResidence() == null) {
            this.person.setResidence(new Country());
            this.person.setResidenceId(this.person.getResidence() == null ? null : this.person.getResidence().getId());
        }
        if (this.person != null && this.person.getCitizenship() == null) {
            this.person.setCitizenship(new Country());
            this.person.setCitizenshipId(this.person.getCitizenship() == null ? null : this.person.getCitizenship().getId());
        }

        // Takes the first document only when the list exists and is not empty. A null first
        // element leaves document null, and that step is skipped.
        Document document = this.person == null || this.person.getDocuments() == null || this.person.getDocuments().isEmpty() ? null : this.person.getDocuments().get(0);
        // document is non-null at this point, so the person and element checks cannot be true. In
        // practice the branch runs only when the first document has no country.
        if (document != null &&
                (this.person == null || this.person.getDocuments().get(0) == null ||
                        this.person.getDocuments().get(0).getCountry() == null)) {
            if (this.person.getDocuments().get(0) != null) {
                this.person.getDocuments().get(0).setCountry(new Country());
            }
            if (this.person.getDocuments().get(0) != null) {
                this.person.getDocuments().get(0).setCountryId(this.person == null || this.person.getDocuments().get(0) == null || this.person.getDocuments().get(0).getCountry() == null ? null : this.person.getDocuments().get(0).getCountry().getId());
            }
        }

        // The second document is handled only when the list has at least two entries and that
        // entry is not null.
        document = this.person != null && this.person.getDocuments() != null && this.person.getDocuments().size() > 1 && this.person.getDocuments().get(1) != null ? this.person.getDocuments().get(1) : null;
        if (document != null &&
                (this.person == null || this.person.getDocuments().get(1) == null ||
                        this.person.getDocuments().get(1).getCountry() == null)) {
            if (this.person.getDocuments().get(1) != null) {
                this.person.getDocuments().get(1).setCountry(new Country());
            }
            if (this.person.getDocuments().get(1) != null) {
                this.person.getDocuments().get(1).setCountryId(this.person == null || this.person.getDocuments().get(1) == null || this.person.getDocuments().get(1).getCountry() == null ? null : this.person.getDocuments().get(1).getCountry().getId());
            }
        }

    }

    public final String getCity() {
        return this.city;
    }

    @Nullable
    public final Contact getContact() {
        return this.contact;
    }

    @NotNull
    public final String getManifestId() {
        return this.manifestId;
    }

    @NotNull
    public final String getPassengerId() {
        return this.passengerId;
    }

    @Nullable
    public final Person getPerson() {
        return this.person;
    }

    /**
     * Returns an empty string instead of null when no person is attached.
     */
    @NotNull
    public final String getPersonAge() {
        Person person = this.person;
        return person != null ? person.getAge() : "";
    }

    @NotNull
    public final String getPersonBDate() {
        String birthDate;
        Person person = this.person;
        // Returns an empty string when the person is missing or has no birth date.
        return (person == null || (birthDate = person.getBirthDate()) == null) ? "" : birthDate;
    }

    @NotNull
    public final String getPersonId() {
        return this.personId;
    }

    @NotNull
    public final String getPersonName() {
        Person person = this.person;
        return person != null ? person.getFullName() : "";
    }

    @NotNull
    public final String getPostalCode() {
        return this.postalCode;
    }

    public final boolean getQualifiesAsCrew() {
        return this.qualifiesAsCrew;
    }

    public final boolean getQualifiesAsPax() {
        return this.qualifiesAsPax;
    }

    public final boolean getQualifiesAsPilot() {
        return this.qualifiesAsPilot;
    }

    @NotNull
    public final String getState() {
        return this.state;
    }

    @NotNull
    public final String getStreet() {
        return this.street;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    /**
     * Copies the contact, its person and that person's id, and captures the three qualification
     * flags as a snapshot. Calling setContact later does not recompute the flags. Returns this so
     * calls can be chained.
     */
    @NotNull
    public final Passenger initPassengerByContact(@NotNull Contact contact) {
        Intrinsics.checkNotNullParameter(contact, "contact");
        this.contact = contact;
        this.person = contact.getPerson();
        Person person = contact.getPerson();
        // When the contact has no person, personId is set to null here.
        this.personId = person == null ? null : person.getId();
        this.qualifiesAsCrew = contact.qualifiesAsCrew();
        this.qualifiesAsPax = contact.qualifiesAsPax();
        this.qualifiesAsPilot = contact.qualifiesAsPilot();
        return this;
    }

    public final void setCity(@NotNull String city) {
        this.city = city;
    }

    public final void setContact(@Nullable Contact contact) {
        this.contact = contact;
    }

    public final void setManifestId(@NotNull String manifestId) {
        this.manifestId = manifestId;
    }

    public final void setPassengerId(@NotNull String passengerId) {
        this.passengerId = passengerId;
    }

    public final void setPerson(@Nullable Person person) {
        this.person = person;
    }

    public final void setPersonId(@NotNull String personId) {
        this.personId = personId;
    }

    public final void setPostalCode(@NotNull String postalCode) {
        this.postalCode = postalCode;
    }

    public final void setQualifiesAsCrew(boolean qualifiesAsCrew) {
        this.qualifiesAsCrew = qualifiesAsCrew;
    }

    public final void setQualifiesAsPax(boolean qualifiesAsPax) {
        this.qualifiesAsPax = qualifiesAsPax;
    }

    public final void setQualifiesAsPilot(boolean qualifiesAsPilot) {
        this.qualifiesAsPilot = qualifiesAsPilot;
    }

    public final void setState(@NotNull String state) {
        this.state = state;
    }

    public final void setStreet(@NotNull String street) {
        this.street = street;
    }

    public final void setType(@NotNull String type) {
        this.type = type;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final String getPassengerType_CREW() {
            return Passenger.PassengerType_CREW;
        }

        @NotNull
        public final String getPassengerType_PAX() {
            return Passenger.PassengerType_PAX;
        }

        @NotNull
        public final String getPassengerType_PILOT() {
            return Passenger.PassengerType_PILOT;
        }
    }

    /**
     * Constant names match the three passenger type strings "Pax", "Pilot" and "Crew".
     */
    public enum ContactRole {
        Pax,
        Pilot,
        Crew
    }
}
