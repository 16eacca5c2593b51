/*
 * Maps error codes 1 to 5 onto localized string resources for no data, bad data and three network
 * states; any other code leaves the result null.
 */
package com.zenlalio.android.CoolThemeShop.util;

import android.content.Context;

import com.zenlalio.android.CoolThemeShop.R;

public class ErrorMessages {

	public ErrorMessages() {
	}
	
	public static String getMessage(Context c, int error) {
		String errorMsg = null;
		switch(error) {
		case 1:
			errorMsg = c.getString(R.string.coolshow_no_data);
			break;
		case 2:
			errorMsg = c.getString(R.string.coolshow_data_error);
			break;
		case 3:
			errorMsg = c.getString(R.string.coolshow_network_notconnected);
			break;
		case 4:
			 errorMsg = c.getString(R.string.coolshow_network_error);
			break;
		case 5:
			errorMsg = c.getString(R.string.coolshow_network_connected_error);
			break;
		default:
			;
		}
		return errorMsg;
	}

}
