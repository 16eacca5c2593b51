/*
 * Stands in front of a payment request. If the security payment app is installed, according to
 * mService, it starts that app's pay action for a result and relays the outcome to its own caller.
 * Otherwise it offers to install the app from the bundled "secservice" asset by copying it to
 * external storage and opening the package installer. If reading that asset fails, it falls back
 * to a network download through IAppPayService. mNewReq records that the user was sent away to
 * install, so onResume can then ask whether to continue and rerun dealRequest. The caller receives
 * RESULT_OK with an empty intent on success and 0 on refusal or failure.
 */
package com.zenlalio.android.netusermgr.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PayProxyActivity extends Activity {
    /**
     * Created only in remoteInstall, separately from mService, which onCreate sets up.
     */
    private IAppPayService mPayService;
    private IAppPayService mService;
    /**
     * Holds only the "continue payment?" prompt from onResume; remoteInstall dismisses it once a
     * download starts.
     */
    private AlertDialog mDialog;
    private static final int PAY_REQUESTCODE= 200;
    /**
     * True right after onCreate; set false once the installer has been launched, which makes the
     * next onResume show the prompt.
     */
    private boolean mNewReq = true;

    /**
     * Called from onCreate and again from the resume prompt, so each call re-checks whether the
     * payment app is installed by now.
     */
    private void dealRequest() {
         if (mService.isApkInstall()) {
             startIntent();
         } else {
             try {
                 AssetManager assetManager = getResources().getAssets();
                 // A missing asset makes open throw, which the outer catch turns into
                 // mService.showInstallDialog.
                 final InputStream input = assetManager.open("secservice");
                 if (input == null) {
                     mService.showInstallDialog();
                     return;
                 }
                 // The byte count is captured once here and later sizes the buffer that the
                 // confirm button fills.
                 final int lengh = input.available();
                 if (lengh <= 0) {
                     mService.showInstallDialog();
                     return;
                 }
                 AlertDialog.Builder builder = new Builder(PayProxyActivity.this);
                 AlertDialog dialog = builder.setTitle("安全支付服务").setMessage(
                         "为保证您的交易安全，请安装安全支付服务后进行交易，谢谢！")
                         .setPositiveButton("确定", new OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 byte[] buffer = new byte[lengh];
                                 try {
                                     // Any exception while reading, closing or handing the bytes
                                     // to getSecService falls back to downloading with
                                     // remoteInstall.
                                     input.read(buffer);
                                     input.close();
                                     getSecService(buffer);
                                 } catch (Exception e) {
                                     remoteInstall();
                                 }
                             }
                       }).setNegativeButton("取消", new OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 // 0 equals Activity.RESULT_CANCELED, so declining the install
                                 // ends the activity as cancelled.
                                 setResult(0);
                                 finish(); 
                             }
                       }).create();
                       dialog.show();
             } catch (Exception e) {
                 mService.showInstallDialog();
             }
         }
    }

    private void getSecService(byte[] buffer){
        // The APK is written to external storage only when it is mounted; otherwise the user is
        // told to insert an SD card and the activity ends with 0.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filedir = Environment.getExternalStorageDirectory();
            File updateDir = new File(filedir.getAbsolutePath() + File.separator + "secservice.apk");
            File updateFile = updateDir;
            try {
                if(!updateFile.exists()) {
                    updateFile.createNewFile();
                }
                // Opening the stream truncates any earlier secservice.apk, so an old copy is
                // replaced.
                FileOutputStream fos = new FileOutputStream(updateFile);
                fos.write(buffer);
                fos.flush();
                fos.close();
            } catch (Exception e) {
            }
            // Errors from the write above are swallowed, so this installer intent is sent whether
            // or not the file was written.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(updateFile),
                    "application/vnd.android.package-archive");
            startActivity(intent);
            // Marks that the user left for the installer, so returning to this activity triggers
            // the continue prompt in onResume.
            mNewReq = false;
        } else {
            new AlertDialog.Builder(PayProxyActivity.this).setTitle("安全支付服务").setMessage(
                    "没有检测到SD卡，请插入SD卡并重试，谢谢！").setPositiveButton("确定",
                    new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(0);
                            finish();
                        }
                    }).create().show();
        }
    }
    private void remoteInstall() {
           mPayService = new IAppPayService(PayProxyActivity.this);
           // Only starts the download when the network is available; otherwise it shows a toast
           // and finishes with 0.
           if (mPayService.isNetworkAvailable()) {
               mPayService.doDownload();
               if (mDialog != null) {
                   mDialog.dismiss();
               }
           } else {
               Toast.makeText(PayProxyActivity.this, "网络连接失败，请重试...", Toast.LENGTH_LONG).show();
               setResult(0);
               finish();
           }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Other request codes are ignored. A RESULT_OK that comes without data is treated as
       // failure (0), and any other result code is passed through unchanged.
       if (requestCode == PAY_REQUESTCODE) {
           if (resultCode == Activity.RESULT_OK) {
               if (data == null) {
                   this.setResult(0);
                   this.finish();
               } else {
                   this.setResult(Activity.RESULT_OK, new Intent());
                   this.finish();
               }
            } else {
               this.setResult(resultCode);
               this.finish();
           }
       }
      super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mService = new IAppPayService(PayProxyActivity.this);
        // Resetting here keeps the onResume that follows creation from showing the continue
        // prompt.
        mNewReq = true;
        dealRequest();
    }

    @Override 
    public void onResume(){
        super.onResume();
        // The prompt cannot be cancelled, so the user must choose: "确定" runs dealRequest again and
        // "退出" finishes with 0.
        if(!mNewReq) {
            AlertDialog.Builder builder = new Builder(PayProxyActivity.this);
            mDialog = builder.setTitle("金立安全支付服务").setMessage("您还没完成支付，是否前往支付？").setCancelable(false).setPositiveButton("确定",
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialog.dismiss();
                            dealRequest();
                          
                        }
            }).setNegativeButton("退出", new OnClickListener() {
   
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(0);
                            finish();
                        }
            }).create();
            mDialog.show();
        }
    }

    public void startIntent() {
        // The implicit pay action goes to whichever installed app handles it; its answer returns
        // through onActivityResult under PAY_REQUESTCODE.
        Intent intent = new Intent("com.gionee.aora.mobile.gioneesecservice.pay");
        startActivityForResult(intent, PAY_REQUESTCODE);
    }

}
