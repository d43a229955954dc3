/*
 * Shows the privacy policy in a full-screen activity: a header titled in code, a resized back
 * button that closes the screen, and a WebView that loads the policy page from a fixed web
 * address.
 */
package com.norvavia.contactmanagementapp;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvavia.contactmanagementapp.utils.HelperResizer;

public class PrivacyActivity extends AppCompatActivity {
    ImageView backButton, invisibleBackButton;
    public TextView headerTitle;
    LinearLayout header;
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both the no-title feature and the fullscreen flags must be requested before
        // setContentView, or the window is already set up without them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy);

        backButton = findViewById(R.id.back_button);
        invisibleBackButton = findViewById(R.id.back_invisible);
        headerTitle = findViewById(R.id.headerTitle);
        header = findViewById(R.id.header);
        headerTitle.setText("Privacy Policy");
        webView = findViewById(R.id.webview);
        // The page is fetched over the network each time the activity is created, so it stays
        // blank if the device is offline.
        webView.loadUrl("http://app.example/app-privacy-policy.html");
        // The values appear to be given against a 1080-wide reference, the same width used for the
        // header.
        HelperResizer.setSize(header, 1080, 150, true);
        HelperResizer.setSize(backButton, 90, 90, true);
        HelperResizer.setSize(invisibleBackButton, 90, 90, true);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whichever screen started it.
                finish();
            }
        });
    }
}
