/*
 * Plain holder pairing an id and a display name with the Attribute whose options are shown as
 * tags.
 */
package com.yu.sku;

public class SpecBean {
    private String id, norName;
    private Attribute att;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNorName() {
        return this.norName;
    }

    public void setNorName(String norName) {
        this.norName = norName;
    }

    public Attribute getAtt() {
        return this.att;
    }

    public void setAtt(Attribute att) {
        this.att = att;
    }
}
