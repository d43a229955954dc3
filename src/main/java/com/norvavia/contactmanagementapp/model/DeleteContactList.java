/*
 * Immutable pair of a raw contact id and its primary display name, taken from a row flagged
 * deleted in the contacts store.
 */
package com.norvavia.contactmanagementapp.model;

/** A deleted raw contact that can be restored. */
public class DeleteContactList {
    private final String id, name;

    public DeleteContactList(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
