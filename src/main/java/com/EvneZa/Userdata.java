package com.EvneZa;

/**
 * One row of Dataforintrst: the title it shows.
 */
public class Userdata {

    private String tittle;

    public Userdata(String tittle) {
        this.tittle = tittle;
    }

    public String getTittle() {
        return tittle;
    }
}
