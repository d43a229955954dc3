/*
 * Mutable row model for the contact list screens: what a row displays, a selection flag, and an
 * index into DuplicateNameBaseAdapter.allContactList. Nothing here copies an instance, so every
 * holder of the same object sees changes made through the setters.
 */
package com.norvavia.contactmanagementapp.model;

import android.net.Uri;

/** One contact as the list screens show it. */
public class ContactList {
    private String name, number, id, phoneTypeStr;
    private Uri uri;
    /**
     * False until a screen ticks the row; the selection screens read it to decide which contacts
     * to act on.
     */
    private boolean checked;
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPhoneTypeStr() {
        return phoneTypeStr;
    }

    public void setPhoneTypeStr(String phoneTypeStr) {
        this.phoneTypeStr = phoneTypeStr;
    }

    /** The contact's index in DuplicateNameBaseAdapter.allContactList. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
