/*
 * Handles a tap on a row of the contacts list by sending that row's name and number back to the
 * activity that started ContactsActivity, then closing it.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ContactsActivity contactsActivity;

    ContactItemClickListener(ContactsActivity contactsactivity) {
        contactsActivity = contactsactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position i indexes contacts directly, so the list must hold maps in the order the
        // adapter shows them, each with "name" and "number" string entries.
        String name = (String) ((Map) contactsActivity.contacts.get(i)).get("name");
        String number = (String) ((Map) contactsActivity.contacts.get(i)).get("number");
        contactsActivity.intent = new Intent();
        contactsActivity.intent.putExtra("name", name);
        contactsActivity.intent.putExtra("number", number);
        // The caller receives result code 1 with the intent, which is also kept in the activity's
        // intent field.
        contactsActivity.setResult(1, contactsActivity.intent);
        contactsActivity.finish();
    }
}
