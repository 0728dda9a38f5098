/*
 * Applies the results of the photo-detail work to the controller's views on the UI thread. what 1
 * expects a BrowseItem, as BigPhotoLoader sends; what 2 is the praise reply from PraiseTask and
 * what 3 the stamp reply from StampTask. The counts live in the controller's praiseCount and
 * stampCount. A successful reply bumps its count by one and disables the button for five seconds
 * through refreshHandler. The header image is sized to the screen width and switched into view by
 * its loading listener.
 */
package com.zenvitra.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.ImageZoomDialog;
import com.zenvitra.huang.model.BrowseItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 图片详情Handler
 */
final class DetailHandler extends Handler {

	private final ImageListController owner;

	DetailHandler(final ImageListController owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			BrowseItem bi = (BrowseItem) msg.obj;
			String headline = null;

			// A null item also throws inside this block and is caught, so the case ends without
			// touching the header. praiseCount is taken from the item's hits field.
			try {
				// praiseNum is kept in praiseCount and stampNum in stampCount. A non-numeric count
				// leaves the case early, so neither header nor image is shown.
				if (null != bi.hits)
					owner.praiseCount = Integer.parseInt(bi.hits);

				if (null != bi.stampNum)
					owner.stampCount = Integer.parseInt(bi.stampNum);

				headline = bi.intro;// 标题
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("这里产生了异常！卧槽");
				break;
			}

			// A null headline or the text "0" keeps whatever title the header already shows.
			if (null != headline && !headline.equals("0"))
				owner.headerTitle.setText(headline);

			owner.praiseButton.setText(owner.praiseCount + "赞");
			owner.stampButton.setText(owner.stampCount + "踩");

			String imageUrl = "";
			// A URL that already contains "http" is used as is; anything else is treated as a path
			// on the web server.
			if (null != bi.imageUrl && bi.imageUrl.contains("http")) {
				imageUrl = bi.imageUrl;
			} else {
				imageUrl = UrlConfig.webServerUrl + bi.imageUrl;
			}
			// 比例设置...
			int actualWidth = UrlConfig.screenWidth - 4;
			float per = (float) bi.height / (float) bi.width;
			int actualHeight = (int) ((float) actualWidth * per);
			ImageLoader.getInstance().displayImage(imageUrl, owner.headerImage, owner.displayOptions, new BigImageLoadingListener(actualWidth, actualHeight));
			owner.headerImage.setOnClickListener(new ImageClickListener(imageUrl));
			break;
		case 2:
			// 赞的请求返回结果
			String result = (String) msg.obj;
			// Reply codes: "0" is an unknown error and re-enables the button at once, "1" is
			// success, "3" means already praised and "4" means already stamped. The last three
			// keep the button disabled for 5000 ms, and a null or other reply changes nothing.
			if (null != result) {
				if (result.equals("0")) {
					Toast.makeText(owner.context, "未知错误", owner.toastDuration).show();
					owner.praiseButton.setEnabled(true);
				} else if (result.equals("1")) {
					// 赞成功，更新赞按钮显示文字
					Toast.makeText(owner.context, "赞", owner.toastDuration).show();
					owner.praiseButton.setText((owner.praiseCount + 1) + "赞");
					owner.praiseCount += 1;
					// 禁用赞按钮，延时后重新启用赞按钮
					owner.praiseButton.setEnabled(false);
					owner.refreshHandler.postDelayed(new PraiseReenableTask1(this), 5000);
				} else if (result.equals("3")) {
					Toast.makeText(owner.context, "你已赞过", owner.toastDuration).show();
					owner.praiseButton.setEnabled(false);
					owner.refreshHandler.postDelayed(new PraiseReenableTask2(this), 5000);
				} else if (result.equals("4")) {
					Toast.makeText(owner.context, "你已踩过,不能再赞", owner.toastDuration).show();
					// 禁用赞按钮，延时后重新启用赞按钮
					owner.praiseButton.setEnabled(false);
					owner.refreshHandler.postDelayed(new PraiseReenableTask3(this), 5000);
				}
			}
			break;
		case 3:
			// 踩的请求返回结果
			result = (String) msg.obj;
			// This follows the praise scheme, but success is "2"; "3" means already praised and
			// "4" means already stamped.
			if (null != result) {
				if (result.equals("0")) {
					Toast.makeText(owner.context, "未知错误", owner.toastDuration).show();
					owner.stampButton.setEnabled(true);
				} else if (result.equals("2")) {
					// 踩成功，更新踩按钮显示文字
					Toast.makeText(owner.context, "踩", owner.toastDuration).show();
					owner.stampButton.setText((owner.stampCount + 1) + "踩");
					owner.stampCount += 1;
					// 禁用踩按钮，延时后重新启用踩按钮
					owner.stampButton.setEnabled(false);
					owner.refreshHandler.postDelayed(new StampReenableTask1(this), 5000);
				} else if (result.equals("3")) {
					Toast.makeText(owner.context, "你已赞过，不能再踩", owner.toastDuration).show();
					owner.stampButton.setEnabled(false);
					owner.refreshHandler.postDelayed(new StampReenableTask2(this), 5000);
				} else if (result.equals("4")) {
					Toast.makeText(owner.context, "你已踩过", owner.toastDuration).show();
					owner.stampButton.setEnabled(false);
					owner.refreshHandler.postDelayed(new StampReenableTask3(this), 5000);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 延时后重新启用赞按钮任务
	 */
	final class PraiseReenableTask1 implements Runnable {
		/**
		 * Each of the six re-enable tasks holds the handler and reaches the buttons through
		 * owner.owner, because its own owner field hides the handler's.
		 */
		private final DetailHandler owner;

		PraiseReenableTask1(final DetailHandler owner) {
			this.owner = owner;
		}

		public void run() {
			owner.owner.praiseButton.setEnabled(true);
		}
	}

	final class PraiseReenableTask2 implements Runnable {
		private final DetailHandler owner;

		PraiseReenableTask2(final DetailHandler owner) {
			this.owner = owner;
		}

		public void run() {
			owner.owner.praiseButton.setEnabled(true);
		}
	}

	final class PraiseReenableTask3 implements Runnable {
		private final DetailHandler owner;

		PraiseReenableTask3(final DetailHandler owner) {
			this.owner = owner;
		}

		public void run() {
			owner.owner.praiseButton.setEnabled(true);
		}
	}

	final class StampReenableTask1 implements Runnable {
		private final DetailHandler owner;

		StampReenableTask1(final DetailHandler owner) {
			this.owner = owner;
		}

		public void run() {
			owner.owner.stampButton.setEnabled(true);
		}
	}

	final class StampReenableTask2 implements Runnable {
		private final DetailHandler owner;

		StampReenableTask2(final DetailHandler owner) {
			this.owner = owner;
		}

		public void run() {
			owner.owner.stampButton.setEnabled(true);
		}
	}

	final class StampReenableTask3 implements Runnable {
		private final DetailHandler owner;

		StampReenableTask3(final DetailHandler owner) {
			this.owner = owner;
		}

		public void run() {
			owner.owner.stampButton.setEnabled(true);
		}
	}

	/**
	 * 图片点击监听器
	 */
	final class ImageClickListener implements View.OnClickListener {

		private final String url;

		ImageClickListener(final String url) {
			this.url = url;
		}

		/**
		 * Opens ImageZoomDialog for the full image, passing its URL under the "url" extra.
		 */
		public void onClick(final View v) {
			Intent i = new Intent();
			i.putExtra("url", this.url);
			i.setClass(owner.context, ImageZoomDialog.class);
			owner.context.startActivity(i);
		}
	}

	/**
	 * BigImage加载监听器
	 */
	final class BigImageLoadingListener implements ImageLoadingListener {

		private final int width;
		private final int height;

		BigImageLoadingListener(final int width, final int height) {
			this.width = width;
			this.height = height;
		}

		public void onLoadingStarted(final String imageUri, final View view) {
		}

		public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
		}

		/**
		 * Only a completed load resizes the header image and switches the header to it. A failed
		 * or cancelled load leaves the switcher on its current child.
		 */
		public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
			owner.headerImage.getLayoutParams().width = this.width;
			owner.headerImage.getLayoutParams().height = this.height;
			// 显示切换
			owner.headerSwitcher.showNext();
		}

		public void onLoadingCancelled(final String imageUri, final View view) {
		}
	}
}
