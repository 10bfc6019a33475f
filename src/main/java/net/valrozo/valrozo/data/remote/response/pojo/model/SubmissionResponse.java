/*
 * Carries a response text plus the inamiSent and inamiConfirmed timestamps, each parsed into a
 * Date by the same field adapter that Submission uses.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_HHMMSS_TypeAdapter;

public final class SubmissionResponse implements Serializable {
    /**
     * Unlike the response field in Submission, this one has no initializer, so it is null rather
     * than "" when the key is absent.
     */
    @Expose
    @SerializedName("response")
    private String response;

    @Expose
    @JsonAdapter(YYYYMMDD_HHMMSS_TypeAdapter.class)
    @SerializedName("inamiSent")
    private Date inamiSent;

    /**
     * Either Date may be null on its own when its key is absent, and the getters hand out the
     * stored Date objects themselves, not copies.
     */
    @Expose
    @JsonAdapter(YYYYMMDD_HHMMSS_TypeAdapter.class)
    @SerializedName("inamiConfirmed")
    private Date inamiConfirmed;

    public final Date getInamiConfirmed() {
        return inamiConfirmed;
    }

    public final Date getInamiSent() {
        return inamiSent;
    }

    public final String getResponse() {
        return response;
    }

    public final void setInamiConfirmed(Date inamiConfirmed) {
        this.inamiConfirmed = inamiConfirmed;
    }

    public final void setInamiSent(Date inamiSent) {
        this.inamiSent = inamiSent;
    }

    public final void setResponse(String response) {
        this.response = response;
    }
}
