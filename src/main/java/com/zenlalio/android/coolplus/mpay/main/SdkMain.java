/*
 * Prepares and starts a payment plugin that is loaded at runtime from a package kept under the
 * app's files directory. init either runs startInit on a background thread with its own Looper or,
 * when PublishMode.DEBUG_MODE is 0, creates PayProxy from the host app's class loader and
 * initializes it directly. startInit compares the bundled (INNER), published (PUB) and working
 * (APP) package versions, copies the newer ones forward, loads main.jar through a DexClassLoader
 * and calls the plugin's init. When no working package is usable, it starts DownLoadService and
 * InitHandler polls every 5000 ms through pub2Appsdk until the package arrives. The shared state
 * field (0 before start, 1 initializing, 2 loaded, 3 load failed) is what startPay reads to choose
 * between opening PayManagerActivity, waiting behind a progress dialog, or showing an error.
 */
package com.zenlalio.android.coolplus.mpay.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.zenlalio.android.coolplus.mpay.downmgr.DownLoadService;
import com.zenlalio.android.coolplus.mpay.downmgr.HttpDownload;
import com.zenlalio.android.coolplus.mpay.downmgr.SDKInfo;
import com.zenlalio.android.coolplus.mpay.filemgr.FilesUpdate;
import com.zenlalio.android.coolplus.mpay.ifmgr.IPayManager;
import com.zenlalio.android.coolplus.mpay.ifmgr.IPayResultCallback;
import com.zenlalio.android.coolplus.mpay.ifmgr.PayManagerActivity;
import com.zenlalio.android.coolplus.mpay.ifmgr.PublishMode;
import com.zenlalio.android.coolplus.mpay.secmgr.EncTool;
import com.zenlalio.android.coolplus.mpay.secmgr.FileHelper;
import com.zenlalio.android.coolplus.mpay.secmgr.SDKSec;
import com.zenlalio.android.coolplus.mpay.tools.Constants;
import com.zenlalio.android.coolplus.mpay.tools.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.List;

/**
 * SDK主方法
 */
@SuppressLint("NewApi")
public class SdkMain {

    /**
     * Application context assigned by startInit before checkValid runs; every path helper and the
     * service check dereference it, so startInit must run before them.
     */
    public Context appContext;
    public String mParamUrl;
    /**
     * Plugin instance, null until loadInit or the direct init path creates it; once it is set,
     * startInit skips all version and copy work and only calls loadInit.
     */
    public IPayManager m_IPayManager;

    /**
     * Set by startPay; loadStartPay reports result 1011 with empty strings to it when no plugin
     * instance exists.
     */
    public IPayResultCallback m_iAppCallbackListener;

    public String mWaresID;
    private Activity actContext;
    /**
     * Names the subfolder under the files directory that getMainPath, getSDKPath and getTmpSDKPath
     * build on; startInit replaces an empty value with "coolpad".
     */
    public String platformID = "iapppay";

    /**
     * Screen type of the package actually placed in the working directory, which can differ from
     * mSdkType when startInit falls back to the other type; stays -1 until a copy or load path
     * sets it.
     */
    public int mActSdkType = -1;
    private String phoneResolution = "320*480";
    /**
     * Progress read by startPay's poller: 0 at the start of startInit, 1 while initializing or
     * waiting for a download, 2 after loadInit gets a plugin, 3 when loadJar fails.
     */
    private int state = 0;
    /**
     * Limit for startPay's one-second poller: with timeCount starting at 0, a check sees timeCount
     * 21 (> 20) on its 22nd run, about 22 seconds after the first post.
     */
    private static final int TIMECOUNT = 20;

    /**
     * new Handler() binds to the Looper of the thread that builds the singleton, and retry ticks
     * run there, so the first getInstance call must come from a thread that has a Looper.
     */
    private InitHandler mHandler = new InitHandler();

