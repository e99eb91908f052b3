/*
 * Plain holder for one tag: its id, its category id, its name and its category name, all stored as
 * strings, each with a getter and a setter.
 */
package com.miterix.adapter;

public class ModelPassionTag {

    private String id;
    private String tagcatid;
    private String tagname;
    private String tagcatname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagcatid() {
        return tagcatid;
    }

    public void setTagcatid(String tagcatid) {
        this.tagcatid = tagcatid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getTagcatname() {
        return tagcatname;
    }

    public void setTagcatname(String tagcatname) {
        this.tagcatname = tagcatname;
    }

    /**
     * The arguments follow the field order: id, category id, tag name, category name.
     */
    public ModelPassionTag(String id, String tagcatid, String tagname, String tagcatname) {
        this.id = id;
        this.tagcatid = tagcatid;
        this.tagname = tagname;
        this.tagcatname = tagcatname ;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public ModelPassionTag() {

    }
}
