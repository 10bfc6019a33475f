package net.valrozo.valrozo.data.remote.response.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class DocumentType implements Serializable {

    @Expose
    @SerializedName("id")
    private String id = "0";

    @Expose
    @SerializedName("code")
    private String code = "";

    @Expose
    @SerializedName("name")
    private String name = "";

    public final String getCode() {
        return code;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    // Which document types a selector lists: primary (PD) or secondary (SD) document, for passengers or crew/pilots
    public enum Filter {
        ALL,
        SD_Pax,
        PD_Crew_Pilot,
        SD_Crew_Pilot,
        PD_Pax
    }
}
