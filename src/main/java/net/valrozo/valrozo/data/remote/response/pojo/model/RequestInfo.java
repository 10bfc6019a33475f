/*
 * Carries paging details that Gson reads from a response: a limit and an offset left loosely
 * typed, and a total count.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RequestInfo implements Serializable {
    /**
     * Typed as Object, so with Gson's default settings a JSON number lands here as a Double, a
     * string lands as a String, and a missing key leaves null.
     */
    @Expose
    @SerializedName("limit")
    private Object limit;
    @Expose
    @SerializedName("offset")
    private Object offset;
    @Expose
    @SerializedName("totalCount")
    private Integer totalCount;

    public final Object getLimit() {
        return limit;
    }

    public final Object getOffset() {
        return offset;
    }

    public final Integer getTotalCount() {
        return totalCount;
    }

    public final void setLimit(Object limit) {
        this.limit = limit;
    }

    public final void setOffset(Object offset) {
        this.offset = offset;
    }

    public final void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
