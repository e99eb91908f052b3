/*
 * Every field is a String, including verified and updated_time, so values are kept exactly as the
 * parser passes them, with no conversion. Only email can be read back; the other fields are only
 * written here.
 */
package com.miterix.webserviceHandlers;

/**
 * The Facebook profile fields filled by JsonParsingFacebookLoginDetails.
 */
public class FbLoginDetails {

    /**
     * The fields start as null and stay null for any key the parser never sets.
     */
    private String id, name, first_name, last_name, link, username, gender, email,
            timezone, locale, verified, updated_time, location;

    /**
     * Returns null until setEmail has been called.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
