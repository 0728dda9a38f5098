/*
 * Keeps the activity's remaining-characters label in step with the text field as the user types.
 */
package com.zenvitra.huang;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文字计数监听类
 *
 */
 final class CharCountWatcher implements TextWatcher {
    final UploadimageActivity activity;

    CharCountWatcher(UploadimageActivity uploadimageActivity) {
        this.activity = uploadimageActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows how many of 140 characters are left. For example, 12 typed characters give 128,
        // and 150 give -10, because nothing here caps the length.
        activity.wordsCountView.setText(140 - s.length() + "");
    }

}
