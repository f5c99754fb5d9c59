/*
 * Builds one process-wide tracker that turns the app's analytics calls into events for the Sensors
 * Analytics SDK (SensorsDataAPI). createInstance creates SensorsTrackerImpl, starts the SDK and
 * registers common super properties. It then stores either the raw implementation (debug) or a
 * SensorsTrackerWrapper that catches and prints exceptions (release), and getSensorsTracker
 * returns whatever was stored last. Each track method builds a JSONObject from per-event context
 * properties plus the non-empty fields of its bean and hands it to the SDK; some also update
 * profile objects through SensorsProfileAction or send ad-conversion calls through
 * SensorsAdAction. The implementation keeps device identifiers, the OAID, the app store, the ads
 * flags and the logged-in user in fields, so call order matters: trackOAID before trackActivity,
 * and trackActivity before trackOrder or trackPayment.
 */
package com.solnero.sensors;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.solnero.sensors.action.SensorsAdAction;
import com.solnero.sensors.action.SensorsProfileAction;
import com.solnero.sensors.bean.HdCashier;
import com.solnero.sensors.bean.HdClick;
import com.solnero.sensors.bean.HdContextProperties;
import com.solnero.sensors.bean.HdEvent;
import com.solnero.sensors.bean.HdEventRefund;
import com.solnero.sensors.bean.HdEventRenew;
import com.solnero.sensors.bean.HdEventUnsubs;
import com.solnero.sensors.bean.HdFile;
import com.solnero.sensors.bean.HdLoginResult;
import com.solnero.sensors.bean.HdLoginType;
import com.solnero.sensors.bean.HdNotifyPlatform;
import com.solnero.sensors.bean.HdOrder;
import com.solnero.sensors.bean.HdPayment;
import com.solnero.sensors.bean.HdPaymentResult;
import com.solnero.sensors.bean.HdShare;
import com.solnero.sensors.bean.HdSubsResult;
import com.solnero.sensors.bean.HdTaskResult;
import com.solnero.sensors.bean.HdView;
import com.solnero.sensors.bean.ProfileActivity;
import com.solnero.sensors.bean.ProfileLaunch;
import com.solnero.sensors.bean.ProfileLogin;
import com.solnero.sensors.bean.ProfilePayment;
import com.solnero.sensors.bean.SensorNotification;
import com.solnero.sensors.bean.SensorsUserProfile;
import com.solnero.sensors.inter.OCPCCallBack;
import com.solnero.sensors.utils.AppFrontBackHelper;
import com.solnero.sensors.utils.SensorsSystemUtil;
import com.solnero.sensors.utils.SensorsThreadPoolWrapper;
import com.solnero.sensors.utils.SensorsUtil;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Locale;

import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * Holds the single tracker in a static field; callers reach it only through createInstance and
 * getSensorsTracker.
 */
public class SensorsTrackerFactory {
    /**
     * Null until a createInstance overload runs; each later createInstance replaces it, while
     * references callers already hold keep pointing at the old object.
     */
    private static SensorsTracker sensorsTracker;

    /**
     * Creates and initializes a fresh implementation, whose SDK logging is tied to isDebug, then
     * chooses what to publish. An empty or null SENSORS_PROJECT_URL makes the SDK send to the
     * built-in fallback URL. Calling it again starts the SDK again with a new implementation and
     * overwrites the static field.
     */
    public static void createInstance(Application applicationMax, boolean isDebug, String SENSORS_PROJECT_URL) {
        SensorsTrackerImpl sensorsTracker1 = new SensorsTrackerImpl();
        sensorsTracker1.init(applicationMax, isDebug, SENSORS_PROJECT_URL);

        // The debug branch publishes the implementation directly, so any exception from a track
        // call reaches the caller, including checked ones passed through by @SneakyThrows. The
        // release branch publishes the wrapper, which prints such exceptions and swallows them.
        if (isDebug) {
            /**
             * 测试流量
             */
            sensorsTracker = sensorsTracker1;
        }
        else{

            /**
             * 正式流量
             */
            sensorsTracker=new SensorsTrackerWrapper(sensorsTracker1);
        }
    }

    /**
     * Same as the three-argument overload, except that SDK logging follows log instead of isDebug.
     * For example, isDebug=false with log=true gives the release wrapper with SDK logging on,
     * while TrackLogger debug mode still follows isDebug.
     */
    public static void createInstance(Application applicationMax, boolean isDebug, String SENSORS_PROJECT_URL, boolean log) {
        SensorsTrackerImpl sensorsTracker1 = new SensorsTrackerImpl();
        sensorsTracker1.init(applicationMax, isDebug, SENSORS_PROJECT_URL, log);

        if (isDebug) {
            /**
             * 测试流量
             */
            sensorsTracker = sensorsTracker1;
        }
        else{

            /**
             * 正式流量
             */
            sensorsTracker=new SensorsTrackerWrapper(sensorsTracker1);
        }
    }


    /**
     * Returns null until a createInstance overload has run, so code that can run before
     * initialization must check the result for null.
     */
    public static SensorsTracker getSensorsTracker() {
        return sensorsTracker;
    }

    /**
     * @Description 包装实现类，捕获并打印埋点过程中抛出的异常
     */
    private static class SensorsTrackerWrapper implements SensorsTracker {
        /**
         * The implementation that every interface call is forwarded to; the wrapper keeps no state
         * of its own.
         */
        private SensorsTrackerImpl sensorsTrackerImpl;

        public SensorsTrackerWrapper(SensorsTrackerImpl sensorsTracker) {
            this.sensorsTrackerImpl = sensorsTracker;
        }

        /**
         * getTrackLogger, isOpenAdsAnalysMode and trackOAID forward without a try block, so an
         * exception thrown inside them reaches the caller even in release mode.
         */
        @Override
        public TrackLogger getTrackLogger() {
            return sensorsTrackerImpl.getTrackLogger();
        }

        @Override
        public void isOpenAdsAnalysMode(boolean openAdsAnalysMode) {
            sensorsTrackerImpl.isOpenAdsAnalysMode(openAdsAnalysMode);
        }

