/*
 * Home screen of a casting receiver. onCreate picks a layout from the display rotation property,
 * binds views, applies a background and creates the handler, session helpers and status monitor.
 * It then posts a work mode to the handler: CONCURRENT if a network flag is set, otherwise the
 * stored mode. Lifecycle callbacks drive the services: onResume restarts AirPlay/DLNA in
 * CONCURRENT mode, refreshes the labels and schedules the idle and startup tasks, and onStop saves
 * settings and stops whichever service the current mode does not use. Remote keys open settings,
 * switch between AIRPLAY and MIRACAST, or cycle the background image.
 */
package com.dorsavo.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import wfd.miracast.sink.MiracastService;

import butterknife.ButterKnife;

import com.dorsavo.R;
import com.dorsavo.boot.BootService;
import com.dorsavo.observer.SettingsObserver;
import com.dorsavo.settings.Setting;
import com.dorsavo.settings.app.SettingActivity;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import tv.danmaku.ijk.media.player.Platform;

public class HomeActivity extends Activity implements View.OnFocusChangeListener {

    /**
     * One tag shared by every log call in this activity.
     */
    private static final String TAG = "xx20";

    /**
     * These view fields are package-private because HomeActivity_ViewBinding assigns them directly
     * during ButterKnife.bind in onCreate; they are null before that call and after unbind.
     */
    FrameLayout mBackground;
    // 函数面板
    RelativeLayout rlMain;
    /**
     * 状态文字
     */
    TextView mState;
    /**
     * 设备名标签
     */
    TextView mDeviceName;
    /**
     * Pin/SSID
     */
    TextView mPinOrSSID;
    /**
     * 版本号
     */
    TextView mVersion;
    /**
     * 状态遮罩
     */
    View mLoading;
    /**
     * 模式
     */
    TextView mMode;
    /**
     * 底部，第一步文字
     */
    TextView mFirstStep;
    /**
     * 底部，第一步补充文字
     */
    TextView mFirstStep2;
    /**
     * 底部，第二步文字
     */
    TextView mSecondStep;
    /**
     * 4k logo
     */
    ImageView mLogo4k;

    /**
     * IP
     */
    TextView mIP;

    /**
     * 投屏码
     */
    TextView mCastCode;

    /**
     * 漂移文字
     */
    FadingTextView mFadingView;
    /**
     * Built-in backgrounds, indexed by bgIndex. The index -1 stands for the custom bitmap saved in
     * the app files directory as "mybg".
     */
    private static final int[] backgrounds = new int[]{
            R.drawable.ht,
            R.drawable.hs,
            R.drawable.hu,
            R.drawable.hv,
    };

    /**
     * Bound like the views above, so they have values once onCreate has run.
     */
    TextView tvAirplayPwd;
    TextView tvSSIDPwd;
    ImageView ivBluetooth;
    ImageView ivEthernet;
    ImageView ivWifi;

    TextView tvTime;


    /**
     * Both flags start false and are read by isAnyConnected and refreshStatus; wifiConnected alone
     * also chooses the hotspot wording in refreshStatus.
     */
    boolean ethernetConnected;
    boolean wifiConnected;




    /**
     * Created in initHandler. It carries work-mode messages and every delayed task that onCreate,
     * onResume and refreshStatus post.
     */
    Handler handler;
    private Dialog dialog;

    /**
     * If set, onDestroy unregisters it and clears it, so it is never unregistered twice.
     */
    private BroadcastReceiver receiver = null;
    /**
     * 状态监测类
     */
    private StatusMonitor statusMonitor = null;
    private MiracastService miracastService;
    private WifiHelper wifiHelper;
    private DlnaController dlnaController;
    /**
     * Cache of the decoded custom image, so applyBackground reads the "mybg" file only when no
     * bitmap is held yet.
     */
    private Bitmap customBackground;


