/*
 * Carries the decoded JSON body returned after submitting a manifest. Gson fills an error, a
 * SubmissionResponse and a system status, and callers read them through the getters.
 */
package net.valrozo.valrozo.data.remote.response.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SubmissionResponse;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;

public final class SubmitManifestPOJO implements Serializable {

    @Expose
    @SerializedName("error")
    private ValroZoError error;
    /**
     * The JSON key is "response" while the field and its accessors are named submissionResponse.
     * Renaming the field or its accessors leaves parsing unchanged, but changing the annotation's
     * value stops Gson from filling it.
     */
    @Expose
    @SerializedName("response")
    private SubmissionResponse submissionResponse;
    @Expose
    @SerializedName("systemStatus")
    private SystemStatus systemStatus;

    public final ValroZoError getError() {
        return error;
    }

    public final SubmissionResponse getSubmissionResponse() {
        return submissionResponse;
    }

    public final SystemStatus getSystemStatus() {
        return systemStatus;
    }

    public final void setError(ValroZoError error) {
        this.error = error;
    }

    public final void setSubmissionResponse(SubmissionResponse submissionResponse) {
        this.submissionResponse = submissionResponse;
    }

    public final void setSystemStatus(SystemStatus systemStatus) {
        this.systemStatus = systemStatus;
    }
}
