/*
 * Robolectric tests for every screen outside the contact tools: splash, home, the two menus, exit,
 * privacy and web pages, the daily reminder and the ads. Each test builds its activities directly,
 * taps views, and checks what was started through the shadow's started-activity queue. Time is
 * driven by advancing the main looper, and Device.later() is called before taps the screens would
 * otherwise drop as double taps. Ad loads never succeed here, so each load attempt is counted
 * through the failure line it logs.
 */
package com.norvavia.contactmanagementapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavia.contactmanagementapp.utils.HelperResizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The screens that lead to the contact screens, and the rest: splash, home, menus, reminder, web page and ads. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Runs before each test and sets up only storage and default special access; providers and
     * runtime permissions are not installed here.
     */
    @Before
    public void phone() {
        Device.storage();
    }

    /**
     * Shared text is expected to end with this link, and the rate button is expected to open
     * exactly it.
     */
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.norvavia.contactmanagementapp";

    /**
     * Counts log lines under the "TAG" tag that report a failed interstitial load; since no ad
     * ever loads, the increase between two readings is the number of load attempts in between.
     */
    private static long interstitialFailures() {
        return ShadowLog.getLogsForTag("TAG").stream().filter(log -> log.msg.startsWith("Interstitial failed to load")).count();
    }

    @Test
    public void splashShowsItsLogoAndAnimationThenOpensHomeAndTriesTheInterstitial() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ImageView loading = splash.findViewById(R.id.gif_loading);
        // The loading animation is decoded off the main thread, so the test waits up to about 5 s
        // of real time for its drawable.
        Device.idleUntil(() -> loading.getDrawable() != null);
        assertEquals("Contact Manager", ((TextView) splash.findViewById(R.id.text)).getText().toString());
        assertTrue(splash.findViewById(R.id.logo).isShown());
        // Read before the clock moves, so the check at the end sees only the attempt made when the
        // splash hands over.
        long failures = interstitialFailures();

        // Advancing the main looper 5 s lets the splash's delayed hand-over to home run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Device.follow(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
        // Exactly one more failure: a single interstitial load was tried during the hand-over.
        assertEquals(failures + 1, interstitialFailures());
    }

    @Test
    public void getStartedOnHomeAndOnItsOwnScreenMakesTheAppFolderAndOpensTheMenu() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home has just been created, so the tap-guard window is passed first or the click would
        // be ignored.
        Device.later();
        home.findViewById(R.id.get_start).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        File folder = Environment.getExternalStoragePublicDirectory("Contact Manager");
        // The static path that home records must be the public folder it just created.
        assertEquals(folder.getAbsolutePath(), HomeActivity.myAppFolder);
        assertTrue(folder.isDirectory());

        // The folder is empty, so delete succeeds, and the second half then proves that
        // GetStartActivity makes the folder itself rather than finding it left over.
        folder.delete();
        GetStartActivity getStart = Robolectric.buildActivity(GetStartActivity.class).setup().get();
        Device.later();
        getStart.findViewById(R.id.start).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(getStart).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(GetStartActivity.myAppFolder).isDirectory());
    }

    @Test
    public void shareSendsTheStoreLinkAndRateOpensIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.share).performClick();
        // Share goes through a chooser; the actual send intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the tail is fixed: a newline and the store link after whatever message precedes it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + STORE_LINK));

        home.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(STORE_LINK), rate.getData());
    }

    @Test
    public void privacyLoadsThePolicyAndItsBackButtonClosesIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.privacy).performClick();
        // Zeroing the resizer's stored width makes PrivacyActivity size its header before any
        // width was measured.
        HelperResizer.width = 0;
        PrivacyActivity privacy = Device.follow(home, PrivacyActivity.class);
        // Sized before anything measured the screen, the header still spans it at the design's ratio.
        ViewGroup.LayoutParams header = privacy.findViewById(R.id.header).getLayoutParams();
        int screenWidth = privacy.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, header.width);
        // The height keeps the 150-to-1080 design ratio with integer division, e.g. a 720 px wide
        // screen gives a 100 px header.
        assertEquals(screenWidth * 150 / 1080, header.height);
        assertEquals("http://app.example/app-privacy-policy.html", shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        privacy.findViewById(R.id.back_button).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void backOnHomeAndOnTheMenuAsksToExit() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Back on home does not close it; it starts the exit screen instead.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        ExitActivity exit = Device.follow(home, ExitActivity.class);
        assertEquals("Do you want to exit ?", ((TextView) exit.findViewById(R.id.tt_msg)).getText().toString());
        exit.findViewById(R.id.yes_button).performClick();
        assertTrue(exit.isFinishing());

        // The review client finds no store service here, and the menu carries on.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        // Runs the work posted after the failed bind, so the exit screen has been started before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ExitActivity stay = Device.follow(start, ExitActivity.class);
        stay.findViewById(R.id.no_button).performClick();
        assertTrue(stay.isFinishing());
        // Only the exit screen closes on "no"; the menu stays open.
        assertFalse(start.isFinishing());
    }

    @Test
    public void dailyAlarmPostsTheReminderThatOpensTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Home started again replaces its alarm instead of adding one.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Two home starts leave one scheduled alarm, so the second replaced the first.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The first reminder is set for a moment after now, repeating daily.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // Firing the alarm's PendingIntent delivers the broadcast, and idling the looper lets the
        // receiver post its notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder is posted under id 0, which the next test also reads.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Contact Manager", notification.extras.getString(Notification.EXTRA_TITLE));
        // The tap action is an immutable PendingIntent that reopens the splash.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderTextIsEachOfTheSixTexts() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Set<String> texts = new HashSet<>();
        // Each receive replaces notification 0 and its text is collected; if one of six texts were
        // picked with equal odds, 300 picks would miss one with a chance of about 6 × (5/6)^300,
        // below 1e-20.
        for (int i = 0; i < 300; i++) {
            new NotificationReceiver().onReceive(app, new Intent());
            texts.add(shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        }
        Set<String> all = new HashSet<>();
        for (int id : new int[]{R.string.text1, R.string.text2, R.string.text3, R.string.text4, R.string.text5, R.string.text6}) {
            all.add(app.getString(id));
        }
        // Set equality checks both ways: every one of the six texts appeared and nothing else did.
        assertEquals(all, texts);
    }

    @Test
    public void menuAsksForItsPermissionsAndSettingsAndClosesWhenTheFirstIsDenied() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The menu requests exactly the permissions in its own public array, in that order.
        assertEquals(Arrays.asList(start.permissions), Arrays.asList(shadowOf(start).getLastRequestedPermission().requestedPermissions));
        // The first started activity is skipped; the one after it must be the write-settings
        // screen.
        shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(start).getNextStartedActivity().getAction());

        // The dialog's OK opens all-files access for this package, identified by a package: URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Intent allFiles = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, allFiles.getAction());
        assertEquals("package:com.norvavia.contactmanagementapp", allFiles.getDataString());

        // Request code 1 with only the second permission denied keeps the menu open.
        start.onRequestPermissionsResult(1, start.permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(start.isFinishing());
        // An interrupted request answers with no results.
        start.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(start.isFinishing());
        // A denied first permission closes the menu.
        start.onRequestPermissionsResult(1, start.permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(start.isFinishing());
    }

    /**
     * Taps each tile in turn, passing the tap guard before each, and checks that tile i started
     * screens[i]; screens must be at least as long as tiles.
     */
    private static void assertTilesOpen(android.app.Activity menu, int[] tiles, Class<?>... screens) {
        for (int i = 0; i < tiles.length; i++) {
            Device.later();
            menu.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void menuTilesOpenTheirScreensAndTryTheInterstitial() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        long failures = interstitialFailures();
        assertTilesOpen(start, new int[]{R.id.contact_recovery, R.id.contact_backup, R.id.contact_restore, R.id.remove_duplicate},
                ContactRecoveryActivity.class, ContactBackupActivity.class, ContactRestoreActivity.class, RemoveDuplicateActivity.class);
        // Runs the queued ad loads; four tiles give four logged failures, one load per tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(failures + 4, interstitialFailures());

        // A second tap within the second is ignored.
        Intent before = shadowOf(start).peekNextStartedActivity();
        start.findViewById(R.id.contact_backup).performClick();
        assertSame(before, shadowOf(start).peekNextStartedActivity());
    }

    @Test
    public void removeDuplicateTilesOpenTheirScreens() {
        RemoveDuplicateActivity menu = Robolectric.buildActivity(RemoveDuplicateActivity.class).setup().get();
        assertTilesOpen(menu, new int[]{R.id.contact_remove, R.id.merge_contact, R.id.duplicate_remove_name, R.id.remove_duplicate_within_contacts},
                ContactRemoveActivity.class, MergeContactActivity.class, DuplicateNameBaseActivity.class, DuplicateWithinContactActivity.class);
    }

    @Test
    public void webPageShowsTheStoreLinkKeepsLinksInsideAndStepsBack() {
        Wbopen page = Robolectric.buildActivity(Wbopen.class).setup().get();
        WebView webView = page.findViewById(R.id.webView1);
        assertEquals(App.url, shadowOf(webView).getLastLoadedUrl());
        // The banner container holds exactly one child, the ad view placed in it.
        assertEquals(1, ((RelativeLayout) page.findViewById(R.id.bannerAd)).getChildCount());

        // The client reports the link as handled and loads it in the same WebView rather than
        // passing it to another app.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/next"));
        assertEquals("https://example.org/next", shadowOf(webView).getLastLoadedUrl());

        // While the page has history, back steps back once and keeps the activity open; without
        // history it finishes.
        shadowOf(webView).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void adsNeverFillAndEachScreenCarriesOnAndAsksForTheNextLoad() {
        // The shared interstitial starts empty, and the app's first load is still queued on the
        // main looper.
        assertNull(App.getInstance().mInterstitialAd);
        long failures = interstitialFailures();
        // Running that queued load makes it fail once, leaving the ad null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(App.getInstance().mInterstitialAd);
        assertEquals(failures + 1, interstitialFailures());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the banner failing to load, home hides its ad container.
        assertEquals(View.GONE, home.findViewById(R.id.adsContainer).getVisibility());

        // With no interstitial available, asking to show one triggers another load, which fails
        // once more.
        new DuplicateNameBaseActivity().showInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(failures + 2, interstitialFailures());
    }
}
