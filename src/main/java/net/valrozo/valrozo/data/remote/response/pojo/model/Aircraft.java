/*
 * Holds one aircraft record as Gson maps it to and from JSON, one annotated field per JSON key,
 * with getters and setters that pass values through unchanged. The operator and owner Contact
 * objects sit beside their id strings and are set on their own, so nothing here keeps each pair in
 * step. Beyond plain access, hasOperator and hasOwner test the id strings, and isDecalNumberValid
 * checks the decal with DecalValidator and then against the current year.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import kotlin.text.StringsKt;

import net.valrozo.valrozo.utils.DecalValidator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

public final class Aircraft implements Serializable {

    /**
     * Defaults to "0" while the other strings default to "". Gson builds the object through the
     * implicit no-argument constructor, so these initial values remain when a key is missing,
     * though an explicit JSON null still overwrites them with null.
     */
    private @Expose
    @SerializedName("id")
    String id = "0";
    private @Expose
    @SerializedName("userId")
    String userId = "";
    private @Expose
    @SerializedName("operatorId")
    String operatorId = "";
    private @Expose
    @SerializedName("ownerId")
    String ownerId = "";
    private @Expose
    @SerializedName("tailNumber")
    String tailNumber = "";
    private @Expose
    @SerializedName("model")
    String model = "";
    private @Expose
    @SerializedName("color")
    String color = "";
    private @Expose
    @SerializedName("callSign")
    String callSign = "";
    private @Expose
    @SerializedName("decalNumber")
    String decalNumber = "";
    private @Expose
    @SerializedName("created")
    String created = "";
    private @Expose
    @SerializedName("modified")
    String modified = "";
    private @Expose
    @SerializedName("deleted")
    String deleted = "";

    /**
     * No initializer, so it stays null when the JSON lacks the key.
     */
    private @Expose
    @SerializedName("operator")
    Contact operator;

    private @Expose
    @SerializedName("owner")
    Contact owner;

    public final String getCallSign() {
        return this.callSign;
    }

    public final String getColor() {
        return this.color;
    }

    public final String getCreated() {
        return this.created;
    }

    public final String getDecalNumber() {
        return this.decalNumber;
    }

    public final String getDeleted() {
        return this.deleted;
    }

    public final String getId() {
        return this.id;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getModified() {
        return this.modified;
    }

    public final Contact getOperator() {
        return this.operator;
    }

    public final String getOperatorId() {
        return this.operatorId;
    }

    public final Contact getOwner() {
        return this.owner;
    }

    public final String getOwnerId() {
        return this.ownerId;
    }

    public final String getTailNumber() {
        return this.tailNumber;
    }

    public final String getUserId() {
        return this.userId;
    }

    /**
     * Only the exact, case-sensitive string "0" means no operator. The default "" gives true, and
     * so does a null id, because Kotlin's equals treats null and "0" as unequal.
     */
    public final boolean hasOperator() {
        return !StringsKt.equals(this.operatorId, "0", false);
    }

    /**
     * Same rule as hasOperator, applied to ownerId.
     */
    public final boolean hasOwner() {
        return !StringsKt.equals(this.ownerId, "0", false);
    }

    // The leading digits of the decal encode its year; it stays valid while they are not behind the current year.
    public final boolean isDecalNumberValid() {

        if (this.decalNumber == null || this.decalNumber.length() == 0) {
            return false;
        }

        // Both DecalValidator checks run before any digits are parsed, so a decal they reject
        // never reaches Integer.parseInt below.
        if (!DecalValidator.isValidPrefix(this.decalNumber.substring(0, 1))) return false;
        if (!DecalValidator.isValidFormat(this.decalNumber)) return false;

        // get(1) reads Calendar.YEAR in the default time zone, so the result can change when the
        // year turns over.
        Calendar car = Calendar.getInstance();
        String year = String.valueOf(car.get(1));

        // A seven-character decal carries one year digit, which is compared with the last digit of
        // the year. In a year ending in 5, a leading 5 or higher passes and a 4 fails. In a year
        // ending in 0, every seven-character decal fails.
        if (this.decalNumber.length() == 7) {
            String string = this.decalNumber.substring(0, 1);

            int code = Integer.parseInt(string);

            string = year.substring(year.length() - 1);

            int currentDigit = Integer.parseInt(string);

            if (currentDigit == 0)
                return false;

            if (code >= currentDigit)
                return true;
        }

        // An eight-character decal carries two year digits, which are compared with the last two
        // digits of the year. In a year ending in 25, "25…" or "31…" passes and "24…" fails. Any
        // other length, and any failed comparison, falls through to false.
        if (this.decalNumber.length() == 8) {
            String string = this.decalNumber.substring(0, 2);
            int code = Integer.parseInt(string);

            string = year.substring(year.length() - 2);
            int currentDigit = Integer.parseInt(string);

            if (code >= currentDigit)
                return true;
        }
        return false;
    }

    public final void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setCreated(String created) {
        this.created = created;
    }

    /**
     * Stored as given, and checked only when isDecalNumberValid is next called.
     */
    public final void setDecalNumber(String decalNumber) {
        this.decalNumber = decalNumber;
    }

    public final void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setModified(String modified) {
        this.modified = modified;
    }

    public final void setOperator(Contact operator) {
        this.operator = operator;
    }

    public final void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public final void setOwner(Contact owner) {
        this.owner = owner;
    }

    public final void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public final void setTailNumber(String tailNumber) {
        this.tailNumber = tailNumber;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
