/*
 * Test helper that plays the phone around the app under Robolectric. storage() gives only external
 * storage with special access still at its default, which NavigationTest uses before every test.
 * install() adds fake contact, media and SIM phone-book providers plus the runtime permission
 * grants, and StartApp uses it. The remaining helpers work on the shadowed main looper: idleUntil
 * waits for background results, later moves the clock past the screens' tap guard, follow opens
 * the screen an activity just started, and row forces a RecyclerView layout so a row can be read.
 */
package com.norvavia.contactmanagementapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import device.ContactsStoreProvider;
import device.MediaStoreProvider;
import device.SimPhoneBookProvider;
import ezvcard.VCard;
import ezvcard.android.ContactOperations;
import ezvcard.parameter.TelephoneType;

/** What the host does for the app: the device's stores, the user's grants, time passing. */
final class Device {

    /** A phone as the app finds it when new: external storage, and no special access granted yet. */
    static void storage() {
        // As on a phone, the public folders (the app's folder among them) lie in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Registers the same path among the shadow's external directories, so external storage
        // lookups made by the app find this directory as well as the public-folder root set on the
        // line above.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager appOps = shadowOf(app.getSystemService(AppOpsManager.class));
        // MODE_DEFAULT means neither allowed nor refused, so the app sees write-settings and
        // all-files access as not yet granted; NavigationTest relies on this when it expects the
        // menu to open both settings screens.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }

    /**
     * Full device setup: storage first, then three providers under their platform authorities so
     * the app's content queries reach these fakes, then the runtime permissions granted up front
     * so no permission dialog blocks a test; returns the application the tests drive.
     */
    static Application install() {
        storage();
        Robolectric.setupContentProvider(ContactsStoreProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The SIM phone book is reached through the "icc" authority rather than a constant, and
        // the fake provider answers there.
        Robolectric.setupContentProvider(SimPhoneBookProvider.class, "icc");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
        return app;
    }

    /** A contact with its name and, where given, one number of the given type (mobile by default). */
    static void addContact(String name, String number, TelephoneType... type) throws Exception {
        VCard card = new VCard();
        card.setFormattedName(name);
        if (number != null) {
            // An empty type list falls back to a mobile number, e.g. addContact("Ann", "555")
            // stores 555 as CELL, while a null number leaves the card with a name only.
            card.addTelephoneNumber(number, type.length > 0 ? type : new TelephoneType[]{TelephoneType.CELL});
        }
        // The insert goes through the application's content resolver, so it needs the contacts
        // provider that install() registers; call install() before this.
        new ContactOperations(RuntimeEnvironment.getApplication(), null, null).insertContact(card);
    }

    /** Runs the main looper, while background work goes on, until the condition holds (at most 5 s). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms each, so about 5 s of real time; each round runs the
        // main-looper work that background threads have posted so far, then sleeps to let them
        // progress.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more here, so the test fails with this message if it was
        // still false after the last round.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets the double-tap guard of the screens pass. */
    static void later() {
        // Moves the main looper's clock forward 2 s and runs whatever falls due, which is longer
        // than the guard that ignores a second tap within a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Builds the screen that the activity started last, after checking which one it is. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes the oldest started intent off the shadow's queue; with none it is null and the
        // next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent that was started, so its extras reach it, and
        // setup() takes it through create, start, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row's view, once the list is laid out. */
    static View row(RecyclerView list, int position) {
        // A fixed 480 px width and a height of at most 2000 px give the RecyclerView room to bind
        // rows; without measure and layout no holder exists and the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        // Only rows that fit in the laid-out height have holders, so a position beyond them gives
        // null here and a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