    /**
     * Cached loader; loadInit reuses it rather than creating a second loader over the same
     * main.jar.
     */
    private DexClassLoader dexLoader = null;
    private static SdkMain m_SdkMain = null;
    public int mSdkType = 0;
    /**
     * Counts startPay poller runs; it is reset only on the error path, not after success.
     */
    private int timeCount = 0;
    /**
     * Created anew by each startPay call; updateContext shows it, so startPay must create it
     * first.
     */
    private ProgressDialog m_pDialog;
    public boolean isFirstEntry = true;
    /**
     * Version last handed to DownLoadService, reused when pub2Appsdk restarts the service.
     */
    private String mCurDowningVer;

    private FilesUpdate update = new FilesUpdate();

    // 弹出异常对话框
    private void alertError(final Activity currentContext, String message) {
        // Shows a modal notice with one confirm button that dismisses it; back cannot cancel it,
        // and the method returns at once without waiting for the user.
        AlertDialog.Builder redDialog = new AlertDialog.Builder(currentContext);
        redDialog.setMessage(message);
        redDialog.setTitle("提示信息");
        redDialog.setPositiveButton("确定", null);
        redDialog.setCancelable(false);
        redDialog.show();
    }

    /**
     * Accepts only screen types 0 and 1, so a type of 2 that startInit merely logs is rejected
     * here.
     */
    private boolean checkValid(Activity activity, int mSdkType) {
        if (!(mSdkType == 1 || mSdkType == 0)) {
            alertError(activity, "横竖屏类型参数sdkType只能为0或1");
            return false;
        }

        // An inner type of -1 means no bundled package, which is accepted for any screen type.
        int mInnerType = update.getInnerType(activity.getApplicationContext());
        // 内置sdk包不存在，或其横竖屏类型须与mSdkType一致
        LogUtil.e("内置zip文件横竖屏类型：" + mInnerType
				+ "(-1 为没有内置版本,0为横屏的内置版本，1为竖屏的内置版本)", "inner zip screentype："
				+ mInnerType);
        // Example: mSdkType 1 with a bundled package of type 0 fails (1 != 0 and 0 != -1) and
        // shows the mismatch dialog; type 1 with inner type -1 or 1 passes.
        if (!((mInnerType == mSdkType) || (mInnerType == -1))) {
            alertError(activity, "内置SDK横竖屏类型与init横竖屏参数不符");
            return false;
        }

        /* SDK包存放在应用私有目录中 */
        Constants.SD_PATH = appContext.getFilesDir().getAbsolutePath() + File.separator;

        // Before returning true, the method also sets Constants.SD_PATH to the files directory
        // with a trailing separator as a side effect.
        LogUtil.e("SDK根目录为: " + Constants.SD_PATH, "sdk folder: " + Constants.SD_PATH);
        return true;
    }

