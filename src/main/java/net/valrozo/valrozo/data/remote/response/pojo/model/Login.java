/*
 * Holds the answer to a sign-in call, whose exposed "user" field Gson fills and which stays null
 * when the JSON has no "user" key.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Login implements Serializable {

    @Expose
    @SerializedName("user")
    private User user;

    public final User getUser() {
        return user;
    }
}
