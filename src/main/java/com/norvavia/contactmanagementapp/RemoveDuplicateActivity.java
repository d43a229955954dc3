/*
 * A menu screen with four option rows, each opening its own duplicate-handling screen. All four
 * click listeners share one lastClickTime, so a tap on any row blocks taps on every row for the
 * next second. This stops rapid taps from opening the same or another screen twice. Ads are loaded
 * into the screen's container only when the ads flag is on; otherwise the container is hidden.
 */
package com.norvavia.contactmanagementapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class RemoveDuplicateActivity extends AppCompatActivity {
    LinearLayout mergeContactLayout, removeContactLayout, duplicateNameLayout, withinContactsLayout;
    /**
     * The minimum gap in milliseconds, measured with SystemClock.elapsedRealtime, between two
     * accepted taps.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starts at 0, so the first tap passes as long as the clock reads more than 1000 ms, which
     * elapsedRealtime (time since boot) does in practice.
     */
    public long lastClickTime = 0;

    private void initViews() {
        removeContactLayout = findViewById(R.id.contact_remove);
        mergeContactLayout = findViewById(R.id.merge_contact);
        duplicateNameLayout = findViewById(R.id.duplicate_remove_name);
        withinContactsLayout = findViewById(R.id.remove_duplicate_within_contacts);


        removeContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTime;
                // For example, an accepted tap at 5000 ms followed by one at 5800 gives 800, which
                // is within the interval and is ignored; a tap at 6001 gives 1001 and goes
                // through. Exactly 1000 ms is still rejected because of the less-than-or-equal
                // check.
                if (elapsedTime <= MIN_CLICK_INTERVAL) {
                    return;
                }
                // Updated only for accepted taps, so ignored taps do not extend the blocking
                // window.
                lastClickTime = currentClickTime;
                startActivity(new Intent(RemoveDuplicateActivity.this, ContactRemoveActivity.class));
            }
        });

        mergeContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTime;
                if (elapsedTime <= MIN_CLICK_INTERVAL) {
                    return;
                }
                lastClickTime = currentClickTime;
                startActivity(new Intent(RemoveDuplicateActivity.this, MergeContactActivity.class));
            }
        });

        duplicateNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTime;
                if (elapsedTime <= MIN_CLICK_INTERVAL) {
                    return;
                }
                lastClickTime = currentClickTime;
                startActivity(new Intent(RemoveDuplicateActivity.this, DuplicateNameBaseActivity.class));
            }
        });

        withinContactsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTime;
                if (elapsedTime <= MIN_CLICK_INTERVAL) {
                    return;
                }
                lastClickTime = currentClickTime;
                startActivity(new Intent(RemoveDuplicateActivity.this, DuplicateWithinContactActivity.class));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_duplicate);
        if (AdmobAds.SHOW_ADS) {
            AdmobAds.loadNativeAds(RemoveDuplicateActivity.this, null);
        } else {
            // With ads off the container is removed from the layout entirely (GONE), not just made
            // invisible, so it takes no space.
            findViewById(R.id.adsContainer).setVisibility(View.GONE);
        }
        // This must run after setContentView, because the findViewById calls inside it need the
        // inflated layout.
        initViews();

    }
}