    /**
     * 比较INNER_SDK，APP_SDK，PUB_SDK的版本,并进行拷贝
     */
    private void compareVersion(String inner_ver, String app_ver, String pub_ver) {
        // 拷贝INNER_SDK到PUB目录
        // 拷贝到T卡路径下
        if (FileHelper.isNewer(inner_ver, pub_ver)) {
            LogUtil.e("INNER_SDK 比 PUB_SDK 新，拷贝到T卡!", "INNER_SDK is newer then PUB_SDK, copy to t card");
            // The PUB copy is destroyed before copying so the bundled package starts clean, and
            // destroyed again after a failed copy so no partial package remains.
            SDKSec.pubSDKdestroy(update.getInnerType(appContext));
            if (!update.updatePub(appContext, update.getInnerType(appContext))) {
                SDKSec.pubSDKdestroy(update.getInnerType(appContext));
                LogUtil.e("INNER_SDK 拷贝到 PUB_SDK 失败!", "INNER_SDK copy to PUB_SDK failed");
            } else {
                LogUtil.e("INNER_SDK 拷贝到 PUB_SDK 成功!", "INNER_SDK copy to PUB_SDK success");
            }
        }
        // PUB info is read again rather than using pub_ver, so a bundled package copied just above
        // is the one compared against the working version.
        SDKInfo pubSdkinfo = HttpDownload.getDownloadedSDKInfo(mSdkType);
        if (FileHelper.isNewer(pubSdkinfo.version, app_ver)) {
            LogUtil.e("PUB_SDK 比 APP_SDK 新,拷贝到app", "PUB_SDK is newer then APP_SDK,copy to app");
            try {
                if (!update.updateWorkDir(appContext, pubSdkinfo.version, mSdkType)) {
                    LogUtil.e("PUB_SDK 更新到 APP失败!", "PUB_SDK update to app failed");
                } else
                    LogUtil.e("PUB_SDK 拷贝到 APP_SDK 成功!", "PUB_SDK copy to APP_SDK success");
            } catch (Exception e) {
                // Copy errors are only logged; startInit learns the outcome by reading
                // SDKSec.getAppSdkVersion afterwards.
                LogUtil.e(e.toString(), e.toString());
            }
        }
    }

    /**
     * Layout is <files>/<platformID>/SDK/main.jar; optimized dex goes to the private "dex"
     * directory, native libraries are searched in the SDK folder, and the app class loader is the
     * parent, so IPayManager resolves to the same class used for the cast in loadJar.
     */
    private DexClassLoader getDexLoader() {
        String dirpath = getMainPath();

        // 取出jar
        String jfp = dirpath + "SDK";
        String pathDex = dirpath + "SDK" + File.separator + "main.jar";
        LogUtil.e("JarPath = " + pathDex, null);

        dexLoader = new DexClassLoader(pathDex, appContext.getDir("dex", Context.MODE_PRIVATE)
                .getAbsolutePath(), jfp, appContext.getClassLoader());
        return dexLoader;
    }

    /**
     * 获得SdkMain的单例接口
     *
     * @return 单例对象
     */
    public static synchronized SdkMain getInstance() {
        // Lazy creation under the class lock, so concurrent first calls still get one instance.
        if (null == m_SdkMain) {
            m_SdkMain = new SdkMain();
        }
        return m_SdkMain;
    }

