/*
 * Reads, once in onCreate, the raw contacts whose DELETED flag is 1. The contacts provider still
 * holds such rows but leaves them out of the aggregated contact list. Each row's id and primary
 * display name feed a ListDeleteContactAdapter. With no such rows the list is hidden and the
 * no-data view stays; otherwise the no-data view is hidden. The list shows the store as it was
 * when the screen was created.
 */
package com.norvavia.contactmanagementapp;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvavia.contactmanagementapp.adapter.ListDeleteContactAdapter;
import com.norvavia.contactmanagementapp.model.DeleteContactList;

import java.util.ArrayList;

/**
 * Lists the raw contacts that are marked deleted; the adapter restores a tapped one.
 */
public class ContactRecoveryActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_restore);
        TextView headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("Contact Recovery");
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());

        ArrayList<DeleteContactList> deletedContacts = new ArrayList<>();
        Cursor cursor = getContentResolver().query(RawContacts.CONTENT_URI,
                new String[]{RawContacts._ID, RawContacts.DISPLAY_NAME_PRIMARY}, RawContacts.DELETED + " = ?", new String[]{"1"}, null);
        while (cursor.moveToNext()) {
            // The id is a raw contact id, not an aggregate contact id, so it names exactly the
            // deleted row.
            deletedContacts.add(new DeleteContactList(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();

        RecyclerView recyclerView = findViewById(R.id.contact_list_recycle_view);
        // Exactly one of the two views is hidden, so the screen shows either the list or the
        // no-data message.
        if (deletedContacts.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.no_data).setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new ListDeleteContactAdapter(this, deletedContacts));
        }
    }
}
