/*
 * Turns a user name and password into a JSONArray of ParamName/ParamValue pairs for a request,
 * user name first.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.GetJsonArray;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserActiveParamList implements GetJsonArray, Serializable {

    private static final long serialVersionUID = 6449924410587932999L;
    public String UserName;

    public String Password;

    public String getPassword() {
        return Password;
    }

    public String getUserName() {
        return UserName;
    }

    @Override
    public JSONArray getJsonArray() throws JSONException {
        JSONArray ret = new JSONArray();
        // Each field becomes an element only when non-null and non-empty, so with both empty the
        // array is empty. For example, UserName "u" with Password "" gives
        // [{"ParamName":"UserName","ParamValue":"u"}].
        if (UserName != null && !"".equals(UserName)) {
            JSONObject UserNameJson = new JSONObject();
            UserNameJson.put("ParamName", "UserName");
            UserNameJson.put("ParamValue", UserName);
            ret.put(UserNameJson);
        }

        // Added after the user name, so when both are set the password is the second element.
        if (Password != null && !"".equals(Password)) {
            JSONObject PasswordJson = new JSONObject();
            PasswordJson.put("ParamName", "Password");
            PasswordJson.put("ParamValue", Password);
            ret.put(PasswordJson);
        }
        return ret;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

}
