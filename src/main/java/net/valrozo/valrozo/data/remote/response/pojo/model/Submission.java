/*
 * Represents a submission tied to a manifest, holding content, a response text and a creation time
 * that Gson turns into a Date through a field-level adapter. Missing string keys read back as ""
 * from their initializers, while a missing created stays null.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_HHMMSS_TypeAdapter;

public final class Submission implements Serializable {

    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("manifestId")
    private String manifestId = "";

    @Expose
    @SerializedName("content")
    private String content = "";

    @Expose
    @SerializedName("response")
    private String response = "";

    @Expose
    @SerializedName("created")
    @JsonAdapter(YYYYMMDD_HHMMSS_TypeAdapter.class)
    private Date created;

    public final String getContent() {
        return content;
    }

    /**
     * Returns the stored Date itself, so changing it through the returned reference changes this
     * object too.
     */
    public final Date getCreated() {
        return created;
    }

    public final String getId() {
        return id;
    }

    public final String getManifestId() {
        return manifestId;
    }

    public final String getResponse() {
        return response;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCreated(Date created) {
        this.created = created;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setManifestId(String manifestId) {
        this.manifestId = manifestId;
    }

    public final void setResponse(String response) {
        this.response = response;
    }
}
