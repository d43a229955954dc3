/*
 * Reuses the yes/no dialog layout as a full activity with its own question. finishAffinity()
 * finishes this activity and the ones below it in the task; finish() ends only this one.
 */
package com.norvavia.contactmanagementapp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks whether to leave. Yes closes every screen of the app; no returns to the one below.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_contact_dialog_layout);
        TextView headerMessage = findViewById(R.id.tt_msg);
        headerMessage.setText("Do you want to exit ?");
        findViewById(R.id.yes_button).setOnClickListener(view -> finishAffinity());
        findViewById(R.id.no_button).setOnClickListener(view -> finish());
    }
}
