/*
 * Holds one contact record that Gson reads from and writes to JSON. A contact is either a person,
 * with identity documents at list indexes 0 and 1, or a company, and both kinds share address,
 * phone, email and country fields. The qualifiesAs… methods each give a yes/no answer for one
 * ContactRole by checking required fields and, for person roles, each document's type id, number,
 * country and expiry status. getValidationMessages sends the same role to a private builder that
 * lists every missing or invalid field as a "-" line. isPerson and isCompany choose the branch by
 * searching the type string; initEmptyPerson and initEmptyCompany set up a blank contact for the
 * current user, and checkForNullCountries swaps null Country references for empty ones.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

/**
 * Implementing Serializable lets a Contact go through standard Java serialization, which succeeds
 * only if every object it holds (Person, Company, Country, UserAddress and so on) is serializable
 * as well.
 */
public final class Contact implements Serializable {

    public enum ContactType {
        PERSON,
        COMPANY,
        BOTH
    }

    /**
     * Chooses which rule set getValidationMessages and getRoleDescription apply; All is the widest
     * person check, needing both documents, the full birth place, the address and the email.
     */
    public enum ContactRole {
        All,
        Pax,
        Pilot,
        Crew,
        EmergencyContact,
        Owner,
        Operator
    };
    /**
     * Created through the marker constructor with a null argument, which just forwards to the
     * private constructor; outside code uses it to read the two type strings.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * isPerson looks for this text inside type, and initEmptyPerson writes it into type; the match
     * is case-sensitive, so "person" in lowercase would not count.
     */
    private static final String ContactType_PERSON = "Person";
    /**
     * Used for company contacts in the same way as the person constant: isCompany matches it
     * case-sensitively inside type, and initEmptyCompany stores it.
     */
    private static final String ContactType_COMPANY = "Company";
    /**
     * The empty default means a contact built in code never has a null id, but Gson sets the field
     * to null when the JSON holds an explicit null, so null checks on the String fields still
     * matter.
     */
    @SerializedName(value="id")
    @Expose()
    private String id = "";

    /**
     * Because it is declared as Object, Gson fills it with whatever JSON shape arrives (a String,
     * a Double for numbers, a map or a list), so callers must check the runtime type before using
     * it.
     */
    @SerializedName(value="categoryId")
    @Expose()
    private Object categoryId;

    /**
     * Filled for person contacts; throughout this class a null person counts the same as every
     * person field being absent, never as an error.
     */
    @SerializedName(value = "person")
    @Expose
    private Person person;

    /**
     * Source of the name used by getCompanyName and the operator/owner checks; a null company
     * counts as a missing company name.
     */
    @SerializedName(value = "company")
    @Expose
    private Company company;

    /**
     * Both init methods set this to the id of the user that Preferences.getUserDetails returns.
     */
    @SerializedName(value="userId")
    @Expose()
    private String userId = "";

    /**
     * Must change together with country: the init methods and checkForNullCountries copy it from
     * the Country object they assign.
     */
    @SerializedName(value="countryId")
    @Expose()
    private String countryId = "";

    /**
     * Holds the kind string that isPerson and isCompany search. When it contains neither constant,
     * both return false, so getName returns "" and qualifiesAsOperatorOrOwner returns false.
     */
    @SerializedName(value="type")
    @Expose()
    private String type = "";

    /**
     * The All, Pilot, Crew and operator/owner checks require it, and they treat null and empty as
     * equally missing.
     */
    @SerializedName(value="street")
    @Expose()
    private String street = "";

    /**
     * An optional second address line; no qualifies or validation method reads it.
     */
    @SerializedName(value="supplemental")
    @Expose()
    private String supplemental = "";

    /**
     * This is the contact's address city; the birth city the person checks use comes from
     * person.getCity() instead.
     */
    @SerializedName(value="city")
    @Expose()
    private String city = "";

    /**
     * Not part of any role check; initEmptyPerson fills it from the user's default state.
     */
    @SerializedName(value="state")
    @Expose()
    private String state = "";

    /**
     * No role checks the postal code.
     */
    @SerializedName(value="postalCode")
    @Expose()
    private String postalCode = "";

    /**
     * The qualifies methods only require this to be non-empty, while the message builders also
     * pass it to AppConstants.isEmailValid. A badly formatted email can therefore satisfy
     * qualifiesAsCrew and still produce the "E-mail Address is not valid" line.
     */
    @SerializedName(value="email")
    @Expose()
    private String email = "";

    /**
     * The emergency contact and operator/owner qualifies checks require it to be non-empty.
     */
    @SerializedName(value="phone")
    @Expose()
    private String phone = "";

    @SerializedName(value="fax")
    @Expose()
    private String fax = "";

    @SerializedName(value="description")
    @Expose()
    private String description = "";

    /**
     * Kept as the raw JSON strings; nothing in this class parses or compares these timestamps.
     */
    @SerializedName(value="created")
    @Expose()
    private String created = "";

    @SerializedName(value="deleted")
    @Expose()
    private String deleted = "";

    @SerializedName(value="modified")
    @Expose()
    private String modified = "";

    /**
     * Starts as an empty Country, so it is non-null unless JSON null or setCountry(null) clears
     * it; checkForNullCountries puts an empty one back.
     */
    @SerializedName(value="country")
    @Expose()
    private Country country = new Country();

    private UserAddress address;



