/*
 * Finds contacts whose first phone number, with spaces removed, repeats one seen on an earlier
 * contact, and lists them so the user can search, check and delete them. GetAllContact runs
 * getDuplicate on a background thread behind a progress dialog, then its onPostExecute resets the
 * search bar and builds a new adapter over contactList. Confirming a delete runs
 * DeleteCheckedContacts, which calls deleteContact for each checked entry, drops those entries
 * from a copy of contactList and hands that copy to the adapter. contactList is shared by both
 * tasks, filter and the select-all box, and each task replaces it with a new list rather than
 * editing the old one. Refresh and delete share one lastClickTime, so together they accept at most
 * one tap per second.
 */
package com.norvavia.contactmanagementapp;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvavia.contactmanagementapp.adapter.ListDuplicateContactAdapter;
import com.norvavia.contactmanagementapp.model.ContactList;
import com.norvavia.contactmanagementapp.utils.HelperResizer;

import java.util.ArrayList;

public class DuplicateWithinContactActivity extends AppCompatActivity {

    ImageView backButton, refreshButton, deleteButton, searchButton,noDataImage;
    TextView searchLabel;
    LinearLayout headerLayout;
    EditText searchEditText;
    public TextView headerTitle;

    RecyclerView recyclerView;
     RecyclerView.LayoutManager layoutManager;
    ListDuplicateContactAdapter adapter;


    /**
     * The list of duplicate entries for this screen. getDuplicate and
     * DeleteCheckedContacts.doInBackground each assign a new list here. filter, select-all and the
     * delete button always read the current one, not the filtered view shown by the adapter.
     */
    ArrayList<ContactList> contactList = new ArrayList<>();

    CheckBox selectAllCheckBox;
    Context context;
    /**
     * Shared by the refresh and delete buttons: a tap counts only if more than MIN_CLICK_INTERVAL
     * ms have passed since the last accepted tap on either one, e.g. refresh at 5000 ms blocks
     * delete until after 6000 ms.
     */
    public long lastClickTime = 0;
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * True while the search field is showing. It is flipped by the search button and reset to
     * false after every scan in GetAllContact.onPostExecute.
     */
    boolean searchOpen = false;

    /**
     * Looks up a number through the PhoneLookup filter URI and returns the _ID of the first
     * matching contact. It returns -1 when nothing matches or when any exception is thrown, which
     * includes a null cursor failing at moveToFirst.
     */
    public static long getContactID(ContentResolver contentResolver, String number) {
        // Get contact ID
        Cursor contactLookupCursor = null;
        long retVal = -1;
        try {
            // Encoding keeps characters such as spaces, '+' or '#' inside the one path segment the
            // filter URI expects.
            String encodedNumber = Uri.encode(number);
            contactLookupCursor = contentResolver.query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, encodedNumber),
                    new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);

