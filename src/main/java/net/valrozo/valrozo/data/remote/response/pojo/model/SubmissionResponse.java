package net.valrozo.valrozo.data.remote.response.pojo.model;

import i0.Adapter;
import i0.Exposed;
import i0.Key;

import java.io.Serializable;
import java.util.Date;

import net.valrozo.valrozo.data.remote.response.pojo.type_adapter.YYYYMMDD_HHMMSS_TypeAdapter;

public final class SubmissionResponse implements Serializable {
    @Exposed
    @Key("response")
    private String response;

    @Exposed
    @Adapter(YYYYMMDD_HHMMSS_TypeAdapter.class)
    @Key("inamiSent")
    private Date inamiSent;

    @Exposed
    @Adapter(YYYYMMDD_HHMMSS_TypeAdapter.class)
    @Key("inamiConfirmed")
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
