package com.obsalio.mobile;

/**
 * One action button of an interactive push notification, part of an {@link ObsalioPushActionButtonSet}.
 */
public class ObsalioPushActionButton {

    private final String label;
    private final String iconName;
    private final boolean performInBackground;

    /**
     * @param label               text of the button
     * @param iconName            name of a drawable of the app shown on the button
     * @param performInBackground true to only dismiss the notification (and report the click),
     *                            false to open the action activity of the set
     */
    public ObsalioPushActionButton(String label, String iconName, boolean performInBackground) {
        this.label = label;
        this.iconName = iconName;
        this.performInBackground = performInBackground;
    }

    public String getLabel() {
        return label;
    }

    public String getIconName() {
        return iconName;
    }

    public boolean isPerformInBackground() {
        return performInBackground;
    }
}
