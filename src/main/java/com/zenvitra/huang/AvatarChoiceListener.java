/*
 * Turns the avatar dialog's choice into a camera or gallery request and leaves all image handling
 * to the fragment's result callback.
 */
package com.zenvitra.huang;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvitra.util.Tool;

import java.io.File;

/**
 * 头像选择: which 0 ("拍照") takes a photo into huang/Camera/head.jpg with request code 2; which 1
 * ("从相册选择") picks from the gallery with request code 1. Both are started from the fragment so
 * that HuangFragment.onActivityResult receives the result.
 */
final class AvatarChoiceListener implements DialogInterface.OnClickListener {
    final HuangFragment fragment;

    AvatarChoiceListener(HuangFragment huangFragment) {
        this.fragment = huangFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any which other than 0 or 1 starts nothing.
        if (which == 0) {
            String cameraPath = PickImageDialogListener.cameraPath(fragment.activity);
            // Without a usable camera folder, the method returns before any camera intent is
            // built.
            if (Tool.isBlank(cameraPath)) {
                return;
            }
            // startClipImage reads the photo back from this fixed path under request 2.
            Uri data0 = Uri.fromFile(new File(cameraPath, "head.jpg"));
            // With EXTRA_OUTPUT the camera writes the full image to that file, so the result
            // intent need not carry the picture.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, data0);
            fragment.startActivityForResult(intent, 2);
        } else if (which == 1) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            fragment.startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
        }
    }

}
