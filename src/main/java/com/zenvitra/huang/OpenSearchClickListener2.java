/*
 * Click listener that opens SearchActivity from ContactUs through an explicit intent, leaving
 * ContactUs underneath it.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class OpenSearchClickListener2 implements View.OnClickListener {
    final ContactUs contactUs;

    OpenSearchClickListener2(ContactUs contactus) {
        contactUs = contactus;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(contactUs, SearchActivity.class);
        contactUs.startActivity(intent);
    }
}