    /**
     * HomeHandler gets this activity; switchToWork and dlnaController depend on it, so it must
     * exist before them.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new HomeHandler(this);
    }

    private void initServices() {
        // Both helpers receive callbacks built around this activity; onDestroy stops them inside
        // one try block.
        wfdSession = new WfdSession(this, new WfdCallback(this));
        discovery = new MdnsDiscovery(this, new DiscoveryCallback(this));
    }




    private void stopConcurrentMode() {

    }

    private void startSoftAp() {
    }

    private void stopSoftAp() {
    }



    /**
     * 取消loadding
     */
    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * On SDK levels above 20 this reads the name of the first entry in the running-process list;
     * on older levels it reads the package of the top task. onStop uses the result to keep
     * Miracast alive while that package is in front.
     */
    private boolean isInMiracast() {//检测miracast是否运行
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        String currentActivityName;
        if (Build.VERSION.SDK_INT > 20) {
            currentActivityName = manager.getRunningAppProcesses().get(0).processName;
        } else {
            currentActivityName = manager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        Log.d(TAG, "isInMiracast() :" + currentActivityName);
        return currentActivityName.equals("com.rockchip.wfd");
    }

    private boolean isAnyConnected() {
        return ethernetConnected || wifiConnected;
    }

    final void updateFadingText() {
        mFadingView.setTexts(R.array.d);
    }


    /**
     * 开始loadding
     */
    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * With a stored index of -1, the bitmap comes from the cache, or else from the "mybg" file. If
     * neither gives one, the first drawable is shown but the stored -1 is kept. Any exception,
     * such as an index outside 0..3, is only printed.
     */
    private void applyBackground() {
        try {
            bgIndex = Setting.get().getBg();
            if (bgIndex == -1 && customBackground == null) {
                customBackground = BitmapStorage.load(getFilesDir().getAbsolutePath() + "/mybg");
            }
            if (bgIndex == -1 && customBackground != null) {
                mBackground.setBackground(DrawableFactory.create(this, customBackground));
                return;
            } else if (bgIndex == -1) {
                // Fallback for this display only; Setting is not rewritten, so the next call tries
                // the custom image again.
                bgIndex = 0;
            }
            mBackground.setBackgroundResource(backgrounds[bgIndex]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetLabels() {
        mFirstStep.setText("");
        mFirstStep2.setText("");
        mSecondStep.setText("");
    }

    /**
     * HTML fragment for Html.fromHtml in refreshStatus: the wifi address in blue, followed by two
     * line breaks.
     */
    private String getSecondaryInfoHtml() {
        return "  <font color=#157EFB>" + wifiHelper.getWifiAddress() + "</font><br><br> ";
    }

    /**
     * An empty string when there is no ethernet address, so the caller's concatenation drops that
     * line completely.
     */
    private String getOptionalInfoHtml() {
        return wifiHelper.getEthernetAddress() != null ?
                getString(R.string.jb) + "  <font color=#157EFB>" + wifiHelper.getEthernetAddress()
                        + "</font><br><br>"
                : "";
    }


    /**
     * 获取airplay的pwd的HTML
     */
    private String getAirplayPasswordHtml() {
        String airplayPwd = Setting.get().getAirplayPwd();
        // An empty password adds nothing to the HTML; otherwise the label, the password in blue
        // and two breaks are added.
        return airplayPwd.equals("") ? "" :
                getString(R.string.b6) + "  <font color=#157EFB>" + airplayPwd + "</font><br><br>";
    }

    /**
     * 获取名称包含指定字符串的网卡的IPv4地址，找不到时返回null
     */
    final String getInterfaceAddress(String interfaceName) {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (networkInterface.getName().contains(interfaceName)) {
                    Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        InetAddress address = addresses.nextElement();
                        if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                            return address.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    void startAirplayDlna() {
        Log.d(TAG, "startAirplayDLNA() called");
        BootService.switchMode(this, 3);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown() called with: keyCode = [" + keyCode + "], event = [" + event + "]");

        // Handled on ACTION_DOWN only. UP and CENTER open settings and report a key, and MENU
        // opens settings; these three return true so no default handling runs. LEFT and RIGHT
        // toggle the mode, and DOWN cycles the background.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_UNKNOWN:
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    SettingActivity.start(this);

                    com.dorsavo.input.KeyReporter.getInstance().onKey(com.dorsavo.input.Key.left_key);
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    boolean toLeft = keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
                    toggleWorkMode(toLeft);
                    break;
                }
                case KeyEvent.KEYCODE_MENU:
                    SettingActivity.start(this);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    runOnUiThread(() -> {
                        // Example: from index 3, ++ gives 4, which is at least backgrounds.length
                        // (4), so the index becomes -1 if "mybg" exists and 0 if not. From -1 it
                        // becomes 0. The new index is stored before applyBackground reads it back.
                        bgIndex++;
                        if (bgIndex >= backgrounds.length) {
                            bgIndex = new File(getFilesDir().getAbsolutePath() + "/mybg").exists() ? -1 : 0;
                        }
                        Setting.get().setBg(bgIndex);
                        applyBackground();
                    });
            }

            if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) {
                super.onKeyDown(keyCode, event);
            }
        }

        // Keys not consumed above still reach the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 获取设备名称
     */
    public static String getDeviceName() {
        return Setting.get().getName();
    }




    /**
     * Overwritten by applyBackground from Setting before it is first used.
     */
    private int bgIndex = 0;


    /**
     * Both tasks hold this activity. onResume posts idleRunnable after 20 s and startupRunnable
     * after 3 s; onPause removes only idleRunnable.
     */
    private Runnable startupRunnable = new StartupTask(this);
    private Runnable idleRunnable = new IdleTask(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toasty.Config.getInstance().setTextSize(24).apply();

        // Only the exact value "270" selects the rotated layout and sets the two display
        // properties. A missing property or any other value uses the default layout. If setting
        // the properties fails, the error is printed and the rotated layout stays.
        String hwrotation = Platform.getSystemProperty("ro.sf.hwrotation");
        Log.d(TAG, "hwrotation = [" + hwrotation + "]");
        if (hwrotation != null && hwrotation.equals("270")) {
            setContentView(R.layout.a6);
            try {
                Platform.set("sys.display.oritation", "20");
                Platform.set("sys.wfd.rotation", "40");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setContentView(R.layout.a4);
        }
        // Must come before applyBackground and anything else that touches the bound view fields.
        ButterKnife.bind(this);

        applyBackground();
        // Order matters: the handler must exist before DlnaController receives it and before
        // switchToWork posts to it, and wifiHelper must be set before refreshStatus can do
        // anything.
        initHandler();
        initServices();
        statusMonitor = new StatusMonitor(this);
        wifiHelper = WifiHelper.getInstance();
        dlnaController = new DlnaController(this, handler);
        dlnaController.start();
        switchToWork(isAnyConnected() ?
                Setting.WorkMode.CONCURRENT : Setting.get().getWorkMode());
        // Hides the 4K logo after 90 000 ms.
        handler.postDelayed(() -> mLogo4k.setVisibility(View.GONE), 1000 * 90);
        // After 10 s, each directory under /storage except "emulated" and "self" is passed to
        // loadCustomBackground. If several volumes carry an image, the last one scanned wins. A
        // null listing, when /storage cannot be read, stops the scan.
        handler.postDelayed(() -> {
            File storage = new File("/storage");
            File[] volumes = storage.listFiles();
            if (volumes == null) {
                return;
            }
            for (File f : volumes) {
                if (f.isDirectory() && !"emulated".equals(f.getName()) && !"self".equals(f.getName())) {
                    loadCustomBackground("/storage/" + f.getName());
                }
            }
        }, 1000 * 10);


        miracastService = new MiracastService(this);
        miracastService.start();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.d(TAG, "onCreate() called with: wwhh = [" + dm.widthPixels + "]" + dm.heightPixels);

        new SettingsObserver(this, new Handler());

        BootService.start(getApplicationContext());

        // 设置miracast设备名
        MiracastService.setDeviceName(this, getDeviceName());

        // If the marker file is missing, an external setup activity is launched. Any failure to
        // start it, such as the activity being absent, is ignored.
        File wizardDoneTag = new File(Environment.getExternalStorageDirectory().getPath() + "/.wizard_run_done");
        if (!wizardDoneTag.exists()) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.cleo.setupwizard",
                        "com.cleo.setupwizard.NewWelcomeActivity"));
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * The four names are tried in order, and the loop stops at the first file that exists, even if
     * decoding fails. The bg index is set to -1 before applyBackground runs. A null decode leaves
     * applyBackground to fall back to the saved file or to drawable 0, and skips the save.
     */
    public void loadCustomBackground(String basePath) {
        String[] fileNames = new String[]{"bg.jpg", "BG.JPG", "bg.png", "BG.PNG"};
        for (String fileName : fileNames) {
            String path = basePath + "/" + fileName;
            Log.d(TAG, "path: " + path);
            File file = new File(path);
            if (file.exists()) {
                Log.d(TAG, "get path: " + path);
                try {
                    customBackground = BitmapFactory.decodeFile(path);
                    Setting.get().setBg(-1);
                    applyBackground();
                    if (customBackground != null) {
                        BitmapStorage.save(customBackground, getFilesDir().getAbsolutePath() + "/mybg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // The null checks let onDestroy run whether or not these objects were set up;
        // dlnaController is stopped without a check, so it relies on onCreate having finished.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        if (statusMonitor != null) {
            statusMonitor.stop();
            statusMonitor = null;
        }
        dlnaController.stop();

        // Stop failures are printed. If wfdSession.stop throws, discovery.stop is skipped.
        try {
            wfdSession.stop();
            discovery.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onPause() {
        // Clears the status label, hides the overlay and dialog and pauses Miracast. Removing
        // idleRunnable keeps the 20 s task posted by onResume from running while the activity is
        // paused.
        super.onPause();
        Log.d(TAG, "onPause()");


        // 恢复label
        mState.setText("");
        // 关闭加载动画
        hideLoading();
        dismissDialog();

        miracastService.pause();
        handler.removeCallbacks(idleRunnable);

    }


    public void exitMiracast() {
        Log.d(TAG, "exitMiracast: ");
        // Only CONCURRENT mode restarts AirPlay/DLNA when Miracast exits; the other modes do
        // nothing.
        switch (Setting.get().getWorkMode()) {
            case AIRPLAY:
                break;
            case CONCURRENT:
                stopConcurrentMode();
                startAirplayDlna();
                break;
            case MIRACAST:
        }

    }

    private int pendingCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()  " + Setting.get().getWorkMode());

        // CONCURRENT mode restarts AirPlay/DLNA on every resume, after the switch performed in
        // onStop.
        switch (Setting.get().getWorkMode()) {
            case AIRPLAY:
                break;
            case CONCURRENT:
                stopConcurrentMode();
                startAirplayDlna();
                break;
            case MIRACAST:
                break;
        }

        // 关闭加载动画
        hideLoading();
        // 恢复label
        mState.setText("");
        // 刷新下
        refreshStatus();

        miracastService.resume();
        // Each resume posts both tasks again; onPause cancels only the idle one.
        handler.postDelayed(idleRunnable, 20000);

        handler.postDelayed(startupRunnable, 3000);
    }

    private void switchToWork(Setting.WorkMode mode) {
        Log.d(TAG, "switchToWork() called with: MODE = [" + mode.name() + "]");
        // The message code is the enum ordinal, so reordering the WorkMode constants changes which
        // mode the handler receives.
        handler.obtainMessage(mode.ordinal()).sendToTarget();

    }

    private WfdSession wfdSession = null;

    private MdnsDiscovery discovery = null;


    private void toggleWorkMode(boolean toLeft) {
        // CONCURRENT is left unchanged. From AIRPLAY the mode goes to MIRACAST, and from any other
        // mode it goes to AIRPLAY. The direction does not affect the result.
        if (Setting.get().getWorkMode() == Setting.WorkMode.CONCURRENT) {
            return;
        }
        if (Setting.get().getWorkMode() == Setting.WorkMode.AIRPLAY) {
            switchToWork(Setting.WorkMode.MIRACAST);
        } else {
            switchToWork(Setting.WorkMode.AIRPLAY);
        }
    }

    public void toastResource(int id) {
        showToast(getString(id));
    }

    public void showToast(String msg) {
        Toasty.normal(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 刷新连接状态
     */
    public void refreshStatus() {
        // Returns quietly if called before onCreate has assigned wifiHelper.
        if (wifiHelper == null) {
            return;
        }
        /**
         * 其它交互初始值
         */
        mFirstStep2.setVisibility(View.GONE);
        mDeviceName.setText(getDeviceName());
        // Replacing "" with " " puts a space between every character, so "1234" becomes " 1 2 3 4
        // ", which trim turns into "1 2 3 4".
        mCastCode.setText(Setting.get().getCastCode().replace("", " ").trim());
        /**
         * 投屏状态恢复
         */
        if (Setting.get().getWorkMode() == Setting.WorkMode.MIRACAST) {
            // MIRACAST mode shows two fixed instruction strings and no network details.
            resetLabels();
            tvSSIDPwd.setText("");

            mFirstStep.setText(R.string.f6);
            mSecondStep.setText(R.string.jt);
        } else {
            resetLabels();
            String ssid = "";
            mPinOrSSID.setText("");
            tvSSIDPwd.setText("");
            // The second step depends on either link flag; wifi-specific text is added below.
            if (isAnyConnected()) {
                mSecondStep.setText(R.string.ju);
            } else {
                mSecondStep.setText(R.string.lm);
            }
            if (WifiHelper.isWifiConnected(this)) {
                try {
                    WifiInfo wifiInfo = wifiHelper.getWifiInfo();
                    // SSIDs come back wrapped in quotes; each quote becomes a space. A failure
                    // while reading leaves the SSID empty.
                    ssid = wifiInfo.getSSID() != null ? wifiInfo.getSSID().replace('"', ' ') : "";
                } catch (Exception e) {
                    ssid = "";
                }
                mPinOrSSID.setText(getString(R.string.c7) + ssid);
                mFirstStep.setText(Html.fromHtml(getString(R.string.f7) + "  <font color=#157EFB>" + ssid
                        + "</font><br><br> " + getAirplayPasswordHtml()
                ));
                tvSSIDPwd.setText("");
            }

            // When the wifi flag is set, this replaces the SSID text set just above. Hotspot
            // details then go to mFirstStep2, which is made visible only here.
            if (wifiConnected) {
                mFirstStep.setText(getString(R.string.ew));
                if (wifiHelper.isHotspotEnabled()) {
                    mFirstStep2.setText(Html.fromHtml(
                            getString(R.string.ld) + getSecondaryInfoHtml() + getOptionalInfoHtml() + getAirplayPasswordHtml()
                    ));
                    mFirstStep2.setVisibility(View.VISIBLE);
                }
            } else if (wifiHelper.isHotspotEnabled()) {
                mFirstStep.setText(Html.fromHtml(getString(R.string.f8) + getSecondaryInfoHtml() + getOptionalInfoHtml() + getAirplayPasswordHtml()));
            }

            // If no branch set a first step, both steps fall back to the no-network texts.
            if (mFirstStep.getText().toString().isEmpty()) {
                mFirstStep.setText(R.string.ll);
                mSecondStep.setText(R.string.lm);
            }
        }
        // 关闭加载动画
        handler.postDelayed(this::hideLoading, 500);
    }

    public void enableWifi() {
        Log.d(TAG, "enableWifi() called");
    }

    public void disconnectWifi() {
        Log.d(TAG, "wifiDisconn() called");
        wifiHelper.disconnect();
    }

    public void miracastConn() {
        Log.d(TAG, "miracastConn() called");
        mState.setText(R.string.cf);
        showLoading();
    }

    public void restartSoftAp()
    {
        Log.d(TAG, "restartSoftAp() called");
        // Does nothing unless the helper exists and the hotspot is on.
        if (wifiHelper == null || !wifiHelper.isHotspotEnabled()) {
            return;
        }
        stopSoftAp();
        startSoftAp();
    }

    public void stopAirplayDlna() {
        Log.d(TAG, "stopAirplayDLNA() called");
        showLoading();
        // 停dlna
        BootService.switchMode(this, 2);
    }

    public void stopMiracast() {
        Log.d(TAG, "stopMiracast() called");
        // 停miracast
        miracastService.stop();
    }


    public void goSettingActivity(View view) {
        SettingActivity.start(this);
    }

    public void switchMode(View view) {
        // Unlike toggleWorkMode, CONCURRENT mode is not ignored here: any mode other than AIRPLAY
        // switches to AIRPLAY.
        if (Setting.get().getWorkMode() == Setting.WorkMode.AIRPLAY) {
            switchToWork(Setting.WorkMode.MIRACAST);
        } else {
            switchToWork(Setting.WorkMode.AIRPLAY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
        // 保存设置
        Setting.get().commit();
        // Settings are committed before the mode is read. AIRPLAY stops Miracast, and MIRACAST
        // stops AirPlay/DLNA.
        switch (Setting.get().getWorkMode()) {
            case AIRPLAY:
                stopMiracast();
                break;
            case CONCURRENT:
                // In CONCURRENT mode, Miracast keeps running when isInMiracast reports the casting
                // package in front, so leaving for it does not end the session.
                if (isInMiracast()) {
                    break;
                }
                stopMiracast();
                break;
            case MIRACAST:
                stopAirplayDlna();
                break;
        }
    }


}