        /**
         * Every track forwarder below has this shape. It catches only Exception, so an Error still
         * propagates. After a caught failure the event is not sent and only a stack trace is
         * printed.
         */
        @Override
        public void trackActivity(String KEY, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackActivity(KEY,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        /**
         * The callback is forwarded unchanged; if the implementation throws before reaching its ad
         * call, the catch here means the callback is never handed on.
         */
        @Override
        public void trackActivity(String KEY,OCPCCallBack ocpcCallBack,HdContextProperties hdContextProperties){
            try {
                sensorsTrackerImpl.trackActivity(KEY,ocpcCallBack,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackAppOpenNotification(SensorNotification sensorNotification, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackAppOpenNotification(sensorNotification,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackHdEventCashier(HdCashier hdCashier, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackHdEventCashier(hdCashier,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackHdEventClick(HdClick hdClick, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackHdEventClick(hdClick,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackHdEventFile(HdFile hdFile, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackHdEventFile(hdFile,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackHdEventRefund(HdEventRefund hdEventRefund, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackHdEventRefund(hdEventRefund,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackHdEventRenew(HdEventRenew hdEventRenew, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackHdEventRenew(hdEventRenew,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackHdEventShare(HdShare hdShare, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackHdEventShare(hdShare,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        /**
         * Forwards the loose subscription parameters in the same order the implementation declares
         * them; a mismatch in order would silently swap suit id, sku id and sku, since all three
         * are Strings.
         */
        @Override
        public void trackHdEventSubs(HdNotifyPlatform platform, String suit_id, String sku_id, String sku, String hd_reason, HdSubsResult result, Long hd_timestamp, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackHdEventSubs(platform,suit_id,sku_id,sku,hd_reason,result,hd_timestamp,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackHdEventUnsubs(HdEventUnsubs hdEventUnsubs, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackHdEventUnsubs(hdEventUnsubs,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackHdEventView(HdView hdView, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackHdEventView(hdView,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        /**
         * The implementation only registers a foreground listener here, so this catch covers
         * registration alone; failures inside the listener are handled by the listener's own try.
         */
        @Override
        public void trackLaunch(Application applicationMax, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackLaunch(applicationMax,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackLogin(SensorsUserProfile sensorsUser, HdLoginType hdLoginType, String hd_login_id, String hd_reason, HdLoginResult result, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackLogin(sensorsUser,hdLoginType,hd_login_id,hd_reason,result,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackOAID(String oaid) {
            sensorsTrackerImpl.trackOAID(oaid);
        }

        @Override
        public void trackOrder(HdOrder hdOrder, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackOrder(hdOrder,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackPayment(HdPayment hdPayment, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackPayment(hdPayment,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackTask(String taskName, float task_elapsed, HdTaskResult hdTaskResult, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackTask(taskName,task_elapsed,hdTaskResult,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackTask(String aname, String taskName, float task_elapsed, HdTaskResult hdTaskResult, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackTask(aname,taskName,task_elapsed,hdTaskResult,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void trackUpdate(String hd_update_op, String hd_update_result, float hd_elapsed, HdContextProperties hdContextProperties) {
            try {
                sensorsTrackerImpl.trackUpdate(hd_update_op,hd_update_result,hd_elapsed,hdContextProperties);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }


    }


    /**
     * Does the actual work: it holds the identifiers collected at init, builds each event's JSON
     * and calls SensorsDataAPI. It also implements Handler.Callback so that the area lookup
     * started in trackLogin can deliver its result to handleMessage.
     */
    private static class SensorsTrackerImpl implements SensorsTracker, Handler.Callback {
        /**
         * Set only at the end of initCommonAttribute. trackActivity, trackOrder, trackPayment and
         * handleMessage read it, so it is still null if any of them runs before init completes.
         */
        private Application applicationMax;
        /**
         * Starts as an empty string, so the activation profile and the ad calls get "" rather than
         * null until trackOAID supplies a value. trackOAID therefore has to run before
         * trackActivity for the activation to carry the real OAID.
         */
        private String oaid = "";
        /**
         * android_id, hd_app_id and app_version are filled by initCommonAttribute and reused by
         * every sendOCPC call and by the activation profile.
         */
        private String android_id;
        private String hd_app_id;
        /**
         * Set from manifest meta-data by trackActivity. trackOrder and trackPayment pass it to
         * sendOCPC, so it is null there if trackActivity has not run in this process.
         */
        private String hd_app_store;
        private String app_version;
        /**
         * Copied from isDebug in init and passed as the last argument of every sendOCPC call; it
         * does not decide whether sendOCPC is called at all.
         */
        private boolean adsAnalysisMode = false;
        /**
         * Decides whether any sendOCPC call happens. It is set only through isOpenAdsAnalysMode
         * and defaults to false, so no ad-conversion call is made until the caller turns it on.
         */
        private boolean isOpenAdsAnalysMode = false;
        /**
         * The four profile objects are created once in init and reused by every later call that
         * fills them, rather than being rebuilt per event.
         */
        private ProfileActivity profileActivity;
        private ProfileLaunch profileLaunch;
        private ProfileLogin profileLogin;
        private ProfilePayment profilePayment;
        /**
         * Stored by trackLogin and read later by handleMessage, so the area reply is applied to
         * whichever user the most recent trackLogin passed.
         */
        private SensorsUserProfile sensorsUser;

        /**
         * 测试流量
         */
        private String SENSORS_PROJECT_TEST_URL = "https://tracking.example/sa?project=my_project";

        /**
         * Reads Settings.Secure.ANDROID_ID and turns null into an empty string. This matters
         * because JSONObject.put with a null value removes the key, so without it the android_id
         * and hd_device_id super properties would be missing rather than empty.
         */
        private String getAndroidId(Application applicationMax) {
            String androidId = Settings.Secure.getString(applicationMax.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                androidId = "";
            }
            return androidId;
        }


        @SneakyThrows
        private void initCommonAttribute(Application applicationMax) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hd_track_type", "Client");
            jsonObject.put("hd_app_platform", "Android");
            // The assignment inside the argument stores hd_app_id in its field and puts it into
            // the JSON in one step; app_version and android_id below work the same way.
            jsonObject.put("hd_app_id", this.hd_app_id = SensorsUtil.getPackageName(applicationMax.getApplicationContext()));
            jsonObject.put("$app_version", this.app_version = SensorsUtil.getVersionName(applicationMax.getApplicationContext()));
            jsonObject.put("android_id", this.android_id = getAndroidId(applicationMax));
            // The device id reuses the android_id just stored, so the two keys always carry the
            // same value.
            jsonObject.put("hd_device_id", this.android_id);
            jsonObject.put("hd_sdk", "AndroidJava");
            jsonObject.put("hd_sdk_version", "3.3");

            String language = Locale.getDefault().getLanguage();//语言
            String country = Locale.getDefault().getCountry();//地区

            // Joins language and country with an underscore, for example language zh and country
            // CN give zh_CN. A default locale without a country gives zh_, with a trailing
            // underscore.
            StringBuilder locale = new StringBuilder();
            locale.append(language);
            locale.append("_");
            locale.append(country);

            jsonObject.put("hd_l10n_language", language);
            jsonObject.put("hd_l10n_country", country);
            jsonObject.put("hd_l10n_locale", locale.toString());
            /**
             * 注册属性
             */
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
            // Assigned only after the SDK accepted the super properties, so applicationMax stays
            // null if any earlier step throws.
            this.applicationMax = applicationMax;
        }




        /**
         * Configures TrackLogger first (context and debug flag) so that later debug logging works,
         * then builds SAConfigOptions and starts the SDK. The four auto-track types are OR-ed into
         * one bitmask, and in this overload SDK logging follows isDebug.
         */
        private void initSensorsSDK(Application applicationMax, boolean isDebug, String SENSORS_PROJECT_URL) {
            TrackLogger.getInstance().setContext(applicationMax.getApplicationContext());
            TrackLogger.getInstance().setDebugMode(isDebug);

            // 初始化数据接收地址及 Debug 模式

            // 初始化配置对象，地址为空时使用测试地址
            SAConfigOptions configOptions;
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // built-in test URL.
            if (TextUtils.isEmpty(SENSORS_PROJECT_URL)) {
                configOptions = new SAConfigOptions(SENSORS_PROJECT_TEST_URL);
            } else {
                configOptions = new SAConfigOptions(SENSORS_PROJECT_URL);
            }
            // 配置调试模式
            configOptions
                    //全埋点
                    .setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START |
                            SensorsAnalyticsAutoTrackEventType.APP_END |
                            SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN |
                            SensorsAnalyticsAutoTrackEventType.APP_CLICK)
                    //日志
                    .enableLog(isDebug)
                    .enableTrackAppCrash();

            // 初始化 Sensors SDK
            SensorsDataAPI.startWithConfigOptions(applicationMax.getApplicationContext(), configOptions);
        }

        /**
         * Identical to the overload above, except that enableLog takes log, so SDK logging and
         * TrackLogger debug mode can differ.
         */
        private void initSensorsSDK(Application applicationMax, boolean isDebug, String SENSORS_PROJECT_URL,boolean log) {
            TrackLogger.getInstance().setContext(applicationMax.getApplicationContext());
            TrackLogger.getInstance().setDebugMode(isDebug);

            // 初始化数据接收地址及 Debug 模式

            // 初始化配置对象，地址为空时使用测试地址
            SAConfigOptions configOptions;
            // Same fallback rule as the other overload: a null or empty URL selects the built-in
            // test URL.
            if (TextUtils.isEmpty(SENSORS_PROJECT_URL)) {
                configOptions = new SAConfigOptions(SENSORS_PROJECT_TEST_URL);
            } else {
                configOptions = new SAConfigOptions(SENSORS_PROJECT_URL);
            }
            // 配置调试模式
            configOptions
                    //全埋点
                    .setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START |
                            SensorsAnalyticsAutoTrackEventType.APP_END |
                            SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN |
                            SensorsAnalyticsAutoTrackEventType.APP_CLICK)
                    //日志
                    .enableLog(log)
                    .enableTrackAppCrash();

            // 初始化 Sensors SDK
            SensorsDataAPI.startWithConfigOptions(applicationMax.getApplicationContext(), configOptions);
        }


        /**
         * Returns the process-wide TrackLogger, the same instance that initSensorsSDK configured;
         * the result does not depend on this tracker's own fields.
         */
        @Override
        public TrackLogger getTrackLogger() {
            return TrackLogger.getInstance();
        }


        /**
         * 收到地区请求结果后，更新登录用户的属性
         *
         * @param message
         * @return
         */
        @Override
        public boolean handleMessage(Message message) {

            // Reacts only to the what code that trackLogin passes to requestArea and ignores every
            // other value. A null or empty result skips the profile update. profileLogin and
            // sensorsUser are used as they stand when the reply arrives. Returning false lets the
            // Handler's own handleMessage run as well, per Handler.Callback.
            if (message.what == 1010101) {
                String result = (String) message.obj;
                if (!TextUtils.isEmpty(result)) {
                    SensorsProfileAction.doSensorsUserProfile(applicationMax, profileLogin, sensorsUser, result);
                }
            }
            return false;
        }


        /**
         * 初始化神策分析
         */
        public void init(Application applicationMax, boolean isDebug, String SENSORS_PROJECT_URL) {
            // adsAnalysisMode mirrors isDebug. The profile objects are created before the SDK
            // starts, and initSensorsSDK runs before initCommonAttribute because registering super
            // properties needs the started SDK.
            this.adsAnalysisMode = isDebug;

            /**
             * 初始化埋点对象
             */
            profileActivity = new ProfileActivity();
            profileLaunch = new ProfileLaunch();
            profileLogin = new ProfileLogin();
            profilePayment = new ProfilePayment();

            /**
             * 初始化神策数据SDK
             */
            initSensorsSDK(applicationMax, isDebug, SENSORS_PROJECT_URL);
            /**
             * 注册公共属性
             */
            initCommonAttribute(applicationMax);
        }

        /**
         * Same sequence as the init above, with SDK logging taken from log instead of isDebug.
         */
        public void init(Application applicationMax, boolean isDebug, String SENSORS_PROJECT_URL,boolean log) {
            this.adsAnalysisMode = isDebug;

            /**
             * 初始化埋点对象
             */
            profileActivity = new ProfileActivity();
            profileLaunch = new ProfileLaunch();
            profileLogin = new ProfileLogin();
            profilePayment = new ProfilePayment();

            /**
             * 初始化神策数据SDK
             */
            initSensorsSDK(applicationMax, isDebug, SENSORS_PROJECT_URL,log);
            /**
             * 注册公共属性
             */
            initCommonAttribute(applicationMax);
        }


        /**
         * Only sets the gate and sends nothing itself, so turning it on after trackActivity has
         * run does not produce a late activation call.
         */
        @Override
        public void isOpenAdsAnalysMode(boolean openAdsAnalysMode) {
            this.isOpenAdsAnalysMode = openAdsAnalysMode;
        }


        /**
         * Reads the app-store channel from the manifest meta-data entry named KEY and registers
         * it, with the edition, as super properties. It then records the install event, may send
         * the activation ad call, and fills the activation profile. appInfo.metaData is
         * dereferenced directly, so the manifest must declare meta-data. A missing KEY entry
         * yields a null store.
         */
        @SneakyThrows
        @Override
        public void trackActivity(String KEY, HdContextProperties hdContextProperties) {
            profileActivity.setNullValue();
            /**
             * 官方应用商店
             */

            ApplicationInfo appInfo = TrackLogger.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(TrackLogger.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
            // The fixed store name that the edition decision compares against.
            String hd_edition = "Google";

            String hd_app_store = appInfo.metaData.getString(KEY);

            this.hd_app_store = hd_app_store;


            JSONObject jsonObject = new JSONObject();
            // Only an exact, case-sensitive match with hd_edition gives overseas. Every other
            // store value, including null, gives china.
            jsonObject.put("hd_edition", hd_edition.equals(hd_app_store) ? "overseas" : "china");
            jsonObject.put("hd_app_store", hd_app_store);

            // Registering store and edition as super properties attaches them to every event
            // tracked after this point, so events tracked before trackActivity lack them.
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);


            /**
             * 官方应用商店
             */
            JSONObject jsonObject_event = new JSONObject();
            // Every event in this class sets $is_first_time to true before adding context
            // properties. hdContextProperties must be non-null, since getEventProperties is called
            // on it unconditionally. Because JSONObject.put replaces an existing key, a field put
            // later wins over a same-named key already in the object.
            jsonObject_event.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject_event, hdContextProperties.getEventProperties(HdEvent.Activity));
            // hd_app_store is put after the context properties, so it overrides any same-named
            // context property.
            jsonObject_event.put("hd_app_store", hd_app_store);

            /**
             * 记录激活事件
             */
            SensorsDataAPI.sharedInstance().trackInstallation(HdEvent.Activity.toString(), jsonObject_event);

            // Mode 0 is Context.MODE_PRIVATE. A missing file or key reads as false, so the
            // activation ad call is skipped only after something has stored true under
            // hd_utm_source.
            boolean utmSource = applicationMax.getSharedPreferences("sensors_hd_progress", 0).getBoolean("hd_utm_source", false);

            // Both conditions must hold: ads mode switched on through isOpenAdsAnalysMode, and no
            // stored utm flag. The null argument sits in the slot where trackPayment passes the
            // paid amount, and "1" is this call site's type code.
            if (isOpenAdsAnalysMode && !utmSource) {
                /**
                 * 激活
                 */
                SensorsAdAction.sendOCPC(applicationMax, android_id, hd_app_id, oaid, null, app_version, hd_app_store, "1", adsAnalysisMode);
            }

            // Fills the shared activation profile from system helpers and the identifiers gathered
            // at init. oaid is whatever trackOAID last stored, or "".
            profileActivity.setAttribute(
                    "Android",
                    SensorsSystemUtil.getAndroidVersion(),
                    SensorsSystemUtil.getDeviceBrand(),
                    SensorsSystemUtil.getSystemModel(),
                    SensorsSystemUtil.getOperator(applicationMax),
                    hd_app_store,
                    "Android",
                    hd_app_id,
                    app_version,
                    "",

                    SensorsUtil.getIMEI(applicationMax),
                    android_id,
                    oaid);

            // The debug log below prints the event JSON, not the profile that was just sent.
            SensorsProfileAction.profileSetActivity(profileActivity);
            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("激活事件日志", jsonObject_event.toString());
            }
        }


        /**
         * Same flow as the overload above. The only difference is that callBack is handed to
         * sendOCPC.
         */
        @SneakyThrows
        @Override
        public void trackActivity(String KEY, OCPCCallBack callBack, HdContextProperties hdContextProperties) {
            profileActivity.setNullValue();
            /**
             * 官方应用商店
             */

            ApplicationInfo appInfo = TrackLogger.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(TrackLogger.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
            String hd_edition = "Google";

            String hd_app_store = appInfo.metaData.getString(KEY);

            this.hd_app_store = hd_app_store;


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hd_edition", hd_edition.equals(hd_app_store) ? "overseas" : "china");
            jsonObject.put("hd_app_store", hd_app_store);

            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);


            /**
             * 官方应用商店
             */
            JSONObject jsonObject_event = new JSONObject();
            jsonObject_event.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject_event, hdContextProperties.getEventProperties(HdEvent.Activity));
            jsonObject_event.put("hd_app_store", hd_app_store);

            /**
             * 记录激活事件
             */
            SensorsDataAPI.sharedInstance().trackInstallation(HdEvent.Activity.toString(), jsonObject_event);

            boolean utmSource = applicationMax.getSharedPreferences("sensors_hd_progress", 0).getBoolean("hd_utm_source", false);

            // callBack reaches sendOCPC only on this path; when ads mode is off or the utm flag is
            // set, nothing is done with it.
            if (isOpenAdsAnalysMode && !utmSource) {
                /**
                 * 激活
                 */
                SensorsAdAction.sendOCPC(applicationMax, android_id, hd_app_id, oaid, null, app_version, hd_app_store, "1", adsAnalysisMode,callBack);
            }

            profileActivity.setAttribute(
                    "Android",
                    SensorsSystemUtil.getAndroidVersion(),
                    SensorsSystemUtil.getDeviceBrand(),
                    SensorsSystemUtil.getSystemModel(),
                    SensorsSystemUtil.getOperator(applicationMax),
                    hd_app_store,
                    "Android",
                    hd_app_id,
                    app_version,
                    "",

                    SensorsUtil.getIMEI(applicationMax),
                    android_id,
                    oaid);

            SensorsProfileAction.profileSetActivity(profileActivity);
            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("激活事件日志", jsonObject_event.toString());
            }
        }



        /**
         * Records a push-notification open. The $is_first_time flag and the context properties are
         * added first, but the method returns without tracking anything when title, plan id or
         * plan type is empty. The other fields are optional and are put only when non-empty.
         * Unlike most methods here, it writes no debug log.
         */
        @SneakyThrows
        @Override
        public void trackAppOpenNotification(SensorNotification sensorNotification, HdContextProperties hdContextProperties) {
            /**
             * 集成后，当用户通过推送通道接收到消息并点击打开 APP
             * 时，需要记录用户点击行为。这样做，在深挖用户点击行为细分时，能够衍生出更有价值的指标，如：
             *
             * 推送点击次数：统计用户点击推送消息次数。
             * 推送点击人数：统计每日点击推送消息的人数。
             * 推送点击率 = 推送点击次数 / 推送展示次数。
             */

            // 用于记录 APP 用户点击推送消息的行为

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.AppOpenNotification));

            // The three required fields are checked in the order title, plan id, plan type. The
            // first empty one stops the method, so a notification missing any of them is dropped
            // silently.
            if (TextUtils.isEmpty(sensorNotification.getSf_msg_title())) {
                return;
            }

            if (TextUtils.isEmpty(sensorNotification.getSf_plan_id())) {
                return;
            }

            if (TextUtils.isEmpty(sensorNotification.getSf_plan_type())) {
                return;
            }


            // The required fields are put without a check because the guards above have already
            // proved them non-empty.
            jsonObject.put("$sf_msg_title", sensorNotification.getSf_msg_title());

            //选填
            if (!TextUtils.isEmpty(sensorNotification.getSf_msg_content())) {
                jsonObject.put("$sf_msg_content", sensorNotification.getSf_msg_content());
            }

            //选填
            if (!TextUtils.isEmpty(sensorNotification.getSf_link_url())) {
                jsonObject.put("$sf_link_url", sensorNotification.getSf_link_url());
            }

            jsonObject.put("$sf_plan_id", sensorNotification.getSf_plan_id());

            //选填
            if (!TextUtils.isEmpty(sensorNotification.getSf_audience_id())) {
                jsonObject.put("$sf_audience_id", sensorNotification.getSf_audience_id());
            }

            //选填
            if (!TextUtils.isEmpty(sensorNotification.getSf_plan_strategy_id())) {
                jsonObject.put("$sf_plan_strategy_id", sensorNotification.getSf_plan_strategy_id());
            }

            jsonObject.put("$sf_plan_type", sensorNotification.getSf_plan_type());

            //选填
            if (!TextUtils.isEmpty(sensorNotification.getSf_strategy_unit_id())) {
                jsonObject.put("$sf_strategy_unit_id", sensorNotification.getSf_strategy_unit_id());
            }

            SensorsDataAPI.sharedInstance()
                    .track(HdEvent.AppOpenNotification.toString(), jsonObject);
        }

        /**
         * Cashier event: each of the three bean strings is put only when non-empty. A bean with
         * all three null still produces an event with just the flag and the context properties.
         */
        @SneakyThrows
        @Override
        public void trackHdEventCashier(HdCashier hdEventCashier, HdContextProperties hdContextProperties) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.HdEventCashier));

            // hd_name is sent under the key hd_cashier_name and hd_title under hd_cashier_title,
            // so the JSON keys differ from the getter names.
            if (!TextUtils.isEmpty(hdEventCashier.getHd_name())) {
                jsonObject.put("hd_cashier_name", hdEventCashier.getHd_name());
            }


            if (!TextUtils.isEmpty(hdEventCashier.getHd_title())) {
                jsonObject.put("hd_cashier_title", hdEventCashier.getHd_title());
            }

            if (!TextUtils.isEmpty(hdEventCashier.getHd_subitem())) {
                jsonObject.put("hd_subitem", hdEventCashier.getHd_subitem());
            }
            SensorsDataAPI.sharedInstance().track(HdEvent.HdEventCashier.toString(), jsonObject);

            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("收银台事件日志", jsonObject.toString());
            }
        }

        /**
         * Click event: strings are put only when non-empty, and the index fields only when
         * non-null.
         */
        @SneakyThrows
        @Override
        public void trackHdEventClick(HdClick hdEventClick, HdContextProperties hdContextProperties) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.HdEventClick));

            if (!TextUtils.isEmpty(hdEventClick.getHd_aname())) {
                jsonObject.put("hd_aname", hdEventClick.getHd_aname());
            }

            if (!TextUtils.isEmpty(hdEventClick.getHd_name())) {
                jsonObject.put("hd_name", hdEventClick.getHd_name());
            }

            // getHd_click_type() is dereferenced without a null check, so a null click type throws
            // before track is reached. In release the wrapper catches it and the event is not
            // sent.
            if (!TextUtils.isEmpty(hdEventClick.getHd_click_type().toString())) {
                jsonObject.put("hd_click_type", hdEventClick.getHd_click_type().toString());
            }

            if (!TextUtils.isEmpty(hdEventClick.getHd_title())) {
                jsonObject.put("hd_title", hdEventClick.getHd_title());
            }

            if (!TextUtils.isEmpty(hdEventClick.getHd_module())) {
                jsonObject.put("hd_module", hdEventClick.getHd_module());
            }

            if (!TextUtils.isEmpty(hdEventClick.getHd_position())) {
                jsonObject.put("hd_position", hdEventClick.getHd_position());
            }

            // The check is for null rather than emptiness, so an index of 0 is still sent;
            // hd_banner_index below follows the same rule.
            if (hdEventClick.getHd_tab_index() != null) {
                jsonObject.put("hd_tab_index", hdEventClick.getHd_tab_index());
            }

            if (!TextUtils.isEmpty(hdEventClick.getHd_tab_name())) {
                jsonObject.put("hd_tab_name", hdEventClick.getHd_tab_name());
            }

            if (hdEventClick.getHd_banner_index() != null) {
                jsonObject.put("hd_banner_index", hdEventClick.getHd_banner_index());
            }

            if (!TextUtils.isEmpty(hdEventClick.getHd_banner_name())) {
                jsonObject.put("hd_banner_name", hdEventClick.getHd_banner_name());
            }

            SensorsDataAPI.sharedInstance().track(HdEvent.HdEventClick.toString(), jsonObject);

            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("点击事件日志", jsonObject.toString());
            }

        }

        /**
         * File event: hd_io is null-checked before toString, but hd_result is not, so the result
         * must be non-null. Each numeric field is put only when non-null, so zero values are kept.
         */
        @SneakyThrows
        @Override
        public void trackHdEventFile(HdFile hdEventFile, HdContextProperties hdContextProperties) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.HdEventFile));

            if (!TextUtils.isEmpty(hdEventFile.getHd_aname())) {
                jsonObject.put("hd_aname", hdEventFile.getHd_aname());
            }


            if (!TextUtils.isEmpty(hdEventFile.getHd_name())) {
                jsonObject.put("hd_name", hdEventFile.getHd_name());
            }

            if (!TextUtils.isEmpty(hdEventFile.getHd_ext())) {
                jsonObject.put("hd_ext", hdEventFile.getHd_ext());
            }

            // The null guard comes first, so a null hd_io omits the key instead of throwing.
            if (hdEventFile.getHd_io() != null && !TextUtils.isEmpty(hdEventFile.getHd_io().toString())) {
                jsonObject.put("hd_io", hdEventFile.getHd_io().toString());
            }

            // There is no null guard here: a null result throws NullPointerException and the event
            // is not tracked.
            if (!TextUtils.isEmpty(hdEventFile.getHd_result().toString())) {
                jsonObject.put("hd_result", hdEventFile.getHd_result().toString());
            }

            // Size, duration, fps, bps, width, height and depth all use null as "absent", so 0 is
            // sent as a real value.
            if (hdEventFile.getHd_size() != null) {
                jsonObject.put("hd_size", hdEventFile.getHd_size());
            }
            if (hdEventFile.getHd_duration() != null) {
                jsonObject.put("hd_duration", hdEventFile.getHd_duration());
            }

            if (hdEventFile.getHd_fps() != null) {
                jsonObject.put("hd_fps", hdEventFile.getHd_fps());
            }

            if (hdEventFile.getHd_bps() != null) {
                jsonObject.put("hd_bps", hdEventFile.getHd_bps());
            }
            if (hdEventFile.getHd_width() != null) {
                jsonObject.put("hd_width", hdEventFile.getHd_width());
            }
            if (hdEventFile.getHd_height() != null) {
                jsonObject.put("hd_height", hdEventFile.getHd_height());
            }
            if (hdEventFile.getHd_depth() != null) {
                jsonObject.put("hd_depth", hdEventFile.getHd_depth());
            }

            SensorsDataAPI.sharedInstance().track(HdEvent.HdEventFile.toString(), jsonObject);
            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("文件事件日志", jsonObject.toString());
            }

        }

        /**
         * Refund event: notify platform, currency and paid platform are put unconditionally and
         * must be non-null. The rest are optional, with strings needing a non-empty value and
         * boxed numbers a non-null one.
         */
        @SneakyThrows
        @Override
        public void trackHdEventRefund(HdEventRefund hdEventRefund, HdContextProperties hdContextProperties) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.HdEventRefund));

            // These three toString calls run before any optional field, so a null among them stops
            // the method before anything is sent.
            jsonObject.put("hd_notify_platform", hdEventRefund.getHd_notify_platform().toString());
            jsonObject.put("hd_currency", hdEventRefund.getHdCurrency().toString());
            jsonObject.put("hd_paid_platform", hdEventRefund.getHdPaidPlatform().toString());
            if (!TextUtils.isEmpty(hdEventRefund.getHd_order_id())) {
                jsonObject.put("hd_order_id", hdEventRefund.getHd_order_id());
            }

            if (!TextUtils.isEmpty(hdEventRefund.getHd_sku_id())) {
                jsonObject.put("hd_sku_id", hdEventRefund.getHd_sku_id());
            }

            if (!TextUtils.isEmpty(hdEventRefund.getHd_sku())) {
                jsonObject.put("hd_sku", hdEventRefund.getHd_sku());
            }

            // A null timestamp omits the key; a zero timestamp is still sent, because only null is
            // checked.
            if (hdEventRefund.getHd_timestamp() != null) {
                jsonObject.put("hd_timestamp", hdEventRefund.getHd_timestamp());
            }

            if (!TextUtils.isEmpty(hdEventRefund.getHd_suit_id())) {
                jsonObject.put("hd_suit_id", hdEventRefund.getHd_suit_id());
            }

            if (hdEventRefund.getHd_paid_amount() != null) {
                jsonObject.put("hd_paid_amount", hdEventRefund.getHd_paid_amount());
            }

            if (hdEventRefund.getHd_cur_paid_amount() != null) {
                jsonObject.put("hd_cur_paid_amount", hdEventRefund.getHd_cur_paid_amount());
            }


            if (!TextUtils.isEmpty(hdEventRefund.getHd_original_order_id())) {
                jsonObject.put("hd_original_order_id", hdEventRefund.getHd_original_order_id());
            }

            SensorsDataAPI.sharedInstance().track(HdEvent.HdEventRefund.toString(), jsonObject);
            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("续订事件日志", jsonObject.toString());
            }

        }

        /**
         * Renew event: five fields are put unconditionally through toString and must be non-null:
         * notify platform, currency, paid platform, iap type and result. The remaining strings and
         * amounts are optional.
         */
        @SneakyThrows
        @Override
        public void trackHdEventRenew(HdEventRenew hdEventRenew, HdContextProperties hdContextProperties) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.HdEventRenew));

            jsonObject.put("hd_notify_platform", hdEventRenew.getHd_notify_platform().toString());
            jsonObject.put("hd_currency", hdEventRenew.getHdCurrency().toString());
            jsonObject.put("hd_paid_platform", hdEventRenew.getHdPaidPlatform().toString());
            jsonObject.put("hd_iap_type", hdEventRenew.getHd_iap_type().toString());
            jsonObject.put("hd_result", hdEventRenew.getHd_result().toString());

            if (!TextUtils.isEmpty(hdEventRenew.getHd_order_id())) {
                jsonObject.put("hd_order_id", hdEventRenew.getHd_order_id());
            }

            if (!TextUtils.isEmpty(hdEventRenew.getHd_sku_id())) {
                jsonObject.put("hd_sku_id", hdEventRenew.getHd_sku_id());
            }

            if (!TextUtils.isEmpty(hdEventRenew.getHd_sku())) {
                jsonObject.put("hd_sku", hdEventRenew.getHd_sku());
            }

            // Optional like the other strings: it is put only when non-empty.
            if (!TextUtils.isEmpty(hdEventRenew.getHuawei_pay_type())) {
                jsonObject.put("huawei_pay_type", hdEventRenew.getHuawei_pay_type());
            }

            if (!TextUtils.isEmpty(hdEventRenew.getHd_suit_id())) {
                jsonObject.put("hd_suit_id", hdEventRenew.getHd_suit_id());
            }


            if (!TextUtils.isEmpty(hdEventRenew.getHd_original_order_id())) {
                jsonObject.put("hd_original_order_id", hdEventRenew.getHd_original_order_id());
            }

            if (!TextUtils.isEmpty(hdEventRenew.getHd_cashier_name())) {
                jsonObject.put("hd_cashier_name", hdEventRenew.getHd_cashier_name());
            }

            if (!TextUtils.isEmpty(hdEventRenew.getHd_cashier_title())) {
                jsonObject.put("hd_cashier_title", hdEventRenew.getHd_cashier_title());
            }

            // Amounts are checked for null only, so an amount of 0 is sent.
            if (hdEventRenew.getHd_cur_paid_amount() != null) {
                jsonObject.put("hd_cur_paid_amount", hdEventRenew.getHd_cur_paid_amount());
            }

            if (hdEventRenew.getHd_paid_amount() != null) {
                jsonObject.put("hd_paid_amount", hdEventRenew.getHd_paid_amount());
            }

            SensorsDataAPI.sharedInstance().track(HdEvent.HdEventRenew.toString(), jsonObject);
            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("续订事件日志", jsonObject.toString());
            }

        }

        /**
         * Share event: unlike the click and file events, hd_result is null-checked before
         * toString, so a share without a result is still tracked.
         */
        @SneakyThrows
        @Override
        public void trackHdEventShare(HdShare hdEventShare, HdContextProperties hdContextProperties) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.HdEventShare));

            if (!TextUtils.isEmpty(hdEventShare.getHd_aname())) {
                jsonObject.put("hd_aname", hdEventShare.getHd_aname());
            }

            if (!TextUtils.isEmpty(hdEventShare.getHd_channel())) {
                jsonObject.put("hd_channel", hdEventShare.getHd_channel());
            }

            if (!TextUtils.isEmpty(hdEventShare.getHd_shared_name())) {
                jsonObject.put("hd_shared_name", hdEventShare.getHd_shared_name());
            }

            if (hdEventShare.getHd_result() != null) {
                if (!TextUtils.isEmpty(hdEventShare.getHd_result().toString())) {
                    jsonObject.put("hd_result", hdEventShare.getHd_result().toString());
                }
            }

            if (!TextUtils.isEmpty(hdEventShare.getHd_position())) {
                jsonObject.put("hd_position", hdEventShare.getHd_position());
            }


            SensorsDataAPI.sharedInstance().track(HdEvent.HdEventShare.toString(), jsonObject);

            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("分享事件日志", jsonObject.toString());
            }

        }

        /**
         * Subscription event that takes loose parameters instead of a bean. hd_notify_platform and
         * hd_result are required non-null, the strings are put only when non-empty, and
         * hd_timestamp only when non-null.
         */
        @SneakyThrows
        @Override
        public void trackHdEventSubs(HdNotifyPlatform hd_notify_platform, String hd_suit_id, String hd_sku_id, String hd_sku, String hd_reason, HdSubsResult hd_result, Long hd_timestamp, HdContextProperties hdContextProperties) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.HdEventSubs));

            if (!TextUtils.isEmpty(hd_suit_id)) {
                jsonObject.put("hd_suit_id", hd_suit_id);
            }


            // A null platform or result throws here, after the suit id is already in the object
            // but before track, so nothing is sent.
            jsonObject.put("hd_notify_platform", hd_notify_platform.toString());
            jsonObject.put("hd_result", hd_result.toString());


            if (!TextUtils.isEmpty(hd_sku_id)) {
                jsonObject.put("hd_sku_id", hd_sku_id);
            }

            if (!TextUtils.isEmpty(hd_sku)) {
                jsonObject.put("hd_sku", hd_sku);
            }

            if (!TextUtils.isEmpty(hd_reason)) {
                jsonObject.put("hd_reason", hd_reason);
            }

            if (hd_timestamp != null) {
                jsonObject.put("hd_timestamp", hd_timestamp);
            }


            SensorsDataAPI.sharedInstance().track(HdEvent.HdEventSubs.toString(), jsonObject);
            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("订阅事件日志", jsonObject.toString());
            }
        }

        /**
         * Unsubscribe event: only hd_notify_platform is required. The suit id, SKU fields and
         * original order id need non-empty strings, and the timestamp needs a non-null value.
         */
        @SneakyThrows
        @Override
        public void trackHdEventUnsubs(HdEventUnsubs hdEventUnsubs, HdContextProperties hdContextProperties) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.HdEventUnsubs));

