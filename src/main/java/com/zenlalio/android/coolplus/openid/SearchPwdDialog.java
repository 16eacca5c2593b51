/*
 * Shows a full-screen "forgot password" dialog for one user name and the mobile number passed in.
 * The constructor builds a YDialog from the Search_password layout and sizes it to the display.
 * initView then finds the views and calls shwoContent, which shows the bound panel or the unbound
 * panel depending on whether a mobile number was given. Clicks go through onClick: the clean icon
 * empties the password field, the code button starts a 120-second countdown and requests a code,
 * and the reset button submits the new password. vcodeStrPwd links the last two steps, because a
 * reset passes the code check only after a successful code request has stored a non-empty code.
 */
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
    /**
     * Number shown in the unbound panel's contact text by shwoContent.
     */
    private String phone = "01000000000";
    private Button restPwdBtn;
    private Button vcodeBtn;
    private ImageView cleanImage;
    /**
     * Only cleanEdit writes this field; getPwdVcode and restPwd read the field text into local
     * variables of the same name.
     */
    private String pwdStr = ""; 
    private TimeCount time;
    private TextView contactPhoneText;
    private int screenWith = 0;
    private int screenHeight = 0;
    private String phoneNum = "";
    private String userNameStr = "";
    private TextView bindText;
    private String mobileStr = "";
    /**
     * Code returned by a successful searchPwdVcode call. It stays empty until then, and restPwd
     * compares the typed code against it.
     */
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
        // The timer runs for 120000 ms and ticks every 1000 ms, so the code button counts down
        // from about 120 seconds.
        time = new TimeCount(120000, 1000); 
        initView(pwdDialog);
    }
    

    /**
     * Accepts lengths from 2 to 32 inclusive. For example, a 1-character input shows "too short"
     * and a 33-character input shows "too long"; in both cases the field is cleared and false is
     * returned.
     */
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
    
    /**
     * The countdown starts before the request, so the button is locked whatever the result. The
     * password field's current text is sent along with the user name. On SUCCESS, queryInfo
     * becomes the expected code for restPwd.
     */
    public void getPwdVcode(final Activity activity){
        String pwdStr = pwdEdit.getEditableText().toString();
        time.start();
        IpayAccountApi.getInstance().searchPwdVcode(activity, userNameStr, pwdStr,  new BindMobileCallback() {
            @Override
            public void onCallBack(int tag, String queryInfo) {
                if(tag == IpayAccountApi.SUCCESS){
                    vcodeStrPwd = queryInfo;
                    Toast.makeText(activity, "获取验证码成功！", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(activity, "获取验证码失败！", Toast.LENGTH_SHORT).show();
                    
                }
            }
        });
    }
    
    /**
     * The views must be looked up before shwoContent runs, because it writes to bindText, the
     * layouts and noBindMText. The title text is found inside the title bar through UiUtils.getId
     * rather than a Search_password constant.
     */
    public void initView(YDialog pwdDialog){
        
        titlebar = pwdDialog.findViewById(Search_password.ID_TITLE_BAR);
        titleText = (TextView)titlebar.findViewById(UiUtils.getId("t_title"));
        titleText.setText("忘记密码");

        
        restText = (TextView)pwdDialog.findViewById(Search_password.ID_REST_TXT);
        pwdEdit = (EditText)pwdDialog.findViewById(Search_password.ID_PWD_EDIT);
        vcodeEdit = (EditText)pwdDialog.findViewById(Search_password.ID_VCODE_EDIT);
        restPwdBtn = (Button)pwdDialog.findViewById(Search_password.ID_PWD_BTN);
        restPwdBtn.setOnClickListener(this);

        vcodeBtn = (Button)pwdDialog.findViewById(Search_password.ID_VCODE_BTN);
        vcodeBtn.setOnClickListener(this);
        
        cleanImage = (ImageView)pwdDialog.findViewById(Search_password.ID_CLEAN_BTN);
        cleanImage.setOnClickListener(this);
                
        bindText = (TextView)pwdDialog.findViewById(Search_password.ID_BIND_TEXT);
        
        contentLayout = (LinearLayout)pwdDialog.findViewById(Search_password.ID_HASBIND_LAYOUT);
        noBindLayout = (RelativeLayout)pwdDialog.findViewById(Search_password.ID_NO_BIND_LAYOUT);
        contactLayout = (LinearLayout)pwdDialog.findViewById(Search_password.ID_CONTACT_LAYOUT);
        noBindMText = (TextView)pwdDialog.findViewById(Search_password.ID_NO_BINT_TITLE);
        shwoContent();
    }

    @Override
    public void onClick(View v) {
        // Java case labels must be compile-time constants, so this switch relies on the
        // Search_password IDs being constant ints.
        switch(v.getId()){
            case Search_password.ID_CLEAN_BTN:
                cleanEdit();
                break;
                
            case Search_password.ID_VCODE_BTN:
                getPwdVcode(activity);
                break;
                
            case Search_password.ID_PWD_BTN:
                restPwd(activity);
                break;
        }
        
    }
    
    /**
     * Checks run in order: the code must be non-empty and equal to vcodeStrPwd, then the password
     * length must pass isPwdLegal, and only then is setNewPwd called. The dialog closes only when
     * the callback reports SUCCESS; any other tag only shows a failure toast.
     */
    public void restPwd(final Activity activity){
        String vcodeStr = vcodeEdit.getEditableText().toString();
        String pwdStr = pwdEdit.getEditableText().toString();
        if(!TextUtils.isEmpty(vcodeStr) && vcodeStr.equals(vcodeStrPwd)){
            if(isPwdLegal(activity, pwdStr)){
                IpayAccountApi.getInstance().setNewPwd(activity, userNameStr, pwdStr, vcodeStr,new IAccountCallback() {
                    @Override
                    public void onCallBack(int tag, String queryInfo, int flag) {
                        if(tag == IpayAccountApi.SUCCESS){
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
    
    /**
     * The user name is wrapped in a blue font tag and rendered with Html.fromHtml.
     * TextUtils.isEmpty treats both null and "" as no mobile number, which selects the unbound
     * branch. Only that branch looks up contactPhoneText and fills it with phone.
     */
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
            contactPhoneText = (TextView) contactLayout.findViewById(Search_password.ID_CONTACT_PHONE);
            contactPhoneText.setText(phone);
        }
    } 
    
    /**
     * onTick disables the code button and shows the whole seconds left using integer division; for
     * example, 119500 ms displays as "119秒". onFinish restores the label and makes the button
     * clickable again.
     */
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
