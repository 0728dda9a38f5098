/*
 * Runs a detail screen for exchanging a goods item for a chosen amount against a phone number.
 * onCreate binds the views and routes every button to one shared FeeExClickListener. It then reads
 * the goods id from the launching Intent and starts a GoodsPriceThread whose results are meant for
 * goodsHandler. The static helpers give the listener, handler and task classes access to this
 * activity's fields: phone, jsonText, selectedAmount and loading. The exchange path runs from
 * checkAndExchange to either the password dialog or the register dialog, then startSignedRequest
 * hands a LoginThread the payHandler that onCreate creates last.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.util.Tool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换详情页面
 *
 */
public class FeeExActivity extends Activity {
    AlertDialog passwordDialog;
    AlertDialog registerDialog;
    private AlertDialog.Builder registerBuilder;
    private AlertDialog.Builder passwordDialogBuilder;
    private TextView goodsTitle, goodsName;
    TextView goodsPrice;
    private ImageView goodsImage;
    private DisplayImageOptions imageOptions;
    String tradeNo;
    String tradeInfo;
    EditText phoneInput;
    Handler registerHandler, payHandler, goodsHandler;
    // 传入的商品ID
    private String goodsId;
    private FeeExClickListener clickListener;
    private DataLoader goodsInfo;
    private ImageButton backButton;
    private RelativeLayout addressLayout;
    LinearLayout infoLayout;
    String jsonText = null;
    ImageView openImage;
    Boolean infoHidden = true;
    String phone;
    Button exchangeButton;
    ProgressBar progressBar;

