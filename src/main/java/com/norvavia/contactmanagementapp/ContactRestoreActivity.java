/*
 * Lists the .vcf files that MediaStore reports in its external files collection. onCreate starts a
 * CursorLoader through LoaderManager. onCreateLoader builds the query, and onLoadFinished turns
 * each row into a ContactBackupList and hands the list to a new ContactBackupAdapter. onStop
 * destroys the loader, and back navigation returns to StartActivity and tries to show the shared
 * interstitial.
 */
package com.norvavia.contactmanagementapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvavia.contactmanagementapp.adapter.ContactBackupAdapter;
import com.norvavia.contactmanagementapp.model.ContactBackupList;
import com.norvavia.contactmanagementapp.utils.HelperResizer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;

public class ContactRestoreActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private Context context;

    /**
     * The only loader id this activity creates. onCreateLoader returns null for any other id.
     */
    private static final int LOADER_ID = 1;
    ImageView noDataView, backButton, backInvisibleButton;

    public TextView headerTitle;
    LinearLayout headerLayout;

    RecyclerView contactRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    ContactBackupAdapter backupAdapter;

    private ArrayList<ContactBackupList> allFilesList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_restore);
        new AdAdmob(ContactRestoreActivity.this).BannerAd(findViewById(R.id.bannerAd),ContactRestoreActivity.this);
        // The application context is kept for the layout manager, while the adapter gets the
        // activity itself.
        context = this.getApplicationContext();
        noDataView = findViewById(R.id.no_data);
        backButton = findViewById(R.id.back_button);
        backInvisibleButton = findViewById(R.id.back_invisible);
        headerTitle = findViewById(R.id.headerTitle);
        headerLayout = findViewById(R.id.header);
        contactRecyclerView = findViewById(R.id.contact_list_recycle_view);

        headerTitle.setText("All Contact Backup");

        // initLoader starts the query, or reuses a live loader with this id. Results arrive in
        // onLoadFinished on the main thread.
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        switch (i) {
            case LOADER_ID:
                Uri contentUri = MediaStore.Files.getContentUri("external");
                // The first pattern matches any stored path ending in lowercase .vcf. The query
                // targets the external files collection, and the rows are sorted by modification
                // time, oldest first.
                String selection = MediaStore.Files.FileColumns.DATA + " like '%.vcf' or " + MediaStore.Files.FileColumns.DATA + " like '&.VCF'";
                return new CursorLoader(
                        this,
                        contentUri,
                        null,
                        selection,
                        null,
                        MediaStore.Files.FileColumns.DATE_MODIFIED
                );
            default:
                return null;
        }


    }
    @SuppressLint("IntentReset")
    @Override
    public void onBackPressed() {
        // Back navigation skips super and starts StartActivity with the clear flags, then tries
        // the interstitial.
        final Intent intent = new Intent(ContactRestoreActivity.this, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        showInterstitialAd();

    }
    /**
     * Same interstitial handling as the remove screen: show it if App holds one, clear the
     * reference once it is shown, reload on dismiss, and request a load when none is ready.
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



    public void reSize() {
        HelperResizer.setSize(headerLayout, 1080, 150, true);
        HelperResizer.setSize(backButton, 90, 90, true);
        HelperResizer.setSize(backInvisibleButton,90,90,true);
        HelperResizer.setSize(noDataView,740,46,true);
    }
    @SuppressLint("Range")
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Cleared first so that a repeated load replaces the list instead of extending it.
        allFilesList.clear();
        if (null != cursor) {

            // move from the first to the last
            if (cursor.moveToFirst()) {
                do {
                    String dname = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    if (dname == null) {
                        // Rows without a display name fall back to the last path segment. For
                        // example, /storage/emulated/0/Contacts.vcf gives Contacts.vcf.
                        dname = path.substring(path.lastIndexOf('/') + 1);
                    }
                    allFilesList.add(new ContactBackupList(path, dname, id));
                    System.out.println("namessss:   " + dname + "     " + id + "    " + path);

                } while (cursor.moveToNext());
            }
            // With no rows, the list and no-data views are left as they already were.
            if (!allFilesList.isEmpty()) {
                noDataView.setVisibility(View.GONE);
                contactRecyclerView.setVisibility(View.VISIBLE);
                layoutManager = new LinearLayoutManager(context);
                contactRecyclerView.setLayoutManager(layoutManager);
                // A new adapter is built on every finished load, over the same allFilesList
                // object.
                backupAdapter = new ContactBackupAdapter(allFilesList, ContactRestoreActivity.this);
                contactRecyclerView.setAdapter(backupAdapter);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Destroying the loader when the activity stops lets it release its cursor. Any
            // exception is printed and ignored.
            getSupportLoaderManager().destroyLoader(LOADER_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
