// Stand-in for ez-vcard-android (not served here).
package ezvcard.android;

import ezvcard.io.scribe.RawPropertyScribe;

/** Reads a card's Android custom fields (X-ANDROID-CUSTOM) as raw properties. */
public class AndroidCustomFieldScribe extends RawPropertyScribe {
    public AndroidCustomFieldScribe() {
        super("X-ANDROID-CUSTOM");
    }
}
