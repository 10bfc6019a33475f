/*
 * Holds one identity document read from JSON through Gson field names, and derives display strings
 * and an expiry classification from its expiration date. Gson fills the fields by their serialized
 * names, and the expiration date is converted by YYYYMMDD_TypeAdapter. The three formatting
 * getters render that date in fixed patterns using the device's default locale.
 * getExpirationStatus and getExpiringInDays both count whole days from local midnight today to the
 * expiration instant, and the status method maps that count onto ExpirationStatus.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import android.util.Log;

import java.io.Serializable;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_TypeAdapter;

public final class Document implements Serializable {
    /**
     * Starts as an empty Country rather than null, but setCountry accepts null, so callers cannot
     * rely on it being set.
     */
    @Expose
    @Nullable
    @SerializedName("country")
    private Country country = new Country();
    /**
     * Null when the JSON has no expiration. The formatting getters and getExpirationStatus check
     * for null, but getExpiringInDays does not.
     */
    @Expose
    @Nullable
    @SerializedName("expiration")
    @JsonAdapter(YYYYMMDD_TypeAdapter.class)
    private Date expiration;
    @Expose
    @SerializedName("id")
    @NotNull
    private String id = "";
    @Expose
    @SerializedName("personId")
    @NotNull
    private String personId = "";
    @Expose
    @SerializedName("typeId")
    @NotNull
    private String typeId = "";
    @Expose
    @SerializedName("countryId")
    @NotNull
    private String countryId = "";
    @Expose
    @SerializedName("number")
    @NotNull
    private String number = "";
    @Expose
    @SerializedName("created")
    @NotNull
    private String created = "";
    @Expose
    @SerializedName("modified")
    @NotNull
    private String modified = "";
    @Expose
    @SerializedName("deleted")
    @NotNull
    private String deleted = "";
    @Expose
    @SerializedName("type")
    @Nullable
    private DocumentType type;

    /**
     * The three results of getExpirationStatus, chosen from the day count described there.
     */
    public enum ExpirationStatus {
        NotExpired,
        WillBeExpiredSoon,
        Expired
    }

    @Nullable
    public final Country getCountry() {
        return this.country;
    }

    @NotNull
    public final String getCountryId() {
        return this.countryId;
    }

    @NotNull
    public final String getCreated() {
        return this.created;
    }

    @NotNull
    public final String getDeleted() {
        return this.deleted;
    }

    @Nullable
    public final Date getExpiration() {
        return this.expiration;
    }

    /**
     * Returns an empty string when there is no expiration, otherwise two-digit month, day and
     * four-digit year joined by dashes.
     */
    @NotNull
    public final String getExpirationMMDDYYYY() {
        SimpleDateFormat expirationFormatter = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        String expirationStr = "";
        if (this.expiration != null) {
            expirationStr = expirationFormatter.format(Long.valueOf(this.expiration.getTime()));
            Intrinsics.checkNotNull(expirationStr);
        }
        return expirationStr;
    }

    @NotNull
    public final String getExpirationMMMDDYYYY() {
        // MMM produces the abbreviated month name in the default locale, so the text depends on
        // the device language.
        SimpleDateFormat expirationFormatter = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        String expirationStr = "";
        if (this.expiration != null) {
            expirationStr = expirationFormatter.format(Long.valueOf(this.expiration.getTime()));
            Intrinsics.checkNotNull(expirationStr);
        }
        return expirationStr;
    }

    /**
     * A typeId beginning with "1" or a missing expiration gives NotExpired. Otherwise whole days
     * until expiry decide the result: 0 or fewer gives Expired, 1 to 30 gives WillBeExpiredSoon,
     * and 31 or more gives NotExpired.
     */
    @NotNull
    public final ExpirationStatus getExpirationStatus() {
        // Zeroes hour of day, minute, second and millisecond, so the day count is measured from
        // the start of today in local time instead of from the current moment.
        Calendar cal = Calendar.getInstance();
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
        Date today = cal.getTime();
        Intrinsics.checkNotNullExpressionValue(today, "cal.time");
        // The false argument makes this prefix test case-sensitive. A matching typeId skips the
        // date check entirely, even when an expiration is present.
        if (StringsKt.startsWith(this.typeId, "1", false)) {
            return ExpirationStatus.NotExpired;
        }
        if (this.expiration == null) {
            return ExpirationStatus.NotExpired;
        }
        Date date = this.expiration;
        Long valueOf = date != null ? Long.valueOf(date.getTime()) : null;
        Intrinsics.checkNotNull(valueOf);
        // Millisecond difference is divided down to minutes, then to days on the next line. Long
        // division truncates toward zero, so an expiration 36 hours after midnight gives 2160
        // minutes and 1 day, while one 12 hours before midnight gives -720 minutes and 0 days.
        long expDaysDiff = ((valueOf.longValue() - today.getTime()) / ((long) 1000)) / ((long) 60);
        long daysLeftCount = (expDaysDiff / ((long) 60)) / ((long) 24);
        // Because of truncation, an expiration at any time later today also counts as 0 days and
        // is reported Expired.
        if (daysLeftCount <= 0) {
            return ExpirationStatus.Expired;
        }
        if (daysLeftCount <= 30) {
            return ExpirationStatus.WillBeExpiredSoon;
        }
        return ExpirationStatus.NotExpired;
    }

    /**
     * Unlike the other two formatters, this returns null rather than an empty string when there is
     * no expiration.
     */
    @Nullable
    public final String getExpirationYYYYMMDD() {
        SimpleDateFormat expirationFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String expirationStr = null;
        if (this.expiration != null) {
            // Logs at error level under the tag "birthdate": the date's toString followed by the
            // literal text "?.time".
            Log.e("birthdate", "" + this.expiration + "?.time");
            Date date = this.expiration;
            Intrinsics.checkNotNull(date);
            expirationStr = expirationFormatter.format(Long.valueOf(date.getTime()));
        }
        return expirationStr;
    }

    /**
     * Uses the same day count as getExpirationStatus but without the typeId shortcut. The value is
     * negative for past dates, and checkNotNull below throws when expiration is null.
     */
    public final int getExpiringInDays() {
        int i;
        Calendar cal = Calendar.getInstance();
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
        Date today = cal.getTime();
        Intrinsics.checkNotNullExpressionValue(today, "cal.time");
        Date date = this.expiration;
        Long valueOf = date != null ? Long.valueOf(date.getTime()) : null;
        Intrinsics.checkNotNull(valueOf);
        long expDaysDiff = ((valueOf.longValue() - today.getTime()) / ((long) 1000)) / ((long) 60);
        // Narrows the long day count to int, truncated toward zero as described in
        // getExpirationStatus.
        i = (int) ((expDaysDiff / ((long) 60)) / ((long) 24));
        return i;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getModified() {
        return this.modified;
    }

    @NotNull
    public final String getNumber() {
        return this.number;
    }

    @NotNull
    public final String getPersonId() {
        return this.personId;
    }

    @Nullable
    public final DocumentType getType() {
        return this.type;
    }

    @NotNull
    public final String getTypeId() {
        return this.typeId;
    }

    public final void setCountry(@Nullable Country country) {
        this.country = country;
    }

    public final void setCountryId(@NotNull String countryId) {
        this.countryId = countryId;
    }

    public final void setCreated(@NotNull String created) {
        this.created = created;
    }

    public final void setDeleted(@NotNull String deleted) {
        this.deleted = deleted;
    }

    public final void setExpiration(@Nullable Date date) {
        this.expiration = date;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setModified(@NotNull String modified) {
        this.modified = modified;
    }

    public final void setNumber(@NotNull String number) {
        this.number = number;
    }

    public final void setPersonId(@NotNull String personId) {
        this.personId = personId;
    }

    public final void setType(@Nullable DocumentType documentType) {
        this.type = documentType;
    }

    public final void setTypeId(@NotNull String typeId) {
        this.typeId = typeId;
    }
}
