package app.model;

import json.JsonKey;

import java.io.Serializable;

public final class CidNumber implements Serializable {

    @JsonKey("cid")
    public final String cid;

    @JsonKey("no")
    public final Integer no;

    /**
     * Assignment order does not matter; both fields are final and set once.
     */
    public CidNumber(String cid, Integer no) {
        this.no = no;
        this.cid = cid;
    }
}
