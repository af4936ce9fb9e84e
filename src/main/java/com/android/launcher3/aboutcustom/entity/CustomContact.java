/*
 * Holds one contact's display name, phone numbers and avatar bitmap as plain mutable fields, with
 * toString printing all three.
 */
package com.android.launcher3.aboutcustom.entity;

import android.graphics.Bitmap;

import java.util.List;

public class CustomContact {
    private String displayName;

    /**
     * StarredContactAdapter dials only the first entry, so a contact shown there needs at least
     * one number in this list.
     */
    private List<String> phoneNOs;

    private Bitmap contactAvatar;

    @Override
    public String toString() {
        return "CustomContact{" +
                "displayName='" + displayName + '\'' +
                ", phoneNOs=" + phoneNOs +
                ", contactAvatar=" + contactAvatar +
                '}';
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getPhoneNOs() {
        return phoneNOs;
    }

    public void setPhoneNOs(List<String> phoneNOs) {
        this.phoneNOs = phoneNOs;
    }

    public Bitmap getContactAvatar() {
        return contactAvatar;
    }

    public void setContactAvatar(Bitmap contactAvatar) {
        this.contactAvatar = contactAvatar;
    }
}