    /**
     * Returns true only when every person field, the birth place, the address, the email, the
     * country and both documents pass, which makes it the strictest role. It reads
     * documents.get(0) and get(1) before any length test, so a non-null list must hold at least
     * two entries or get throws IndexOutOfBoundsException.
     */
    public final boolean qualifiesAsAll() {
        // Stays false unless the innermost branch is reached; a failure at any level falls through
        // to the return.
        boolean accountInfoValid = false;
        // Each person getter is guarded, so a null person gives null locals, and those fail the
        // null tests in the large condition below.
        String firstName = person != null ? person.getFirstName() : null;
        String lastName = person != null ? person.getLastName(): null;
        String gender = person != null ? person.getSex(): null;
        // The person's own city and state stand for the birth place; they are separate from the
        // contact's address city.
        String birthCity = person != null ? person.getCity(): null;
        String birthState = person != null ? person.getState(): null;

        // These locals shadow the fields of the same names for the rest of the method.
        String email = this.email;
        String street = this.street;
        String city = this.city;

        ArrayList<Document> documents = person != null ? person.getDocuments() : null;

        // In this && chain every null test comes before the length tests, so each length() call
        // runs only on a non-null string, and evaluation stops at the first failure. Document
        // numbers are only tested for null here; their emptiness is checked inside.
        if (firstName != null && lastName != null && gender != null && birthCity != null && birthState != null && email != null
        && street != null && city != null
                && documents != null && documents.get(0) != null && documents.get(0).getNumber() != null
                && documents.get(1) != null && documents.get(1).getNumber() != null &&

                firstName.length() > 0 &&
                lastName.length() > 0 &&
                (person != null ? person.getBirthDateValue(): null) != null &&
                gender.length() > 0 &&
                birthCity.length() > 0 &&
                birthState.length() > 0 &&
                (person != null ? person.getResidence(): null) != null &&
                (person != null ? person.getCitizenship(): null) != null &&
                (person != null ? person.getCountry(): null) != null &&
                email.length() > 0 &&
                street.length() > 0 &&
                city.length() > 0 &&
                this.country != null
        ) {
                Document primaryDocument = documents.get(0);
                Document secondaryDocument = documents.get(1);
                // A document without a type gives the id "", which contains none of the listed
                // strings and fails. The match is by substring: "4" passes, "10" fails because it
                // contains none of them, and "12" passes.
                String primaryTypeId = primaryDocument.getType() != null ? primaryDocument.getType().getId() : "";
                // ids 2,3,4,5,6,7,8,9,11,12,13 are valid primary documents for all contacts.
                if (StringsKt.contains(primaryTypeId, "2", false)
                     || StringsKt.contains(primaryTypeId, "3", false)
                     || StringsKt.contains(primaryTypeId, "4", false)
                     || StringsKt.contains(primaryTypeId, "5", false)
                     || StringsKt.contains(primaryTypeId, "6", false)
                     || StringsKt.contains(primaryTypeId, "7", false)
                     || StringsKt.contains(primaryTypeId, "8", false)
                     || StringsKt.contains(primaryTypeId, "9", false)
                     || StringsKt.contains(primaryTypeId, "11", false)
                     || StringsKt.contains(primaryTypeId, "12", false)
                     || StringsKt.contains(primaryTypeId, "13", false)) {
                    // Primary and secondary documents must be complete and not expired
                    if (primaryDocument.getNumber().length() > 0 && primaryDocument.getCountry() != null) {

                        // Only the Expired status blocks a document; every other status is
                        // accepted.
                        if (primaryDocument.getExpirationStatus() != Document.ExpirationStatus.Expired) {

                            // This role does not check the secondary document's type, only its
                            // number, country and expiry.
                            if (secondaryDocument.getNumber().length() > 0 && secondaryDocument.getCountry() != null) {

                                if (secondaryDocument.getExpirationStatus() != Document.ExpirationStatus.Expired) {

                                    accountInfoValid = true;

                                }
                            }

                        }
                    }
                }
        }

        return accountInfoValid;
    }

    /**
     * The passenger rule needs name, gender, birth date, residence, citizenship and a valid,
     * unexpired primary document. It needs no address, email, country or secondary document, so
     * only documents.get(0) is read and a one-entry list is enough.
     */
    public final boolean qualifiesAsPax() {
        boolean result = false;
        String firstName = person != null ? person.getFirstName():  null;
        String lastName = person != null ? person.getLastName(): null;
        String gender = person != null ? person.getSex(): null;
        ArrayList<Document> documents = person != null ? person.getDocuments() : null;


        // As in qualifiesAsAll, null tests come before length tests; the emptiness of the document
        // number is checked inside the branch.
        if (firstName != null && lastName != null && gender != null &&
                documents != null && documents.get(0) != null && documents.get(0).getNumber() != null &&
                firstName.length() > 0 &&
                lastName.length() > 0 &&
                (person != null ? person.getBirthDateValue(): null) != null &&
                gender.length() > 0 &&
                (person != null ? person.getResidence(): null) != null &&
                (person != null ? person.getCitizenship(): null) != null
        ) {

            Document primaryDocument = documents.get(0);
            // The id list accepted below is the same as in qualifiesAsAll, and an untyped document
            // gives "" and fails.
            String primaryTypeId = primaryDocument.getType() != null ? primaryDocument.getType().getId() : "";

            if (StringsKt.contains(primaryTypeId, "2", false)
                    || StringsKt.contains(primaryTypeId, "3", false)
                    || StringsKt.contains(primaryTypeId, "4", false)
                    || StringsKt.contains(primaryTypeId, "5", false)
                    || StringsKt.contains(primaryTypeId, "6", false)
                    || StringsKt.contains(primaryTypeId, "7", false)
                    || StringsKt.contains(primaryTypeId, "8", false)
                    || StringsKt.contains(primaryTypeId, "9", false)
                    || StringsKt.contains(primaryTypeId, "11", false)
                    || StringsKt.contains(primaryTypeId, "12", false)
                    || StringsKt.contains(primaryTypeId, "13", false)) {

                // Primary document must be complete and not expired
                if (primaryDocument.getNumber().length() > 0 && primaryDocument.getCountry() != null) {


                    // Only Expired rejects the document; any other status lets the passenger
                    // qualify.
                    if (primaryDocument.getExpirationStatus() != Document.ExpirationStatus.Expired) {

                        result = true;
                    }

                }


            }
        }


        return result;
    }

    /**
     * Works like qualifiesAsAll without birth city, birth state and birth country, but the list of
     * allowed primary ids is shorter and the secondary document must be a license type.
     */
    public final boolean qualifiesAsPilot() {
        boolean result = false;
        String firstName = person != null ? person.getFirstName(): null;
        String lastName = person != null ? person.getLastName(): null;
        String gender = person != null ? person.getSex(): null;
        String email = this.email;
        String street = this.street;
        String city = this.city;
        ArrayList<Document> documents = person != null ? person.getDocuments() : null;

        if (firstName != null && lastName != null && gender != null && email != null
        && street != null && city != null
                && documents != null && documents.get(0) != null && documents.get(0).getNumber() != null
                && documents.get(1) != null && documents.get(1).getNumber() != null &&
                firstName.length() > 0 &&
                lastName.length() > 0 &&
                (person != null ? person.getBirthDateValue(): null) != null &&
                gender.length() > 0 &&
                (person != null ? person.getResidence(): null) != null &&
                (person != null ? person.getCitizenship(): null) != null &&
                email.length() > 0 &&
                street.length() > 0 &&
                city.length() > 0 &&
                this.country != null
        ) {

            Document primaryDocument = documents.get(0);
            Document secondaryDocument = documents.get(1);
            // Only ids containing 2, 3, 5, 11, 12 or 13 pass here. For example "7" fails for
            // pilots even though All and Pax accept it, while "12" passes.
            String primaryTypeId = primaryDocument.getType() != null ? primaryDocument.getType().getId() : "";

            if (StringsKt.contains(primaryTypeId, "2", false)
                    || StringsKt.contains(primaryTypeId, "3", false)
                    || StringsKt.contains(primaryTypeId, "5", false)
                    || StringsKt.contains(primaryTypeId, "11", false)
                    || StringsKt.contains(primaryTypeId, "12", false)
                    || StringsKt.contains(primaryTypeId, "13", false)
            ) {

                // Primary document and license must be complete and not expired
                if (primaryDocument.getNumber().length() > 0 && primaryDocument.getCountry() != null) {

                    if (primaryDocument.getExpirationStatus() != Document.ExpirationStatus.Expired) {

                        // An untyped secondary document gives "" and fails the "10" test below, so
                        // the license requirement cannot be met without a type.
                        String secondaryTypeId = secondaryDocument.getType() != null ? secondaryDocument.getType().getId() : "";
                        if (StringsKt.contains(secondaryTypeId, "10", false)) {

                            if (secondaryDocument.getNumber().length() > 0 && secondaryDocument.getCountry() != null) {
                                // This if has no braces, so it guards only the assignment on the
                                // next line.
                                if (secondaryDocument.getExpirationStatus() != Document.ExpirationStatus.Expired)
                                    result = true;
                            }

                        }

                    }
                }
            }
        }


        return result;
    }