    /**
     * buttonIds must be declared before amountButtons, because the array size is taken from its
     * length during field initialization.
     */
    private int[] buttonIds = {R.id.btn10, R.id.btn30, R.id.btn50, R.id.btn100};
    Button[] amountButtons = new Button[buttonIds.length];
    /**
     * The defaults match index 0 of buttonIds, so the first amount button counts as selected
     * before any click.
     */
    int selectedAmount = 10;
    int selectedIndex = 0;
    String illegalChars = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]";
    Boolean loading = false;

    /**
     * Static bridge so the helper classes can read fields of the current response in jsonText
     * without reaching the private method.
     */
    static String readJsonValue(FeeExActivity activity, String key) {
        return activity.getJsonValue(key);
    }

    /**
     * Parses jsonText again on every call, so each read sees the latest response text. Returns
     * null when the key is absent or the text is not valid JSON, because the JSONException is only
     * printed.
     */
    private String getJsonValue(String key) {
        String value = null;
        try {
            JSONObject linkJSON = new JSONObject(jsonText);
            value = linkJSON.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The dialog is created and resized before show(). Any exception is only printed, so a failed
     * inflate simply leaves no dialog on screen.
     */
    final void showRegisterDialog() {
        try {
            registerBuilder = new AlertDialog.Builder(FeeExActivity.this); // 定义创建窗口
            registerDialog = registerBuilder.create();
            resizeDialog(registerDialog);
            RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.register, null);
            EditText nameInput = (EditText) view.findViewById(R.id.name);
            // Pre-fills the name with the current user's nickname from UrlConfig.userInfo.
            nameInput.setText(UrlConfig.userInfo.nickname);
            Button confirmButton = (Button) view.findViewById(R.id.confirm);
            // This local phoneInput shadows the field, so the listener receives the dialog's own
            // phone box and not the one on the main screen.
            EditText phoneInput = (EditText) view.findViewById(R.id.phoneInput);
            EditText pwdInput = (EditText) view.findViewById(R.id.password);
            EditText confirmInput = (EditText) view.findViewById(R.id.sure);
            confirmButton.setOnClickListener(new RegisterClickListener(this, nameInput, phoneInput, pwdInput, confirmInput));
            registerDialog.setView(view, 0, 0, 0, 0);
            registerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The action code selects what GoodsPriceThread requests. onCreate passes 0 and requestAgain
     * passes 1.
     */
    private void startRequest(int action) {
        Thread goodsRequestThread = new GoodsPriceThread(this, action);
        goodsRequestThread.start();
    }

    /**
     * Sizes the dialog relative to the screen. For example, a 1080x1920 display yields a width of
     * 1026 and a height of 1152. Failures are swallowed, and the dialog then keeps its default
     * size.
     */
    private void resizeDialog(AlertDialog v) {
        WindowManager.LayoutParams lp;
        try {
            lp = v.getWindow().getAttributes();

            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高

            lp.height = ((int) (d.getHeight() * 0.6));
            lp.width = ((int) (d.getWidth() * 0.95));
            v.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    /**
     * Runs FeeExTask on its own thread, passing a text value and an int value.
     */
    static void runTask(FeeExActivity activity, String text, int value) {
        new Thread(new FeeExTask(activity, text, value)).start();
    }

    /**
     * Unlike showRegisterDialog, nothing here catches exceptions, so an inflate or lookup failure
     * reaches the caller.
     */
    final void showPasswordDialog() {
        passwordDialogBuilder = new AlertDialog.Builder(FeeExActivity.this); // 定义创建窗口
        passwordDialog = passwordDialogBuilder.create();
        resizeDialog(passwordDialog);
        // 用inflater将布局文件转换为view
        View view = getLayoutInflater().inflate(R.layout.pwd_fee, null);

        EditText phoneInput = (EditText) view.findViewById(R.id.phone);
        EditText pwdInput = (EditText) view.findViewById(R.id.password);
        Button confirmButton = (Button) view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new PhoneConfirmClickListener(this, phoneInput, pwdInput));
        passwordDialog.setView(view, 0, 0, 0, 0);
        passwordDialog.show();
    }

    /**
     * The sign is the MD5 hex of deviceId, then number, then signKey concatenated in that order.
     * Changing the order changes the signature. payHandler must already be set, which happens at
     * the end of onCreate.
     */
    static void startSignedRequest(FeeExActivity activity, String number) {
        String sign = Tool.md5Hex(UrlConfig.deviceId + number + UrlConfig.signKey);
        new LoginThread(activity.payHandler, number, sign).start();
    }

    static void requestAgain(FeeExActivity activity) {
        activity.startRequest(1);
    }

    // 校验手机号后根据注册状态弹出密码框或注册框
    static void checkAndExchange(FeeExActivity activity) {
        // Stores the trimmed number on the activity so that later steps use the same value the
        // check approved.
        activity.phone = activity.phoneInput.getText().toString().trim();
        if (Tool.isBlank(activity.phone)) {
            Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (activity.phone.length() < 11 && activity.phone.length() > 0) {
            Toast.makeText(activity, "您输入的手机长度有误", Toast.LENGTH_SHORT).show();
        } else {
            // A stored register flag of "1" or "2" takes priority. Any other value, including the
            // "0" default, falls back to UrlConfig.loginFlag.
            String register = activity.getSharedPreferences("cofig", Context.MODE_PRIVATE).getString("register", "0");
            if (register.equals("1")) {
                activity.showPasswordDialog();
            } else if (register.equals("2")) {
                activity.showRegisterDialog();
            } else {
                String state = UrlConfig.loginFlag ? "1" : "2";
                if (state.equals("1")) {
                    activity.showPasswordDialog();
                } else if (state.equals("2")) {
                    activity.showRegisterDialog();
                } else {
                    Toast.makeText(activity, "检查是否注册失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Each setup stage has its own try block, so a view-binding failure still lets the
            // goods request and the handlers be created.
            setContentView(R.layout.ex_fee);

            try {
                clickListener = new FeeExClickListener(this);
                goodsTitle = (TextView) findViewById(R.id.tv_goodsname);
                goodsImage = (ImageView) findViewById(R.id.goodsimage);
                // The existing layout params object is edited in place before the first layout
                // pass, so the image spans the screen width with the drawable's height.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodsImage.getLayoutParams();
                layoutParams.width = UrlConfig.screenWidth;
                layoutParams.height = Tool.getDrawableHeight(this, R.drawable.ex_fee);
                goodsName = (TextView) findViewById(R.id.goodsname);
                goodsPrice = (TextView) findViewById(R.id.goodsprice);
                backButton = (ImageButton) findViewById(R.id.back);
                addressLayout = (RelativeLayout) findViewById(R.id.addresshide);
                openImage = (ImageView) findViewById(R.id.imageopen);
                infoLayout = (LinearLayout) findViewById(R.id.layoutinfo);
                phoneInput = (EditText) findViewById(R.id.number);
                exchangeButton = (Button) findViewById(R.id.exchange_goods);
                progressBar = (ProgressBar) findViewById(R.id.exProgressBar);
                for (int i = 0; i < buttonIds.length; i++) {
                    amountButtons[i] = (Button) findViewById(buttonIds[i]);
                    // One listener serves all amount buttons, so it must tell them apart by view
                    // id.
                    amountButtons[i].setOnClickListener(clickListener);
                }
                backButton.setOnClickListener(clickListener);
                addressLayout.setOnClickListener(clickListener);
                exchangeButton.setOnClickListener(clickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The extra info starts collapsed on every create.
                infoHidden = true;
                Intent intent = getIntent();
                goodsId = intent.getStringExtra("goodsId");
                // 初始化变量
                goodsInfo = new DataLoader();
                imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultico)
                        .showImageForEmptyUri(R.drawable.defaultico).showImageOnFail(R.drawable.defaultico)
                        .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
                // goodsHandler is assigned before startRequest(0) starts the thread, so it already
                // exists when the thread runs.
                goodsHandler = new FeeExHandler(this);
                startRequest(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 初始化兑换异步组件
            payHandler = new FeeExResultHandler(this);
            // Both handlers are created only after the first request has started.
            registerHandler = new RegisterHandler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
