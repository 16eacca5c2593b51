/*
 * Parses a payment limit response: when RetCode is success it copies five integer limits from the
 * body. These are a per-payment amount, daily and monthly counts, and daily and monthly amounts.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import android.net.ParseException;

import org.json.JSONException;

public class GetPaylimitMessageResponse extends BaseResponse
{
	
	private static final long serialVersionUID = -5776915294058716663L;
	
	/**
	 * 单笔限额
	 */
	public int EachLimit;
	/**
	 * 每日次数限额
	 */
	public int DaytimesLimit;
	/**
	 * 每月次数限额
	 */
	public int MonthtimesLimit;
	/**
	 * 每日限额
	 */
	public int DayLimit;
	/**
	 * 每月限额
	 */
	public int MonthLimit;
	public GetPaylimitMessageResponse()
	{
		// Preset command number; a CommandID in the response replaces it.
		CommandID = 33298;
	}
	
	public int getDayLimit()
	{
		return DayLimit;
	}

	public int getDaytimesLimit()
	{
		return DaytimesLimit;
	}

	public int getEachLimit()
	{
		return EachLimit;
	}

	public int getMonthLimit()
	{
		return MonthLimit;
	}

	public int getMonthtimesLimit()
	{
		return MonthtimesLimit;
	}

	public void parseJson(String json) throws JSONException,
			ParseException
	{
		super.parseJson(json);
		// Each limit is read only if its key is present and not null, so a missing limit stays 0.
		// Such a 0 cannot be told apart from an explicit 0 in the response.
		if (RetCode == RETCODE_SUCCESS) {
			// A success code with no Body is rejected, rather than leaving all limits at 0.
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}

			if (!mBodyJsonObject.isNull("EachLimit"))
				EachLimit = mBodyJsonObject.getInt("EachLimit");

			if (!mBodyJsonObject.isNull("DaytimesLimit"))
				DaytimesLimit = mBodyJsonObject.getInt("DaytimesLimit");

			if (!mBodyJsonObject.isNull("MonthtimesLimit"))
				MonthtimesLimit = mBodyJsonObject.getInt("MonthtimesLimit");

			if (!mBodyJsonObject.isNull("DayLimit"))
				DayLimit = mBodyJsonObject.getInt("DayLimit");

			if (!mBodyJsonObject.isNull("MonthLimit"))
				MonthLimit = mBodyJsonObject.getInt("MonthLimit");
		}
	}
	public void setDayLimit(int dayLimit)
	{
		DayLimit = dayLimit;
	}

	public void setDaytimesLimit(int daytimesLimit)
	{
		DaytimesLimit = daytimesLimit;
	}

	public void setEachLimit(int eachLimit)
	{
		EachLimit = eachLimit;
	}

	public void setMonthLimit(int monthLimit)
	{
		MonthLimit = monthLimit;
	}

	public void setMonthtimesLimit(int monthtimesLimit)
	{
		MonthtimesLimit = monthtimesLimit;
	}
}
