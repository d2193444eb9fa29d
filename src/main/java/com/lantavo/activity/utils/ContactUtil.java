/*
 * Turns the current row of a contacts cursor into a Contact holding the display name and the first
 * non-empty phone number, found by querying the phone table by contact id. It returns null when
 * the contact has no usable number.
 */
package com.lantavo.activity.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;

import com.lantavo.mvp.model.bean.Contact;

/**
 * 手机通信录用户类
 * @文件名 ContactUtil.java
 */
public class ContactUtil {
	
    /**
     * Reads the caller's cursor at its current position and neither moves nor closes it. That
     * cursor must carry the HAS_PHONE_NUMBER, DISPLAY_NAME and _ID columns.
     */
    public static Contact getContact(Context context,Cursor cursor){
    	Contact contact = null;
    	String contactId;
       int hasPhoneIndex = cursor.getColumnIndex(PhoneLookup.HAS_PHONE_NUMBER);
       String name = cursor.getString(cursor
                .getColumnIndex(PhoneLookup.DISPLAY_NAME));
       int hasPhone = cursor.getInt(hasPhoneIndex);
       
       if (hasPhone > 0) {
    	   	int idIndex = cursor.getColumnIndex(PhoneLookup._ID);
    	   //id 是指联系人id
    	   	contactId = cursor.getString(idIndex);
            Cursor phonesCursor = context.getContentResolver().query(
                    Phone.CONTENT_URI,
                    null,
                    Phone.CONTACT_ID + "=" + contactId,
                    null, null);
            // Rows are scanned in query order and the loop stops at the first non-empty number. A
            // contact whose numbers are all empty still yields null.
            if (phonesCursor.moveToFirst()) {
                 while (phonesCursor.isAfterLast() == false) {
                     int phoneColumn = phonesCursor.getColumnIndex(Phone.NUMBER);
                     int phoneTypeColumn = phonesCursor.getColumnIndex(Phone.TYPE);
                     int phoneType = phonesCursor.getInt(phoneTypeColumn);
                     String phoneNumber = phonesCursor.getString(phoneColumn);
                     if(phoneNumber!=null&&phoneNumber.length()>0){
                    	 contact=new Contact();
                    	 contact.setMobile(phoneNumber);
                    	 contact.setName(name);
	                     break;
                     }
                     phonesCursor.moveToNext();
                 }
                 if(!phonesCursor.isClosed()){phonesCursor.close();}
             }
        }
		return contact;
    }
}
