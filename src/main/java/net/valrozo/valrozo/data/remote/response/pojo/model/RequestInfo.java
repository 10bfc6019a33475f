package net.valrozo.valrozo.data.remote.response.pojo.model;

import i0.Exposed;
import i0.Key;

import java.io.Serializable;

public final class RequestInfo implements Serializable {
    @Exposed
    @Key("limit")
    private Object limit;
    @Exposed
    @Key("offset")
    private Object offset;
    @Exposed
    @Key("totalCount")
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
