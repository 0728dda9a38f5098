/*
 * Opens SearchActivity from the AboutUs screen on a click; the tapped view is ignored and nothing
 * is passed along.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class AboutUsClickListener implements View.OnClickListener {
    final AboutUs aboutUs;

    AboutUsClickListener(AboutUs aboutus) {
        aboutUs = aboutus;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(aboutUs, SearchActivity.class);
        aboutUs.startActivity(intent);
    }
}