            if (contactLookupCursor.moveToFirst()) {
                int idIndex = contactLookupCursor.getColumnIndex(ContactsContract.PhoneLookup._ID);
                retVal = contactLookupCursor.getLong(idIndex);
                // The cursor is closed on both paths, here before returning a match and below when
                // there are no rows.
                contactLookupCursor.close();



                return retVal;
            }
            contactLookupCursor.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Finds every view first, because reSize and the listeners set up below use these fields.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.duplicate_within_contact_recycle_view);
        noDataImage = findViewById(R.id.no_data);



        searchButton = findViewById(R.id.search_button);
        searchLabel = findViewById(R.id.search_contact_text_view);
        searchEditText = findViewById(R.id.search_contact_edit_text);
        backButton = findViewById(R.id.back_button);

        deleteButton = findViewById(R.id.remove_contact_list_delete_one);
        refreshButton = findViewById(R.id.remove_contact_list_refresh_one);

        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("Remove Duplicate With Contact");
        headerLayout = findViewById(R.id.header_two);
        selectAllCheckBox = findViewById(R.id.remove_contact_list_check_one);

        // Must follow the findViewById calls above, since reSize passes these fields to
        // HelperResizer.
        reSize();


        backButton.setOnClickListener(view -> onBackPressed());


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the clear() done when search closes or a scan
                // ends. An empty string matches every name, so clearing brings back the full list.
                filter(editable.toString());
            }
        });

        // Sets or clears the check on every entry in contactList, not only those shown by the
        // current search. The adapter is touched only inside the loop, so an empty list never
        // reaches it.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                for (int i = 0; i < contactList.size(); i++) {
                    ContactList item = contactList.get(i);
                    if (isChecked) {
                       item.setChecked(true);
                        adapter.notifyDataSetChanged();
                    } else {
                        item.setChecked(false);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });


        refreshButton.setOnClickListener(view -> {

            // Taps within MIN_CLICK_INTERVAL of the last accepted refresh or delete tap are
            // ignored, so a double tap cannot open two dialogs.
            if (SystemClock.elapsedRealtime() - lastClickTime > MIN_CLICK_INTERVAL) {
                lastClickTime = SystemClock.elapsedRealtime();




                final Dialog dialog = new Dialog(DuplicateWithinContactActivity.this);
                // requestFeature has to come before setContentView; Android rejects a window
                // feature request once content has been added.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.restore_contact_dialog_layout);

                // A transparent window background lets the layout's own background image, set
                // below, form the dialog's visible shape.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ImageView yes_button;
                ImageView no_button;


                LinearLayout backgroundll;
                TextView msgTextMsg;
                yes_button = dialog.findViewById(R.id.yes_button);
                no_button = dialog.findViewById(R.id.no_button);

                backgroundll = dialog.findViewById(R.id.background_ll);

                msgTextMsg = dialog.findViewById(R.id.tt_msg);

                msgTextMsg.setText("Do you want to refresh contact list ?");

                backgroundll.setBackgroundResource(R.drawable.refresh);

                HelperResizer.setSize(yes_button, 182, 83, true);
                HelperResizer.setSize(no_button, 182, 83, true);
                HelperResizer.setSize(backgroundll, 733, 494, true);

                //for yes

                yes_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        // A new task object each time, because an AsyncTask instance can run only
                        // once. The scan starts after the dialog is cancelled.
                        new GetAllContact().execute();
                    }
                });
                no_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.cancel();
                    }
                });
                dialog.show();

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filled from every checked entry in contactList, even those hidden by a search.
                // Only its size is used, to decide between a toast and the confirm dialog.
                ArrayList<String> numberList = new ArrayList<String>();

                for (int i=0;i<contactList.size();i++) {

                        ContactList item = contactList.get(i);
                    if(item.isChecked()) {
                        numberList.add(item.getName());
                    }

                }





                // The checked entries are gathered before the debounce test, but nothing else
                // happens unless the tap is accepted.
                if (SystemClock.elapsedRealtime() - lastClickTime > MIN_CLICK_INTERVAL) {
                    lastClickTime = SystemClock.elapsedRealtime();

                    // With nothing checked, only a toast is shown and no dialog opens, so
                    // DeleteCheckedContacts is never started on an empty selection.
                    if(numberList.size()==0) {
                        Toast.makeText(context,"Select at least 1 Contact",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        final Dialog dialog = new Dialog(DuplicateWithinContactActivity.this);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.restore_contact_dialog_layout);

                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        ImageView yes_button;
                        ImageView no_button;


                        LinearLayout backgroundll;
                        TextView msgTextMsg;
                        yes_button = dialog.findViewById(R.id.yes_button);
                        no_button = dialog.findViewById(R.id.no_button);

                        backgroundll = dialog.findViewById(R.id.background_ll);
                        msgTextMsg = dialog.findViewById(R.id.tt_msg);

                        msgTextMsg.setText("Do you want to delete this contact ?");

                        HelperResizer.setSize(yes_button, 182, 83, true);
                        HelperResizer.setSize(no_button, 182, 83, true);
                        HelperResizer.setSize(backgroundll, 733, 494, true);

                        //for yes

                        yes_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();


                                // Runs the store deletes off the UI thread. Its onPostExecute
                                // relies on the adapter already existing, which holds here because
                                // checked entries come only from a scan that built one.
                                new DeleteCheckedContacts().execute();

                            }
                        });
                        no_button.setOnClickListener(new View.OnClickListener() {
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
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening hides the label and shows the edit text. Closing clears the text before
                // hiding it, which fires afterTextChanged and so filter with an empty string.
                if (searchOpen == false) {
                    searchLabel.setVisibility(View.GONE);
                    searchEditText.setVisibility(View.VISIBLE);
                    searchButton.setImageResource(R.drawable.effect_close_button);

                    searchOpen = true;
                }
                else {
                    searchLabel.setVisibility(View.VISIBLE);
                    searchEditText.getText().clear();
                    searchEditText.setVisibility(View.GONE);
                    searchButton.setImageResource(R.drawable.effect_search_button);

                    searchOpen = false;
                }
            }
        });

    }

    /**
     * Queries the given contact URI and, for each row returned, builds a lookup URI from that
     * row's lookup key and deletes it. Deleting through the lookup URI removes the aggregate
     * contact along with its raw contacts.
     */
    public void deleteContact(Uri uri) {
        Uri contacturi;
        ContentResolver resolver = getContentResolver();
        Cursor phones;
        phones = resolver.query(uri, null, null, null, null);
        int lookupKeyIndex = 1;
        while (phones.moveToNext()) {
            try {
                // PhoneLookup.LOOKUP_KEY and Contacts.LOOKUP_KEY share the same column name, so
                // this finds the lookup key column in a Contacts row.
                lookupKeyIndex = phones.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY);
                contacturi = Uri.withAppendedPath(
                        ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                        phones.getString(lookupKeyIndex));
                System.out.println("The uri is " + contacturi.toString());
                // A failure on one row is caught and printed, so the remaining rows are still
                // tried.
                resolver.delete(contacturi, null, null);
            }
            catch (Exception e) {
                System.out.println(e.getStackTrace());

            }

        }
        phones.close();

    }

    /**
     * Case-insensitive substring match on the name, always run over the whole of contactList, so
     * deleting letters widens the result again. For example, "ann" matches "Joanna" and "ANNE" but
     * not "Jan".
     */
    public void filter(String text) {


        ArrayList<ContactList> filteredNames = new ArrayList<>();
        //looping through existing elements
        for (ContactList s : contactList) {
            //if the existing elements contains the search input
            if (s.getName().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filteredNames.add(s);
            }
        }
        // the adapter is only created once duplicates were found
        if (adapter != null) {
            // The adapter gets a new list each time, and contactList itself is not changed by a
            // search.
            adapter.filterList(filteredNames);
        }
    }

    /**
     * Scans every contact that has a phone number and takes only its first phone row, with spaces
     * removed. If A has "98 76" and B and C both have "9876", A goes into masterList, B is added
     * to duplicateList and listed, and C is skipped because that number is already in
     * duplicateList. Only the second contact of each group is listed, and it starts checked. Only
     * spaces are removed, so "98-76" counts as a different number.
     */
    public void getDuplicate() {

        // A new list, so the adapter keeps the one it shows until onPostExecute hands it this one.
        contactList = new ArrayList<>();
        ArrayList<String> masterList=new ArrayList<String>();
        ArrayList<String> duplicateList=new ArrayList<String>();
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID,ContactsContract.Contacts.HAS_PHONE_NUMBER}, null, null, null);

        if (cur.moveToFirst()) {
            do {
                String contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                // HAS_PHONE_NUMBER is read as text and parsed. Contacts with 0 are skipped,
                // without a phone query.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                    // Query the first phone number of the contact
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);


                    // Only the first phone row is considered, so a repeat on a contact's second
                    // number is not detected.
                    if (pCur.moveToNext()) {


                        if(!masterList.contains(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", ""))) {

                        masterList.add(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", ""));

                        }
                        else {
                            if(!duplicateList.contains(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", ""))) {

                                duplicateList.add(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", ""));



                                ContactList item =new ContactList();
                                        item.setNumber(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", ""));
                                        item.setName(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                            // New entries start checked, so a delete right after a scan removes
                            // every listed duplicate unless the user unchecks some.
                            item.setChecked(true);
                            item.setId(contactId);
                            // The URI and id are stored separately. DeleteCheckedContacts later
                            // joins them into the single contact's URI, e.g. id "42" becomes the
                            // Contacts content URI with "/42" appended.
                            item.setUri(ContactsContract.Contacts.CONTENT_URI);
                                contactList.add(item);
                            }

                        }

                    }
                    // Each per-contact phone cursor is closed inside the loop, and the outer
                    // cursor once the loop ends.
                    pCur.close();
                }
            } while (cur.moveToNext());
        }
        cur.close();

    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen and returns to whatever activity opened it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window settings must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_duplicate_within_contact);

        // context must be set before the first task runs, because both tasks and the delete toast
        // read it.
        context = DuplicateWithinContactActivity.this;


        initViews();
        // The first scan starts as soon as the views are wired, so the list fills without a
        // refresh tap.
        new GetAllContact().execute();
    }

    /**
     * Applies fixed size pairs to the header and its controls; it needs the fields that initViews
     * looks up first.
     */
    public void reSize() {
        HelperResizer.setSize(headerLayout, 1080, 150, true);

        HelperResizer.setSize(backButton, 90, 90, true);
        HelperResizer.setSize(deleteButton, 49, 53, true);
        HelperResizer.setSize(refreshButton, 49, 53, true);
        HelperResizer.setSize(selectAllCheckBox, 49, 53, true);

       HelperResizer.setSize(searchButton, 70, 70, true);
       HelperResizer.setSize(noDataImage, 740, 46, true);




    }

    /**
     * Shows a non-cancelable loading dialog on the UI thread, runs getDuplicate in doInBackground,
     * then updates the screen in onPostExecute. Views are touched only in onPreExecute and
     * onPostExecute.
     */
    private class GetAllContact extends AsyncTask<Object, Integer, Void> {


        ImageView loadingImage;
        Dialog progressDialog;
        LinearLayout popupLayout;

        public void doProgress(int values) {
            publishProgress(values);

        }

        @Override
        public void onProgressUpdate(Integer... values) {


        }


        @Override
        public void onPreExecute() {

            super.onPreExecute();
            progressDialog = new Dialog(DuplicateWithinContactActivity.this.context);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.backup_progress_layout);
            progressDialog.setCancelable(false);
            popupLayout = progressDialog.findViewById(R.id.popup_main);
            loadingImage = progressDialog.findViewById(R.id.gif_loading);

            // Glide loads the loading image resource into the dialog's image view, so it can play
            // as an animation if the resource is one.
            Glide.with(DuplicateWithinContactActivity.this.context)
                    .load(R.drawable.popup_loadin)
                    .into(loadingImage);
            HelperResizer.setSize(popupLayout, 733, 276, true);
            HelperResizer.setSize(loadingImage, 300, 300, true);

            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog can be dismissed neither by back nor by an outside touch, so it stays
            // until onPostExecute cancels it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public Void doInBackground(Object... arg0) {
            getDuplicate();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The scan is done here, so the dialog is closed before the views are updated.
            progressDialog.cancel();

            searchOpen = false;
            // Clearing the text fires filter, which hands a list to the adapter from the previous
            // scan, if one exists, before the new adapter replaces it below.
            searchEditText.getText().clear();
            searchEditText.setVisibility(View.GONE);
            searchButton.setImageResource(R.drawable.effect_search_button);
            searchLabel.setVisibility(View.VISIBLE);
            // The label shows how many duplicates the scan found, e.g. "Remove Contact (3)".
            searchLabel.setText("Remove Contact (" + contactList.size() + ")");
            // When nothing is found, only the no-data image shows, and the adapter is left as it
            // was.
            if (contactList.isEmpty()) {
                noDataImage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            else {
                noDataImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Each successful scan builds a new layout manager and a new adapter over the list
                // getDuplicate just built.
                layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new ListDuplicateContactAdapter(context, contactList);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Mirrors GetAllContact's progress dialog, but its background step deletes checked entries
     * instead of scanning.
     */
    private class DeleteCheckedContacts extends AsyncTask<Object, Integer, Void> {
        ImageView loadingImage;
        Dialog progressDialog;
        LinearLayout popupLayout;

        public void doProgress(int values) {
            publishProgress(values);

        }

        @Override
        public void onProgressUpdate(Integer... values) {


        }


        @Override
        public void onPreExecute() {

            super.onPreExecute();
            progressDialog = new Dialog(DuplicateWithinContactActivity.this.context);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.backup_progress_layout);
            progressDialog.setCancelable(false);
            popupLayout = progressDialog.findViewById(R.id.popup_main);
            loadingImage = progressDialog.findViewById(R.id.gif_loading);

            Glide.with(DuplicateWithinContactActivity.this.context)
                    .load(R.drawable.popup_loadin)
                    .into(loadingImage);
            HelperResizer.setSize(popupLayout, 733, 276, true);
            HelperResizer.setSize(loadingImage, 300, 300, true);

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }


        /**
         * Deletes each checked contact from the store through its own contact uri, then removes
         * its entry from contactList. This runs on a background thread against the screen's
         * list, which onPostExecute hands back to the adapter.
         */
        @Override
        public Void doInBackground(Object... params) {

            // A copy, so the list that the adapter shows is not changed off the UI thread.
            contactList = new ArrayList<>(contactList);
            // For example, with [a checked, b checked, c], a is deleted and removed, and i goes
            // back to 0. Then b is deleted and removed, i goes back to 0 again, c is kept, and the
            // loop ends with [c].
            for(int i=0;i<contactList.size();i++) {
                Log.d("TAG", "deleteContact: "+i);
                ContactList data = contactList.get(i);
                if(data.isChecked()) {
                    // This debug line also runs a phone lookup for each checked entry, as a
                    // separate query before the delete.
                    Log.d("TAG", "deleteContact: "+i + " -- " + getContactID(getContentResolver(), data.getNumber()) +"  --  ");
                    // This builds the single contact's URI from the stored content URI and id, and
                    // deleteContact then removes it through its lookup key.
                    deleteContact(Uri.withAppendedPath(data.getUri(), data.getId()));
                    contactList.remove(i);
                    // stay on this index, the next item has moved into it
                    i--;
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closes the loading dialog once all deletes are done, before the list is handed back.
            progressDialog.cancel();
            // adapter is set only when a scan found entries. That is assumed here, because the
            // delete dialog opens only when something is checked. A search may have left the
            // adapter a filtered copy, so it gets the screen's list back.
            adapter.filterList(contactList);

        }
    }



}
