package com.zenvitra.huang;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvitra.config.UrlConfig;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Sizes a screenshot view to its bitmap's aspect ratio once loading finishes. Cancel, failure and
 * start are ignored.
 */
final class BitmapLoadListener implements ImageLoadingListener {
    final GameDetailHandler handler;

    BitmapLoadListener(GameDetailHandler detailHandler) {
        super();
        this.handler = detailHandler;
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For a portrait image, imageHeight is the fixed height and the width is scaled from it.
        // For a landscape image, imageWidth is the fixed width and the height is scaled from it. A
        // 600x1200 bitmap gets half the fixed height as its width.
        if (width < height) {
            this.handler.gameDetail.imageHeight = (int) (300.0F * (UrlConfig.screenHeight / 800.0F));
            // These fields belong to the shared GameDetail, so each image's callback overwrites
            // them.
            this.handler.gameDetail.imageWidth = (int) ((float) width / height * this.handler.gameDetail.imageHeight);
        }
        else {
            this.handler.gameDetail.imageWidth = (int) (320.0F * (UrlConfig.screenWidth / 480.0F));
            this.handler.gameDetail.imageHeight = (int) ((float) height / width * this.handler.gameDetail.imageWidth);
        }

        ((RelativeLayout.LayoutParams) view.getLayoutParams()).width = this.handler.gameDetail.imageWidth;
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).height = this.handler.gameDetail.imageHeight;
        ((ImageView) view).setImageBitmap(null);
        // The image is drawn as a background so it stretches to the new size, and the src is
        // cleared so it does not show on top.
        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }
}