            if (!TextUtils.isEmpty(hdEventUnsubs.getHd_suit_id())) {
                jsonObject.put("hd_suit_id", hdEventUnsubs.getHd_suit_id());
            }


            jsonObject.put("hd_notify_platform", hdEventUnsubs.getHd_notify_platform().toString());


            if (!TextUtils.isEmpty(hdEventUnsubs.getHd_sku_id())) {
                jsonObject.put("hd_sku_id", hdEventUnsubs.getHd_sku_id());
            }

            if (!TextUtils.isEmpty(hdEventUnsubs.getHd_sku())) {
                jsonObject.put("hd_sku", hdEventUnsubs.getHd_sku());
            }

            if (!TextUtils.isEmpty(hdEventUnsubs.getHd_original_order_id())) {
                jsonObject.put("hd_original_order_id", hdEventUnsubs.getHd_original_order_id());
            }

            if (hdEventUnsubs.getHd_timestamp() != null) {
                jsonObject.put("hd_timestamp", hdEventUnsubs.getHd_timestamp());
            }

            SensorsDataAPI.sharedInstance().track(HdEvent.HdEventUnsubs.toString(), jsonObject);
            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("取消订阅事件日志", jsonObject.toString());
            }

        }

        /**
         * View event: four optional strings, each put only when non-empty, so a bean with all four
         * null still yields an event carrying only the flag and context properties.
         */
        @SneakyThrows
        @Override
        public void trackHdEventView(HdView hdEventView, HdContextProperties hdContextProperties) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.HdEventView));

            if (!TextUtils.isEmpty(hdEventView.getHd_aname())) {
                jsonObject.put("hd_aname", hdEventView.getHd_aname());
            }

            if (!TextUtils.isEmpty(hdEventView.getHd_name())) {
                jsonObject.put("hd_name", hdEventView.getHd_name());
            }

            if (!TextUtils.isEmpty(hdEventView.getHd_position())) {
                jsonObject.put("hd_position", hdEventView.getHd_position());
            }

            if (!TextUtils.isEmpty(hdEventView.getHd_title())) {
                jsonObject.put("hd_title", hdEventView.getHd_title());
            }

            SensorsDataAPI.sharedInstance().track(HdEvent.HdEventView.toString(), jsonObject);

            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("视图事件日志", jsonObject.toString());
            }
        }

        /**
         * 应用每次切到前台时记录启动事件
         *
         * @param applicationMax
         * @param hdContextProperties
         */
        @Override
        public void trackLaunch(Application applicationMax, HdContextProperties hdContextProperties) {
            // The launch profile is reset once, here at registration. Each onFront then overwrites
            // its attributes before sending it.
            profileLaunch.setNullValue();
            // Nothing is tracked at call time; events come only from later onFront callbacks. Each
            // call creates and registers a separate AppFrontBackHelper.
            new AppFrontBackHelper().register(applicationMax, new AppFrontBackHelper.OnAppStatusListener() {
                @Override
                public void onFront() {
                    // The try is needed because this code runs later, from the helper, outside
                    // both the wrapper's catch and @SneakyThrows. An exception here is printed,
                    // and the next foreground switch runs the whole block again.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("$is_first_time", true);
                        // Context properties are read on every foreground switch, not once at
                        // registration, so changes made to hdContextProperties afterwards appear
                        // in later Launch events.
                        SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.Launch));

                        SensorsDataAPI.sharedInstance().track(HdEvent.Launch.toString(), jsonObject);

                        // Both date arguments are the current time formatted as yyyy-MM-dd
                        // HH:mm:ss, followed by a count of 1 and an empty last argument.
                        profileLaunch.setAttribute(SensorsUtil.getLocalDate2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                SensorsUtil.getLocalDate2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                1, "");

                        SensorsProfileAction.profileLaunch(profileLaunch);
                        if (TrackLogger.getInstance().isDebugMode()) {
                            TrackLogger.getInstance().log("活跃度统计日志", jsonObject.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Switches to the background are ignored; only foreground switches produce events.
                @Override
                public void onBack() {

                }
            });
        }

        /**
         * Stores the user, tracks the Login event, and then, for a non-empty uid, calls SDK login
         * and registers hd_user_id as a super property before starting the area request.
         * sensorsUser, hdLoginType and loginResult must be non-null, because each is dereferenced
         * unconditionally.
         */
        @SneakyThrows
        @Override
        public void trackLogin(SensorsUserProfile sensorsUser, HdLoginType hdLoginType, String hd_login_id, String hd_reason, HdLoginResult loginResult, HdContextProperties hdContextProperties) {

            // Stored before anything else, so handleMessage uses this user even if a later step
            // throws.
            this.sensorsUser = sensorsUser;
            profileLogin.setNullValue();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.Login));

            if (!TextUtils.isEmpty(sensorsUser.getUid())) {
                jsonObject.put("hd_user_id", sensorsUser.getUid());
            }

            // isEmpty on toString() never sees null; it skips only a type whose string form is
            // empty.
            if (!TextUtils.isEmpty(hdLoginType.toString())) {
                jsonObject.put("hd_type", hdLoginType.toString());
            }

            if (!TextUtils.isEmpty(hd_login_id)) {
                jsonObject.put("hd_login_id", hd_login_id);
            }

            if (!TextUtils.isEmpty(hd_reason)) {
                jsonObject.put("hd_reason", hd_reason);
            }


            if (!TextUtils.isEmpty(loginResult.toString())) {
                jsonObject.put("hd_result", loginResult.toString());
            }


            SensorsDataAPI.sharedInstance().track(HdEvent.Login.toString(), jsonObject);

            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("登录事件日志", jsonObject.toString());
            }


            /**
             * 多平台身份打通
             */
            if (!TextUtils.isEmpty(sensorsUser.getUid())) {
                // SDK login ties subsequent events to this uid, and the hd_user_id super property
                // attaches it to every later event. For an empty uid this block is skipped, and
                // this method does not clear values set by an earlier login.
                SensorsDataAPI.sharedInstance().login(sensorsUser.getUid());

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("hd_user_id", sensorsUser.getUid());

                SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject1);
            }

            // Runs even when the uid is empty. handleMessage matches the same code passed here and
            // ignores any other.
            SensorsThreadPoolWrapper.getInstance().requestArea(this, 1010101);
        }

        /**
         * Stores the OAID for later ad calls and the activation profile, and registers it as a
         * super property. A null oaid is removed by JSONObject.put, so an empty object is
         * registered in that case.
         */
        @SneakyThrows
        @Override
        public void trackOAID(String oaid) {
            this.oaid = oaid;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oaid", oaid);
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        }

        /**
         * Order event with the usual optional-field rules; only the currency is required. After
         * tracking, a type-5 ad call is sent when ads mode is on. Unlike activation, this path
         * does not consult the stored utm flag.
         */
        @SneakyThrows
        @Override
        public void trackOrder(HdOrder hdOrder, HdContextProperties hdContextProperties) {
            JSONObject jsonObject_event = new JSONObject();
            jsonObject_event.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject_event, hdContextProperties.getEventProperties(HdEvent.Order));

            if (!TextUtils.isEmpty(hdOrder.getHd_order_id())) {
                jsonObject_event.put("hd_order_id", hdOrder.getHd_order_id());
            }

            if (!TextUtils.isEmpty(hdOrder.getHd_subitem())) {
                jsonObject_event.put("hd_subitem", hdOrder.getHd_subitem());
            }

            if (!TextUtils.isEmpty(hdOrder.getHd_sku())) {
                jsonObject_event.put("hd_sku", hdOrder.getHd_sku());
            }


            if (!TextUtils.isEmpty(hdOrder.getHd_suit_id())) {
                jsonObject_event.put("hd_suit_id", hdOrder.getHd_suit_id());
            }

            // getHd_currency() is dereferenced unconditionally, so the currency must be non-null.
            if (!TextUtils.isEmpty(hdOrder.getHd_currency().toString())) {
                jsonObject_event.put("hd_currency", hdOrder.getHd_currency().toString());
            }

            // These ifs have no braces, so each one guards only the single put that follows,
            // despite the blank line after this first one.
            if (hdOrder.getHd_original_amount() != null)

                jsonObject_event.put("hd_original_amount", hdOrder.getHd_original_amount());

            if (hdOrder.getHd_cur_original_amount() != null)
                jsonObject_event.put("hd_cur_original_amount", hdOrder.getHd_cur_original_amount());

            if (hdOrder.getHd_cur_paid_amount() != null)
                jsonObject_event.put("hd_cur_paid_amount", hdOrder.getHd_cur_paid_amount());

            // The cashier strings are checked for null only, so an empty string is still sent,
            // unlike the isEmpty checks above.
            if (hdOrder.getHd_cashier_name() != null)
                jsonObject_event.put("hd_cashier_name", hdOrder.getHd_cashier_name());

            if (hdOrder.getHd_cashier_title() != null)
                jsonObject_event.put("hd_cashier_title", hdOrder.getHd_cashier_title());

            // hd_campaign_code takes the voucher id whenever it is non-null, even if empty, while
            // hd_voucher_id below needs a non-empty value. For example, "" yields hd_campaign_code
            // "" and no hd_voucher_id.
            if (hdOrder.getHd_voucher_id() != null)
                jsonObject_event.put("hd_campaign_code", hdOrder.getHd_voucher_id());

            if (!TextUtils.isEmpty(hdOrder.getHd_voucher_id())) {
                jsonObject_event.put("hd_voucher_id", hdOrder.getHd_voucher_id());
            }

            if (hdOrder.getHd_paid_amount() != null)
                jsonObject_event.put("hd_paid_amount", hdOrder.getHd_paid_amount());

            SensorsDataAPI.sharedInstance().track(HdEvent.Order.toString(), jsonObject_event);

            // The ad call uses hd_app_store from trackActivity and oaid from trackOAID as they
            // stand at this moment; the amount argument is null for orders.
            if (isOpenAdsAnalysMode) {
                /**
                 * 下单
                 */
                SensorsAdAction.sendOCPC(applicationMax, android_id, hd_app_id, oaid, null, app_version, hd_app_store, "5", adsAnalysisMode);
            }

            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("下单事件日志", jsonObject_event.toString());
            }

        }

        /**
         * Payment event: the Payment event is tracked after the success branch. On success the
         * method also sends the type-6 ad call with the paid amount and updates the payment
         * profile. Currency, paid platform and result must be non-null.
         */
        @SneakyThrows
        @Override
        public void trackPayment(HdPayment hdPayment, HdContextProperties hdContextProperties) {
            profilePayment.setNullValue();
            JSONObject jsonObject_event = new JSONObject();
            jsonObject_event.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject_event, hdContextProperties.getEventProperties(HdEvent.Payment));

            if (!TextUtils.isEmpty(hdPayment.getHd_order_id())) {
                jsonObject_event.put("hd_order_id", hdPayment.getHd_order_id());
            }
            if (!TextUtils.isEmpty(hdPayment.getHd_currency().toString())) {
                jsonObject_event.put("hd_currency", hdPayment.getHd_currency().toString());
            }

            if (hdPayment.getHd_paid_amount() != null)
                jsonObject_event.put("hd_paid_amount", hdPayment.getHd_paid_amount());

            if (!TextUtils.isEmpty(hdPayment.getHd_paid_platform().toString())) {
                jsonObject_event.put("hd_paid_platform", hdPayment.getHd_paid_platform().toString());
            }
            if (!TextUtils.isEmpty(hdPayment.getHd_suit_id())) {
                jsonObject_event.put("hd_suit_id", hdPayment.getHd_suit_id());
            }
            if (!TextUtils.isEmpty(hdPayment.getHd_result().toString())) {
                jsonObject_event.put("hd_result", hdPayment.getHd_result().toString());
            }

            if (!TextUtils.isEmpty(hdPayment.getHd_subitem())) {
                jsonObject_event.put("hd_subitem", hdPayment.getHd_subitem());
            }

            if (!TextUtils.isEmpty(hdPayment.getHd_sku())) {
                jsonObject_event.put("hd_sku", hdPayment.getHd_sku());
            }
            if (hdPayment.getHd_cur_original_amount() != null)
                jsonObject_event.put("hd_cur_original_amount", hdPayment.getHd_cur_original_amount());

            if (hdPayment.getHd_cur_paid_amount() != null)
                jsonObject_event.put("hd_cur_paid_amount", hdPayment.getHd_cur_paid_amount());


            // Null-only checks: an empty cashier name, cashier title, original order id or
            // campaign code is still sent.
            if (hdPayment.getHd_cashier_name() != null)
                jsonObject_event.put("hd_cashier_name", hdPayment.getHd_cashier_name());

            if (hdPayment.getHd_cashier_title() != null)
                jsonObject_event.put("hd_cashier_title", hdPayment.getHd_cashier_title());

            if (hdPayment.getHd_original_order_id() != null)
                jsonObject_event.put("hd_original_order_id", hdPayment.getHd_original_order_id());

            if (hdPayment.getHd_original_amount() != null)
                jsonObject_event.put("hd_original_amount", hdPayment.getHd_original_amount());

            if (hdPayment.getHd_campaign_code() != null)
                jsonObject_event.put("hd_campaign_code", hdPayment.getHd_campaign_code());

            // The voucher ids need non-empty strings, unlike the null-only checks just above.
            if (!TextUtils.isEmpty(hdPayment.getHd_voucher_id()))
                jsonObject_event.put("hd_voucher_id", hdPayment.getHd_voucher_id());

            if (!TextUtils.isEmpty(hdPayment.getHd_used_voucher_id()))
                jsonObject_event.put("hd_used_voucher_id", hdPayment.getHd_used_voucher_id());


            // hd_iap_type is optional here and null-checked before toString, whereas the renew
            // event requires it.
            if (hdPayment.getHd_iap_type() != null) {
                if (!TextUtils.isEmpty(hdPayment.getHd_iap_type().toString())) {
                    jsonObject_event.put("hd_iap_type", hdPayment.getHd_iap_type().toString());
                }
            }

            // Success is detected by comparing string forms, so any result whose toString equals
            // that of HdPaymentResult.Success counts. Every other result only records the event.
            if (HdPaymentResult.Success.toString().equals(hdPayment.getHd_result().toString())) {


                if (isOpenAdsAnalysMode) {
                    /**
                     * 支付成功
                     */
                    SensorsAdAction.sendOCPC(applicationMax, android_id, hd_app_id, oaid, hdPayment.getHd_paid_amount(), app_version, hd_app_store, "6", adsAnalysisMode);
                }

                // The payment profile receives two timestamps formatted from the current time, a
                // count of 1 and the paid amount.
                profilePayment.setAttribute(SensorsUtil.getLocalDate2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                        SensorsUtil.getLocalDate2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                        1, hdPayment.getHd_paid_amount());

                SensorsProfileAction.profilePayment(profilePayment);
            }
            // Tracked after the success branch, so an exception thrown by the ad call or the
            // profile update there means the Payment event is never sent.
            SensorsDataAPI.sharedInstance().track(HdEvent.Payment.toString(), jsonObject_event);
            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("支付事件日志", jsonObject_event.toString());
            }

        }

        /**
         * Task event: hd_task_result is omitted when the result prints as Unknown, and a null or
         * empty task name is sent as the fixed placeholder. hdTaskResult must be non-null, because
         * toString is called on it.
         */
        @SneakyThrows
        @Override
        public void trackTask(String taskName, float task_elapsed, HdTaskResult hdTaskResult, HdContextProperties hdContextProperties) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.Task));

            // Sent only when positive: 0f or -1f omits it and 2.5f sends 2.5. NaN also fails the
            // test and is omitted, while positive infinity passes and makes put throw
            // JSONException.
            if (task_elapsed > 0) {
                jsonObject.put("hd_task_elapsed", task_elapsed);
            }

            if (!"Unknown".equals(hdTaskResult.toString())) {
                jsonObject.put("hd_task_result", hdTaskResult.toString());
            }

            jsonObject.put("hd_task_name", TextUtils.isEmpty(taskName) ? "未知任务" : taskName);

            SensorsDataAPI.sharedInstance().track(HdEvent.Task.toString(), jsonObject);

            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("任务事件日志", jsonObject.toString());
            }

        }

        /**
         * Same rules as the overload above, plus an optional hd_aname. The if/else on the name
         * produces the same placeholder as the ternary there.
         */
        @SneakyThrows
        @Override
        public void trackTask(String aname, String taskName, float task_elapsed, HdTaskResult hdTaskResult, HdContextProperties hdContextProperties) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.Task));

            if (task_elapsed > 0) {
                jsonObject.put("hd_task_elapsed", task_elapsed);
            }
            if (!TextUtils.isEmpty(aname)) {
                jsonObject.put("hd_aname", aname);
            }

            if (!"Unknown".equals(hdTaskResult.toString())) {
                jsonObject.put("hd_task_result", hdTaskResult.toString());
            }

            if (!TextUtils.isEmpty(taskName)) {
                jsonObject.put("hd_task_name", taskName);
            } else {
                jsonObject.put("hd_task_name", "未知任务");
            }

            SensorsDataAPI.sharedInstance().track(HdEvent.Task.toString(), jsonObject);

            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("任务事件日志", jsonObject.toString());
            }

        }

        /**
         * Update event: hd_update_op is put unconditionally, and a null op leaves the key absent
         * because JSONObject.put removes a key whose value is null. hd_update_result is sent only
         * when non-empty.
         */
        @SneakyThrows
        @Override
        public void trackUpdate(String hd_update_op, String hd_update_result, float hd_elapsed, HdContextProperties hdContextProperties) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$is_first_time", true);
            SensorsUtil.addAttributes(jsonObject, hdContextProperties.getEventProperties(HdEvent.HdEventUpdate));

            jsonObject.put("hd_update_op", hd_update_op);

            if (!TextUtils.isEmpty(hd_update_result)) {
                jsonObject.put("hd_update_result", hd_update_result);
            }

            // -1 is the omit marker: exactly -1 leaves the key out, while 0 and -2 are both sent.
            // NaN passes this test and makes put throw JSONException.
            if (hd_elapsed != -1) {
                jsonObject.put("hd_elapsed", hd_elapsed);
            }

            SensorsDataAPI.sharedInstance().track(HdEvent.HdEventUpdate.toString(), jsonObject);

            if (TrackLogger.getInstance().isDebugMode()) {
                TrackLogger.getInstance().log("自动更新事件日志", jsonObject.toString());
            }
        }


    }
}
