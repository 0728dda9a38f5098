/*
 * Keeps ContactUs's character counter in step with its feedback field, rewriting numView as
 * "length/200" after every edit.
 */
package com.zenvitra.huang;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedbackTextWatcher implements TextWatcher {
    final ContactUs contactUs;

    FeedbackTextWatcher(ContactUs contactus) {
        contactUs = contactus;
    }

    public final void afterTextChanged(Editable editable) {
        // Reads the field itself rather than the Editable argument; 15 characters display
        // "15/200". The 200 is only displayed here and is not enforced.
        int length = contactUs.contentText.getText().toString().length();
        contactUs.numView.setText((new StringBuilder()).append(length).append("/200").toString());
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
