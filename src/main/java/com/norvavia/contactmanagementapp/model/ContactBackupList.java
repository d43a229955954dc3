/*
 * Immutable holder that pairs a backup file's full path with the name shown for it, plus an int
 * id.
 */
package com.norvavia.contactmanagementapp.model;

/** A .vcf file that the media store knows. */
public class ContactBackupList {
    private final String path, name;
    private final int id;

    public ContactBackupList(String path, String name, int id) {
        this.path = path;
        this.name = name;
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
