/*
 * Serializable country record (id, code, name) that Gson maps to and from JSON, with predicates
 * that classify a given Country by comparing its string id to fixed ids. The predicates read only
 * their argument, not the instance they are called on, so any Country can test another.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Country implements Serializable {
    public static final Companion Companion = new Companion(null);
    public static final String CANADA_ID = "39";
    public static final String MEXICO_ID = "142";
    public static final String USA_ID = "233";
    public static final String VI_USA_ID = "241";

    /**
     * These defaults stay when the no-arg constructor is used and the JSON lacks the key.
     */
    private @Expose
    @SerializedName("id")
    String id = "0";
    private @Expose
    @SerializedName("code")
    String code = "";
    private @Expose
    @SerializedName("name")
    String name = "";


    public Country() {
    }

    /**
     * Shallow copy of the three strings; a null argument throws NullPointerException.
     */
    public Country(Country country) {
        this.id = country.id;
        this.code = country.code;
        this.name = country.name;
    }


    public final String getCode() {
        return this.code;
    }


    public final String getId() {
        return this.id;
    }


    public final String getName() {
        return this.name;
    }


    public final boolean isCanada(Country country) {
        // A null country yields a null id, which compares unequal, so the result is false;
        // matching is case-sensitive.
        return StringsKt.equals(country != null ? country.id : null, CANADA_ID, false);
    }


    public final boolean isMexico(Country country) {
        return StringsKt.equals(country != null ? country.id : null, "142", false);
    }


    public final boolean isUSA(Country country) {
        return StringsKt.equals(country != null ? country.id : null, USA_ID, false);
    }


    /**
     * Accepts either id: for id "241" the first check fails and the second matches, giving true.
     */
    public final boolean isUSAorVIUSA(Country country) {
        if (!StringsKt.equals(country != null ? country.id : null, USA_ID, false)) {
            return StringsKt.equals(country != null ? country.id : null, VI_USA_ID, false);
        }
        return true;
    }


    public final void setCode(String code) {
        this.code = code;
    }


    public final void setId(String id) {
        this.id = id;
    }


    public final void setName(String name) {
        this.name = name;
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores its argument and delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
