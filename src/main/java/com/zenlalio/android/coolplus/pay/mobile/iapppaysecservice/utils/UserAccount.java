/*
 * Keeps one account record (amount, login name, active flag) in memory and moves it to and from
 * storage as Base64-encoded JSON. parseJson picks SD card or app cache storage by checking for an
 * SD card and remembers that choice. save and clean reuse the choice, so until parseJson runs they
 * target the SD card, which is the constructor's default.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

import it.sauronsoftware.base64.Base64;

import org.json.JSONObject;

public class UserAccount {

  /**
   * Created lazily by the synchronized getInstance; the public constructor still allows separate
   * instances.
   */
  private static UserAccount instance = null;
  private int amount;
  private String loginName;
  private int IfActive;
  /**
   * Set only by the constructor (true) and by parseJson; it decides where save and clean go.
   */
  private boolean hasSDCard;
  
  public UserAccount(){
    amount = 0;
    loginName = "";
    IfActive = 0;
    hasSDCard = true;
    
  }
  
  public synchronized static UserAccount getInstance(){
    if(instance == null)
      instance = new UserAccount();
    return instance;
  }
  
  private static final String USER_AMOUNT = "user_amount";
  private static final String USER_ACCOUNT = "user_account";
  private static final String USER_IFACTIVE = "ifactive";
  
  public void clean(Context context){
    if(hasSDCard){
      ToolUtils.cleanAccountFromSDCard();
    }else{
      ToolUtils.cleanAccountFromCache(context);
    }
  }
  
  /**
   * @return the amount
   */
  public int getAmount() {
    return amount;
  }
  
  /**
   * @return the ifActive
   */
  public int getIfActive() {
    return IfActive;
  }
  
  /**
   * @return the loginName
   */
  public String getLoginName() {
    return loginName;
  }
  
  /**
   * 把文件转换为account
   */
  public boolean parseJson(Context context) {
    
    boolean isOk = false;
    hasSDCard = ToolUtils.hasSDcard();
    String base64Content = null;
    if(hasSDCard)
    {
      base64Content = ToolUtils.readAccountFromSDCard();
    }else
    {
      base64Content = ToolUtils.readAccountFromCache(context);
    }

    // A null or empty read returns false and leaves the fields untouched. Any decode, JSON or
    // missing-key failure is swallowed and also returns false. Fields assigned before the failing
    // key keep their new values: amount updates even when ifactive is absent.
    if (base64Content != null && !base64Content.equals(""))
    {
      try 
      {
        //base64编码解码
        String buffer = Base64.decode(base64Content);
        // 转为JSON格式
        JSONObject obj = new JSONObject(buffer);
        // 初始化，反序列化获取用户信息
        amount = obj.getInt(UserAccount.USER_AMOUNT);
        IfActive = obj.getInt(UserAccount.USER_IFACTIVE);
        loginName = obj.getString(UserAccount.USER_ACCOUNT);
        isOk = true;
      } catch (Exception e) {
      }
    }
    return isOk;
  }
  
  /**
   * 把account 生成文件
   */
  public void save(Context context) {
    // Writes under the same three keys that parseJson reads. Any exception is dropped, so the
    // caller never learns of a failed write.
    try {
      JSONObject jsonObj = new JSONObject();
      jsonObj.put(UserAccount.USER_AMOUNT, amount);
      jsonObj.put(UserAccount.USER_IFACTIVE, IfActive);
      jsonObj.put(UserAccount.USER_ACCOUNT, loginName);
      // 序列化
      if (jsonObj.toString() != null) {
        // base64编码
        String base64Context = Base64.encode(jsonObj.toString());
        if(hasSDCard){
          ToolUtils.writeAccountFromSDCard(base64Context);
        }else{
          ToolUtils.writeAccountFromCache(base64Context, context);
        }
        
      }
    } catch (Exception e) {
    }
  }
  
  /**
   * @param amount the amount to set
   */
  public void setAmount(int amount) {
    this.amount = amount;
  }
  
  /**
   * @param ifActive the ifActive to set
   */
  public void setIfActive(int ifActive) {
    IfActive = ifActive;
  }
  
  /**
   * @param loginName the loginName to set
   */
  public void setLoginName(String loginName) {
    this.loginName = loginName;
  }
}
