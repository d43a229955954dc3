/*
 * Lists the device contacts that have a phone number and lets the user check some and delete them.
 * onCreate wires the views in initViews, then GetAllContact reads the contacts on a background
 * thread into contactList and, back on the main thread, builds a new ListAllContactAdapter over
 * that list. The search field only narrows what the adapter shows, while the checked flags live on
 * the shared ContactList objects. DeleteCheckedContacts therefore walks the full contactList,
 * deletes the raw contacts of each checked entry and then starts a new GetAllContact. The delete
 * and refresh buttons share one lastClickTime, so a tap that comes less than MIN_CLICK_INTERVAL
 * after the last accepted tap on either button is ignored.
 */
package com.norvavia.contactmanagementapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvavia.contactmanagementapp.adapter.ListAllContactAdapter;
import com.norvavia.contactmanagementapp.model.ContactList;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;

public class ContactRemoveActivity extends AppCompatActivity {

    ImageView backButton;

    public TextView headerTitle;
    TextView searchContactTextView;
    ImageView refreshButton, searchButton, deleteButton, noDataView;
    CheckBox selectAllCheckBox;
    ListAllContactAdapter contactAdapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView contactRecyclerView;
    /**
     * Full list loaded by GetAllContact. filter and DeleteCheckedContacts both read this list, not
     * the adapter's copy, so a search never narrows what gets deleted.
     */
    ArrayList<ContactList> contactList = new ArrayList<>();
    EditText searchEditText;
    boolean searchOpen = false;

    /**
     * Set to this activity in onCreate. The AsyncTasks use it for their dialogs, for Glide and for
     * the layout manager.
     */
    Context context;

    /**
     * Deletes the raw contacts of whichever contact PhoneLookup matches to phone, as a batch of
     * one operation. getContactID runs while the selection arguments are built, so the lookup and
     * the delete are two separate provider calls. Batch failures are printed and swallowed, so the
     * caller gets no signal either way.
     */
    public static void deleteContact(ContentResolver contentResolver, String phone) {

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        String where = ContactsContract.RawContacts.CONTACT_ID
                + " =? ";
        ops.add(ContentProviderOperation
                .newDelete(ContactsContract.RawContacts.CONTENT_URI)
                .withSelection(where, new String[]{String.valueOf(getContactID(contentResolver, phone))})
                .build());
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("Range")
    public static long getContactID(ContentResolver contentResolver, String phoneNumber) {

        // Returned unchanged when no contact matches the number or when the query throws.
        long contactId = -1;

        // The number is URI-encoded before it is appended as the filter path segment, so
        // characters such as '+' or spaces survive inside the path.
        Uri uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber)
        );

        String[] projection = {ContactsContract.PhoneLookup._ID};


