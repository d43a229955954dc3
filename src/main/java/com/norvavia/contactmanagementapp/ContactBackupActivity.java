/*
 * Exports the phone's contacts to one vCard file. The backup button starts a BackupContacts task.
 * Its first step shows a loading dialog that can't be cancelled. The background step picks the app
 * folder, turns every contact into a VCard through readContacts() and writes them all with
 * ez-vcard. The last step closes the dialog, reports the path or a failure, and hands the file to
 * the media scanner. readContacts() runs one query for the contacts and two more per contact, for
 * phones and for e-mails.
 */
package com.norvavia.contactmanagementapp;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.parameter.TelephoneType;

/**
 * Writes every contact as a vCard into a new .vcf file in the app folder.
 */
public class ContactBackupActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_backup);
        TextView headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("Contact Backup");
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
        // A new task for every tap, because an AsyncTask instance can be executed only once.
        findViewById(R.id.backup_button).setOnClickListener(view -> new BackupContacts().execute());
    }

    /** Each contact's display name, phone numbers with their types, and e-mail addresses. */
    private List<VCard> readContacts() {
        ContentResolver resolver = getContentResolver();
        List<VCard> cards = new ArrayList<>();
        // No selection, so every aggregate contact becomes a card, even one without a number; the
        // card order in the file follows this cursor's row order.
        Cursor contacts = resolver.query(Contacts.CONTENT_URI, new String[]{Contacts._ID, Contacts.DISPLAY_NAME}, null, null, null);
        while (contacts.moveToNext()) {
            // Kept as a one-element array because both per-contact queries take it as the argument
            // for their "CONTACT_ID = ?" selection.
            String[] contactId = {contacts.getString(0)};
            VCard card = new VCard();
            card.setFormattedName(contacts.getString(1));
            Cursor phones = resolver.query(Phone.CONTENT_URI, new String[]{Phone.NUMBER, Phone.TYPE}, Phone.CONTACT_ID + " = ?", contactId, null);
            while (phones.moveToNext()) {
                card.addTelephoneNumber(phones.getString(0), telephoneType(phones.getInt(1)));
            }
            // Each inner cursor is closed inside the loop, so a long contact list never holds one
            // open cursor per contact.
            phones.close();
            Cursor emails = resolver.query(Email.CONTENT_URI, new String[]{Email.ADDRESS}, Email.CONTACT_ID + " = ?", contactId, null);
            while (emails.moveToNext()) {
                card.addEmail(emails.getString(0));
            }
            emails.close();
            cards.add(card);
        }
        contacts.close();
        return cards;
    }

    /**
     * Maps a contacts-provider phone type to a vCard type. Only home, work and mobile have their
     * own match; every other type, fax or custom for example, is written as VOICE. Example: a
     * TYPE_MOBILE row becomes CELL.
     */
    private static TelephoneType telephoneType(int phoneType) {
        switch (phoneType) {
            case Phone.TYPE_HOME:
                return TelephoneType.HOME;
            case Phone.TYPE_WORK:
                return TelephoneType.WORK;
            case Phone.TYPE_MOBILE:
                return TelephoneType.CELL;
            default:
                return TelephoneType.VOICE;
        }
    }

    private class BackupContacts extends AsyncTask<Object, Integer, File> {
        /**
         * Created in onPreExecute and cancelled in onPostExecute, both on the main thread.
         */
        Dialog progressDialog;

        @Override
        public void onPreExecute() {
            progressDialog = new Dialog(ContactBackupActivity.this);
            // requestFeature has to come before setContentView, so the title bar is removed first.
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.backup_progress_layout);
            progressDialog.setCancelable(false);
            ImageView loadingGif = progressDialog.findViewById(R.id.gif_loading);
            Glide.with(ContactBackupActivity.this).load(R.drawable.popup_loadin).into(loadingGif);
            progressDialog.show();
        }

        /** The folder is made as the get-start tap makes it. Returns null when the file can't be written. */
        @Override
        public File doInBackground(Object... objects) {
            String appName = getString(R.string.app_name);
            String folder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? HomeActivity.createDirs(appName) : HomeActivity.createDirsBelow10(appName);
            // Example: a backup run at millis 1234 writes Contacts_1234.vcf; the timestamp stops a
            // later backup from overwriting an earlier one.
            File file = new File(folder, "Contacts_" + System.currentTimeMillis() + ".vcf");
            try {
                // readContacts() runs here, on the background thread, which keeps every contact
                // query off the main thread; only IOException is caught.
                Ezvcard.write(readContacts()).go(file);
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                // Null is the failure signal that onPostExecute tests.
                return null;
            }
        }

        @Override
        public void onPostExecute(File file) {
            progressDialog.cancel();
            if (file == null) {
                Toast.makeText(ContactBackupActivity.this, "Backup failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(ContactBackupActivity.this, "Backup saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            // Scanning registers the file with the media store, so a listing of .vcf files made
            // through the media store can find it.
            MediaScannerConnection.scanFile(ContactBackupActivity.this, new String[]{file.getAbsolutePath()}, null, null);
        }
    }
}
