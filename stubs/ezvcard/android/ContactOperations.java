// Stand-in for ez-vcard-android (not served here).
package ezvcard.android;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;

import ezvcard.VCard;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Telephone;

/** Inserts a vCard as one raw contact of the given account: its name, phone numbers and e-mail addresses. */
public class ContactOperations {
    private final Context context;
    private final String accountName, accountType;

    public ContactOperations(Context context, String accountName, String accountType) {
        this.context = context;
        this.accountName = accountName;
        this.accountType = accountType;
    }

    public void insertContact(VCard vcard) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_NAME, accountName)
                .withValue(RawContacts.ACCOUNT_TYPE, accountType)
                .build());
        // Only the formatted name becomes a name row here; the library also writes name parts,
        // addresses, organizations, notes and more.
        if (vcard.getFormattedName() != null) {
            ops.add(data(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, vcard.getFormattedName().getValue()).build());
        }
        for (Telephone telephone : vcard.getTelephoneNumbers()) {
            ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, telephone.getText())
                    .withValue(Phone.TYPE, phoneType(telephone.getTypes())).build());
        }
        for (ezvcard.property.Email email : vcard.getEmails()) {
            ops.add(data(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, email.getValue()).build());
        }
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    /** A data row of the raw contact inserted first in the batch. */
    private static ContentProviderOperation.Builder data(String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType);
    }

    /**
     * Only cell, home and work map here, checked in that order, so CELL and WORK together give
     * TYPE_MOBILE and no type gives TYPE_OTHER; the library maps more, such as fax and pager.
     */
    private static int phoneType(List<TelephoneType> types) {
        if (types.contains(TelephoneType.CELL)) {
            return Phone.TYPE_MOBILE;
        }
        if (types.contains(TelephoneType.HOME)) {
            return Phone.TYPE_HOME;
        }
        if (types.contains(TelephoneType.WORK)) {
            return Phone.TYPE_WORK;
        }
        return Phone.TYPE_OTHER;
    }
}
