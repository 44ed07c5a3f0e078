/*
 * Pairs a string identifier with a number, both final and set once by the constructor.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CidNumber implements Serializable {

    @SerializedName("cid")
    public final String cid;

    @SerializedName("no")
    public final Integer no;

    public CidNumber(String cid, Integer no) {
        this.no = no;
        this.cid = cid;
    }
}
