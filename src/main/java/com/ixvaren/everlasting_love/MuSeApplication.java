/*
 * Application class that sets up the app's shared services once per process and links the IM SDK,
 * Bluetooth LE and the screens through static fields, preference flags and local broadcasts.
 * onCreate configures BLE, Volley, image loading and the locale, then starts lifecycle tracking,
 * broadcast receivers and the keep-alive service, and finally initialises the V2TIM SDK. The SDK
 * listeners pass events to every registered IMEventListener and send local broadcasts such as
 * "unRead_Notice". Signaling invitations whose data is JSON with a "mode" field become preference
 * writes and broadcasts named after that mode, and send() sends such JSON back. A started-activity
 * counter tracks foreground and background, which drives IM re-login, pending invitations and
 * beacon advertising. When an ACL link drops, a rescan finds a device named with "KGL" or "WB",
 * reconnects to it and turns its notifications into integer "PressureBroadcast" values.
 */
package com.ixvaren.everlasting_love;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.tencent.FileUtil;
import com.ixvaren.everlasting_love.common.tencent.GeneralConfig;
import com.ixvaren.everlasting_love.common.tencent.GenerateTestUserSig;
import com.ixvaren.everlasting_love.common.tencent.SensitiveWordsUtils;
import com.ixvaren.everlasting_love.common.tencent.TUIKitConfigs;
import com.ixvaren.everlasting_love.common.tencent.base.IMEventListener;
import com.ixvaren.everlasting_love.common.tencent.chat.C2CChatManagerKit;
import com.ixvaren.everlasting_love.common.tencent.chat.MessageRevokedManager;
import com.ixvaren.everlasting_love.common.tencent.face.FaceManager;
import com.ixvaren.everlasting_love.common.utils.BadgeUtils;
import com.ixvaren.everlasting_love.common.utils.ButtonUtils;
import com.ixvaren.everlasting_love.common.utils.LLog;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.common.utils.ToastUtil;
import com.ixvaren.everlasting_love.module.hudong.CallInvitationActivity;
import com.ixvaren.everlasting_love.module.hudong.barrage_chat.LiveBind;
import com.ixvaren.everlasting_love.module.hudong.barrage_chat.LiveHelper;
import com.ixvaren.everlasting_love.module.login.LandingActivity;
import com.xdandroid.hellodaemon.DaemonEnv;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields hold state that other classes read directly. mContext and mInstance are
 * assigned at the top of onCreate, so they are null until the application object has been created.
 */
public class MuSeApplication extends Application {
    public static Context mContext;
    public static MuSeApplication mInstance;
    /**
     * Created once in onCreate with Volley.newRequestQueue and shared by callers through this
     * static field.
     */
    public static RequestQueue queue;
    /**
     * Holds the language code after the locale is forced in onCreate. onActivityResumed compares
     * it against the live configuration to notice that the user changed the system language.
     */
    public static String systemLang;
    /** 蓝牙是否已经打开 */
    public static boolean isOpenBluetooth = false;
    public static String dfDevice;//长按选择的外置设备
    public static String whichDevice;//当前控制设备

    public static float screenDensity;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Number of activities that are started and not yet stopped. The change from 0 to 1 marks the
     * move to foreground and the change from 1 to 0 marks the move to background.
     */
    public int count = 0;

    /**
     * Most recently created, started or resumed activity. For an embedded child activity its
     * parent is stored instead. It is null until the first activity is created.
     */
    private Activity NewContext;
    public static boolean isSimplifiedChinese = false;
    public static boolean noBleBluetooth = false;             //没有扫描到任何蓝牙，且默认开启蓝牙功能状态为false。
    public static BaseFragment nowClassicModeVC;
    public static boolean isDisclaimer = false; //是否查看免责声明页面
    public static boolean isBackstage = false; //是否进入后台模式
    public static boolean isNewFriend = true; //是否已添加新好友
    public static String isNewUser = "1"; //是否为新用户
    public static String adminUserId = ""; //管理员IM号
    public static String userNickName = ""; //管理员昵称
    public static String friendNickName = ""; //受邀者昵称
    public static String roomNumber = ""; //房间号码
    private String[] mStringBts;//发现设备pop窗口内容
    public static boolean isRemoteControl = false; //使用遥控模式
    public static boolean isVariousInteractive = false; //繁忙状态
    public static boolean isInControlPage = false; //是否进入一级遥控面板
    public static boolean isRefuseFriend = false;
    public static boolean isVisitorsLogin = false; //游客身份登录
    public static boolean isHd;

    /**
     * Assigned only in onConnectSuccess. When it is non-null, an ACL disconnect triggers a rescan,
     * and notifyKegel subscribes to it.
     */
    public static BleDevice bleDevice;

