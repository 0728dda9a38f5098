/*
 * View click listener bound to a ContactsActivity; both constructors store the same activity
 * reference, and the second delegates to the first.
 */
package com.zenvitra.huang;

import android.view.View;

final class ContactViewClickListener implements View.OnClickListener {
    final ContactsActivity contactsActivity;

    ContactViewClickListener(ContactsActivity contactsactivity) {
        contactsActivity = contactsactivity;
    }

    ContactViewClickListener(ContactsActivity contactsactivity, byte byte0) {
        this(contactsactivity);
    }

    public final void onClick(View view) {
        view.getId();
    }
}
