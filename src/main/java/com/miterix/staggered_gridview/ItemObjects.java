/*
 * Holds one image entry for the slider and grid screens: a full photo URL and its server ID as
 * text, both replaceable through setters.
 */
package com.miterix.staggered_gridview;

public class ItemObjects {

    private String photo;
    private String ID="";

    public ItemObjects(String photo, String ID) {
        this.photo = photo;
        this.ID = ID;
    }

    public String getPhoto() {
        return photo;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setPhoto(String photo) {

        this.photo = photo;
    }
}