    /**
     * Created in onCreate before any code that sends on it, including the BLE callbacks and the
     * signaling handler.
     */
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private IntentFilter intentFilter;

    private KProgressHUD kProgressHUD;
    private NormalDialog dialog;

    /**
     * Scratch value overwritten by every BLE notification; only the latest payload's hex form is
     * kept.
     */
    private String hexString;
    /**
     * jsonMap and jsonStr are rebuilt each time a busy reply is sent in the "connect" branch of
     * the signaling handler.
     */
    private Map jsonMap;
    private String jsonStr;
    /**
     * oldId, oldJson and time describe the last invite that succeeded. send() uses them to drop an
     * identical repeat that comes within one second.
     */
    private String oldId;
    private String oldJson;
    private long time;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Runs at class load, before any SmartRefreshLayout exists, so layouts that set no
            // header of their own get a ClassicsHeader and footers get a ClassicsFooter with a
            // 20-size drawable.
            return new ClassicsHeader(context);
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            return new ClassicsFooter(context).setDrawableSize(20);
        });
    }


    /**
     * 获取Activity的Context
     */
    public Activity getNewContext() {
        // Returns the activity recorded by the lifecycle callbacks. Callers must allow for null
        // before the first activity is created.
        return NewContext;
    }

    /**
     * IM事件监听列表
     */
    private static List<IMEventListener> sIMEventListeners = new ArrayList<>();

    @Override
    public void onCreate() {
        // mContext and mInstance are set before anything else because the SDK callbacks registered
        // later use mInstance to start activities and fetch strings.
        super.onCreate();

        mContext = getApplicationContext();
        mInstance = this;

        /*
         * 初始化屏幕尺寸
         */
        initScreenSize();
        // Measures the screen once and replaces the VM policy before any other setup runs.
        strictModePermission();

        // 初始化蓝牙
        BleManager.getInstance().init(this);
        // The scan rule is applied to BleManager through initScanRule in the chain below.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(300000000)              // 扫描超时时间
                .build();
        // The library's automatic reconnect count is set to 0, so retries come only from
        // connectMyDevice. The connect and operate timeouts are given to the library as 10000 and
        // 5000.
        BleManager.getInstance().enableLog(true)
                .setReConnectCount(0, 0)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000)
                .initScanRule(scanRuleConfig);

        mStringBts = new String[]{getString(R.string.quxiao), getString(R.string.queding)};

        //得到RequestQueue对象
        queue = Volley.newRequestQueue(this);
        //偏好设置初始化
        PreferenceUtil.init(this);

        // If the classes behind LiveHelper or LiveBind are missing at runtime, the
        // NoClassDefFoundError is swallowed and startup continues without that binding.
        try {
            LiveHelper.newBind().setWiserBind(new LiveBind()).Inject(this, true);
        } catch (NoClassDefFoundError e) {
        }

        /*----------初始化universal-image-loader插件----------start----------*/
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)//开启硬盘缓存
                .resetViewBeforeLoading(false)  //设置加载前是否清除图片
                .considerExifParams(true)//是否考虑JPEG图像EXIF参数
                .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // These are the global defaults used when a display call passes no options of its own:
        // disk cache on, fade-in over 300 ms, RGB_565 decoding, and five loader threads.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
                .Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCacheExtraOptions(480, 800) // max width, max height
                .threadPoolSize(5)//线程池内加载的数量
                .build();
        ImageLoader.getInstance().init(configuration);
        /*----------初始化universal-image-loader插件----------end----------*/

        //初始化Becaon
        BeaconManager.getInstance().setContext(this);

        //获取系统多语言
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。

        // Only the language part is read, so the region is ignored here. For example, zh_TW gives
        // "zh".
        systemLang = config.locale.getLanguage();
        LLog.i("联网 系统语言：" + systemLang);

        // "zh" always becomes Simplified Chinese (zh_CN) and sets isSimplifiedChinese, even when
        // the device uses a Traditional Chinese region. The other listed languages lose their
        // region. A language not listed keeps the device locale unchanged.
        if (systemLang.equals("zh")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
            isSimplifiedChinese = true;
        } else if (systemLang.equals("pt")) {
            config.locale = new Locale("pt");
        } else if (systemLang.equals("ja")) {
            config.locale = new Locale("ja");
        } else if (systemLang.equals("ru")) {
            config.locale = new Locale("ru");
        } else if (systemLang.equals("it")) {
            config.locale = new Locale("it");
        } else if (systemLang.equals("de")) {
            config.locale = new Locale("de");
        } else if (systemLang.equals("es")) {
            config.locale = new Locale("es");
        } else if (systemLang.equals("fr")) {
            config.locale = new Locale("fr");
        }

        // Applies the adjusted locale to this application's Resources, so later getString calls
        // return the matching translation.
        resources.updateConfiguration(config, dm);//语言更换生效的代码!

        // Stores the language after adjustment, which is the value later compared in
        // onActivityResumed.
        systemLang = config.locale.getLanguage();

        // These callbacks keep NewContext and count up to date. They also run the work needed on
        // each foreground or background change.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // An activity embedded in a parent records the parent, so dialogs and restarts are
                // tied to the top-level activity.
                if (activity.getParent() != null) {
                    NewContext = activity.getParent();
                } else {
                    NewContext = activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // count is still 0 only for the first start after every activity had stopped, so
                // this block runs once per return to the foreground.
                if (count == 0) {
                    //从后台进入前台
                    Log.v("vergo", "**********切到前台**********");
                    isBackstage = false;
                    // The user is logged in again with the stored "userid" and a signature
                    // generated on the device. After a successful login the profile allow type is
                    // set.
                    if (V2TIMManager.getInstance().getLoginStatus() == 3) {
                        //未登录IM时重新登录
                        LLog.i("联网 未登录状态 重新登录IM");
                        String userId = PreferenceUtil.getString("userid", "");
                        String token = GenerateTestUserSig.genTestUserSig(userId);
                        V2TIMManager.getInstance().login(userId, token, new V2TIMCallback() {
                            @Override
                            public void onError(int code, String desc) {

                            }

                            @Override
                            public void onSuccess() {
                                V2TIMUserFullInfo userInfoResult = new V2TIMUserFullInfo();
                                userInfoResult.setAllowType(1);
                                V2TIMManager.getInstance().setSelfInfo(userInfoResult, new V2TIMCallback() {
                                    @Override
                                    public void onError(int code, String msg) {
                                    }

                                    @Override
                                    public void onSuccess() {

                                    }
                                });
                            }
                        });
                    }
                    // A "connect" invitation that arrived in the background on API 23 or higher
                    // stores Inviter_Cancel as false. Coming back to the foreground then opens the
                    // invitation screen. Any later signaling message sets the flag back to true.
                    if (!PreferenceUtil.getBoolean("Inviter_Cancel", true)) {
                        gotoCallInvitation();
                    }
                }
                // The increment comes after the check so that the foreground branch sees 0 only on
                // the first start.
                count++;
                if (activity.getParent() != null) {
                    NewContext = activity.getParent();
                } else {
                    NewContext = activity;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity.getParent() != null) {
                    NewContext = activity.getParent();
                } else {
                    NewContext = activity;
                }

                // config is the Configuration object captured in onCreate. If its language no
                // longer matches systemLang, the process is restarted into MainActivity so that
                // strings load in the new language.
                if (!systemLang.equals(config.locale.getLanguage())) {//系统语言更改，未杀死程序时
                    restartApp(NewContext, MainActivity.class);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Paired with the increment in onActivityStarted. Reaching 0 means no activity is
                // visible.
                count--;
                if (count == 0) {
                    //从前台进入后台
                    Log.v("vergo", "**********切到后台**********");
                    isBackstage = true;
                    // Leaving the foreground also stops BLE advertising through BeaconManager.
                    BeaconManager.getInstance().stopAdvertising();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        //创建本地广播
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        //监听webSocketConnect广播，收到后注册信令监听
        intentFilter = new IntentFilter();
        // A "webSocketConnect" broadcast makes LocalReceiver call webSocketConnect, which
        // registers the signaling listener.
        intentFilter.addAction("webSocketConnect");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        //监听蓝牙连接状态
        IntentFilter intentFilter1 = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // One receiver handles adapter on and off changes as well as per-device ACL connect and
        // disconnect events.
        IntentFilter intentFilter2 = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter intentFilter3 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(stateChangeReceiver, intentFilter1);
        registerReceiver(stateChangeReceiver, intentFilter2);
        registerReceiver(stateChangeReceiver, intentFilter3);

        // ACTION_STATE_CHANGED fires only when the state changes, so the starting value is read
        // here.
        if(BleManager.getInstance().isBlueEnable()){
            isOpenBluetooth = true;
        }

        //开启系统保活机制
        DaemonEnv.initialize(this, TraceServiceImpl.class, 360000);
        // The stop flag is cleared before the service is started, so the keep-alive service is not
        // told to stop right away.
        TraceServiceImpl.sShouldStopService = false;
        DaemonEnv.startServiceMayBind(TraceServiceImpl.class);

        //腾讯云操作
        if (TUIKitConfigs.getConfigs().getGeneralConfig() == null) {//如果为空 那么初始化全局变量
            // A GeneralConfig is created only if none exists yet. Read receipts are enabled, and
            // the cache directory defaults to internal storage.
            GeneralConfig generalConfig = new GeneralConfig();
            generalConfig.setShowRead(true);
            generalConfig.setAppCacheDir(this.getFilesDir().getPath());
            // The test-environment flag depends only on whether this marker file exists in
            // external storage.
            File file = new File(Environment.getExternalStorageDirectory() + "/111222333");
            if (file.exists()) {
                generalConfig.setTestEnv(true);
            }

            TUIKitConfigs.getConfigs().setGeneralConfig(generalConfig);
        }
        // This SDKAppId must equal the one passed to initSDK below, because the same numeric value
        // appears in both places.
        TUIKitConfigs.getConfigs().getGeneralConfig().setSDKAppId(1400525574);
        String appCacheDir = TUIKitConfigs.getConfigs().getGeneralConfig().getAppCacheDir();
        // The cache directory falls back to internal files when the configured path is empty, is a
        // file, is not writable, or cannot be created.
        if (TextUtils.isEmpty(appCacheDir)) {
            TUIKitConfigs.getConfigs().getGeneralConfig().setAppCacheDir(this.getFilesDir().getPath());
        } else {
            File file = new File(appCacheDir);
            if (file.exists()){
                if (file.isFile()) {
                    TUIKitConfigs.getConfigs().getGeneralConfig().setAppCacheDir(this.getFilesDir().getPath());
                } else if (!file.canWrite()) {
                    TUIKitConfigs.getConfigs().getGeneralConfig().setAppCacheDir(this.getFilesDir().getPath());
                }
            } else if (!file.mkdirs()){
                TUIKitConfigs.getConfigs().getGeneralConfig().setAppCacheDir(this.getFilesDir().getPath());
            }
        }
        // The SDK config is reused if one already exists, otherwise it is created and stored. Its
        // log level is copied from the GeneralConfig.
        V2TIMSDKConfig v2TIMSDKConfig = TUIKitConfigs.getConfigs().getSdkConfig();
        if (v2TIMSDKConfig == null) {
            v2TIMSDKConfig = new V2TIMSDKConfig();
            TUIKitConfigs.getConfigs().setSdkConfig(v2TIMSDKConfig);
        }
        v2TIMSDKConfig.setLogLevel(TUIKitConfigs.getConfigs().getGeneralConfig().getLogLevel());
        // The connection callbacks below go to every registered IMEventListener. Kick-off and
        // signature expiry also change the login state.
        V2TIMManager.getInstance().initSDK(this, 1400525574, v2TIMSDKConfig,
                new V2TIMSDKListener() {
                    @Override
                    public void onConnecting() {
                    }

                    @Override
                    public void onConnectSuccess() {
                        LLog.i("联网 "+"腾讯云服务连接成功");
                        for (IMEventListener imEventListener:sIMEventListeners) {
                            imEventListener.onConnected();
                        }
                    }

                    @Override
                    public void onConnectFailed(int code, String error) {
                        LLog.i("联网 "+"腾讯云服务连接失败");
                        for (IMEventListener imEventListener:sIMEventListeners) {
                            imEventListener.onDisconnected(code, error);
                        }
                    }

                    @Override
                    public void onKickedOffline() {
                        for (IMEventListener imEventListener:sIMEventListeners) {
                            imEventListener.onForceOffline();
                        }
                        // Being kicked offline clears the stored "userid" and whichDevice, so the
                        // foreground re-login and the signature re-login both see an empty user id
                        // afterwards.
                        ToastUtil.toastLongMessage(mInstance.getString(R.string.repeat_login_tip));

                        whichDevice = null;
                        PreferenceUtil.commitString("userid", "");

                        Intent intent = new Intent(mInstance, LandingActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because this start comes from the
                        // Application context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mInstance.startActivity(intent);
                    }

                    @Override
                    public void onUserSigExpired() {
                        for (IMEventListener imEventListener:sIMEventListeners) {
                            imEventListener.onUserSigExpired();
                        }
                        // Re-login happens only when a user id is stored. A logout, or a prior
                        // kick-off that cleared it, means no retry.
                        String userId = PreferenceUtil.getString("userid", "");
                        if (!TextUtils.isEmpty(userId)) {
                            String token = GenerateTestUserSig.genTestUserSig(userId);
                            V2TIMManager.getInstance().login(userId, token, new V2TIMCallback() {
                                @Override
                                public void onError(int code, String desc) {

                                }

                                @Override
                                public void onSuccess() {
                                    V2TIMUserFullInfo userInfoResult = new V2TIMUserFullInfo();
                                    userInfoResult.setAllowType(1);
                                    V2TIMManager.getInstance().setSelfInfo(userInfoResult, new V2TIMCallback() {
                                        @Override
                                        public void onError(int code, String msg) {
                                        }

                                        @Override
                                        public void onSuccess() {

                                        }
                                    });
                                    // After a successful re-login, this broadcast reaches
                                    // LocalReceiver, which registers the signaling listener if it
                                    // is not registered yet.
                                    Intent intent = new Intent("webSocketConnect");
                                    localBroadcastManager.sendBroadcast(intent);
                                }
                            });
                        }
                    }
                });

        // Conversation updates refresh listeners and send "unRead_Notice" so that unread badges
        // can be recounted. Changed conversations also send "conversationBroadcast".
        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                super.onSyncServerStart();
            }

            @Override
            public void onSyncServerFinish() {
                super.onSyncServerFinish();
            }

            @Override
            public void onSyncServerFailed() {
                super.onSyncServerFailed();
            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                for (IMEventListener imEventListener:sIMEventListeners) {
                    imEventListener.onRefreshConversation(conversationList);
                }
                Intent intent = new Intent("unRead_Notice");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent); //发送本地广播
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                for (IMEventListener imEventListener:sIMEventListeners) {
                    imEventListener.onRefreshConversation(conversationList);
                }
                Intent intent = new Intent("unRead_Notice");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent); //发送本地广播
                Intent intent2 = new Intent("conversationBroadcast");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                Intent intent = new Intent("unRead_Notice");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent); //发送本地广播
            }
        });

        // A friend application being added or read affects the unread count, so both send
        // "unRead_Notice".
        V2TIMManager.getFriendshipManager().setFriendListener(new V2TIMFriendshipListener() {
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
                super.onFriendApplicationListAdded(applicationList);
                Intent intent = new Intent("unRead_Notice");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent); //发送本地广播
            }

            @Override
            public void onFriendApplicationListRead() {
                super.onFriendApplicationListRead();
                Intent intent = new Intent("unRead_Notice");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent); //发送本地广播
            }
        });

        //接收新消息
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // New messages go to every registered IMEventListener in the order they were
                // added.
                for (IMEventListener listener : sIMEventListeners) {
                    listener.onNewMessage(msg);
                }
            }

            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                // C2C read receipts bypass the listener list and go straight to the chat manager.
                C2CChatManagerKit.getInstance().onReadReport(receiptList);
            }

            @Override
            public void onRecvMessageRevoked(String msgID) {
                // Revocations are handled by the separate MessageRevokedManager listener added
                // just below, not here.
                super.onRecvMessageRevoked(msgID);
            }
        });

        // 消息撤回
        V2TIMManager.getMessageManager().addAdvancedMsgListener(MessageRevokedManager.getInstance());
        FileUtil.initPath();
        FaceManager.loadFaceFiles();
        SensitiveWordsUtils.init(this);
    }

    public static void addIMEventListener(IMEventListener l) {
        // Null values and listeners already in the list are ignored, so each listener receives
        // each event once.
        if (l == null || sIMEventListeners.contains(l)) {
            return;
        }
        sIMEventListeners.add(l);
    }

    public static void removeIMEventListener(IMEventListener l) {
        // Passing null removes every listener, not just one.
        if (l == null) {
            sIMEventListeners.clear();
        } else {
            sIMEventListeners.remove(l);
        }
    }

    //---------------ImageLoader--------------
    public DisplayImageOptions getDisplayImageOptions() {
        // Each call builds a new option set. Unlike the global defaults, it adds memory caching
        // and shows friends_icon while loading, on failure and for an empty URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.friends_icon)
                .showImageOnFail(R.mipmap.friends_icon)
                .showImageForEmptyUri(R.mipmap.friends_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(false)  // default   设置图片在加载前是否重置、复位
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        return options;
    }

    /**
     * 重新启动应用 切换多语言
     */
    public static void restartApp(Activity context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // CLEAR_TASK together with NEW_TASK starts cls as the root of a fresh task. The start
        // request is issued before this process is killed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Killing the process discards all static state, so the new task starts with a freshly
        // created application.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * ----------------------------------initScreenSize----------------------------------
     * <p>  初始化屏幕尺寸 </p>
     */
    private void initScreenSize() {
        //为了获取设备的分辨率，接下来，需要创建DisplayMetrics 对象
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        // Captured once at startup in raw pixels, using the orientation that is current at that
        // moment.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
    }

    //设置一个空的VmPolicy（detectFileUriExposure在build之后调用，不生效）
    private void strictModePermission() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        builder.detectFileUriExposure();
    }

    /**
     * connectBleDevice is the device picked by the latest scan. connectFailures counts failed
     * connects to it and is reset to 0 when a new match is found.
     */
    private BleDevice connectBleDevice;
    // Failed connects to connectBleDevice since the scan matched it.
    private int connectFailures;

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every received broadcast calls webSocketConnect, but the flag there keeps
            // registration to a single time.
            webSocketConnect();
        }
    }

    /**
     * Created on the thread that builds the application, so rescans start there whatever thread
     * sends the message. The message content is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Clears the previous target before scanning, so onScanning sets a new one.
            connectBleDevice = null;
            startScan();
        }
    };

    /**
     * 蓝牙连接状态
     */
    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action is ignored because the switch below needs a non-null string.
            String action = intent.getAction();
            if (action == null){
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0, which matches none of the adapter state cases,
                    // so it is ignored.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:

                            break;
                        case BluetoothAdapter.STATE_ON:
                            // Only the ON and OFF states update the flag. TURNING_ON and
                            // TURNING_OFF keep the previous value.
                            isOpenBluetooth = true;
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:

                            break;
                        case BluetoothAdapter.STATE_OFF:
                            isOpenBluetooth = false;
                            break;
                        default:
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:

                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // On an allowed disconnect, screens receive "Kegel_Ble_State" with tag 1. Tag
                    // 2 is sent on a successful connect.
                    if (ButtonUtils.isFastClick()) {
                        Intent KegelIntent = new Intent("Kegel_Ble_State");
                        KegelIntent.putExtra("Kegel_Ble_Tag", 1);
                        localBroadcastManager.sendBroadcast(KegelIntent);

                        if(bleDevice!=null){
                            // A rescan starts only if a device had been connected in this process.
                            // bleDevice is not cleared here.
                            handler.sendEmptyMessage(1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 扫描设备
     */
    private void startScan() {
        // Only onScanning acts. The scan runs until a matching name is found or the scan rule's
        // timeout ends it.
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (bleDevice.getName() != null) {
                    // A name is matched by substring. For example, "KGL-01" or "MyWB" both match,
                    // and the first match seen ends the scan.
                    if (bleDevice.getName().contains("KGL") | bleDevice.getName().contains("WB")) {
                        connectBleDevice = bleDevice;
                        // The scan is cancelled before connecting, and the failure count is reset
                        // for the new target.
                        BleManager.getInstance().cancelScan();
                        connectFailures = 0;
                        connectMyDevice();
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

            }
        });
    }

    /**
     * 连接凯格尔设备
     */
    private void connectMyDevice() {
        // Connects to the target chosen by the scan. On failure it calls itself again with the
        // same device.
        BleManager.getInstance().connect(connectBleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // At most two retries, as in QuWanFragment.
                if (++connectFailures < 3) {
                    connectMyDevice();
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // The static bleDevice is published only after the link is up. From then on, ACL
                // disconnects trigger rescans and notifications can be subscribed.
                MuSeApplication.bleDevice = connectBleDevice;
                Intent KegelIntent = new Intent("Kegel_Ble_State");
                KegelIntent.putExtra("Kegel_Ble_Tag", 2);
                localBroadcastManager.sendBroadcast(KegelIntent);
                // Subscribes right away so that pressure values start arriving once connected.
                notifyKegel();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

            }
        });
    }

    /**
     * 订阅特征通道
     */
    private void notifyKegel() {
        // Does nothing if no device has been connected yet.
        if(bleDevice != null){
            BleManager.getInstance().notify(bleDevice, "0000bb10-0000-1000-8000-00805f9b34fb",
                    "0000bb11-0000-1000-8000-00805f9b34fb",
                    new BleNotifyCallback() {

                        @Override
                        public void onNotifySuccess() {
                            Log.e("dddd", "订阅成功");
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {
                            Log.e("dddd", "订阅失败");
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            // The payload is read as an unsigned big-endian hex number. For
                            // example, bytes 0x01 0x2C give "012C", which is sent as PressureValue
                            // 300. parseInt accepts only values within the int range.
                            hexString = bytesToHexString(data); //十六进制
                            Intent pressureIntent = new Intent("PressureBroadcast");
                            pressureIntent.putExtra("PressureValue", Integer.parseInt(hexString, 16));
                            localBroadcastManager.sendBroadcast(pressureIntent);
                        }
                    });
        }
    }

    /**
     * Each byte is masked to 0 to 255, printed in hex, padded to two digits and uppercased. For
     * example, {0x0A, (byte) 0xFF} gives "0AFF", and an empty array gives "".
     */
    public static final String bytesToHexString(byte[] bytes) {
        StringBuffer hs = new StringBuffer(bytes.length);
        String tempStr = "";

        for(int n = 0; n < bytes.length; ++n) {
            tempStr = Integer.toHexString(bytes[n] & 255);
            if (tempStr.length() < 2) {
                hs.append(0);
            }

            hs.append(tempStr.toUpperCase());
        }

        return hs.toString();
    }

    @Override
    public void onTerminate() {
        // Unregisters both receivers. Android calls onTerminate only in emulated process
        // environments, not on production devices.
        localBroadcastManager.unregisterReceiver(localReceiver);
        unregisterReceiver(stateChangeReceiver);
        super.onTerminate();
    }

    public void send(String userid, String msg) {
        // An invite is dropped only when all of these hold: an earlier send succeeded less than
        // 1000 ms ago, and the same user id and identical JSON are sent again. For example, a send
        // at t=0 succeeds, a repeat at 500 ms is skipped, and a repeat at 1200 ms is sent.
        if (time != 0 && (System.currentTimeMillis() - time) < 1000 && !TextUtils.isEmpty(oldId) && !TextUtils.isEmpty(oldJson) && userid.equals(oldId) && msg.equals(oldJson)) {
            return;
        }

        //发送互动信令
        V2TIMManager.getSignalingManager().invite(userid, msg, true, new V2TIMOfflinePushInfo(), 0, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LLog.i("联网 "+"发送互动信令成功");
                // The dedup state is updated only on success, so a failed invite can be retried
                // immediately.
                time = System.currentTimeMillis();
                oldId = userid;
                oldJson = msg;
            }

            @Override
            public void onError(int code, String desc) {
                LLog.i("联网 "+"发送互动邀请失败："+code);
            }
        });
    }

    //管理员邀请进入互动房间
    private void gotoCallInvitation() {
        // Started from the Application context, so the new-task flag is needed. Both the signaling
        // handler and the foreground check call this.
        Intent intent = new Intent(this, CallInvitationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //注册信令监听
    private boolean signalingListenerAdded; // once: the listener stays across logins
    private void webSocketConnect() {
        // The listener is added only once per process, because it stays registered when the user
        // logs in again.
        if (signalingListenerAdded) return;
        signalingListenerAdded = true;
        V2TIMManager.getSignalingManager().addSignalingListener(new V2TIMSignalingListener() {
            @Override
            public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
                super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);

                // Invitations whose data does not contain "mode" anywhere are ignored before any
                // JSON parsing. Missing keys read with getString throw JSONException, which is
                // caught at the end.
                if (!data.contains("mode")) {
                    return;
                }
                try {
                    JSONObject serverObject = new JSONObject(data);
                    // Messages addressed to another user id only reset Inviter_Cancel. An
                    // "offline" mode in such a message is still broadcast.
                    if (!serverObject.getString("recvuserid").equals(PreferenceUtil.getString("userid", ""))) {
                        PreferenceUtil.commitBoolean("Inviter_Cancel", true);
                        if (serverObject.getString("mode").equals("offline")) {
                            Intent intent = new Intent("offline");
                            localBroadcastManager.sendBroadcast(intent);
                        }
                        return;
                    }

                    LLog.e("picher_log", "联网 接收消息" + data);

                    String mode = serverObject.getString("mode");
                    Intent intent;
                    switch (mode) {
                        // An incoming "connect" is an invitation. It is either answered as busy or
                        // shown to the user, depending on isVariousInteractive.
                        case "connect":
                            //应答消息
                            if (isVariousInteractive) { //繁忙状态
                                // When busy, the sender receives a JSON reply with mode
                                // "busyBustling" through send(), so the one-second dedup applies
                                // to it.
                                jsonMap = new HashMap();
                                jsonMap.put("maxhom", "json");
                                jsonMap.put("cmd", "data");
                                jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
                                jsonMap.put("recvuserid", serverObject.getString("userid"));
                                jsonMap.put("data", "0000");
                                jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
                                jsonMap.put("mode", "busyBustling");
                                jsonMap.put("deviceName", "");
                                jsonStr = new Gson().toJson(jsonMap);
                                send(serverObject.getString("userid"), jsonStr);
                            } else {
                                // roomNumber changes only when data is non-empty and made of
                                // digits only. For example, "123456" is stored, while "12a" or
                                // "-1" leave the previous value.
                                if (!TextUtils.isEmpty(serverObject.optString("data")) && StringUtils.isNumeric(serverObject.optString("data"))) {
                                    roomNumber = serverObject.getString("data");
                                }
                                PreferenceUtil.commitString("Inviter_ID", serverObject.getString("userid"));

                                // In the background on API 23 or higher, the invitation is left
                                // pending with a badge notification. It opens when the app returns
                                // to the foreground. In all other cases the invitation screen
                                // opens right away.
                                if (isBackstage) {
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                        PreferenceUtil.commitBoolean("Inviter_Cancel", false);
                                        BadgeUtils.setNotificationBadge(1, mContext, serverObject.getString("name"));
                                    }else{
                                        gotoCallInvitation();
                                    }
                                } else {
                                    gotoCallInvitation();
                                }
                            }
                            break;
                        // Each remaining mode sets Inviter_Cancel to true and sends a local
                        // broadcast so the open screens can react. Some modes add the "data" or
                        // "deviceName" field as an extra.
                        case "busyBustling": //繁忙
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);

                            intent = new Intent("busyBustling");
                            localBroadcastManager.sendBroadcast(intent);
                            break;
                        case "cancel":
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);

                            intent = new Intent("cancel");
                            localBroadcastManager.sendBroadcast(intent);
                            break;
                        case "no":
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);

                            intent = new Intent("no");
                            localBroadcastManager.sendBroadcast(intent);
                            break;
                        case "Igree":
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);
                            PreferenceUtil.commitString("Inviter_ID", serverObject.getString("userid"));

                            intent = new Intent("Igree");
                            localBroadcastManager.sendBroadcast(intent);
                            break;
                        case "close":
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);

                            intent = new Intent("close");
                            localBroadcastManager.sendBroadcast(intent);
                            break;
                        case "connecting":
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);
                            intent = new Intent("connecting");
                            intent.putExtra("vibrator_selected", serverObject.getString("deviceName"));
                            localBroadcastManager.sendBroadcast(intent);
                            break;
                        case "RhythmPattern":
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);
                            intent = new Intent("RhythmPattern");
                            intent.putExtra("RhythmPatternData", serverObject.getString("data"));
                            localBroadcastManager.sendBroadcast(intent);
                            break;
                        case "AloneRhythmPattern":
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);
                            intent = new Intent("AloneRhythmPattern");
                            intent.putExtra("AloneRhythmData", serverObject.getString("data"));
                            localBroadcastManager.sendBroadcast(intent);
                            break;
                        case "CustomControlPattern":
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);
                            intent = new Intent("CustomControlPattern");
                            intent.putExtra("CustomControlData", serverObject.getString("data"));
                            localBroadcastManager.sendBroadcast(intent);
                            break;
                        case "FriendApplication":
                            //好友邀请
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);
                            PreferenceUtil.commitString("friend_name", serverObject.getString("name"));
                            intent = new Intent("FriendApplication");
                            localBroadcastManager.sendBroadcast(intent);
                            break;
                        case "RefreshFriend"://刷新好友
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);
                            Intent refresh_state_intent = new Intent("refresh_friend_state");
                            localBroadcastManager.sendBroadcast(refresh_state_intent);

                            Intent friend_intent = new Intent("FriendApplication");
                            localBroadcastManager.sendBroadcast(friend_intent);
                            break;
                        case "TextChat"://文字聊天
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);
                            // The TextChat broadcast is sent only when ButtonUtils.isFastClick
                            // returns true, although the flag is reset in every case.
                            if (ButtonUtils.isFastClick()) {
                                intent = new Intent("TextChat");
                                intent.putExtra("TextChatData", serverObject.getString("data"));
                                localBroadcastManager.sendBroadcast(intent);
                            }
                            break;
                        case "VideoChatNotification":
                            PreferenceUtil.commitBoolean("Inviter_Cancel", true);

                            // The name is checked with spaces removed, but the raw value is
                            // stored. For example, "1234 5678" becomes "12345678", which is 8
                            // digits, so roomNumber becomes "1234 5678".
                            if (serverObject.getString("name").trim().replace(" ", "").length() == 8 && StringUtils.isNumeric(serverObject.getString("name").trim().replace(" ", ""))) {
                                roomNumber = serverObject.getString("name");
                            }

                            intent = new Intent("VideoInvitation");
                            intent.putExtra("VideoInvitationData", serverObject.getString("data"));
                            localBroadcastManager.sendBroadcast(intent);
                            break;
                        // An unknown mode does nothing and leaves Inviter_Cancel as it was.
                        default:
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInviteeAccepted(String inviteID, String invitee, String data) {
                super.onInviteeAccepted(inviteID, invitee, data);
            }

            @Override
            public void onInviteeRejected(String inviteID, String invitee, String data) {
                super.onInviteeRejected(inviteID, invitee, data);
            }

            @Override
            public void onInvitationCancelled(String inviteID, String inviter, String data) {
                super.onInvitationCancelled(inviteID, inviter, data);
            }

            @Override
            public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
                super.onInvitationTimeout(inviteID, inviteeList);
            }
        });
    }
}
