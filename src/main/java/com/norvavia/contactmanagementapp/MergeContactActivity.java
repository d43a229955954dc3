/*
 * Finds contacts that share a display name and joins each set into one contact through aggregation
 * exceptions. scan() groups, by name and in first-seen order, the ids of contacts that have a
 * number. It keeps the names with two or more ids in groups and shows one row per name. merge()
 * turns each group into KEEP_TOGETHER rules that the provider applies in one batch. The merge
 * button asks first, then runs merge() and scan() again, so the list drops what was just joined.
 * merge() reads groups directly, so groups must come from the latest scan().
 */
package com.norvavia.contactmanagementapp;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvavia.contactmanagementapp.adapter.DuplicateAdapter;
import com.norvavia.contactmanagementapp.model.Duplicate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists each display name that two or more contacts with a number share, and merges each such
 * group into one contact.
 */
public class MergeContactActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Shown only when the latest scan() finds no shared name.
     */
    View noDataView;
    /** The contact ids of each listed name, in the order of the rows. */
    ArrayList<List<String>> groups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_contact);
        TextView headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("Merge Contact");
        noDataView = findViewById(R.id.no_data);
        recyclerView = findViewById(R.id.merge_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.merge_button).setOnClickListener(view -> {
            final Dialog dialog = new Dialog(MergeContactActivity.this);
            dialog.setContentView(R.layout.restore_contact_dialog_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView headerMessage = dialog.findViewById(R.id.tt_msg);
            headerMessage.setText("Do you want to merge these contacts ?");
            dialog.findViewById(R.id.yes_button).setOnClickListener(v -> {
                // The dialog closes before the work starts. merge() and scan() run on the main
                // thread one after the other, so the toast appears only when both have finished.
                dialog.cancel();
                merge();
                scan();
                Toast.makeText(MergeContactActivity.this, "Contacts merged successfully", Toast.LENGTH_SHORT).show();
            });
            dialog.findViewById(R.id.no_button).setOnClickListener(v -> dialog.cancel());
            dialog.show();
        });
        // First scan when the screen opens; every confirmed merge scans again.
        scan();
    }

    /** Groups the contacts that have a number by display name and lists the names shared by two or more. */
    void scan() {
        LinkedHashMap<String, List<String>> byName = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI,
                new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER}, null, null, null);
        while (cursor.moveToNext()) {
            // Column 2 is HAS_PHONE_NUMBER; contacts without a number are never grouped.
            if (cursor.getInt(2) > 0) {
                // Names must match exactly, so "Ann" and "ann" form separate groups. Example:
                // Ann/111, Ann/333, Ann/444, Bob/222 and Bob with no number give Ann with 3 ids
                // and Bob with 1, so only Ann is listed.
                byName.computeIfAbsent(cursor.getString(1), name -> new ArrayList<>()).add(cursor.getString(0));
            }
        }
        cursor.close();
        // Cleared before it is filled again, so groups stays in step with the new adapter rows.
        groups.clear();
        ArrayList<Duplicate> duplicates = new ArrayList<>();
        for (String name : byName.keySet()) {
            if (byName.get(name).size() > 1) {
                groups.add(byName.get(name));
                duplicates.add(new Duplicate(name));
            }
        }
        noDataView.setVisibility(duplicates.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(new DuplicateAdapter(duplicates));
    }

    /** Keeps every raw contact of a group together with the group's first one. */
    void merge() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (List<String> contactIds : groups) {
            // A contact may already hold several raw contacts; every raw contact of every contact
            // in the group is collected here.
            List<Long> rawContactIds = new ArrayList<>();
            for (String contactId : contactIds) {
                Cursor cursor = getContentResolver().query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
                        RawContacts.CONTACT_ID + " = ?", new String[]{contactId}, null);
                while (cursor.moveToNext()) {
                    rawContactIds.add(cursor.getLong(0));
                }
                cursor.close();
            }
            // Each raw contact is paired with the first one, not chained to the one before.
            // Example: raw ids [7, 9, 12] give the pairs (7,9) and (7,12). A group with a single
            // raw contact adds no operation.
            for (int i = 1; i < rawContactIds.size(); i++) {
                // Aggregation exceptions are written as updates; a pair marked TYPE_KEEP_TOGETHER
                // tells the provider to show both raw contacts as one contact.
                ops.add(ContentProviderOperation.newUpdate(AggregationExceptions.CONTENT_URI)
                        .withValue(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER)
                        .withValue(AggregationExceptions.RAW_CONTACT_ID1, rawContactIds.get(0))
                        .withValue(AggregationExceptions.RAW_CONTACT_ID2, rawContactIds.get(i))
                        .build());
            }
        }
        try {
            // Every group goes in one batch; an exception is printed and caught here, so merge()
            // returns normally either way.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
