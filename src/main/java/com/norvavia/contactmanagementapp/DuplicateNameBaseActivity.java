/*
 * Scans the device contacts on a background task and builds two lists: every contact with a phone
 * number, and one entry for each display name that appears more than once. It then shows them in a
 * RecyclerView, or shows an empty-state image if there are no repeated names. onCreate sets up the
 * layout, the banner and the views, then starts GetAllContact. That task shows a modal loading
 * dialog, calls getAllContact off the main thread to fill the two static lists, and hands both
 * lists to DuplicateNameBaseAdapter. Leaving, by the header back button or by system back,
 * finishes the activity and tries to show the interstitial ad held on the App singleton.
 */
package com.norvavia.contactmanagementapp;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvavia.contactmanagementapp.adapter.DuplicateNameBaseAdapter;
import com.norvavia.contactmanagementapp.model.ContactList;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;

public class DuplicateNameBaseActivity extends AppCompatActivity {

    public TextView headerTitle;
    /**
     * Static, so it is shared by every instance of this activity; getAllContact clears it before
     * refilling, and the adapter receives this same list object.
     */
    public static ArrayList<ContactList> allContactList = new ArrayList<>();
    /**
     * Holds at most one entry per repeated name, taken from the second contact seen with that
     * name.
     */
    public static ArrayList<ContactList> duplicateContactList = new ArrayList<>();
    ImageView backButton;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ImageView noDataView;
    Context activityContext;
    String logTag = "DuplicateNameBaseActivity";
    DuplicateNameBaseAdapter adapter;
    private FrameLayout adContainerView;
    private void initViews() {
        recyclerView = findViewById(R.id.duplicate_name_base_contact_recycle_view);
        noDataView = findViewById(R.id.no_data);
        backButton = findViewById(R.id.back_button);
        headerTitle = findViewById(R.id.headerTitle);
        headerTitle.setText("Duplicate Remove Name");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    /**
     * Queries Contacts for ids, then for each contact with a phone queries its Phone rows and uses
     * only the first row. For example, contacts named Ann, Ann, Ann and Bob give four entries in
     * allContactList, allContactName [Ann, Bob], duplicateContactName [Ann], and one Ann entry in
     * duplicateContactList built from the second Ann. It runs inside doInBackground, so it must
     * not touch views.
     */
    public void getAllContact() {
        // Clearing first keeps a repeat run from stacking results onto the static lists.
        allContactList.clear();
        duplicateContactList.clear();
        ArrayList<String> allContactName = new ArrayList<>();
        ArrayList<String> duplicateContactName = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        // The projection asks only for the id and the has-phone flag; name and number come from
        // the per-contact Phone query.
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[] {BaseColumns._ID
                , ContactsContract.Contacts.HAS_PHONE_NUMBER}, null, null, null);
        String id, name, phone_no;
        int phone_type;
        String phoneType;
        if (cur.moveToFirst()) {
            do {
                id = cur.getString(cur.getColumnIndex(BaseColumns._ID));
                // The flag is parsed as an int; a value of 0 skips the contact without issuing the
                // Phone query.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.
                            CONTACT_ID + " = ?", new String[]{id}, null);
                    // A single moveToNext reads only the first phone row, so a contact's other
                    // numbers are ignored.
                    if (pCur.moveToNext()) {
                        phone_type = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        phoneType = getPhoneTypeString(phone_type);
                            ContactList contactList = new ContactList();
                            phone_no = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Only spaces are removed from the number; dashes, brackets and other
                            // separators stay as stored.
                            phone_no = phone_no.replace(" ", "");
                            contactList.setNumber(phone_no);
                            name = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            contactList.setName(name);
                            contactList.setChecked(true);
                            contactList.setId(id);
                            contactList.setPhoneTypeStr(phoneType);
                            allContactList.add(contactList);
                            // contains compares names exactly with String.equals, so "ann" and
                            // "Ann" count as different names.
                            if (!allContactName.contains(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)))) {
                                allContactName.add(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                            } else {
                                // This second check keeps a name from being added twice, so a name
                                // seen three or more times still gives one entry. That entry has
                                // no phone type label set, unlike entries in allContactList.
                                if (!duplicateContactName.contains(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)))) {
                                    duplicateContactName.add(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                                    ContactList contactDuplicateList = new ContactList();
                                    phone_no = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    phone_no = phone_no.replace(" ", "");
                                    contactDuplicateList.setNumber(phone_no);
                                    name = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                    contactDuplicateList.setName(name);
                                    contactDuplicateList.setChecked(true);
                                    contactDuplicateList.setId(id);
                                    duplicateContactList.add(contactDuplicateList);
                                }
                            }
                        }
                        // The Phone cursor is closed after each contact, whether or not it had a
                        // row.
                        pCur.close();
                }
            } while (cur.moveToNext());
        }
        cur.close();
    }

    /**
     * Maps the home, work and mobile type constants to labels; any other type, such as custom or
     * fax, returns an empty string.
     */
    private String getPhoneTypeString(int phoneType) {
        String phoneTypeStr = "";
        String mobile = "Mobile";
        String home = "Home";
        String work = "Work";
        if (ContactsContract.CommonDataKinds.Phone.TYPE_HOME == phoneType) {
            phoneTypeStr = home;
        } else if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK == phoneType) {
            phoneTypeStr = work;
        } else if (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == phoneType) {
            phoneTypeStr = mobile;
        }
        return phoneTypeStr;
    }

    /**
     * When an interstitial is loaded, it shows it and registers callbacks: dismissal triggers a
     * reload, and a successful show clears the reference so the same ad is not shown again. When
     * none is loaded, it only asks App to load one.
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
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    App.getInstance().mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        } else {
            App.getInstance().LoadAds();
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }


    @Override
    public void onBackPressed() {
        // finish runs before the ad attempt, so the activity closes whether or not an ad is ready.
        finish();
        showInterstitialAd();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_name_base);
        // Loads a banner ad into the bannerAd view, separate from the interstitial shown on exit.
        new AdAdmob(this).BannerAd(findViewById(R.id.bannerAd),this);
        // Kept so the task's dialog and Glide calls, which run inside the inner class, can use the
        // activity as context.
        activityContext = this;
        initViews();
        // Started after initViews because onPostExecute uses recyclerView and noDataView, which
        // initViews assigns.
        new GetAllContact().execute();
    }

    /**
     * Returns Void; results reach onPostExecute only through the outer class's static lists.
     */
    private class GetAllContact extends AsyncTask<Object, Integer, Void> {
        Dialog progressDialog;
        ImageView loadingGif;

        public void doProgress(int aViewType) {
            publishProgress(aViewType);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the back key or by touching outside it, so the
            // user waits for the scan to finish; it has a transparent background and an animated
            // image loaded with Glide.
            progressDialog = new Dialog(activityContext);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.backup_progress_layout);
            progressDialog.setCancelable(false);
            loadingGif = progressDialog.findViewById(R.id.gif_loading);
            Glide.with(activityContext).load(R.drawable.popup_loadin).into(loadingGif);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Object... objects) {
                getAllContact();
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is cancelled first so it closes in both the empty and the non-empty case.
            progressDialog.cancel();
            // Only the duplicate list decides this branch, so a device with many contacts but no
            // repeated names still shows the no-data image.
            if (duplicateContactList.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                Log.d(logTag, "onPostExecute: " + allContactList.size());
                Log.d(logTag, "onPostExecute: " + duplicateContactList.size());
                noDataView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                layoutManager = new LinearLayoutManager(DuplicateNameBaseActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                // The adapter receives both lists, the full contact list and the duplicate-name
                // list, rather than only the duplicates.
                adapter = new DuplicateNameBaseAdapter(DuplicateNameBaseActivity.this, allContactList, duplicateContactList);
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
