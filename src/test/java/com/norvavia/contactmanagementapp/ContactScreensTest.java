/*
 * Robolectric tests that open each contact screen by itself and check it against the contacts
 * store, the media store, the accounts and the SIM. Each test adds contacts through
 * Device.addContact and drives the screen by clicking views and the latest dialog's yes button. It
 * waits for background work with Device.idleUntil, then reads the store back through column() and
 * names(). Two subclasses of the contacts provider can take over the contacts authority: one
 * refuses every update, the other records every cursor it hands out, so a test can check that each
 * one was closed.
 */
package com.norvavia.contactmanagementapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvavia.contactmanagementapp.model.ContactList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import device.ContactsStoreProvider;
import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.parameter.TelephoneType;

/** The contact screens, each opened on its own, on the device's contacts store, media store and SIM. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
    /**
     * The Application that Device.install() returns; every query in these tests goes through its
     * resolver.
     */
    private Application app;
    private ContentResolver resolver;

    @Before
    public void phone() {
        // Runs before each test and supplies the Application whose resolver the helpers below use.
        app = Device.install();
        resolver = app.getContentResolver();
    }

    /** The first column of every row of the answer. */
    private List<String> column(Uri uri, String column, String selection, String... args) {
        List<String> values = new ArrayList<>();
        // The column also serves as the sort order, so values come back sorted, names
        // alphabetically for example, and can be compared with fixed lists. Try-with-resources
        // closes the cursor even if reading throws.
        try (Cursor cursor = resolver.query(uri, new String[]{column}, selection, args, column)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /** The contacts in the store, by name. */
    private List<String> names() {
        // Aggregate contacts, so raw contacts joined into one contact count once; a merge shows up
        // here as fewer names.
        return column(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME, null);
    }

    /**
     * Keeps the list's own order without sorting, to check what a screen holds in memory rather
     * than what the store holds.
     */
    private static List<String> names(List<ContactList> contacts) {
        List<String> names = new ArrayList<>();
        for (ContactList contact : contacts) {
            names.add(contact.getName());
        }
        return names;
    }

    private static void confirm() {
        // Acts on the most recent dialog only, so it must come right after the click that opened
        // that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
    }

    /** Waits until the task's toast has shown and the progress dialog that follows it is gone. */
    private static void awaitToast(String text) throws InterruptedException {
        Device.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(View view, int id) {
        // The view found by id is cast to TextView, so the id must name a TextView or a subclass
        // inside the given view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The contacts store as an app without WRITE_CONTACTS meets it: it refuses each update. */
    public static class RefusingStore extends ContactsStoreProvider {
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // SecurityException is what the contacts provider throws at a caller without write
            // permission, so this lets a test exercise the refused-restore path.
            throw new SecurityException("Permission Denial: writing contacts");
        }
    }

    /** The contacts store, keeping each cursor that it hands out. */
    public static class WatchedStore extends ContactsStoreProvider {
        /**
         * Static because Robolectric creates the provider instance, and synchronized because
         * queries can come from background tasks; a test clears it before registering the
         * provider.
         */
        static final List<Cursor> cursors = Collections.synchronizedList(new ArrayList<>());

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // The cursor is kept after it is returned, so the test can later check isClosed() on
            // it.
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void recoveryListsADeletedContactAndRestoresIt() throws Exception {
        Device.addContact("Ann", "111");
        Device.addContact("Bob", "222");
        // Nothing is flagged deleted yet, so the screen shows its empty state.
        ContactRecoveryActivity empty = Robolectric.buildActivity(ContactRecoveryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data).getVisibility());

        // Flags Ann's raw contact deleted; the aggregate list keeps only Bob, and the raw row
        // stays behind for recovery.
        ContactRemoveActivity.deleteContact(resolver, "111");
        assertEquals(Arrays.asList("Bob"), names());
        ContactRecoveryActivity recovery = Robolectric.buildActivity(ContactRecoveryActivity.class).setup().get();
        assertEquals(View.GONE, recovery.findViewById(R.id.no_data).getVisibility());
        RecyclerView list = recovery.findViewById(R.id.contact_list_recycle_view);
        View row = Device.row(list, 0);
        assertEquals("Ann", text(row, R.id.name));
        // Tapping the row opens the restore dialog, and confirm() presses its yes button.
        row.performClick();
        confirm();
        assertEquals("Contact restored successfully", ShadowToast.getTextOfLatestToast());
        // After the restore Ann is back among the aggregate contacts, and the adapter has dropped
        // her row.
        assertEquals(Arrays.asList("Ann", "Bob"), names());
        assertEquals(0, list.getAdapter().getItemCount());

        // A store that refuses the restore: the row stays, and the toast says so.
        Robolectric.setupContentProvider(RefusingStore.class, ContactsContract.AUTHORITY);
        // The refusing store turns down only update(), so adding and deleting Cy still work and
        // only the restore fails.
        Device.addContact("Cy", "333");
        ContactRemoveActivity.deleteContact(resolver, "333");
        RecyclerView refused = Robolectric.buildActivity(ContactRecoveryActivity.class).setup().get().findViewById(R.id.contact_list_recycle_view);
        Device.row(refused, 0).performClick();
        confirm();
        assertEquals("Contact could not be restored", ShadowToast.getTextOfLatestToast());
        // The refused row is still listed.
        assertEquals(1, refused.getAdapter().getItemCount());
    }

    @Test
    public void backupWritesEveryContactIntoANewVcfInTheAppFolder() throws Exception {
        VCard ann = new VCard();
        ann.setFormattedName("Ann");
        ann.addTelephoneNumber("111", TelephoneType.CELL);
        ann.addTelephoneNumber("112", TelephoneType.HOME);
        ann.addEmail("ann@example.org");
        // Ann is inserted through ez-vcard's Android contact operations, so she has two typed
        // numbers and an e-mail.
        new ezvcard.android.ContactOperations(app, null, null).insertContact(ann);
        // Bob's only number is WORK, which checks the work mapping.
        Device.addContact("Bob", "222", TelephoneType.WORK);

        ContactBackupActivity backup = Robolectric.buildActivity(ContactBackupActivity.class).setup().get();
        backup.findViewById(R.id.backup_button).performClick();
        // The backup runs off the main thread; this waits until the success toast appears.
        Device.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Backup saved to "));
        // The toast carries the absolute path after its prefix, which is how the test finds the
        // written file.
        File file = new File(ShadowToast.getTextOfLatestToast().substring("Backup saved to ".length()));
        assertEquals(Environment.getExternalStoragePublicDirectory("Contact Manager"), file.getParentFile());
        assertTrue(file.getName().endsWith(".vcf"));
        // The activity must have passed the new file to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));

        List<VCard> cards = Ezvcard.parse(file).all();
        // One card per contact, in the store's order, Ann first.
        assertEquals(2, cards.size());
        assertEquals("Ann", cards.get(0).getFormattedName().getValue());
        assertEquals("111", cards.get(0).getTelephoneNumbers().get(0).getText());
        // Mobile comes back as CELL and home as HOME, in the order the numbers were added.
        assertEquals(Arrays.asList(TelephoneType.CELL), cards.get(0).getTelephoneNumbers().get(0).getTypes());
        assertEquals(Arrays.asList(TelephoneType.HOME), cards.get(0).getTelephoneNumbers().get(1).getTypes());
        assertEquals("ann@example.org", cards.get(0).getEmails().get(0).getValue());
        assertEquals("Bob", cards.get(1).getFormattedName().getValue());
        // A work number comes back as WORK.
        assertEquals(Arrays.asList(TelephoneType.WORK), cards.get(1).getTelephoneNumbers().get(0).getTypes());
    }

    @Test
    public void restoreListsTheBackupAndImportsItToTheDeviceAGoogleAccountAndTheSim() throws Exception {
        VCard zed = new VCard();
        zed.setFormattedName("Zed");
        zed.addTelephoneNumber("555", TelephoneType.CELL);
        VCard nop = new VCard();
        nop.setFormattedName("Nop");
        File folder = Environment.getExternalStoragePublicDirectory("Contact Manager");
        folder.mkdirs();
        // Zed has a number and Nop has none, so the SIM import can be checked to skip cards
        // without a number.
        Ezvcard.write(zed, nop).go(new File(folder, "Contacts_1.vcf"));
        // A file in the same folder that is not a .vcf must not be listed.
        new File(folder, "notes.txt").createNewFile();
        // The Google account gives the restore dialog an e-mail to show and an account to import
        // into.
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@gmail.com", "com.google"));

        ContactRestoreActivity restore = Robolectric.buildActivity(ContactRestoreActivity.class).setup().get();
        RecyclerView list = restore.findViewById(R.id.contact_list_recycle_view);
        // The list is filled asynchronously, so the test waits for the adapter.
        Device.idleUntil(() -> list.getAdapter() != null);
        // Only the .vcf file is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = Device.row(list, 0);
        assertEquals("Contacts_1.vcf", text(row, R.id.backup_file_name));

        int[] destinations = {R.id.ll_device, R.id.ll_google_account, R.id.ll_simcard1};
        // The same file is imported three times, once per destination, each time through a fresh
        // tap on the row and the dialog it opens.
        for (int destination : destinations) {
            // Reset, so awaitToast can't match the toast from the previous round.
            ShadowToast.reset();
            row.performClick();
            // Read through the dialog's decor view, because the e-mail is shown in the dialog and
            // not in the activity.
            assertEquals("me@gmail.com", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_email_id));
            ShadowDialog.getLatestDialog().findViewById(destination).performClick();
            awaitToast("Contacts Inserted");
        }
        // The device import and the Google import each add Nop and Zed, and the SIM import adds no
        // aggregate contact, hence two of each name.
        assertEquals(Arrays.asList("Nop", "Nop", "Zed", "Zed"), names());
        // Exactly one copy of each card lands under the Google account.
        assertEquals(Arrays.asList("Nop", "Zed"), column(RawContacts.CONTENT_URI, RawContacts.DISPLAY_NAME_PRIMARY,
                RawContacts.ACCOUNT_TYPE + " = ? AND " + RawContacts.ACCOUNT_NAME + " = ?", "com.google", "me@gmail.com"));
        // The SIM takes only the cards that have a number.
        assertEquals(Arrays.asList("Zed"), column(Uri.parse("content://icc/adn"), "tag", null));
        // The SIM entry keeps Zed's number.
        assertEquals(Arrays.asList("555"), column(Uri.parse("content://icc/adn"), "number", null));

        // The file is deleted after it was listed: the import says it failed.
        new File(folder, "Contacts_1.vcf").delete();
        // The row still points at the deleted file, so the import has to report failure with a
        // toast.
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_simcard1).performClick();
        awaitToast("Import failed");
    }

    @Test
    public void removeListsSearchesSelectsAndDeletesTheCheckedContacts() throws Exception {
        // With no contacts, select-all and the search have nothing to act on.
        ContactRemoveActivity empty = Robolectric.buildActivity(ContactRemoveActivity.class).setup().get();
        // The no-data view appears once the background load finishes without finding a contact.
        Device.idleUntil(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        ((CheckBox) empty.findViewById(R.id.remove_contact_list_check_one)).setChecked(true);
        empty.findViewById(R.id.search_button).performClick();
        ((EditText) empty.findViewById(R.id.search_contact_edit_text)).setText("A");

        Device.addContact("Bob", "222");
        Device.addContact("Ann", "111");
        // Cy has no number, so the remove list leaves Cy out.
        Device.addContact("Cy", null);
        // Dan shares Ann's number: the number alone does not tell them apart.
        Device.addContact("Dan", "111");
        ContactRemoveActivity remove = Robolectric.buildActivity(ContactRemoveActivity.class).setup().get();
        Device.idleUntil(() -> remove.contactAdapter != null);
        // Listed by name and without Cy, and the header counts the three listed.
        assertEquals(Arrays.asList("Ann", "Bob", "Dan"), names(remove.contactAdapter.getContactList()));
        assertEquals("Remove Contact (3)", text(remove.getWindow().getDecorView(), R.id.search_contact_text_view));

        remove.findViewById(R.id.search_button).performClick();
        ((EditText) remove.findViewById(R.id.search_contact_edit_text)).setText("BO");
        // The search ignores case, so "BO" finds Bob.
        assertEquals(Arrays.asList("Bob"), names(remove.contactAdapter.getContactList()));
        remove.findViewById(R.id.search_button).performClick();
        // A second press on search closes it and brings back the full list.
        assertEquals(Arrays.asList("Ann", "Bob", "Dan"), names(remove.contactAdapter.getContactList()));

        Device.later();
        remove.findViewById(R.id.remove_contact_list_delete_one).performClick();
        // Nothing is ticked yet, so delete refuses with a toast.
        assertEquals("Select at least 1 Contact", ShadowToast.getTextOfLatestToast());

        CheckBox all = remove.findViewById(R.id.remove_contact_list_check_one);
        all.setChecked(true);
        // Select-all ticks every row in the screen's own list, here the first and the third.
        assertTrue(remove.contactList.get(0).isChecked() && remove.contactList.get(2).isChecked());
        ((CheckBox) Device.row(remove.findViewById(R.id.all_contact_recycle_view), 0).findViewById(R.id.checkBox)).setChecked(false);
        ((CheckBox) Device.row(remove.findViewById(R.id.all_contact_recycle_view), 1).findViewById(R.id.checkBox)).setChecked(false);
        Device.later();
        // After the first two rows are unticked only Dan is still checked, so only Dan gets
        // deleted.
        remove.findViewById(R.id.remove_contact_list_delete_one).performClick();
        confirm();
        awaitToast("Successfully Deleted");
        // Dan is gone while Ann stays, although both have 111, so the delete acts on the contact
        // and not on the number; Cy, never listed, is untouched.
        assertEquals(Arrays.asList("Ann", "Bob", "Cy"), names());
        // The screen's list drops Dan as well.
        assertEquals(Arrays.asList("Ann", "Bob"), names(remove.contactList));
        // Nothing is left checked for the next delete.
        assertFalse(all.isChecked());
        assertFalse(remove.contactList.get(0).isChecked() || remove.contactList.get(1).isChecked());

        // Dee is added after the screen has loaded, so only the refresh can bring her into the
        // list.
        Device.addContact("Dee", "333");
        Device.later();
        remove.findViewById(R.id.remove_contact_list_refresh_one).performClick();
        confirm();
        Device.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The refresh reloads from the store: Ann, Bob and the new Dee.
        assertEquals(Arrays.asList("Ann", "Bob", "Dee"), names(remove.contactAdapter.getContactList()));
    }

    @Test
    public void mergeListsEachSharedNameOnceAndJoinsEachGroupIntoOneContact() throws Exception {
        Device.addContact("Ann", "111");
        Device.addContact("Bob", "222");
        Device.addContact("Ann", "333");
        Device.addContact("Ann", "444");
        // This Bob has no number and doesn't count, so Bob has just one contact with a number and
        // is not listed.
        Device.addContact("Bob", null);
        MergeContactActivity merge = Robolectric.buildActivity(MergeContactActivity.class).setup().get();
        RecyclerView list = merge.findViewById(R.id.merge_recycle_view);
        // Ann is listed once for her three contacts.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ann", text(Device.row(list, 0), R.id.ID_item_duplicate_name));

        merge.findViewById(R.id.merge_button).performClick();
        confirm();
        assertEquals("Contacts merged successfully", ShadowToast.getTextOfLatestToast());
        // Ann's three contacts are now one aggregate, while the two Bobs stay separate.
        assertEquals(Arrays.asList("Ann", "Bob", "Bob"), names());
        List<String> annIds = column(Phone.CONTENT_URI, Phone.CONTACT_ID, Phone.DISPLAY_NAME + " = ?", "Ann");
        assertEquals(3, annIds.size());
        // All three of Ann's numbers belong to a single contact id.
        assertEquals(1, new java.util.HashSet<>(annIds).size());
        // The rescan after the merge finds no shared name, so the list empties and the no-data
        // view shows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, merge.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void duplicateNamesExpandToEachContactOfTheNameAndDeleteOne() throws Exception {
        // Cleared first because the static list outlives earlier tests.
        WatchedStore.cursors.clear();
        // Registered before any contact is added, so every query, including the screen's scan,
        // goes through the watched store.
        Robolectric.setupContentProvider(WatchedStore.class, ContactsContract.AUTHORITY);
        Device.addContact("Ann", "111");
        Device.addContact("Bob", "333");
        // This Ann's home number is stored with a space; the row below shows it as 222.
        Device.addContact("Ann", "2 22", TelephoneType.HOME);
        DuplicateNameBaseActivity screen = Robolectric.buildActivity(DuplicateNameBaseActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.duplicate_name_base_contact_recycle_view);
        Device.idleUntil(() -> list.getAdapter() != null);
        // Every cursor the store handed out must be closed by the time the list shows.
        for (Cursor cursor : WatchedStore.cursors) {
            assertTrue("the scan closes each cursor", cursor.isClosed());
        }
        // Ann is listed once; Bob, whose name is not shared, is not listed.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = Device.row(list, 0);
        assertEquals("Ann", text(row, R.id.name));

        // The first tap folds the list, the second fills and shows it.
        row.findViewById(R.id.merge_contact_linear_layout).performClick();
        row.findViewById(R.id.merge_contact_linear_layout).performClick();
        RecyclerView nested = row.findViewById(R.id.merge_contact_recycle_view);
        assertEquals(View.VISIBLE, nested.getVisibility());
        assertEquals(2, nested.getAdapter().getItemCount());
        View first = Device.row(nested, 0);
        View second = Device.row(nested, 1);
        // Each row shows the number and its type label, mobile as "Mobile" and home as "Home".
        assertEquals("111 Mobile", text(first, R.id.number) + " " + text(first, R.id.phone_type));
        assertEquals("222 Home", text(second, R.id.number) + " " + text(second, R.id.phone_type));

        // Deleting the second row removes only that Ann contact.
        second.findViewById(R.id.delete_icon).performClick();
        confirm();
        assertEquals(Arrays.asList("Ann", "Bob"), names());
        assertEquals(Arrays.asList("111"), column(Phone.CONTENT_URI, Phone.NUMBER, Phone.DISPLAY_NAME + " = ?", "Ann"));
        // The nested list drops the deleted row.
        assertEquals(1, nested.getAdapter().getItemCount());
    }

    @Test
    public void duplicateNumbersListTheSecondContactOfANumberAndDeleteItFromTheStore() throws Exception {
        Device.addContact("Ann", "111");
        Device.addContact("Bob", "1 11");
        Device.addContact("Cy", "222");
        // With spaces ignored, Ann, Bob and Dan share 111 and Cy and Eve share 222. Only the
        // second contact of each number, Bob and Eve, is listed, and both rows start checked.
        Device.addContact("Dan", "111");
        Device.addContact("Eve", "22 2");
        DuplicateWithinContactActivity screen = Robolectric.buildActivity(DuplicateWithinContactActivity.class).setup().get();
        Device.idleUntil(() -> screen.adapter != null);
        assertEquals(Arrays.asList("Bob", "Eve"), names(screen.contactList));
        assertTrue(screen.contactList.get(0).isChecked() && screen.contactList.get(1).isChecked());

        screen.findViewById(R.id.search_button).performClick();
        ((EditText) screen.findViewById(R.id.search_contact_edit_text)).setText("zz");
        // No name contains "zz", so the search empties the list.
        assertEquals(0, screen.adapter.getItemCount());
        screen.findViewById(R.id.search_button).performClick();
        assertEquals(2, screen.adapter.getItemCount());

        CheckBox all = screen.findViewById(R.id.remove_contact_list_check_one);
        all.setChecked(true);
        // Ticking select-all and then unticking it leaves every row unchecked.
        all.setChecked(false);
        Device.later();
        screen.findViewById(R.id.remove_contact_list_delete_one).performClick();
        assertEquals("Select at least 1 Contact", ShadowToast.getTextOfLatestToast());

        ((CheckBox) Device.row(screen.findViewById(R.id.duplicate_within_contact_recycle_view), 0).findViewById(R.id.checkBox)).setChecked(true);
        Device.later();
        // Row 0, Bob, is checked, so Bob is the one deleted.
        screen.findViewById(R.id.remove_contact_list_delete_one).performClick();
        confirm();
        Device.idleUntil(() -> screen.contactList.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // Bob is gone from the store, while Dan, who also has 111, stays.
        assertEquals(Arrays.asList("Ann", "Cy", "Dan", "Eve"), names());
        // The list shown after the search is the screen's own, without the deleted row.
        assertEquals(1, screen.adapter.getItemCount());
        // Eve is the only row left.
        assertEquals("Eve", text(Device.row(screen.findViewById(R.id.duplicate_within_contact_recycle_view), 0), R.id.name));

        Device.later();
        screen.findViewById(R.id.remove_contact_list_refresh_one).performClick();
        confirm();
        Device.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the refresh the store holds Ann, Cy, Dan and Eve, so Dan is now the second contact
        // for 111 and Eve the second for 222.
        assertEquals(Arrays.asList("Dan", "Eve"), names(screen.contactList));
    }

    @Test
    public void numberLookupOfAnUnknownNumberIsMinusOne() throws Exception {
        Device.addContact("Ann", "111");
        // Both screens' lookups return -1 for a number that no contact has.
        assertEquals(-1, ContactRemoveActivity.getContactID(resolver, "999"));
        assertEquals(-1, DuplicateWithinContactActivity.getContactID(resolver, "999"));
    }
}
