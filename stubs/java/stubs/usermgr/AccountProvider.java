package stubs.usermgr;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.selrelia.android.usermgr.jar.UserMgr;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;

import java.util.HashMap;

/**
 * Stand-in for the provider of the device's account app (com.selrelia.android.cy.usermgr.provider,
 * another program on the device), which UserMgr.getUserInfo and getPhoneImei read: user/userinfo
 * answers one row with the user manager's own stored login (none when no one is logged in), user/imei
 * the IMEI the user manager was given (setPhoneImei), else the device's.
 */
public class AccountProvider extends ContentProvider {
	public static final String AUTHORITY = "com.selrelia.android.cy.usermgr.provider";
	/** The columns of user/userinfo and the key of the stored login each one holds. */
	private static final String[][] COLUMNS = { { "col_name", "name" }, { "col_nickName", "cynickname" },
			{ "col_userId", "userid" }, { "col_serverId", "serverid" }, { "col_session", "session" },
			{ "col_headUrl", "iconurl" }, { "col_age", "age" }, { "col_sex", "sex" }, { "col_mobile", "mobile" },
			{ "col_email", "email" }, { "col_birthday", "birthday" }, { "col_address", "address" },
			{ "col_postcode", "postcode" }, { "col_city", "city" }, { "col_hobby", "hobby" }, { "col_mood", "mood" },
			{ "col_activity", "activity" }, { "col_company", "company" }, { "col_school", "school" },
			{ "col_password", "password" }, { "col_firstlogin", "firstlogin" }, { "col_remaintime", "remaintime" },
			{ "col_bindEmail", "bindEmail" }, { "col_bindTel", "bindTel" }, { "col_bindEmailState", "bindEmailState" },
			{ "col_bindTelState", "bindTelState" }, { "col_registerType", "registerType" },
			{ "col_logintime", "logintime" }, { "col_isnewuser", null }, { "col_voiceUrl", "voiceurl" },
			{ "col_bindCompany", "bindCompany" }, { "col_bindCompanyState", "bindCompanyState" },
			{ "col_companyId", "companyId" }, { "col_companyName", "companyName" }, { "col_department", "department" },
			{ "col_jobNum", "jobNum" }, { "col_realName", "realName" } };

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if ("/user/imei".equals(uri.getPath())) {
			String imei = SharedPreferencesUtils.getExtend1(getContext());
			MatrixCursor cursor = new MatrixCursor(new String[] { "col_imei" });
			cursor.addRow(new Object[] { TextUtils.isEmpty(imei) ? SystemUtils.getPhoneImei(getContext()) : imei });
			return cursor;
		}
		if (!"/user/userinfo".equals(uri.getPath())) {
			return null;
		}
		String[] names = new String[COLUMNS.length];
		for (int i = 0; i < COLUMNS.length; i++) {
			names[i] = COLUMNS[i][0];
		}
		MatrixCursor cursor = new MatrixCursor(names);
		HashMap<String, String> login = ((UserMgr) UserMgr.getUserMgr(getContext())).getUserInfoFromPrefrence();
		if (login != null) {
			Object[] row = new Object[COLUMNS.length];
			for (int i = 0; i < COLUMNS.length; i++) {
				row[i] = COLUMNS[i][1] == null ? SharedPreferencesUtils.getIsNewUser(getContext()) : login.get(COLUMNS[i][1]);
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
