package com.obsalio.mobile;

/**
 * This class is derived from the class ObsalioPushObject. For interactive push notifications, a button set
 * is shown to users with the buttonSet information in this class.
 *
 * @see ObsalioPushObject
 */
public class ObsalioInteractivePushObject extends ObsalioPushObject {

    /**
     * Interactive Push button set.
     */
    private ObsalioPushActionButtonSet buttonSet;

    /**
     * Returns Interactive Push button set.
     *
     * @return ObsalioPushActionButtonSet  button set.
     */
    public ObsalioPushActionButtonSet getButtonSet() {
        return buttonSet;
    }

    /**
     * set Button set.
     *
     * @param buttonSet ObsalioPushActionButtonSet objects.
     */
    public void setButtonSet(ObsalioPushActionButtonSet buttonSet) {
        this.buttonSet = buttonSet;
    }

}
