/*
 * Describes a named group of push action buttons together with the Activity class linked to them,
 * assembled through a nested Builder. The builder either starts from a name with an empty list
 * that addButton fills, or takes a name, an activity and a ready list all at once. build() hands
 * the builder's current values to the private constructor. That constructor stores the builder's
 * list itself, not a copy. As a result, buttons added to the builder after build() also appear in
 * the built set, and getButtons() exposes that same list.
 */
package com.obsalio.mobile;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

 public class ObsalioPushActionButtonSet {

        private String name;
        private Class<? extends Activity> actionActivity;
        /**
         * Null if a null list was given to the three-argument Builder constructor or to either
         * setButtons method.
         */
        private List<ObsalioPushActionButton> buttons;

        private ObsalioPushActionButtonSet(Builder builder) {
            this.name = builder.name;
            this.actionActivity = builder.actionActivity;
            this.buttons = builder.buttons;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return the actionActivity
         */
        public Class<? extends Activity> getActionActivity() {
            return actionActivity;
        }

        /**
         * @param actionActivity the actionActivity to set
         */
        public void setActionActivity(Class<? extends Activity> actionActivity) {
            this.actionActivity = actionActivity;
        }

        /**
         * @return the buttons
         */
        public List<ObsalioPushActionButton> getButtons() {
            return buttons;
        }

        /**
         * @param buttons the buttons to set
         */
        public void setButtons(List<ObsalioPushActionButton> buttons) {
            this.buttons = buttons;
        }

        public static class Builder {

            private String name;
            private Class<? extends Activity> actionActivity;
            /**
             * Starts as an empty list so that addButton works after the one-argument constructor.
             */
            private List<ObsalioPushActionButton> buttons = new ArrayList<ObsalioPushActionButton>();

            public Builder(String name) {
                this.name = name;
            }

            /**
             *
             * @param name the name of the button set
             * @param actionActivity the action activity of the button set
             * @param buttons the buttons of the set
             */
            public Builder(String name, Class<? extends Activity> actionActivity, List<ObsalioPushActionButton> buttons) {
                this.name = name;
                this.actionActivity = actionActivity;
                // The caller's list is kept as given. Later addButton calls append to it, and a
                // null list makes addButton throw a NullPointerException.
                this.buttons = buttons;
            }

            public Builder name(String name) {
                this.name = name;
                return this;
            }

            public Builder actionActivity(Class<? extends Activity> actionActivity) {
                this.actionActivity = actionActivity;
                return this;
            }

            /**
             * Appends to the end of the list. Duplicates and nulls are kept, and buttons stay in
             * call order.
             */
            public Builder addButton(ObsalioPushActionButton button) {
                this.buttons.add(button);
                return this;
            }

            /**
             * Replaces the whole list, so any buttons added before this call are dropped from the
             * builder.
             */
            public Builder setButtons(List<ObsalioPushActionButton> buttons) {
                this.buttons = buttons;
                return this;
            }

            /**
             * build() can be called more than once, and every set built this way shares the
             * builder's one list.
             */
            public ObsalioPushActionButtonSet build() {
                return new ObsalioPushActionButtonSet(this);
            }

        }

    }
