/*
 * Builds a pickable list of every contact phone number on the device. onCreate walks the contacts
 * table and queries each contact's phone rows. It adds one map per number, with "name", "number"
 * and an "isSelected" flag set to false. The list feeds ContactsAdapter, and item taps go to
 * ContactItemClickListener.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Window;
import android.widget.ListView;

import com.zenvitra.adapter.ContactsAdapter;
import com.zenvitra.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsActivity extends Activity {
	Intent intent;
	private ListView contactsList;
	 ArrayList contacts;
	 private ContactsAdapter contactsAdapter;
	
	 @Override
	 public void onCreate(Bundle bundle) {
		 super.onCreate(bundle);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.contacts);
		 contactsList = (ListView) findViewById(R.id.contactsLV);
		 ContactViewClickListener mylistener = new ContactViewClickListener(ContactsActivity.this);
		 //查找联系人姓名及其电话
		 contacts = new ArrayList();
		 ContentResolver cr= this.getContentResolver();
		 
		 // The whole scan runs synchronously in onCreate on the main thread, so its time grows
		 // with the number of contacts.
		 Cursor contactsC = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		 while (contactsC.moveToNext()) {
			 String contactsId = contactsC.getString(contactsC.getColumnIndex(ContactsContract.Contacts._ID));
			 String name = contactsC.getString(contactsC.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			 // A second query runs for each contact, filtered by CONTACT_ID. A contact with two
			 // numbers yields two entries with the same name, and one with no numbers yields none.
			 Cursor phone= this.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID+" = "+contactsId, null, null);
			 while (phone.moveToNext()) {
				 String phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// Rows with a null number are skipped.
					if (phoneNumber != null) {
						HashMap<String, Object> temp = new HashMap<String, Object>();
						temp.put("name", name);
						temp.put("number", phoneNumber);
						temp.put("isSelected" , false);
						contacts.add(temp);
					}
			 }
			 // Each phone cursor is closed inside the loop, so cursors do not pile up while the
			 // contacts are scanned.
			 phone.close();
		 }
		 contactsC.close();
		 contactsAdapter = new ContactsAdapter(ContactsActivity.this,contacts);
		 contactsList.setAdapter(contactsAdapter);
		 contactsList.setOnItemClickListener(new ContactItemClickListener(ContactsActivity.this));
	 }
}
