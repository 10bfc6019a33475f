/*
 * Carries an error's numeric code and text message, mapped by Gson from the JSON keys "code" and
 * "message"; being Serializable, it can also be passed through Java serialization.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ValroZoError implements Serializable {
    /**
     * Boxed, so it is null when no code is given; check before unboxing.
     */
    @Expose
    @SerializedName("code")
    @Nullable
    private Integer code;
    /**
     * Starts empty, so the message is non-null when the key is absent.
     */
    @Expose
    @SerializedName("message")
    @NotNull
    private String message = "";

    @Nullable
    public final Integer getCode() {
        return this.code;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final void setCode(@Nullable Integer code) {
        this.code = code;
    }

    public final void setMessage(@NotNull String message) {
        this.message = message;
    }
}
