/*
 * Turns the current row of a contacts cursor into a Contact holding the display name and the first
 * non-empty phone number. The number is looked up in the phone data table by the contact's _ID.
 * Returns null when the contact has no phone or no non-empty number, or when any exception occurs.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.lantavo.mvp.model.bean.Contact;

public class ContactReader {

    /**
     * The cursor must already sit on a row that has HAS_PHONE_NUMBER, DISPLAY_NAME and _ID
     * columns; this method does not move it.
     */
    public static Contact readContact(Context context, Cursor cursor) {
        Contact contact = null;
        try {
            int phoneNumCol = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            String Name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            if (cursor.getInt(phoneNumCol) > 0) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                ContentResolver cv = context.getContentResolver();
                Cursor phoneCur = cv.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id
                        , null, null);
                if (phoneCur.moveToFirst()) {
                    for (; !phoneCur.isAfterLast(); phoneCur.moveToNext()) {
                        int phoneTypeIndex = phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
                        int phoneTypeCol = phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                        phoneCur.getInt(phoneTypeCol);
                        String phoneNum = phoneCur.getString(phoneTypeIndex);
                        // Stops at the first non-empty number, so for a contact with several
                        // phones only the first row in provider order is kept.
                        if (phoneNum != null && phoneNum.length() > 0) {
                            contact = new Contact();
                            contact.setMobile(phoneNum);
                            contact.setName(Name);
                            break;
                        }
                    }
                    if (!phoneCur.isClosed()) {
                        phoneCur.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contact;
    }

}
