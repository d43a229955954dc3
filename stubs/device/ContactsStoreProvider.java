// Stand-in for the device's contacts store (authority com.android.contacts), kept in an in-memory
// SQLite database. Only the start and the tests register it (Robolectric.setupContentProvider).
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;

/**
 * Raw contacts and their data rows. A contact is the raw contacts that share a contact_id; a
 * delete marks raw contacts DELETED = 1, and those leave every answer but the raw contacts'.
 */
public class ContactsStoreProvider extends ContentProvider {
    private static final int CONTACTS = 0, CONTACT = 1, LOOKUP = 2, RAW_CONTACTS = 3, DATA = 4, PHONES = 5,
            EMAILS = 6, PHONE_LOOKUP = 7, AGGREGATION_EXCEPTIONS = 8;
    /** The table or view that answers each kind of uri. */
    private static final String[] TABLES = {"contacts", "contacts", "contacts", "raw", "data", "phones", "emails", "phones", null};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String[] paths = {"contacts", "contacts/#", "contacts/lookup/*", "raw_contacts", "data", "data/phones",
                "data/emails", "phone_lookup/*", "aggregation_exceptions"};
        for (int i = 0; i < paths.length; i++) {
            MATCHER.addURI(ContactsContract.AUTHORITY, paths[i], i);
        }
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Kept only in memory, so every row vanishes with the provider, unlike the device's
        // lasting store.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " deleted INTEGER NOT NULL DEFAULT 0, account_name TEXT, account_type TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1, data2)");
        db.execSQL("CREATE VIEW raw AS SELECT r.*, (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '"
                + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "') AS display_name FROM raw_contacts r");
        // SQLite takes the bare columns from the row of MIN(_id): a contact is named after its first raw contact.
        db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, CAST(contact_id AS TEXT) AS lookup,"
                + " EXISTS (SELECT 1 FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id WHERE r.contact_id = raw.contact_id"
                + " AND r.deleted = 0 AND d.mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number,"
                + " MIN(_id) AS name_raw_contact_id"
                + " FROM raw WHERE deleted = 0 GROUP BY contact_id");
        String rows = "SELECT d._id, d.raw_contact_id, r.contact_id, c.display_name, c.lookup, d.data1, d.data2 FROM data d"
                + " JOIN raw_contacts r ON r._id = d.raw_contact_id JOIN contacts c ON c._id = r.contact_id WHERE r.deleted = 0 AND d.mimetype = '";
        db.execSQL("CREATE VIEW phones AS SELECT *, data1 AS number, data2 AS type FROM (" + rows
                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "')");
        db.execSQL("CREATE VIEW emails AS SELECT *, data1 AS address, data2 AS type FROM (" + rows
                + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "')");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == CONTACT) {
            // Replaces the caller's selection, where the real store ANDs it with the id.
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        } else if (match == PHONE_LOOKUP) {
            // Numbers match with their spaces left out.
            return db.rawQuery("SELECT DISTINCT contact_id AS _id, lookup, display_name, number FROM phones"
                    + " WHERE replace(number, ' ', '') = replace(?, ' ', '')", new String[]{uri.getLastPathSegment()});
        }
        return db.query(TABLES[match], projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        // Any uri but raw_contacts inserts a data row here, where the real store refuses inserts
        // on contacts uris.
        long id = db.insertOrThrow(match == RAW_CONTACTS ? "raw_contacts" : "data", null, values);
        if (match == RAW_CONTACTS) {
            // A new raw contact is a contact of its own.
            ContentValues contact = new ContentValues();
            // The real store may instead join the new raw contact to a matching contact on its
            // own.
            contact.put("contact_id", id);
            db.update("raw_contacts", contact, "_id = ?", new String[]{String.valueOf(id)});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != AGGREGATION_EXCEPTIONS) {
            return db.update("raw_contacts", values, selection, selectionArgs);
        }
        if (values.getAsInteger(AggregationExceptions.TYPE) != AggregationExceptions.TYPE_KEEP_TOGETHER) {
            return 0;
        }
        // Raw contact 2 joins raw contact 1's contact.
        db.execSQL("UPDATE raw_contacts SET contact_id = (SELECT contact_id FROM raw_contacts WHERE _id = ?) WHERE _id = ?",
                new Object[]{values.getAsLong(AggregationExceptions.RAW_CONTACT_ID1), values.getAsLong(AggregationExceptions.RAW_CONTACT_ID2)});
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) == LOOKUP) {
            selection = "contact_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        ContentValues deleted = new ContentValues();
        deleted.put("deleted", 1);
        return db.update("raw_contacts", deleted, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
