/*
 * Wraps a list of button sets, filled through a Builder whose addNotificationActionButtonSet
 * appends sets in call order, keeping duplicates and nulls. build() passes the builder's list
 * itself to the constructor, so every object built from one builder shares that list.
 */
package com.obsalio.mobile;

import java.util.ArrayList;
import java.util.List;

public class ObsalioPushActionButtonSetList {

    private List<ObsalioPushActionButtonSet> buttonSets;

    private ObsalioPushActionButtonSetList(Builder builder) {
        this.buttonSets = builder.buttonSets;
    }

    /**
     * @return the buttonSets
     */
    public List<ObsalioPushActionButtonSet> getButtonSets() {
        return buttonSets;
    }

    /**
     * @param buttonSets the buttonSets to set
     */
    public void setButtonSets(List<ObsalioPushActionButtonSet> buttonSets) {
        this.buttonSets = buttonSets;
    }

    public static class Builder {

        /**
         * Starts empty, so build() with no added sets yields an empty list rather than null.
         */
        private List<ObsalioPushActionButtonSet> buttonSets = new ArrayList<ObsalioPushActionButtonSet>();

        public Builder() {
        }

        public Builder addNotificationActionButtonSet(ObsalioPushActionButtonSet buttonSet) {
            this.buttonSets.add(buttonSet);
            return this;
        }

        public ObsalioPushActionButtonSetList build() {
            return new ObsalioPushActionButtonSetList(this);
        }

    }
}