    /**
     * Uses the same person, address and primary-document tests as qualifiesAsPilot but has no
     * secondary-document requirement, so only documents.get(0) is read.
     */
    public final boolean qualifiesAsCrew() {
        boolean result = false;
        String firstName = person != null ? person.getFirstName(): null;
        String lastName = person != null ? person.getLastName(): null;
        String gender = person != null ? person.getSex(): null;
        String email = this.email;
        String street = this.street;
        String city = this.city;

        ArrayList<Document> documents = person != null ? person.getDocuments() : null;


        if (firstName != null && lastName != null && gender != null && email != null
        && street != null && city != null &&
                documents != null && documents.get(0) != null && documents.get(0).getNumber() != null &&


                firstName.length() > 0 &&
                lastName.length() > 0 &&
                (person != null ? person.getBirthDateValue(): null) != null &&
                gender.length() > 0 &&
                (person != null ? person.getResidence(): null) != null &&
                (person != null ? person.getCitizenship(): null) != null &&
                email.length() > 0 &&
                street.length() > 0 &&
                city.length() > 0 &&
                this.country != null
        ) {


            Document primaryDocument = documents.get(0);
            // Crew uses the pilot id list (2, 3, 5, 11, 12, 13), not the wider passenger list.
            String primaryTypeId = primaryDocument.getType() != null ? primaryDocument.getType().getId() : "";

            if (StringsKt.contains(primaryTypeId, "2", false)
                    || StringsKt.contains(primaryTypeId, "3", false)
                    || StringsKt.contains(primaryTypeId, "5", false)
                    || StringsKt.contains(primaryTypeId, "11", false)
                    || StringsKt.contains(primaryTypeId, "12", false)
                    || StringsKt.contains(primaryTypeId, "13", false)) {

                // Primary document must be complete and not expired
                if (primaryDocument.getNumber().length() > 0 && primaryDocument.getCountry() != null) {


                    if (primaryDocument.getExpirationStatus() != Document.ExpirationStatus.Expired) {

                        result = true;

                    }

                }

            }
        }


        return result;
    }

    /**
     * Requires only a non-empty first name, last name and phone, and it does not look at type; a
     * null person fails.
     */
    public final boolean qualifiesAsEmergencyContact() {
        boolean result = false;
        String firstName = person != null ? person.getFirstName(): null;
        String lastName = person != null ? person.getLastName(): null;

        // phone here is the field itself, not a local copy; both null and empty fail.
        if (firstName != null && lastName != null && phone != null &&

                firstName.length() > 0 &&
                lastName.length() > 0 &&
                phone.length() > 0
        ){ result = true;

    }

        return result;
    }

    /**
     * Branches on type: a person needs a first name, a company needs a company name, and both need
     * email, phone, street, city and a non-null country. Person is tested first, so a type
     * containing both strings takes the person branch, and a type containing neither returns
     * false.
     */
    public final boolean qualifiesAsOperatorOrOwner() {
        boolean result = false;
        String firstName = person != null ? person.getFirstName(): null;
        String companyName = company != null ? company.getName(): null;
        String email = this.email;
        String phone = this.phone;
        String street = this.street;
        String city = this.city;


        if (isPerson()) {
            if (firstName != null && email != null && phone != null &&
                    street != null && city != null && this.country != null &&

                    firstName.length() > 0 &&

                    email.length() > 0 &&
                    phone.length() > 0 &&

                    street.length() > 0 &&

                    city.length() > 0 &&


                    this.country != null
            ) {
                result = true;

            }
        } else if (isCompany()) {
            if (companyName != null && email != null && phone != null &&
                    street != null && city != null && this.country != null &&

                    companyName.length() > 0 &&

                    email.length() > 0 &&
                    phone.length() > 0 &&

                    street.length() > 0 &&

                    city.length() > 0 &&

                    this.country != null) {

                result = true;
            }
        }


        return result;
    }

