package com.zenlalio.android.coolplus.openid;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.openid.ui.Search_password;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.YDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

public class SearchPwdDialog implements View.OnClickListener{
    private Activity activity;
    private YDialog pwdDialog;
    private TextView restText;
    private EditText pwdEdit;
    private EditText vcodeEdit;
    private String phone = "01000000000";
    private Button restPwdBtn;
    private Button vcodeBtn;
    private ImageView cleanImage;
    private String pwdStr = ""; 
    private TimeCount time;
    private TextView contactPhoneText;
    private int screenWith = 0;
    private int screenHeight = 0;
    private String phoneNum = "";
    private String userNameStr = "";
    private TextView bindText;
    private String mobileStr = "";
    private String vcodeStrPwd = "";
    
    private LinearLayout contentLayout;
    private RelativeLayout noBindLayout;
    private LinearLayout contactLayout;
    private TextView noBindMText;
    private TextView titleText;
    private View titlebar;


    public SearchPwdDialog(Activity activity, String userNameStr, String mobileStr){
        this.activity = activity;
        this.userNameStr = userNameStr;
        this.mobileStr = mobileStr;
        
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        screenWith = m.getDefaultDisplay().getWidth();
        screenHeight = m.getDefaultDisplay().getHeight();
                
        pwdDialog = new YDialog(activity);
        pwdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pwdDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View viewLayout = Search_password.getView(activity);
        pwdDialog.setView(viewLayout);
        pwdDialog.getWindow().setLayout(screenWith, screenHeight);
        time = new TimeCount(120000, 1000); 
        initView(pwdDialog);
    }
    

    private boolean isPwdLegal(Activity activity, String pwdStr){
        boolean isPwdStr = false;
        if(pwdStr.length() < 2){
            pwdEdit.setText("");
            Toast.makeText(activity, "密码太短", Toast.LENGTH_SHORT).show();
        }else  if(pwdStr.length() > 32){
            pwdEdit.setText("");
            Toast.makeText(activity, "密码太长", Toast.LENGTH_SHORT).show();
        }else{
            isPwdStr = true;
        }     
        return isPwdStr;
    }
    
    public void cleanEdit(){
        pwdStr = pwdEdit.getEditableText().toString();
        if(!TextUtils.isEmpty(pwdStr)){
            pwdEdit.setText("");
        }
    }
    
    public void dismiss(){
        if(pwdDialog.isShowing()){
            pwdDialog.dismiss();
        }
    }
    
    public void getPwdVcode(final Activity activity){
        String pwdStr = pwdEdit.getEditableText().toString();
        time.start();
        IpayAccountApi.getInstance().searchPwdVcode(activity, userNameStr, pwdStr,  new BindMobileCallback() {
            @Override
            public void onCallBack(int tag, String queryInfo) {
                if(tag == 34950){
                    vcodeStrPwd = queryInfo;
                    Toast.makeText(activity, "获取验证码成功！", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(activity, "获取验证码失败！", Toast.LENGTH_SHORT).show();
                    
                }
            }
        });
    }
    
    public void initView(YDialog pwdDialog){
        
        titlebar = pwdDialog.findViewById(1905);
        titleText = (TextView)titlebar.findViewById(UiUtils.getId("t_title"));
        titleText.setText("忘记密码");

        
        restText = (TextView)pwdDialog.findViewById(1921);
        pwdEdit = (EditText)pwdDialog.findViewById(1906);
        vcodeEdit = (EditText)pwdDialog.findViewById(1922);
        restPwdBtn = (Button)pwdDialog.findViewById(1907);
        restPwdBtn.setOnClickListener(this);

        vcodeBtn = (Button)pwdDialog.findViewById(1923);
        vcodeBtn.setOnClickListener(this);
        
        cleanImage = (ImageView)pwdDialog.findViewById(1908);
        cleanImage.setOnClickListener(this);
                
        bindText = (TextView)pwdDialog.findViewById(1924);
        
        contentLayout = (LinearLayout)pwdDialog.findViewById(1913);
        noBindLayout = (RelativeLayout)pwdDialog.findViewById(1925);
        contactLayout = (LinearLayout)pwdDialog.findViewById(1926);
        noBindMText = (TextView)pwdDialog.findViewById(1927);
        shwoContent();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case 1908:
                cleanEdit();
                break;
                
            case 1923:
                getPwdVcode(activity);
                break;
                
            case 1907:
                restPwd(activity);
                break;
        }
        
    }
    
    public void restPwd(final Activity activity){
        String vcodeStr = vcodeEdit.getEditableText().toString();
        String pwdStr = pwdEdit.getEditableText().toString();
        if(!TextUtils.isEmpty(vcodeStr) && vcodeStr.equals(vcodeStrPwd)){
            if(isPwdLegal(activity, pwdStr)){
                IpayAccountApi.getInstance().setNewPwd(activity, userNameStr, pwdStr, vcodeStr,new IAccountCallback() {
                    @Override
                    public void onCallBack(int tag, String queryInfo, int flag) {
                        if(tag == 34950){
                            Toast.makeText(activity, "恭喜您！设置新密码成功！", Toast.LENGTH_SHORT).show();
                            pwdDialog.dismiss();
                        }else{
                            Toast.makeText(activity, "设置新密码失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else{
                Toast.makeText(activity, "密码不能为空！", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(activity, "验证码输入不正确！", Toast.LENGTH_SHORT).show();
        }
    }
    
    public void show(){
        pwdDialog.show();
    }
    
    public void shwoContent(){
        if(!TextUtils.isEmpty(mobileStr)){
            String textStr = "<font color=blue>"+userNameStr+"</font>" + "绑定的手机号码为："+mobileStr;
            bindText.setText(Html.fromHtml(textStr));
            contentLayout.setVisibility(View.VISIBLE);
            noBindLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
        }else{
            String textStr = "<font color=blue>"+userNameStr+"</font>" + "未绑定手机号码";
            noBindMText.setText(Html.fromHtml(textStr));
            contentLayout.setVisibility(View.GONE);
            noBindLayout.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.VISIBLE);
            contactPhoneText = (TextView) contactLayout.findViewById(1911);
            contactPhoneText.setText(phone);
        }
    } 
    
    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) { 
            super(millisInFuture, countDownInterval); 
        } 
        @Override 
        public void onFinish() {
            vcodeBtn.setText("获取验证码"); 
            vcodeBtn.setClickable(true);
        } 
        @Override 
        public void onTick(long millisUntilFinished){
            vcodeBtn.setClickable(false); 
            vcodeBtn.setText(millisUntilFinished /1000+"秒");
        } 
    } 
}
