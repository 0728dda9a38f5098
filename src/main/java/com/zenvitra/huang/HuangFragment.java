/*
 * Shows the user's profile screen: a head image, fee, power, nickname and diamond values read from
 * UrlConfig.userInfo, and rows that open other activities. Tapping the head image opens a two-item
 * chooser, and a chosen image path goes to CameraActivity under request code 3. The cropped bytes
 * come back in onActivityResult as headBitmap. saveHeadImage then shows that bitmap as a circle,
 * writes it to head/head.png under UrlConfig.storageDir, and passes the file to uploadFile, which
 * checks its size before starting an UploadTask. onAttach must run before onCreateView, because
 * the view code and the request handlers use the activity field it sets.
 */
package com.zenvitra.huang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;
import com.zenvitra.util.UploadListener;
import com.zenvitra.util.UploadTask;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("SdCardPath")
public class HuangFragment extends Fragment implements OnClickListener,UploadListener{

	
	private View rootView;

	private RelativeLayout giftLayout;
	private RelativeLayout exchangeLayout;
	private RelativeLayout modifyInfoLayout;
	private RelativeLayout downloadLayout;
	private RelativeLayout contactLayout;
	private RelativeLayout settingLayout;

	private ImageView headImage;
	private ImageView headCover;

    TextView feeText;

    TextView powerText;

    TextView usernameText;
    private TextView diamondText;

    private Bitmap headBitmap;
    
	private SharedPreferences preferences;
    private String feeValue;
    private String powerValue;
    private String usernameValue;
    private String diamondValue;
    
    private ArrayList cachedList = new ArrayList();
	
	private Intent intent;
	
	/**
	 * Created in onCreateView, so it is null until the view exists; refresh checks for that, while
	 * request code 3 in onActivityResult does not.
	 */
	private Handler refreshHandler;
	
	/**
	 * Set in onAttach by casting the host activity, which throws ClassCastException if the
	 * fragment is attached to any other activity type.
	 */
	HostActivity host;
	
	Activity activity;
	
	/**
	 * Builds a copy of the source clipped to the oval inscribed in its bounds. The oval is drawn
	 * first, then SRC_IN keeps source pixels only where the oval is opaque, so the corners stay
	 * transparent. A 200 by 200 source gives a circle, and 200 by 100 gives an ellipse.
	 */
	private static Bitmap makeCircle(Bitmap source) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(),
				source.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
		final RectF rectF = new RectF(rect);

		canvas.drawOval(rectF, paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rectF, paint);

