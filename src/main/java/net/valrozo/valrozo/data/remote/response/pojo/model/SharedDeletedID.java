package net.valrozo.valrozo.data.remote.response.pojo.model;

import i0.Exposed;
import i0.Key;

public final class SharedDeletedID {
    @Exposed
    @Key("id")
    private String id = "";

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }
}
