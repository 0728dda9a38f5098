/*
 * Starts the image source the user picked from the dialog. Index 0 opens a chooser for any
 * openable image with request code 0. Index 1 starts the camera with request code 1 and makes it
 * write to huang/Camera/huang_up.jpg. The request codes match the types ImageLoadThread takes for
 * the same two sources.
 */
package com.zenvitra.huang;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zenvitra.util.Tool;

import java.io.File;

/**
 * 获取图片来源
 *
 */
final class PickImageDialogListener implements DialogInterface.OnClickListener {
    final UploadimageActivity activity;

    PickImageDialogListener(UploadimageActivity uploadimageActivity) {
        this.activity = uploadimageActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the item's index in the list that PickSourceClickListener passes, 相册 then 拍照,
        // so 0 is the album and 1 is the camera.
        if (which == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
        } else if (which == 1) {
            String cameraPath = cameraPath(activity);
            // Without mounted storage, cameraPath has already shown a toast, so the camera is not
            // started.
            if (Tool.isBlank(cameraPath)) {
                return;
            }
            // The camera writes its full-size photo to this fixed file and replaces any earlier
            // one. imagePath is set now because the camera result carries no path, and
            // ImageLoadThread names the thumb_ copy after this path.
            Uri data0 = Uri.fromFile(new File(cameraPath, "huang_up.jpg"));
            activity.imagePath = cameraPath + "huang_up.jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, data0);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * The camera's folder, huang/Camera/ on the external storage, made when missing. Without
     * mounted external storage it is empty, after a toast, and the camera is not started.
     */
    static String cameraPath(Context context) {
        String cameraPath = "";
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) { //判断SD卡存在
            cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath()
             + "/huang/Camera/";
            File newFile = new File(cameraPath);
            if (!newFile.exists()) {
                newFile.mkdirs();
            }
        }

        // The toast appears only when storage is not mounted, because otherwise the path is never
        // empty.
        if (Tool.isBlank(cameraPath)) {
            Toast.makeText(
                    context,
                    "无法保存照片，请检查是否有SD卡", Toast.LENGTH_SHORT).show();
        }
        return cameraPath;
    }

}