        try {
            // If the query returns null, the moveToFirst call below throws, the catch prints it
            // and -1 is returned.
            Cursor cursor = contentResolver.query(uri, projection, null, null, null);

            // Only the first row is used. When several contacts share the number, the id returned
            // is whichever one the provider lists first.
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup._ID);
                contactId = cursor.getLong(idIndex);
            }



            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactId;

    }

    @SuppressLint("IntentReset")
    @Override
    public void onBackPressed() {
        // super is not called. Back navigation instead starts the duplicate-removal screen with
        // the clear flags and then tries to show an interstitial.
        final Intent intent = new Intent(ContactRemoveActivity.this, RemoveDuplicateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        showInterstitialAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_remove);
        new AdAdmob(ContactRemoveActivity.this).BannerAd(findViewById(R.id.bannerAd),ContactRemoveActivity.this);
        context = this;
        // initViews has to run before the load, because GetAllContact.onPostExecute writes to the
        // search views, the no-data view and the RecyclerView that it looks up.
        initViews();
        new GetAllContact().execute();
    }

    private void initViews() {
        contactRecyclerView = findViewById(R.id.all_contact_recycle_view);
        searchContactTextView = findViewById(R.id.search_contact_text_view);
        searchEditText = findViewById(R.id.search_contact_edit_text);
        searchButton = findViewById(R.id.search_button);
        noDataView = findViewById(R.id.no_data);
        backButton = findViewById(R.id.back_button);
        deleteButton = findViewById(R.id.remove_contact_list_delete_one);
        refreshButton = findViewById(R.id.remove_contact_list_refresh_one);
        headerTitle = findViewById(R.id.headerTitle);
        selectAllCheckBox = findViewById(R.id.remove_contact_list_check_one);

        headerTitle.setText("Contact Remove");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               onBackPressed();
            }
        });



        // Works on the adapter's list. contactAdapter is only assigned after a load that found at
        // least one contact, so until then there is nothing to check.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (contactAdapter == null) {
                    return;
                }
                ArrayList<ContactList> adapterContactList = contactAdapter.getContactList();
                for (int i = 0; i < adapterContactList.size(); i++) {
                    ContactList item = adapterContactList.get(i);
                    // filter hands the adapter the same ContactList objects that contactList
                    // holds, so flags set here are the flags DeleteCheckedContacts reads later,
                    // even while a search is active.
                    if (b) {

                        item.setChecked(true);
                        contactAdapter.notifyDataSetChanged();
                    } else {
                        item.setChecked(false);
                        contactAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names are collected only to count checked items. DeleteCheckedContacts rereads
                // the checked flags and deletes by contact id.
                ArrayList<String> delete_list = new ArrayList<>();
                for (int i = 0; i < contactList.size(); i++) {
                    ContactList item = contactList.get(i);
                    if (item.isChecked()) {
                        delete_list.add(item.getName());
                    }
                }
                // The count is built first, but nothing happens unless more than
                // MIN_CLICK_INTERVAL ms have passed since the last accepted delete or refresh tap.
                // Example: refresh accepted at 5000 ms and delete tapped at 5600 ms gives 600,
                // which is not above 1000, so the tap is dropped without any toast.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - lastClickTime > MIN_CLICK_INTERVAL) {
                    lastClickTime = elapsedRealtime;
                    // With nothing checked only a toast appears. Otherwise a confirmation dialog
                    // is shown, and the deletion waits for its yes button.
                    if (delete_list.size() == 0) {
                        Toast.makeText(context, "Select at least 1 Contact", Toast.LENGTH_SHORT).show();
                    } else {
                        final Dialog dialog = new Dialog(ContactRemoveActivity.this);

                        dialog.setContentView(R.layout.restore_contact_dialog_layout);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        ImageView yes = dialog.findViewById(R.id.yes_button);
                        ImageView no = dialog.findViewById(R.id.no_button);

                        TextView headerMessage = dialog.findViewById(R.id.tt_msg);
                        headerMessage.setText("Do you want to delete this contact ?");

                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The confirmation is dismissed before the task starts, so the
                                // task's progress dialog does not sit on top of it.
                                dialog.cancel();
                                new DeleteCheckedContacts().execute();
                            }
                        });

                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });

                        dialog.show();
                    }
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Same shared debounce as the delete button, so refresh and delete also block each
                // other.
                if (elapsedRealtime - lastClickTime > MIN_CLICK_INTERVAL) {
                    lastClickTime = elapsedRealtime;

                    final Dialog dialog = new Dialog(ContactRemoveActivity.this);
                    // requestFeature must come before setContentView, because the window rejects
                    // it once content has been added.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.restore_contact_dialog_layout);

                    ImageView yes = dialog.findViewById(R.id.yes_button);
                    ImageView no = dialog.findViewById(R.id.no_button);

                    TextView headerMessage = dialog.findViewById(R.id.tt_msg);
                    headerMessage.setText("Do you want to refresh contact list ?");

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            // Confirming starts a fresh load, which rebuilds contactList with
                            // every item unchecked and installs a new adapter.
                            new GetAllContact().execute();
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });

                    dialog.show();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing the search clears the text, which fires afterTextChanged and so calls
                // filter with an empty string. Every name contains the empty string, so the
                // adapter gets the whole list back.
                if (searchOpen) {
                    searchOpen = false;
                    searchContactTextView.setVisibility(View.VISIBLE);
                    searchEditText.getText().clear();
                    searchEditText.setVisibility(View.GONE);
                    searchButton.setImageResource(R.drawable.effect_search_button);
                } else {
                    searchOpen = true;
                    searchContactTextView.setVisibility(View.GONE);
                    searchEditText.setVisibility(View.VISIBLE);
                    searchButton.setImageResource(R.drawable.effect_close_button);
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the list narrows as the user types.
                filter(editable.toString());
            }
        });
    }

    /**
     * Keeps the items of the full contactList whose name contains text, ignoring case. For example
     * "AN" keeps both "Anna" and "Dan". The result list is new, but its elements are the same
     * objects that contactList holds, and they stay in their loaded order.
     */
    public void filter(String text) {
        ArrayList<ContactList> filteredList = new ArrayList<>();

        for (ContactList item : contactList) {
            if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        // the adapter is only created once a load found contacts
        if (contactAdapter != null) {
            contactAdapter.filterList(filteredList);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private class GetAllContact extends AsyncTask<Object, Integer, Void> {
        Dialog progressDialog;
        ImageView gifloading;

        public void doProgress(int value) {
            publishProgress(value);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Built and shown on the main thread before doInBackground starts. onPostExecute
            // cancels it.
            progressDialog = new Dialog(ContactRemoveActivity.this.context);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.backup_progress_layout);
            progressDialog.setCancelable(false);
            gifloading = progressDialog.findViewById(R.id.gif_loading);

            // Glide plays the loading drawable inside the dialog's image view.
            Glide.with(ContactRemoveActivity.this.context).load(R.drawable.popup_loadin).into(gifloading);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @SuppressLint("Range")
        @Override
        public Void doInBackground(Object... arg0) {
            // A new list, so that a refresh replaces the list instead of appending to it, and the
            // adapter keeps the one it shows until onPostExecute hands it the new one.
            contactList = new ArrayList<>();
            ContentResolver contentResolver = getContentResolver();
            // Rows arrive sorted by display name, so contactList is in alphabetical order, and
            // filter keeps that order.
            Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "display_name ASC");
            // An empty result leaves contactList as the fresh empty list, and onPostExecute then
            // shows the no-data view.
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            } else if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // HAS_PHONE_NUMBER comes back as a numeric string. Contacts without a number
                    // are skipped.
                    if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        // Each contact costs one more query for its numbers, so load time grows
                        // with the number of contacts.
                        String contact_id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String contact_name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

                        Uri person_uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact_id);
                        ContactList item = new ContactList();
                        item.setName(contact_name);
                        item.setId(contact_id);
                        item.setUri(person_uri);
                        item.setChecked(false);


                        // Reads only this contact's phone data rows, bound through CONTACT_ID.
                        Cursor phonecursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contact_id}, null);
                        // only the first number of the contact is kept
                        while (phonecursor.moveToNext()) {
                            String phoneNumber = phonecursor.getString(phonecursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            item.setNumber(phoneNumber);

                            break;
                        }
                        phonecursor.close();

                        // The item is added even if the phone cursor had no rows, in which case
                        // setNumber was never called on it.
                        contactList.add(item);
                    }
                }
            }
            cursor.close();
            Log.d("TAG", "getAllContacts: " + contactList.size());
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            // The search is closed so the screen matches the unfiltered list set below. Clearing
            // the text also calls filter through the TextWatcher.
            searchOpen = false;
            searchEditText.getText().clear();
            searchEditText.setVisibility(View.GONE);
            searchButton.setImageResource(R.drawable.effect_search_button);
            searchContactTextView.setVisibility(View.VISIBLE);
            // The header shows how many contacts with a phone number were loaded, e.g. "Remove
            // Contact (25)".
            searchContactTextView.setText("Remove Contact (" + contactList.size() + ")");

            searchContactTextView.setText("Remove Contact (" + contactList.size() + ")");

            if (!contactList.isEmpty()) {
                noDataView.setVisibility(View.GONE);
                contactRecyclerView.setVisibility(View.VISIBLE);
                // Each load installs a new layout manager and adapter rather than updating the old
                // adapter. From then on, contactAdapter refers to the adapter that select-all and
                // filter use.
                layoutManager = new LinearLayoutManager(context);
                contactRecyclerView.setLayoutManager(layoutManager);
                contactAdapter = new ListAllContactAdapter(context, contactList);
                contactRecyclerView.setAdapter(contactAdapter);
            } else {
                noDataView.setVisibility(View.VISIBLE);
                contactRecyclerView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Deletes each checked contact in the full contactList by its contact id, then reloads the
     * list.
     */
    private class DeleteCheckedContacts extends AsyncTask<Object, Integer, Void> {
        Dialog progressDialog;
        ImageView gifloading;

        public void doProgress(int value) {
            publishProgress(value);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(ContactRemoveActivity.this.context);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.backup_progress_layout);
            progressDialog.setCancelable(false);
            gifloading = progressDialog.findViewById(R.id.gif_loading);

            Glide.with(ContactRemoveActivity.this.context).load(R.drawable.popup_loadin).into(gifloading);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Object... urls) {

            // Runs off the main thread and makes one provider delete per checked item. It reads
            // contactList by index, so it sees the list from the last finished GetAllContact.
            for (int i = 0; i < contactList.size(); i++) {
                Log.d("TAG", "deleteContact: " + i);
                ContactList item = contactList.get(i);
                if (item.isChecked()) {
                    Log.d("TAG", "deleteContact: " + i + " -- " + item.getId() + "  --  ");
                    // Deletion is by the row's own contact id, so a contact that shares the
                    // number with another one is not mistaken for it.
                    getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
                            ContactsContract.RawContacts.CONTACT_ID + " =? ", new String[]{item.getId()});


                }
            }
            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            // The select-all box is cleared before the reload, which refills the list unchecked.
            // The reload shows what is left after deletion.
            selectAllCheckBox.setChecked(false);
            new GetAllContact().execute();
            Toast.makeText(ContactRemoveActivity.this, "Successfully Deleted", Toast.LENGTH_LONG).show();

            // GetAllContact.execute has already run its onPreExecute, so the interstitial is
            // attempted while the reload's progress dialog is showing.
            showInterstitialAd();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }

    }
    /**
     * Shows the app-wide interstitial held by App if one is loaded, and otherwise asks App to load
     * one. Once the ad is shown the shared reference is cleared, so the same ad object isn't shown
     * again. Dismissing the ad starts a new load, and a failed show only logs.
     */
    public void showInterstitialAd(){

        if (App.getInstance().mInterstitialAd != null) {
            App.getInstance().mInterstitialAd.show(this);
            App.getInstance().mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                    App.getInstance().LoadAds();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.");

                }

                @Override
                public void onAdShowedFullScreenContent() {

                    // Called when fullscreen content is shown.
                    App.getInstance().mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        } else {
            App.getInstance().LoadAds();
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }



    /**
     * Minimum gap in milliseconds between accepted delete or refresh taps. It is measured with
     * elapsedRealtime, so changes to the wall clock don't affect it.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starts at 0, so the first tap passes as long as the device has been up for more than one
     * second.
     */
    public long lastClickTime = 0;

    public void reSize() {

    }
}