		return output;
	}
	
	/**
	 * Sends an image path to CameraActivity under request code 3. For code 1 the path comes from
	 * the given Uri, first as an sdcard path and, if that is blank, through Tool.getImagePath. For
	 * code 2 it is head.jpg in the huang/Camera folder of external storage. Any other code does
	 * nothing, and exceptions are only logged.
	 */
	@SuppressLint("SdCardPath")
	private void startClipImage(Uri uri, int requestCode) {
		try {
			if (requestCode == 1) {
				if (uri == null) {
					return;
				}
				String imagePath = Tool.uriToSdcardPath(uri);
				if (Tool.isBlank(imagePath)) {
					imagePath = Tool.getImagePath(activity, uri);
				}				
				intent = new Intent();
				intent.putExtra("bitmap", imagePath);
				intent.setClass(activity, CameraActivity.class);
				this.startActivityForResult(intent, 3);
			} else if (requestCode == 2) {

				String sdcardPath = android.os.Environment
						.getExternalStorageDirectory().getAbsolutePath();
				String dirPath = sdcardPath + "/" + "huang/Camera" + "/";

				String path = dirPath + "head.jpg";
				intent = new Intent();
				intent.putExtra("bitmap", path);
				intent.setClass(activity, CameraActivity.class);
				this.startActivityForResult(intent, 3);
			}

		} catch (Exception e) {
			Logger.log("HuangFragment...startClipImage.." + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Uploads a file only if its size is between 30720 and 2097152 bytes inclusive. For example,
	 * 20480 bytes shows the under-30K toast and 3145728 bytes the over-2M toast. A missing file
	 * shows no toast and starts no upload. The result comes back to this fragment through the
	 * UploadListener callbacks.
	 */
	private void uploadFile(String sdcardPath,String url) {
		try {
			File uploadFile = new File(sdcardPath);
			if (uploadFile.exists() && uploadFile.length() < 30 * 1024) {
				Toast.makeText(activity, "上传的文件须大于30K", Toast.LENGTH_SHORT).show();
			} else if (uploadFile.exists()&& uploadFile.length() > 2 * 1024 * 1024) {
				Toast.makeText(activity, "上传的文件须小于2M", Toast.LENGTH_SHORT).show();
			} else {
				UploadTask task = new UploadTask(activity);
				task.setListener(this);
				if (uploadFile.exists()) {
					// Arguments are local path, remote file name (deviceId plus ".png") and target
					// URL.
					task.execute(new String[] {uploadFile.getAbsolutePath(),UrlConfig.deviceId + ".png",url});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes head.png from the head folder under UrlConfig.storageDir, and returns null if the
	 * file is missing, cannot be decoded, or reading throws.
	 */
	private static Bitmap loadHeadBitmap() {
		Bitmap headImg = null;
		try {
			File file = new File(
					UrlConfig.storageDir + File.separator + "head" + File.separator + "head.png");
			if (file.exists()) {
				headImg = BitmapFactory.decodeFile(file.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return headImg;
	}
	
	// shows the new head image, stores it locally and uploads it
	public final void saveHeadImage() {
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		if (headBitmap != null) {
			headCover.setBackgroundResource(R.drawable.newheadcover);
			Bitmap bit = makeCircle(headBitmap);
			headImage.setBackgroundDrawable(new BitmapDrawable(bit));
			// Writes the full-size PNG rather than the circular copy, so the stored and uploaded
			// file keeps the bitmap's original shape. FileOutputStream throws if the head folder
			// does not exist, and the catch block then skips the upload.
			try {
				baos = new ByteArrayOutputStream();
				headBitmap.compress(CompressFormat.PNG, 100, baos);
				byte bybuffer[] = baos.toByteArray();
				File tempFile = new File(UrlConfig.storageDir + File.separator + "head",
						"head.png");
				fos = new FileOutputStream(tempFile);
				bos = new BufferedOutputStream(fos);
				bos.write(bybuffer);
			} catch (Exception e) {
				// head.png was not written, so there is nothing new to upload.
				e.printStackTrace();
				return;
			}finally{
				if(baos != null){
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(bos != null){
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Reached only after the write succeeded, since the catch block returns. The path
			// matches the file written above.
			uploadFile(UrlConfig.storageDir+File.separator+"head"+File.separator+"head"+".png",UrlConfig.uploadHeadUrl);
		}
	}

	@Override
	public final void onUploadSuccess() {
	}
	
	/**
	 * Posts message 2 to the handler, and does nothing before onCreateView has created the
	 * handler.
	 */
	public final void refresh(){
		if(refreshHandler != null){
			refreshHandler.sendEmptyMessage(2);
		}		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 expects an image Uri in data, code 2 ignores data and uses a file path, code 3
		// carries the crop bytes from CameraActivity, and code 4 carries a photo Uri to upload.
		switch (requestCode) {

		case 1:
			if (data != null) {
				Uri uri = data.getData();
				startClipImage(uri, 1);
			}
			break;
		case 2:
			startClipImage(Uri.fromFile(new File(
					UrlConfig.storageDir + File.separator + "head", "head.png")), 2);
			break;
		case 3:
			// Cleared first so that a cancelled or empty crop leaves no stale bitmap. Message 3 is
			// sent only when crop bytes are present.
			headBitmap = null;
			if (data != null) {
				byte cropBytes[] = data.getByteArrayExtra("bitmap");
				if (cropBytes != null) {
					headBitmap = BitmapFactory.decodeByteArray(cropBytes, 0,
							cropBytes.length);
					refreshHandler.sendEmptyMessage(3);
				}
			}
			break;
		case 4:
			if (data != null) {
				Uri uri = data.getData();
				// Resolves the content Uri to a file path through the MediaStore DATA column of
				// the first row, then uploads that file to the photo URL.
				String pro[] = { MediaStore.Images.Media.DATA };
				Cursor cursor = activity.getContentResolver().query(uri, pro,
						null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				uploadFile(cursor.getString(column_index),
						UrlConfig.uploadPhotoUrl);
			}
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		host  =(HostActivity)this.activity;
	}

	@Override
	public void onClick(View v) {
		// Branches on the clicked view's id, and a view not listed here does nothing.
		if(v.getId() == giftLayout.getId()){
			intent = new Intent(activity,GiftbagActivity.class);
			startActivity(intent);
		}else if(v.getId() == exchangeLayout.getId()){
			intent = new Intent(activity,ExchangeActivity.class);
			
			// Fee is re-read at click time so that ExchangeActivity gets the latest value. If
			// userInfo is null, the value kept from onCreateView is sent, and that value may be
			// null.
			if(UrlConfig.userInfo != null){
				feeValue = UrlConfig.userInfo.fee;
			}
			
			intent.putExtra("fee", feeValue);
			startActivity(intent);
		}else if(v.getId() == modifyInfoLayout.getId()){
			intent = new Intent(activity,ModifyInfoActivity.class);
			startActivity(intent);
		}else if(v.getId() == downloadLayout.getId()){
			intent = new Intent(activity,DownLoadActivity.class);
			intent.putExtra("activity", "huang");
			startActivity(intent);
		}else if(v.getId() == headImage.getId()){
			// The two items and the cancel button are handled by AvatarChoiceListener and
			// CancelClickListener, both of which receive this fragment.
			AlertDialog imageDialog = new AlertDialog.Builder(
					activity).setTitle("头像选择")
					.setNegativeButton("取消", new CancelClickListener(this))
					.setItems(new String[]
							{ "拍照", "从相册选择" },
							new AvatarChoiceListener(this))
					.create();
			imageDialog.show();
		}else if(v.getId() == contactLayout.getId()){
			intent = new Intent(activity,ContactUs.class);
			startActivity(intent);
		}else if(v.getId() == settingLayout.getId()){
			intent = new Intent();
			intent.setClass(activity, SettingActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root view.
		rootView = inflater.inflate(R.layout.newhuangyou, null);
		
		preferences = activity.getSharedPreferences("cofig", Context.MODE_PRIVATE);
		
		giftLayout = (RelativeLayout)rootView.findViewById(R.id.huangActivity);
		exchangeLayout = (RelativeLayout)rootView.findViewById(R.id.phonefee);
		modifyInfoLayout = (RelativeLayout)rootView.findViewById(R.id.modifyInfo);
		downloadLayout = (RelativeLayout)rootView.findViewById(R.id.dwonloadList);
		contactLayout = (RelativeLayout)rootView.findViewById(R.id.contactUs);
		settingLayout = (RelativeLayout)rootView.findViewById(R.id.setting);
		
		headImage = (ImageView)rootView.findViewById(R.id.headImage);
		headCover = (ImageView)rootView.findViewById(R.id.headCover);
		
		feeText = (TextView) rootView.findViewById(R.id.fee);
		powerText = (TextView) rootView.findViewById(R.id.power);
		usernameText = (TextView) rootView.findViewById(R.id.username);
		diamondText = (TextView) rootView.findViewById(R.id.diamond);
		
		// Shows the saved head file as a circle behind the cover drawable. Without a saved file,
		// the layout's default images remain.
		if(loadHeadBitmap() != null){
			headCover.setBackgroundResource(R.drawable.newheadcover);
			Bitmap b = makeCircle(loadHeadBitmap());
			headImage.setBackgroundDrawable(new BitmapDrawable(b));
		}
		
		// Each value is shown only when non-null, so a missing field keeps the layout's default
		// text.
		if(UrlConfig.userInfo != null){
			feeValue = UrlConfig.userInfo.fee;
			powerValue = UrlConfig.userInfo.power;
			usernameValue = UrlConfig.userInfo.nickname;
			diamondValue = UrlConfig.userInfo.diamond;
		}
		
		if(feeValue != null){
			feeText.setText("话费:" + feeValue);
		}
		if(powerValue != null){
			powerText.setText("体力:" + powerValue);
		}
		if(usernameValue != null){
			usernameText.setText(usernameValue);
		}
		if(diamondValue != null){
			diamondText.setText("钻石:" + diamondValue);
		}
		
		giftLayout.setOnClickListener(this);
		exchangeLayout.setOnClickListener(this);
		modifyInfoLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		headImage.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		
		// From here on, refresh and the crop result in onActivityResult can post messages.
		refreshHandler = new SignResultHandler(this);
		
		Tool.reportEvent("zenvitra");
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
				
		try {
			// A null userInfo throws here and is only logged. Diamond is not refreshed on
			// resume.
			if(UrlConfig.userInfo.nickname != null){
				usernameText.setText(UrlConfig.userInfo.nickname);
			}
			if(UrlConfig.userInfo.fee != null){
				feeText.setText("话费:"+ UrlConfig.userInfo.fee);
			}
			if(UrlConfig.userInfo.power != null){
				powerText.setText("体力:"+UrlConfig.userInfo.power);
			}
		} catch (Exception e) {
			Logger.log("huangFragment......"+e.toString());
		}
		
	}

}