    /**
     * Sends each role to its message builder, with Operator and Owner sharing one. It returns ""
     * when nothing is missing, otherwise "-" lines joined by "\n". A null role makes the switch
     * throw NullPointerException, and every current enum value has a case, so the default branch
     * is not reached.
     */
    public final String getValidationMessages(Contact.ContactRole contactRole) {
        switch(contactRole) {
            case EmergencyContact: {
                return this.validationMessagesForEmergencyContactRole();
            }
            case Operator: {
                return this.validationMessagesForOperatorOrOwnerRole();
            }
            case Owner: {
                return this.validationMessagesForOperatorOrOwnerRole();
            }
            case Pax: {
                return this.validationMessagesForPaxRole();
            }
            case Crew: {
                return this.validationMessagesForCrewRole();
            }
            case Pilot: {
                return this.validationMessagesForPilotRole();
            }
            case All: {
                return this.validationMessagesForAllRole();
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * When type contains both strings, the person name wins; when it contains neither, the result
     * is "". Both helpers return "" rather than null.
     */
    public final String getName() {
        if (isPerson()) {
            return this.getPersonName();
        } else if (!isCompany()) return "";

        return this.getCompanyName();
    }

     /**
      * Adds one "-" line per problem in a fixed order: person fields, birth place, countries,
      * address, email, then the primary and secondary documents. Unlike qualifiesAsAll it does not
      * stop at the first failure, so the result lists every gap at once.
      */
     private final String validationMessagesForAllRole(){
        StringBuffer strBfr = new StringBuffer("");

        // The ternary gives null when person is null, so the else branch reports a missing first
        // name in that case too; inside the if, person is known to be non-null.
        if ((this.person != null ? this.person.getFirstName(): null) != null) {

            if (this.person.getFirstName().length() == 0)
                strBfr.append("-First Name\n");
        } else
            strBfr.append("-First Name\n");

        if ((this.person != null ? this.person.getLastName(): null) != null) {

            if (this.person.getLastName().length() == 0)
                strBfr.append("-Last Name\n");
        } else
            strBfr.append("-Last Name\n");

        if ((this.person != null ? this.person.getSex(): null) != null) {

            if (this.person.getSex().length() == 0)
                strBfr.append("-Missing Gender\n");
        } else
            strBfr.append("-Missing Gender\n");

        // Birth date is judged through getBirthDateValue, the same call the qualifies methods use,
        // not through the getBirthDate string.
        if(((this.person != null ? this.person.getBirthDateValue(): null))==null) {
            strBfr.append("-Birth Date\n");
        }

        // Person city and state are reported with "Birth" labels, matching their use as birth
        // place in qualifiesAsAll.
        if ((this.person != null ? this.person.getCity(): null) != null) {

            if (this.person.getCity().length() == 0)
                strBfr.append("-Birth City\n");
        } else
            strBfr.append("-Birth City\n");

        if ((this.person != null? this.person.getState(): null) != null) {

            if (this.person.getState().length() == 0)
                strBfr.append("-Birth State\n");
        } else
            strBfr.append("-Birth State\n");

        if ((this.person != null ? this.person.getCountry(): null) == null)
            strBfr.append("-Birth Country\n");

        if ((this.person != null ? this.person.getResidence(): null) == null)
            strBfr.append("-Country of residence\n");

        if ((this.person != null ? this.person.getCitizenship(): null) == null)
            strBfr.append("-Citizenship country\n");

        // A null street and an empty street produce the same line.
        if (this.street == null || this.street != null && this.street.length() == 0)
            strBfr.append("-Street address\n");

        if (this.city == null || this.city != null && this.city.length() == 0)
            strBfr.append("-City\n");

        if (this.country == null) {
            strBfr.append("-Country\n");
        }

        // A present email is also checked for format, while a missing or empty one gets the plain
        // "-E-mail" line; the two lines never appear together.
        if (getEmail() != null && getEmail().length() != 0) {

            if (!AppConstants.Companion.isEmailValid(getEmail())) {
                strBfr.append("-E-mail Address is not valid\n");
            }
        } else {
            strBfr.append("-E-mail\n");
        }

        // Whenever the list is non-null it must hold at least one entry here and two further down,
        // or get throws.
        ArrayList<Document> documents = this.person != null ? this.person.getDocuments() : null;
        Document primaryDocument = documents != null ? documents.get(0) : null;
        DocumentType primaryType = primaryDocument != null ? primaryDocument.getType() : null;
        String primaryTypeId = primaryType != null ? primaryType.getId() : "";
        // String concatenation turns a null name into the text "null", so an untyped document
        // produces lines such as "-null number".
        String primaryTypeName = primaryType != null ? primaryType.getName() : null;

        // This is the negation of the qualifiesAsAll id test, so the line appears exactly when
        // that test would fail, including when the type is missing and the id is "".
        if (!StringsKt.contains(primaryTypeId, "2", false)
                && !StringsKt.contains(primaryTypeId, "3", false)
                && !StringsKt.contains(primaryTypeId, "4", false)
                && !StringsKt.contains(primaryTypeId, "5", false)
                && !StringsKt.contains(primaryTypeId, "6", false)
                && !StringsKt.contains(primaryTypeId, "7", false)
                && !StringsKt.contains(primaryTypeId, "8", false)
                && !StringsKt.contains(primaryTypeId, "9", false)
                && !StringsKt.contains(primaryTypeId, "11", false)
                && !StringsKt.contains(primaryTypeId, "12", false)
                && !StringsKt.contains(primaryTypeId, "13", false)) {

            strBfr.append("-Primary doc is not valid\n");
        }

        String primaryNumber = primaryDocument != null ? primaryDocument.getNumber() : null;
        if (primaryNumber == null || primaryNumber.length() == 0) {
            strBfr.append("-" + primaryTypeName + " number\n");
        }
        if ((primaryDocument != null ? primaryDocument.getCountry() : null) == null){
            strBfr.append("-" + primaryTypeName + " country\n");
        }


        // A missing expiration date is reported for the primary document; the Expired status is
        // checked only when a date is present.
        if ((primaryDocument != null ? primaryDocument.getExpiration() : null) == null) {

            strBfr.append("-" + primaryTypeName + " expiration date\n");
        }  else  if (primaryDocument.getExpirationStatus() == Document.ExpirationStatus.Expired){
            strBfr.append("-" + primaryTypeName + " is Expired\n");
        }

        Document secondaryDocument = documents != null ? documents.get(1) : null;
        DocumentType secondaryType = secondaryDocument != null ? secondaryDocument.getType() : null;
        String secondaryTypeName = secondaryType != null ? secondaryType.getName() : null;

        String secondaryNumber = secondaryDocument != null ? secondaryDocument.getNumber() : null;
        if (secondaryNumber == null || secondaryNumber.length() == 0) {
            strBfr.append("-" + secondaryTypeName + " number\n");
        }
        if ((secondaryDocument != null ? secondaryDocument.getCountry() : null) == null){
            strBfr.append("-" + secondaryTypeName + " country\n");
        }


        // A secondary document without an expiration date adds no line; only an Expired status on
        // a dated secondary document is reported.
        if ((secondaryDocument != null ? secondaryDocument.getExpiration() : null) != null) {

            if (secondaryDocument.getExpirationStatus() == Document.ExpirationStatus.Expired) {

                strBfr.append("-" + secondaryTypeName + " is Expired\n");
            }
        }

        // drop the trailing line break
        if (strBfr.length() > 0) {
            strBfr.deleteCharAt(strBfr.length() - 1);
        }

        // Example: if only the first name and the city are missing, the result is "-First
        // Name\n-City" with no trailing break.
        return strBfr.toString();
    }

     /**
      * Follows qualifiesAsPax: name, gender, birth date, residence, citizenship and the primary
      * document only, with "for pax" in the id message.
      */
     private final String validationMessagesForPaxRole(){
        StringBuffer strBfr = new StringBuffer("");

        if ((this.person != null ? this.person.getFirstName(): null) != null) {

            if (this.person.getFirstName().length() == 0)
                strBfr.append("-First Name\n");
        } else
            strBfr.append("-First Name\n");

        if ((this.person != null ? this.person.getLastName(): null) != null) {

            if (this.person.getLastName().length() == 0)
                strBfr.append("-Last Name\n");
        } else
            strBfr.append("-Last Name\n");

        if ((this.person != null ? this.person.getSex(): null) != null) {

            if (this.person.getSex().length() == 0)
                strBfr.append("-Missing Gender\n");
        } else
            strBfr.append("-Missing Gender\n");

        if((this.person != null? this.person.getBirthDateValue(): null)==null) {
            strBfr.append("-Birth Date\n");
        }


        if ((this.person != null ? this.person.getResidence(): null) == null)
            strBfr.append("-Country of residence\n");

        if ((this.person != null ? this.person.getCitizenship(): null) == null)
            strBfr.append("-Citizenship country\n");

        ArrayList<Document> documents = this.person != null ? this.person.getDocuments() : null;
        // Only index 0 is read, so a one-entry document list is enough for this role.
        Document primaryDocument = documents != null ? documents.get(0) : null;
        DocumentType primaryType = primaryDocument != null ? primaryDocument.getType() : null;
        String primaryTypeId = primaryType != null ? primaryType.getId() : "";
        String primaryTypeName = primaryType != null ? primaryType.getName() : null;

        // This uses the full passenger id list, the same one qualifiesAsPax accepts.
        if (!StringsKt.contains(primaryTypeId, "2", false)
                && !StringsKt.contains(primaryTypeId, "3", false)
                && !StringsKt.contains(primaryTypeId, "4", false)
                && !StringsKt.contains(primaryTypeId, "5", false)
                && !StringsKt.contains(primaryTypeId, "6", false)
                && !StringsKt.contains(primaryTypeId, "7", false)
                && !StringsKt.contains(primaryTypeId, "8", false)
                && !StringsKt.contains(primaryTypeId, "9", false)
                && !StringsKt.contains(primaryTypeId, "11", false)
                && !StringsKt.contains(primaryTypeId, "12", false)
                && !StringsKt.contains(primaryTypeId, "13", false)) {

            strBfr.append("-Primary doc is not valid for pax\n");
        }

        String primaryNumber = primaryDocument != null ? primaryDocument.getNumber() : null;
        if (primaryNumber == null || primaryNumber.length() == 0) {
            strBfr.append("-" + primaryTypeName + " number\n");
        }
        if ((primaryDocument != null ? primaryDocument.getCountry() : null) == null){
            strBfr.append("-" + primaryTypeName + " country\n");
        }

        // A missing expiration date yields its own line; with a date present, an Expired status
        // yields "is Expired" instead.
        if ((primaryDocument != null ? primaryDocument.getExpiration() : null) == null) {

            strBfr.append("-" + primaryTypeName + " expiration date\n");
        }  else  if (primaryDocument.getExpirationStatus() == Document.ExpirationStatus.Expired){
            strBfr.append("-" + primaryTypeName + " is Expired\n");
        }

        // drop the trailing line break
        if (strBfr.length() > 0) {
            strBfr.deleteCharAt(strBfr.length() - 1);
        }

        return strBfr.toString();
    }

    /**
     * Follows qualifiesAsPilot and adds the address, country and email lines, the shorter primary
     * id list, and the license check on the secondary document.
     */
    private final String validationMessagesForPilotRole(){
        StringBuffer strBfr = new StringBuffer("");

        if ((this.person != null ? this.person.getFirstName(): null) != null) {

            if (this.person.getFirstName().length() == 0)
                strBfr.append("-First Name\n");
        } else
            strBfr.append("-First Name\n");


        if ((this.person != null ? this.person.getLastName(): null) != null) {

            if (this.person.getLastName().length() == 0)
                strBfr.append("-Last Name\n");
        } else
            strBfr.append("-Last Name\n");

        if ((this.person != null ? this.person.getSex(): null) != null) {

            if (this.person.getSex().length() == 0)
                strBfr.append("-Missing Gender\n");
        } else
            strBfr.append("-Missing Gender\n");

        if((this.person != null ? this.person.getBirthDateValue(): null)==null) {
            strBfr.append("-Birth Date\n");
        }

        if ((this.person != null ? this.person.getResidence(): null) == null)
            strBfr.append("-Country of residence\n");

        if ((this.person != null ? this.person.getCitizenship(): null) == null)
            strBfr.append("-Citizenship country\n");

        if (this.street == null || this.street != null && this.street.length() == 0)
            strBfr.append("-Street address\n");

        if (this.city == null || this.city != null && this.city.length() == 0)
            strBfr.append("-City\n");

        if (this.country == null) {
            strBfr.append("-Country\n");
        }

        if (getEmail() != null && getEmail().length() != 0) {

            if (!AppConstants.Companion.isEmailValid(getEmail())) {
                strBfr.append("-E-mail Address is not valid\n");
            }
        } else {
            strBfr.append("-E-mail\n");
        }

        ArrayList<Document> documents = this.person != null ? this.person.getDocuments() : null;
        Document primaryDocument = documents != null ? documents.get(0) : null;
        DocumentType primaryType = primaryDocument != null ? primaryDocument.getType() : null;
        String primaryTypeId = primaryType != null ? primaryType.getId() : "";
        String primaryTypeName = primaryType != null ? primaryType.getName() : null;

        // This uses the shorter id list, so a primary document whose id is accepted for
        // passengers, such as "4", is still reported here as not valid for a pilot.
        if (!StringsKt.contains(primaryTypeId, "2", false)
                && !StringsKt.contains(primaryTypeId, "3", false)
                && !StringsKt.contains(primaryTypeId, "5", false)
                && !StringsKt.contains(primaryTypeId, "11", false)
                && !StringsKt.contains(primaryTypeId, "12", false)
                && !StringsKt.contains(primaryTypeId, "13", false)) {

            strBfr.append("-Primary doc is not valid for pilot\n");
        }

        String primaryNumber = primaryDocument != null ? primaryDocument.getNumber() : null;
        if (primaryNumber == null || primaryNumber.length() == 0) {
            strBfr.append("-" + primaryTypeName + " number\n");
        }
        if ((primaryDocument != null ? primaryDocument.getCountry() : null) == null){
            strBfr.append("-" + primaryTypeName + " country\n");
        }


        if ((primaryDocument != null ? primaryDocument.getExpiration() : null) == null) {

            strBfr.append("-" + primaryTypeName + " expiration date\n");
        }  else  if (primaryDocument.getExpirationStatus() == Document.ExpirationStatus.Expired){
            strBfr.append("-" + primaryTypeName + " is Expired\n");
        }

        Document secondaryDocument = documents != null ? documents.get(1) : null;
        DocumentType secondaryType = secondaryDocument != null ? secondaryDocument.getType() : null;
        String secondaryTypeId = secondaryType != null ? secondaryType.getId() : "";
        String secondaryTypeName = secondaryType != null ? secondaryType.getName() : null;

        // Reported on its own, so a wrong secondary type can appear together with a missing number
        // or country for the same document.
        if (!StringsKt.contains(secondaryTypeId, "10", false)) {
            strBfr.append("-Secondary document is not a license\n");
        }


        String secondaryNumber = secondaryDocument != null ? secondaryDocument.getNumber() : null;
        if (secondaryNumber == null || secondaryNumber.length() == 0) {
            strBfr.append("-" + secondaryTypeName + " number\n");
        }
        if ((secondaryDocument != null ? secondaryDocument.getCountry() : null) == null){
            strBfr.append("-" + secondaryTypeName + " country\n");
        }


        // As in the All role, a secondary document without an expiration date adds no line.
        if ((secondaryDocument != null ? secondaryDocument.getExpiration() : null) != null) {

            if (secondaryDocument.getExpirationStatus() == Document.ExpirationStatus.Expired) {

                strBfr.append("-" + secondaryTypeName + " is Expired\n");
            }

        }

        // drop the trailing line break
        if (strBfr.length() > 0) {
            strBfr.deleteCharAt(strBfr.length() - 1);
        }

        return strBfr.toString();

    }
    /**
     * Produces the same lines as the pilot builder up to the end of the primary-document checks,
     * with "for crew" in the id message and no secondary-document lines.
     */
    private final String validationMessagesForCrewRole() {
        StringBuffer strBfr = new StringBuffer("");

        if ((this.person != null ? this.person.getFirstName(): null) != null) {

            if (this.person.getFirstName().length() == 0)
                strBfr.append("-First Name\n");
        } else
            strBfr.append("-First Name\n");

        if ((this.person != null ? this.person.getLastName(): null) != null) {

            if (this.person.getLastName().length() == 0)
                strBfr.append("-Last Name\n");
        } else
            strBfr.append("-Last Name\n");

        if ((this.person != null ? this.person.getSex(): null) != null) {

            if (this.person.getSex().length() == 0)
                strBfr.append("-Missing Gender\n");
        } else
            strBfr.append("-Missing Gender\n");

        if((this.person != null ? this.person.getBirthDateValue(): null)==null) {
            strBfr.append("-Birth Date\n");
        }

        if ((this.person != null ? this.person.getResidence(): null) == null)
            strBfr.append("-Country of residence\n");

        if ((this.person != null ? this.person.getCitizenship(): null) == null)
            strBfr.append("-Citizenship country\n");

        if (this.street == null || this.street != null && this.street.length() == 0)
            strBfr.append("-Street address\n");

        if (this.city == null || this.city != null && this.city.length() == 0)
            strBfr.append("-City\n");

        if (this.country == null) {
            strBfr.append("-Country\n");
        }

        if (getEmail() != null && getEmail().length() != 0) {

            if (!AppConstants.Companion.isEmailValid(getEmail())) {
                strBfr.append("-E-mail Address is not valid\n");
            }
        } else {
            strBfr.append("-E-mail\n");
        }

        ArrayList<Document> documents = this.person != null ? this.person.getDocuments() : null;
        Document primaryDocument = documents != null ? documents.get(0) : null;
        DocumentType primaryType = primaryDocument != null ? primaryDocument.getType() : null;
        String primaryTypeId = primaryType != null ? primaryType.getId() : "";
        String primaryTypeName = primaryType != null ? primaryType.getName() : null;

        // The crew id list matches the pilot one, so "7" is rejected here while "13" is accepted.
        if (!StringsKt.contains(primaryTypeId, "2", false)
                && !StringsKt.contains(primaryTypeId, "3", false)
                && !StringsKt.contains(primaryTypeId, "5", false)
                && !StringsKt.contains(primaryTypeId, "11", false)
                && !StringsKt.contains(primaryTypeId, "12", false)
                && !StringsKt.contains(primaryTypeId, "13", false)) {

            strBfr.append("-Primary doc is not valid for crew\n");
        }

        String primaryNumber = primaryDocument != null ? primaryDocument.getNumber() : null;
        if (primaryNumber == null || primaryNumber.length() == 0) {
            strBfr.append("-" + primaryTypeName + " number\n");
        }
        if ((primaryDocument != null ? primaryDocument.getCountry() : null) == null){
            strBfr.append("-" + primaryTypeName + " country\n");
        }


        if ((primaryDocument != null ? primaryDocument.getExpiration() : null) == null) {

            strBfr.append("-" + primaryTypeName + " expiration date\n");
        }  else  if (primaryDocument.getExpirationStatus() == Document.ExpirationStatus.Expired){
            strBfr.append("-" + primaryTypeName + " is Expired\n");
        }

        // drop the trailing line break
        if (strBfr.length() > 0) {
            strBfr.deleteCharAt(strBfr.length() - 1);
        }

        return strBfr.toString();
    }

    /**
     * Unlike qualifiesAsOperatorOrOwner, this does not branch on type. The person block runs
     * whenever a person exists whose id is not "0", and the company block likewise, so a contact
     * holding both can get both name lines. Only the first name is checked for a person.
     */
    private final String validationMessagesForOperatorOrOwnerRole() {
        StringBuffer strBfr = new StringBuffer("");

        // StringsKt.equals with ignoreCase false is a plain equality test that accepts a null id,
        // and a null id counts as not equal, so the block still runs.
        if (this.person != null && !StringsKt.equals(this.person.getId(), "0", false)) {

            if (this.person.getFirstName() != null) {

                if (this.person.getFirstName().length() == 0)
                    strBfr.append("-First Name\n");
            } else
                strBfr.append("-First Name\n");

        }

        if (this.company != null && !StringsKt.equals(this.company.getId(), "0", false)) {

            if (this.company.getName() != null) {

                if (this.company.getName().length() == 0)
                    strBfr.append("-Company Name\n");
            } else
                strBfr.append("-Company Name\n");
        }


        if (this.street == null || this.street != null && this.street.length() == 0)
            strBfr.append("-Street address\n");

        // The label is "-City address" here, unlike "-City" in the person roles.
        if (this.city == null || this.city != null && this.city.length() == 0)
            strBfr.append("-City address\n");

        if (this.country == null) {
            strBfr.append("-Country\n");
        }

        // A line is added only when the phone is empty; a null phone adds nothing.
        if (this.phone != null && this.phone.length() == 0) {
            strBfr.append("-Phone\n");
        }

        if (getEmail() != null && getEmail().length() != 0) {

            if (!AppConstants.Companion.isEmailValid(getEmail())) {
                strBfr.append("-E-mail Address is not valid\n");
            }
        } else {
            strBfr.append("-E-mail\n");
        }

        // drop the trailing line break
        if (strBfr.length() > 0) {
            strBfr.deleteCharAt(strBfr.length() - 1);
        }

        return strBfr.toString();
    }

    /**
     * Follows qualifiesAsEmergencyContact: first name, last name and phone.
     */
    private final String validationMessagesForEmergencyContactRole() {
        StringBuffer strBfr = new StringBuffer("");

        if ((this.person != null ? this.person.getFirstName(): null) != null) {

            if (this.person.getFirstName().length() == 0)
                strBfr.append("-First Name\n");
        } else
            strBfr.append("-First Name\n");

        if ((this.person != null ? this.person.getLastName(): null) != null) {

            if (this.person.getLastName().length() == 0)
                strBfr.append("-Last Name\n");
        } else
            strBfr.append("-Last Name\n");


        // As in the operator builder, a null phone adds no line and only an empty one is reported.
        if (this.phone != null && this.phone.length() == 0) {
            strBfr.append("-Phone\n");
        }


        // drop the trailing line break
        if (strBfr.length() > 0) {
            strBfr.deleteCharAt(strBfr.length() - 1);
        }

        return strBfr.toString();

    }

    /**
     * Returns a lowercase label for use in text. All has no case and keeps "unknown role", and a
     * null role makes the switch throw NullPointerException.
     */
    public final String getRoleDescription(Contact.ContactRole contactRole) {
        String description = "unknown role";

        switch(contactRole) {
            case EmergencyContact: {
                description = "emergency contact";
                break;
            }
            case Operator: {
                description = "operator";
                break;
            }
            case Owner: {
                description = "owner";
                break;
            }
            case Pax: {
                description = "passenger";
                break;
            }
            case Crew: {
                description = "crew";
                break;
            }
            case Pilot: {
                description = "pilot";
                break;
            }
        }

        return description;
    }

    /**
     * Falls back to "" when the person or its full name is null, so callers never receive null.
     */
    public final String getPersonName() {
        if (this.person != null) {
            String fullName = this.person.getFullName();
            if (fullName != null) {
                return fullName;
            }
        }

        return "";
    }

    /**
     * Returns the stored birth date string, or "" when it is absent; the checks above use
     * getBirthDateValue instead.
     */
    public final String getPersonBDate() {
        if (this.person != null) {
            String birthDate = this.person.getBirthDate();
            if (birthDate != null) {
                return birthDate;
            }
        }

        return "";
    }

    /**
     * The age comes as a string from Person; "" stands in when there is no person or no age.
     */
    public final String getPersonAge() {
        if (this.person != null) {
            String age = this.person.getAge();
            if (age != null) {
                return age;
            }
        }

        return "";
    }

    /**
     * Uses Kotlin's contains with ignoreCase false, a case-sensitive substring test, so an exact
     * "Person" matches and so does any longer value that contains it.
     */
    public final boolean isPerson() {
        return StringsKt.contains(this.type, ContactType_PERSON, false);
    }

    public final boolean isCompany() {
        return StringsKt.contains(this.type, ContactType_COMPANY, false);
    }

    /**
     * Returns "" for a missing company or name, matching getPersonName, so getName never yields
     * null.
     */
    public final String getCompanyName() {
        if (this.company != null) {
            String name = this.company.getName();
            if (name != null) {
                return name;
            }
        }

        return "";
    }

    /**
     * Turns this contact into a blank person for the current user, with a passport-typed document
     * and a not-provided-typed document, and optionally applies the user's default country and
     * state. It returns this so it can be chained, and any earlier person object is replaced by
     * the new Person.
     */
    public final Contact initEmptyPerson(Context mContext, DocumentType documentTypePassport,
                                         DocumentType documentTypeNotProvided) {
        Preferences.Companion preferences = Preferences.Companion;
        this.userId = preferences.getUserDetails(mContext).getId();
        this.type = ContactType_PERSON;
        this.person = new Person();

        // slot 0 holds the primary document, slot 1 the secondary one
        ArrayList<Document> documents = this.person.getDocuments();
        documents.add(new Document());
        documents = this.person.getDocuments();
        documents.add(new Document());
        // The type object and the type id are set in separate steps and must stay in step, because
        // the role checks read getType().getId(), not the stored id.
        Document document = this.person.getDocuments().get(0);
        if (document != null) {
            document.setType(documentTypePassport);
        }

        document = this.person.getDocuments().get(0);
        if (document != null) {
            document.setTypeId(documentTypePassport.getId());
        }

        document = this.person.getDocuments().get(1);
        if (document != null) {
            document.setType(documentTypeNotProvided);
        }

        document = this.person.getDocuments().get(1);
        if (document != null) {
            document.setTypeId(documentTypeNotProvided.getId());
        }

        // The flag is read under the key that getUserSettingString builds from the defaults
        // setting and defaults to false, so without it the contact stays blank apart from the
        // document types.
        boolean useDefaults = preferences.getBoolean(mContext, preferences.getUserSettingString(mContext, Preferences.BOOL_PREF_USE_OF_DEFAULTS), false);
        if (useDefaults) {
            UserPreference mPrefs = preferences.getUserPreferences(mContext);
            Country mCountry = mPrefs.getDefaultCountry();
            String mState = mPrefs.getDefaultState();
            if (mCountry != null) {
                // Each holder (contact, birth country, residence, citizenship and both documents)
                // gets its own new Country built from the default rather than one shared
                // reference.
                Country country = this.country = new Country(mCountry);
                this.countryId = country.getId();

                this.person.setCountry(new Country(mCountry));
                // Each id is read back from the object just assigned, which keeps the object and
                // its id consistent.
                this.person.setCountryId(this.person.getCountry() != null ? this.person.getCountry().getId() : null);
                this.person.setResidence(new Country(mCountry));
                this.person.setResidenceId(this.person.getResidence() != null ? this.person.getResidence().getId() : null);
                this.person.setCitizenship(new Country(mCountry));
                this.person.setCitizenshipId(this.person.getCitizenship() != null ? this.person.getCitizenship().getId() : null);
                document = this.person.getDocuments().get(0);
                if (document != null) {
                    document.setCountry(new Country(mCountry));
                }

                document = this.person.getDocuments().get(0);
                if (document != null) {
                    Country documentCountry = document.getCountry();
                    document.setCountryId(documentCountry != null ? documentCountry.getId() : null);
                }


                document = this.person.getDocuments().get(1);
                if (document != null) {
                    document.setCountry(new Country(mCountry));
                }

                document = this.person.getDocuments().get(1);
                if (document != null) {
                    Country documentCountry = document.getCountry();
                    document.setCountryId(documentCountry != null ? documentCountry.getId() : null);
                }
            }

            // A null or empty default state is ignored and the blank state stays.
            if (mState != null && mState.length() > 0) {
                this.state = mState;
                // person was created at the top of this method and is not reassigned, so this
                // check passes here.
                if (this.person != null) {
                    this.person.setState(mState);
                }
            }
        }

        return this;
    }

    /**
     * Company counterpart of initEmptyPerson: it sets the user id and type, creates a blank
     * Company and, with defaults on, sets only the contact country. It creates no documents, sets
     * no state and leaves any earlier person object in place.
     */
    public final Contact initEmptyCompany(Context mContext) {
        Preferences.Companion preferences = Preferences.Companion;
        this.userId = preferences.getUserDetails(mContext).getId();
        this.type = ContactType_COMPANY;
        this.company = new Company();
        boolean useDefaults = preferences.getBoolean(mContext, preferences.getUserSettingString(mContext, Preferences.BOOL_PREF_USE_OF_DEFAULTS), false);
        if (useDefaults) {
            Country mCountry = preferences.getUserPreferences(mContext).getDefaultCountry();
            if (mCountry != null) {
                Country country = this.country = new Country(mCountry);
                this.countryId = country.getId();
            }
        }

        return this;
    }

     public final String getId() {
        return this.id;
    }

     public final void setId(String id) {
        this.id = id;
    }

     public final Object getCategoryId() {
        return this.categoryId;
    }

     public final void setCategoryId(Object categoryId) {
        this.categoryId = categoryId;
    }

     public final Person getPerson() {
        return this.person;
    }

     public final void setPerson(Person person) {
        this.person = person;
    }

     public final Company getCompany() {
        return this.company;
    }

     public final void setCompany(Company company) {
        this.company = company;
    }

     public final String getUserId() {
        return this.userId;
    }

     public final void setUserId(String userId) {
        this.userId = userId;
    }

     public final String getCountryId() {
        return this.countryId;
    }

     public final void setCountryId(String countryId) {
        this.countryId = countryId;
    }

     public final String getType() {
        return this.type;
    }

     public final void setType(String type) {
        this.type = type;
    }

     public final String getStreet() {
        return this.street;
    }

     public final void setStreet(String street) {
        this.street = street;
    }

     public final String getSupplemental() {
        return this.supplemental;
    }

     public final void setSupplemental(String supplemental) {
        this.supplemental = supplemental;
    }

     public final String getCity() {
        return this.city;
    }

     public final void setCity(String city) {
        this.city = city;
    }

     public final String getState() {
        return this.state;
    }

     public final void setState(String state) {
        this.state = state;
    }

     public final String getPostalCode() {
        return this.postalCode;
    }

     public final void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }


     public final String getEmail() {
        return this.email;
    }

     public final void setEmail(String email) {
        this.email = email;
    }

     public final String getPhone() {
        return this.phone;
    }

     public final void setPhone(String phone) {
        this.phone = phone;
    }

     public final String getFax() {
        return this.fax;
    }

     public final void setFax(String fax) {
        this.fax = fax;
    }

     public final String getDescription() {
        return this.description;
    }

     public final void setDescription(String description) {
        this.description = description;
    }

     public final String getCreated() {
        return this.created;
    }

     public final void setCreated(String created) {
        this.created = created;
    }



    public final String getDeleted() {
        return this.deleted;
    }

    public final void setDeleted(String deleted) {
        this.deleted = deleted;
    }

     public final String getModified() {
        return this.modified;
    }

     public final void setModified(String modified) {
        this.modified = modified;
    }

    public final Country getCountry() {
        return this.country;
    }

    public final void setCountry(Country country) {
        this.country = country;
    }

    /**
     * Only this setter fills the address, since Gson skips the field as noted above.
     */
    public final UserAddress getAddress() {
        return this.address;
    }

    public final void setAddress(UserAddress address) {
        this.address = address;
    }

    /**
     * Replaces null Country references with empty Country objects and copies each new object's id
     * into the matching id field; countries that are already set stay as they are. Person parts
     * are filled only when type contains "Person" and a person exists.
     */
    public final void checkForNullCountries() {
        if (this.country == null) {
            this.country = new Country();
            this.countryId = this.country.getId();
        }

        if (this.isPerson()) {
            if (this.person != null && this.person.getCountry() == null) {
                this.person.setCountry(new Country());
                this.person.setCountryId(this.person.getCountry() != null ? this.person.getCountry().getId() : null);
            }

            if (this.person != null && this.person.getResidence() == null) {
                this.person.setResidence(new Country());
                this.person.setResidenceId(this.person.getResidence() != null ? this.person.getResidence().getId() : null);
            }

            if (this.person != null && this.person.getCitizenship() == null) {
                this.person.setCitizenship(new Country());
                this.person.setCitizenshipId(this.person.getCitizenship() != null ? this.person.getCitizenship().getId() : null);
            }

            ArrayList<Document> documents = this.person != null ? this.person.getDocuments() : null;
            // Whenever the list is non-null it must hold two entries here; null entries are
            // skipped rather than replaced.
            Document document = documents != null ? documents.get(0) : null;
            if (document != null) {
                if (document.getCountry() == null) {
                    document.setCountry(new Country());
                    Country documentCountry = document.getCountry();
                    document.setCountryId(documentCountry != null ? documentCountry.getId() : null);
                }
            }

            document = documents != null ? documents.get(1) : null;
            if (document != null) {
                if (document.getCountry() == null) {
                    document.setCountry(new Country());
                    Country documentCountry = document.getCountry();
                    document.setCountryId(documentCountry != null ? documentCountry.getId() : null);
                }
            }
        }

    }

     /**
      * Gives outside code read access to the two private type strings through the static Companion
      * field.
      */
     public static final class Companion {
        public final String getContactType_PERSON() {
            return Contact.ContactType_PERSON;
        }

        public final String getContactType_COMPANY() {
            return Contact.ContactType_COMPANY;
        }

        private Companion() {
        }

        /**
         * The static field uses this constructor with null; the marker argument is ignored and
         * construction goes to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