    /**
     * 判断是否有足够的T卡空间
     *
     * @param condition 要求的空间
     * @return 是否有条件
     */
    public static boolean isAvaiableSpace(int condition) {
        // Returns false when external storage is not mounted, whatever the requested size.
        boolean ishasSpace = false;
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // blockSize is held as a long, so the product cannot overflow int; integer division
            // truncates, e.g. 1,000,000 blocks of 4096 bytes give 4,096,000,000 / 1,048,576 = 3906
            // MB.
            long availableSpare = (blocks * blockSize) / (1024 * 1024);
            LogUtil.e("T卡有效空间为: " + availableSpare + "MB", "T card leave space is: " + availableSpare + "MB");
            if (condition <= availableSpare) {
                ishasSpace = true;
            }
        }
        return ishasSpace;
    }

    /**
     * 判断下载服务是否正在运行
     *
     * @param contex 上下文
     * @return 下载服务是否已启动
     */
    private boolean isServiceStart(Context contex) {
        // Looks for DownLoadService among all running services (no count limit) by class name,
        // ignoring case, and stops at the first match.
        boolean mFlag = false;
        ActivityManager am = (ActivityManager) contex
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> infos = am
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < infos.size(); i++) {
            String curServiceName = DownLoadService.class.getName();
            String runServiceName = infos.get(i).service.getClassName();
            if (curServiceName.equalsIgnoreCase(runServiceName)) {
                mFlag = true;
                break;
            }
        }
        return mFlag;
    }

    /**
     * 通过dexloader加载jar包
     *
     * @param dexloader 加载器
     * @return IPayManager接口
     */
    private IPayManager loadJar(DexClassLoader dexloader) {
        // 开始调用主类,主类必须的实现IPayManager接口
        Class<?> cls = null;
        // The class is loaded through the plugin loader, but the cast works only because
        // IPayManager comes from the parent app loader.
        IPayManager pay = null;
        try {
            cls = dexloader.loadClass("com.zenlalio.android.coolplus.pay.api.android.PayProxy");
            if (cls != null) {
                pay = (IPayManager) cls.newInstance();
            }
        } catch (Exception e) {
            pay = null;
            LogUtil.e("加载MAIN_CLASS异常!! " + e.toString(), "load MAIN_CLASS error   loadJar()");
            // A failed load sets state 3, which startPay's poller turns into the load error
            // dialog.
            state = 3;
        }
        return pay;
    }

    /**
     * 启动支付界面，支付插件未加载时回调失败
     *
     */
    private void loadStartPay() {
        // The callback must have been set by startPay before this runs, since the null branch
        // calls it directly.
        if (null != m_IPayManager) {
            Intent in = new Intent(actContext, PayManagerActivity.class);
            actContext.startActivity(in);
        } else {
            m_iAppCallbackListener.onPayResult(1011, "", "");
            LogUtil.e("########loadStartPay m_IPayManager为空", "########loadStartPay m_IPayManager is empty");
            LogUtil.sendLog();
        }
    }

    /**
     * Runs on each retry tick's own thread. When the PUB package is valid and its zip exists, it
     * copies it to the working directory, records the screen type and calls loadInit; a false
     * result from updateWorkDir returns without scheduling another tick, so polling ends there.
     */
    private void pub2Appsdk() {
        boolean valid = SDKSec.isPubSdkValid(HttpDownload.getDownloadedSDKInfo(mSdkType));
        LogUtil.e("循环检查是否更新完成: " + valid, "check pub updated success regularly: " + valid);
        // 如果更新成功
        if (valid == true) {
            SDKInfo pubSdkinfo = HttpDownload.getDownloadedSDKInfo(mSdkType);
            File pubZip = new File(update.getPubzipPath(mSdkType));

            if (pubZip.exists()) {
                try {
                    if (!update.updateWorkDir(appContext,
                            pubSdkinfo.version, mSdkType)) {
                        return;
                    } else {
                        mActSdkType = mSdkType;
                        loadInit();
                    }
                } catch (Exception e) {
                    LogUtil.e(e.toString(), e.toString());
                }
            }
        } else {
            // 没有更新完成就继续检查
            LogUtil.e("重试次数: 第 " + DownLoadService.mRetryCount + " 次", "retry:  " + DownLoadService.mRetryCount + " time");
            // retry to download pub_sdk
            if (DownLoadService.mRetryCount < 2) {
                if (!isServiceStart(appContext)) {
                    LogUtil.e("下载服务未启动，启动服务开始下载!", "download service has not started,start download");
                    startService(mCurDowningVer);
                }
                // Sent only after the service check so the next tick looks at a download that has
                // already been started.
                mHandler.sendEmptyMessageDelayed(1, 5000);
            }
            // Nothing was loaded on this tick's thread, so its Looper ends instead of idling.
            Looper.myLooper().quit();
        }
    }

    /**
     * 启动下载服务检查更新
     */
    private void startService(String appVer) {
        // Uses actContext, so startInit must have stored it before this runs; the extras carry the
        // version, screen type, platform, resolution and wares id under fixed keys.
        LogUtil.e("下载服务未启动，现在启动开始下载!", "download service not started,start it");
        // 进行检查更新服务
        Intent in = new Intent(actContext, DownLoadService.class);
        in.putExtra("app_newest_ver", appVer);
        in.putExtra("app_type", mSdkType);
        in.putExtra("app_platformid", platformID);
        in.putExtra("phone_resolution", phoneResolution);
        in.putExtra("wares_id", mWaresID);
        in.setAction("action_check_update");
        actContext.startService(in);
    }

    private void updateContext(Activity context, String msg) {
        // Needs the dialog created by startPay; the spinner cannot be cancelled with back, so only
        // the poller's dismiss closes it.
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setMessage(msg);
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(false);// 按返回键是否取消

        m_pDialog.show();
    }

    /**
     * 获得MainPath，返回Files目录下platformID文件夹的目录
     *
     * @return MainPath
     */
    public String getMainPath() {
        // mkdir creates only the last level, which works because the files directory already
        // exists. With platformID "iapppay" the result is <files>/iapppay/ with a trailing
        // separator, so callers append names directly.
        String fullPath = appContext.getFilesDir().getAbsolutePath()
                + File.separator + platformID;
        File f = new File(fullPath);
        if (!f.exists()) {
            f.mkdir();
        }
        return fullPath + File.separator;
    }

    /**
     * 获得SDKPath，返回Files目录下platformID文件夹下面的SDK文件夹目录
     *
     * @return SDKPath
     */
    public String getSDKPath() {
        // Same base folder as getMainPath, plus an SDK subfolder created when missing.
        String fullPath = appContext.getFilesDir().getAbsolutePath()
                + File.separator + platformID;
        File f = new File(fullPath);
        if (!f.exists()) {
            f.mkdir();
        }

        String fullPathSDK = fullPath + File.separator + "SDK";
        File fSDK = new File(fullPathSDK);
        if (!fSDK.exists()) {
            fSDK.mkdir();
        }
        return fullPathSDK + File.separator;
    }

    /**
     * 获得TmpSDKPath，用于解压SDK使用
     *
     * @return TmpSDKPath 临时目录
     */
    public String getTmpSDKPath() {
        String fullPath = appContext.getFilesDir().getAbsolutePath()
                + File.separator + platformID;
        File f = new File(fullPath);
        if (!f.exists()) {
            f.mkdir();
        }

        // Unpack folder named SDK_tmp beside SDK, created when missing.
        String fullPathSDK = fullPath + File.separator + "SDK" + "_tmp";
        File fSDK = new File(fullPathSDK);
        if (!fSDK.exists()) {
            fSDK.mkdir();
        }
        return fullPathSDK + File.separator;
    }

    /**
     * 初始化
     *
     * @param actContext 调用方
     * @param waresID    商品号
     */
    public void init(Activity actContext, int sdkType, String waresID) {
        // Delegates with a null sdkParam.
        init(actContext, sdkType, waresID, null);
    }

    public void init(final Activity actContext, final int sdkType, final String waresID, String sdkParam) {
        LogUtil.initEnv(actContext, sdkType, waresID, sdkParam);
        // A DEBUG_MODE of 0 selects the direct path below, which the log text calls debug mode;
        // any other value runs the full download and load flow.
        if (PublishMode.DEBUG_MODE != 0) {
            new Thread() {
                @Override
                public void run() {
                    // The worker needs its own Looper because code reached from startInit can
                    // create Handlers and dialogs; loop() then keeps the thread alive for them.
                    Looper.prepare();
                    startInit(actContext, sdkType, waresID);
                    Looper.loop();
                }
            }.start();
        } else {
            Context context = actContext.getApplicationContext();
            Class<?> cls;
            try {
                // Loads PayProxy from the host app's own class loader, with no package copying or
                // DexClassLoader; state is not changed on this path.
                cls = context.getClassLoader().loadClass("com.zenlalio.android.coolplus.pay.api.android.PayProxy");
                m_IPayManager = (IPayManager) cls.newInstance();
                LogUtil.e("调试模式,直接调用代码!!!!!!!!!!!!!!!!!!!!!",
                        "debug mode!!!!!!!!!!!!!!");
            } catch (Exception e) {
                LogUtil.e("调试模式,直接调用代码抛出异常!!!" + e.toString(), "debug mode error!!!!!!!  init");
            }
            mSdkType = sdkType;
            m_IPayManager.init(actContext, waresID, sdkType, sdkParam);

        }
    }

    public void loadInit() {
        if (m_IPayManager == null) {
            // Uses the cached loader if present, otherwise builds one over main.jar in the working
            // directory.
            if (null != dexLoader) {
                m_IPayManager = loadJar(dexLoader);
            } else {
                dexLoader = getDexLoader();
                m_IPayManager = loadJar(dexLoader);
            }
        }
        // state becomes 2 only when an instance exists; a failed loadJar has already left state at
        // 3.
        if (m_IPayManager != null) {
            m_IPayManager.init(actContext, mWaresID);
            LogUtil.e("开始调用应用init接口!!", "start call init interface");
            // 设置状态为成功
            state = 2;
        }
    }

    /**
     * Keeps one stored key index per screen type: key h_sdcard_encindex for type 0 and
     * v_sdcard_encindex for any other type, including 2.
     */
    public void makeEncIndex(int sdkType) {
        int enc_index = 0;
        boolean er = false;
        String szMsg = "";

        FileHelper mFH = new FileHelper();
        if (sdkType == 0) {
            er = TextUtils.isEmpty(mFH.getEncIndex("FileConfig", "h_sdcard_encindex", ""));
            szMsg = "横屏的加密密钥   ";
        } else {
            er = TextUtils.isEmpty(mFH.getEncIndex("FileConfig", "v_sdcard_encindex", ""));
            szMsg = "竖屏的加密密钥   ";
        }

        // Example: type 0 with nothing stored gets a new index from EncTool.setEncIndex, which is
        // saved for type 0; otherwise the stored index is loaded into EncTool.ENC_INDEX.
        if (er) {
            enc_index = EncTool.setEncIndex();
            LogUtil.e("密钥编号的类型为:" + szMsg + "保存T卡加密的密钥编号:" + enc_index, "save t card key index:" + enc_index);
            EncTool.saveSDcardEncIndex(enc_index, sdkType);
        } else {
            EncTool.getSDcardEncIndex(sdkType);
            LogUtil.e("密钥编号的类型为:" + szMsg + "获取T卡加密的密钥编号:" + EncTool.ENC_INDEX, "get t card key index:" + EncTool.ENC_INDEX);
        }
    }

    public void startInit(Activity actContext, int sdkType, String waresID) {
        // state passes through 0 and is set to 1 right after the fields are stored, so startPay
        // waits rather than reporting "未初始化" during this run.
        state = 0;
        LogUtil.e("开始执行， 初始状态0", "");

        // 初始化环境
        appContext = actContext.getApplicationContext();
        this.actContext = actContext;
        mWaresID = waresID;
        mSdkType = sdkType;

        state = 1;
        LogUtil.e("状态改为更新状态1", "");

        // 初始化检查
        if (TextUtils.isEmpty(mWaresID)) {
            LogUtil.e("waresID 不能为空！", "");
        }
        if ((mSdkType != 0)
                && (mSdkType != 1)
                && (mSdkType != 2)) {
            LogUtil.e("mSdkType 只能传 0、1、2三个值", "");
        }
        if (!checkValid(actContext, sdkType)) {
            return;
        }

        // Once a plugin exists, a repeat init only calls its init again with the new activity and
        // wares id.
        if (m_IPayManager != null) {
            LogUtil.e("dexLoader 已经存在，直接加载", "dexloader exist,load it");
            loadInit();
            return;
        }

        // 设置平台ID
        if (TextUtils.isEmpty(platformID)) {
            platformID = "coolpad";
        }

        makeEncIndex(mSdkType);
        // 检查WORK_DIR与INNER_PACKAGE的版本，如果INNER_PACKAGE的版本高，拷贝到T卡中，然后更新WORK_DIR
        // 获取安装包的版本
        final String appSdkVersion_install = (update.getInnerType(appContext) == -1) ? "" : update.getInnerVersion(appContext);
        int app_sdk_state = SDKSec.getSDKState();

        // A working-package state of 1 clears the working directory before any versions are read.
        if (app_sdk_state == 1) {
            SDKSec.appSDKdestroy();
        }
        LogUtil.e("检查APP_SDK版本状态:" + app_sdk_state, "check APP_SDK state:" + app_sdk_state);

        // 获取已经更新的版本
        String appSdkVersion_new = SDKSec.getAppSdkVersion();

        // 在T卡中是否存在相应文件
        File mZip = new File(HttpDownload.getDownloadedSDKInfo(mSdkType).path);
        // A downloaded zip with no recorded working version also clears the working directory.
        if (TextUtils.isEmpty(appSdkVersion_new) && mZip.exists()) {
            SDKSec.appSDKdestroy();
        }

        // 检查PUB包是否可用，不可用则删除
        if (SDKSec.isPubSdkValid(HttpDownload.getDownloadedSDKInfo(mSdkType)) == false) {
            LogUtil.e("PUB_SDK无效，删除", "PUB_SDK is not valid ,delete");
            SDKSec.pubSDKdestroy(mSdkType);
        }

        SDKInfo pubSdkinfo = HttpDownload.getDownloadedSDKInfo(mSdkType);
        String pubSdkversion = (TextUtils.isEmpty(pubSdkinfo.version)) ? "" : pubSdkinfo.version;
        LogUtil.e("INNER_SDK版本:" + appSdkVersion_install, "INNER_SDK version:" + appSdkVersion_install);
        LogUtil.e("APP_SDK版本:" + appSdkVersion_new, "APP_SDK version:" + appSdkVersion_new);
        LogUtil.e("PUB_SDK版本:" + pubSdkversion, "PUB_SDK version:" + pubSdkversion);
        compareVersion(appSdkVersion_install, appSdkVersion_new, pubSdkversion);

        // Read again after compareVersion, because the copies there may have installed or replaced
        // the working package.
        final String appSdkVersion = SDKSec.getAppSdkVersion();
        LogUtil.e("加载之前检查APP_SDK版本" + appSdkVersion, "before load,check APP_SDK version" + appSdkVersion);

        // 检查到没有APP_SDK可用
        if ((TextUtils.isEmpty(appSdkVersion))) {
            boolean initSuccess = false;
            int tmp_type = (mSdkType == 0) ? 1 : 0;
            LogUtil.e("该类型的sdk找不到，尝试T卡上的其他类型的sdk包!", "the type of this screentype is not exist,try other type");
            SDKInfo sdkInfo = HttpDownload.getDownloadedSDKInfo(tmp_type);

            if (null != sdkInfo) {
                File otherSDK = new File(sdkInfo.path);
                if (!TextUtils.isEmpty(sdkInfo.version) && otherSDK.exists()) {
                    LogUtil.e("找到其他类型的sdk包!", "find other type sdk");
                    // An empty version is passed for the fallback copy; a failed copy clears the
                    // working directory again.
                    if (!update.updateWorkDir(appContext, "", tmp_type)) {
                        SDKSec.appSDKdestroy();
                    } else {
                        mActSdkType = tmp_type;
                        //首先尝试使用其他类型sdk
                        initSuccess = true;
                        LogUtil.e("APP_SDK版本可用,可以加载!", "APP_SDK valid,start load");
                        loadInit();
                    }
                } else {
                    LogUtil.e("其他类型的sdk包也找不到!", "other sdk is not exist!!");
                }
            }

            //检查下载服务是否启动,没启动拉起服务
            if (!isServiceStart(appContext)) {
                mCurDowningVer = appSdkVersion;
                startService(appSdkVersion);
                LogUtil.e("开始循环检查是否更新完成!", "check updated success regularly");
            } else {
                LogUtil.e("下载服务已启动!", "download service has started");
                LogUtil.e("开始循环检查是否更新完成!", "check updated success regularly");
            }

            // Polling starts only when the fallback did not load; state 1 keeps startPay waiting
            // until pub2Appsdk finishes.
            if (!initSuccess) {
                mHandler.sendEmptyMessageDelayed(1, 5000);
                state = 1;
            }
        } else {
            //检查APP_SDK可用，尝试加载
            mActSdkType = mSdkType;
            LogUtil.e("APP_SDK版本有效,可以加载!", "APP_SDK is valid,start load it");
            loadInit();

            //检查下载服务是否启动,没启动拉起服务
            if (!isServiceStart(appContext)) {
                mCurDowningVer = appSdkVersion;
                startService(appSdkVersion);
            }
        }
    }

    public void startPay(final Activity actContext, String url,
                         IPayResultCallback callback) {
        m_iAppCallbackListener = callback;
        mParamUrl = url;
        this.actContext = actContext;

        // A new Handler is created on the calling thread, so startPay must run on a thread that
        // has a Looper, usually the UI thread.
        m_pDialog = new ProgressDialog(this.actContext);
        final Handler handler = new Handler();
        // Re-posts itself every second until state becomes 2 (open payment), 3 (error), or
        // timeCount passes TIMECOUNT (error).
        final Runnable stateCheckTask = new Runnable() {
            @Override
            public void run() {
                if (state == 2) {
                    m_pDialog.dismiss();
                    handler.removeCallbacks(this);
                    loadStartPay();
                } else if (state == 3 || (timeCount > TIMECOUNT)) {
                    m_pDialog.dismiss();
                    timeCount = 0;
                    handler.removeCallbacks(this);
                    alertError(SdkMain.this.actContext, "jar包加载异常!");
                    LogUtil.e("########jar包加载异常", "########jar load error");
                    LogUtil.sendLog();
                } else {
                    handler.postDelayed(this, 1000);
                    timeCount++;
                }
            }
        };

        // On the direct path the activity opens without checking state, since init there sets no
        // state.
        if (PublishMode.DEBUG_MODE == 0) {
            // 开启支付界面
            Intent in = new Intent(this.actContext, PayManagerActivity.class);
            this.actContext.startActivity(in);
            isFirstEntry = true;
            LogUtil.e("调试模式，开始建立回话!!", "debug mode ,start beginsession");
        } else {
            LogUtil.e("支付插件的状态： state = " + state, null);
            // State 0 means startInit has not started, so no poller is set up.
            if (state == 0) {
                alertError(actContext, "未初始化!");
            } else if (state == 1) {
                updateContext(actContext, "正在初始化，请稍候...");
                // First check runs 1000 ms after the dialog appears.
                handler.postDelayed(stateCheckTask, 1000);
            } else if (state == 2) {
                loadStartPay();
            } else if (state == 3) {
                // State 3 shows the same error as the poller without waiting.
                m_pDialog.dismiss();
                timeCount = 0;
                handler.removeCallbacks(stateCheckTask);
                alertError(actContext, "jar包加载异常!");
                LogUtil.e("########jar包加载异常", "########jar load error");
                LogUtil.sendLog();
            }
        }
    }

    /**
     * Handles message 1, the 5000 ms retry tick. Each tick runs pub2Appsdk on a new thread with
     * its own Looper, so the file copying and loading stay off this handler's thread. Looper.loop
     * keeps that thread alive for Handlers created inside it; a tick that finds the package not
     * yet valid quits it.
     */
    class InitHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new Thread() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            pub2Appsdk();
                            Looper.loop();
                        }
                    }.start();
                    break;

                // Only code 1 is ever sent, by startInit and pub2Appsdk; anything else is ignored.
                default:
                    break;
            }
        }

    }
}
