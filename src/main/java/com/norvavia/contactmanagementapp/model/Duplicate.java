/*
 * Immutable row model for the merge list that holds only the shared display name.
 */
package com.norvavia.contactmanagementapp.model;

/** A display name that two or more contacts share. */
public class Duplicate {
    private final String contactName;

    public Duplicate(String contactName) {
        this.contactName = contactName;
    }

    public String getContactName() {
        return contactName;
    }
}
