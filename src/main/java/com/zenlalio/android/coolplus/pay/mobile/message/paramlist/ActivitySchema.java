/*
 * Holds a title and detail text read from a JSON object; parseJson fills them and returns the same
 * instance.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySchema implements Serializable,ParseJson<ActivitySchema>
{
    private static final long serialVersionUID = -5251607338972821094L;

    public String Title;
    public String Detail;

    public String getDetail()
    {
        return Detail;
    }

	public String getTitle() {
		return Title;
	}
    
    /**
     * Null input throws ParseJsonException. A missing or JSON-null Title or Detail leaves that
     * field at its prior value, so {"Title":"A"} sets only Title.
     */
    @Override
	public ActivitySchema parseJson(JSONObject obj) throws JSONException,
			ParseJsonException {

		if (obj == null) {
			throw new ParseJsonException("JSONObject is null");
		}

		if (!obj.isNull("Title")) {
			this.Title = obj.getString("Title");
		}
		
		if (!obj.isNull("Detail")) {
			this.Detail = obj.getString("Detail");
		}

		return this;
	}

    public void setDetail(String detail)
    {
        Detail = detail;
    }

    public void setTitle(String title) {
		Title = title;
	}

	/**
	 * Unset fields print as null.
	 */
	@Override
    public String toString()
    {
        return  "Title:" + Title + " Detail:" + Detail;

    }
}
