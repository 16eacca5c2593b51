/*
 * Wraps the account service's HTTP calls behind methods that report through listeners. The service
 * calls cover login, registration, password reset, tokens, user info, records, scores and logo
 * download. Each public method builds a log prefix, hands a RunNoThrowable to Executor.execute,
 * and returns true as soon as that call returns. Most tasks ask the shared RequestBuilder for an
 * HTTPAgent, run it, and turn the outcome into a code: 0 on ok(), the server's getRcode()
 * otherwise, or -1 when an exception left it unset. getUserLogo downloads through HTTPTransporter
 * instead. A CallbackHandler then hands the code and any parsed fields to the listener, either
 * directly or posted to the Handler given at construction.
 */
package com.zalrelor.uac.android.common.ws2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.common.util.EncryptUtils;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SystemUtils;
import com.zalrelor.uac.android.common.ws.HTTPAgent;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;

import java.util.List;

/**
 * Holds only the Handler and the RequestBuilder that every request method shares. Everything else
 * a call needs is captured as locals inside its own task.
 */
public class BasicWsApi
{
	/**
	 * Log tag for every LOG call here, including those made from the nested tasks and callbacks.
	 */
	private static final String TAG = "BasicWsApi";
	
	/**
	 * Read when each request's CallbackHandler is built, not copied at construction. When it is
	 * null, callbacks run on the thread that calls exec; otherwise they are posted to this
	 * Handler. Because the field is public, reassigning it changes delivery for any request that
	 * has not yet reached its callback.
	 */
	public Handler handler = null;
	/**
	 * Source of the HTTPAgent for every request method except getUserLogo. It is created once, in
	 * the constructor.
	 */
	public RequestBuilder requestBuilder = null;
	
	/**
	 * handler may be null; CallbackHandler.exec shows how that changes the thread the listener
	 * runs on.
	 */
	public BasicWsApi(Context context, Handler handler)
	{
		this.handler = handler;
		// The device id and model are looked up once and given to the builder. They are not read
		// again per request, so one instance keeps using these values.
		this.requestBuilder = RequestBuilder.createBuilder
				(
					context, 
					SystemUtils.getDeviceId(context), 
					SystemUtils.getDeviceModel()
				);
	}
	
	/**
	 * 改变密码
	 * @param uid
	 * @param sid
	 * @param oldpwd
	 * @param password
	 * @param appId
	 * @param listener
	 * @return
	 */
	public boolean changePassword
	(
			String uid, 
			String sid, 
			String oldpwd, 
			String password, 
			String appId, 
			OnCommonListener listener
	)
	{
		// Both passwords are turned into digests by EncryptUtils.getMD5String before the task is
		// created, so the task captures only the digests and never the plain values.
		final String oldpwdMD5 = EncryptUtils.getMD5String(oldpwd);
		final String passwordMD5 = EncryptUtils.getMD5String(password);
		// Both passwords appear as *** in the prefix. The same prefix goes into every log line of
		// this call and into the RunNoThrowable and CallbackHandler, which lets the lines of one
		// call be matched up.
		final String prefix = "[uid:"+uid+"]" + "[oldpwd:***]"
				+"[newpwd:***]" + "[appId:"+appId+"]";
		
		LOG.d(TAG, prefix+" change password ...");
		
		// The request runs inside this task. The method itself reports nothing about the outcome;
		// its return value is true in every case, so the caller learns the result only from
		// listener.onDone.
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo() 
			{
				// Starts at -1 and stays -1 if anything in the try block throws, for example
				// execute(). Only an ok() response sets it to 0.
				int rcode = -1;
				// The timing covers only building and executing the request, and is used only in
				// log lines.
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					HTTPAgent httpAgent = requestBuilder.buildSetPwd
							(uid, sid, oldpwdMD5, passwordMD5, appId);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis()-start;
					
					// A non-ok response forwards httpAgent.getRcode() unchanged. The listener can
					// therefore see three kinds of result: 0, the server's own code, or -1.
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix+"[millis:"+millis+"]"
								+" change password failed("+rcode+")");
						
					}
					else
					{
						rcode = 0;
						LOG.i(TAG, prefix+"[millis:"+millis+"]"
								+" change password result("+rcode+")");
					}
				}
				catch (Exception e) 
				{
					millis = System.currentTimeMillis()-start;
					LOG.e(TAG, prefix+"[millis:"+millis+"]"+" change password failed(Exception)", e);
				}
				finally
				{
					// Copied into a final local because the anonymous CallbackHandler cannot
					// capture rcode, which is reassigned above. Placing this in finally means the
					// listener is called after success, failure or exception alike, as long as it
					// is not null.
					final int code = rcode;
					new CallbackHandler(prefix, handler, listener) 
					{
						@Override
						protected void callback() 
						{
							listener.onDone(code);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
	/**
	 * Same request pattern as changePassword, but without hashing. onDone(0) means ok() was true
	 * for this uid, appId and scope; the response body is not read.
	 */
	public boolean checkAuthorized
	(
			String uid, 
			String appId,
			String scope,
			OnCommonListener listener
	)
	{
		final String prefix = "[checkAuthorized]"+"[uid:"+uid+"]" 
				+ "[appId:"+appId+"]" + "[scope:"+scope+"]";
		
		LOG.d(TAG, prefix+"] check authorized ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo() 
			{
				int rcode = -1;
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					HTTPAgent httpAgent = requestBuilder.buildCheckAuthorized
							(uid, appId, scope);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis()-start;
					
					// On failure the server's code is kept, so a caller can tell a refusal apart
					// from -1, which means the request threw before any result.
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix+"[millis:"+millis+"]"
								+" check authorized failed("+rcode+")");
						
					}
					else
					{
						rcode = 0;
						LOG.i(TAG, prefix+"[millis:"+millis+"]"
								+" check authorized ok");
					}
				}
				catch (Exception e) 
				{
					millis = System.currentTimeMillis()-start;
					LOG.e(TAG, prefix+"[millis:"+millis+"]"+" check authorized failed(Exception)", e);
				}
				finally
				{
					// The listener gets only the code; there is no separate flag for whether the
					// check was authorized.
					final int code = rcode;
					new CallbackHandler(prefix, handler, listener) 
					{
						@Override
						protected void callback() 
						{
							listener.onDone(code);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
    /**
     * 找回密码时通过手机获取激活码
     * @param phone
     * @param appId
     * @param listener
     * @return
     */
    public boolean findpwdPhoneGetActivateCode
    (
    		String phone,
    		String appId,
    		OnCommonListener listener
    )
    {	
		// The prefix carries the phone number and appId but no request name; the log message text
		// tells this call apart from registerPhoneGetActivateCode, whose prefix has the same
		// shape.
		final String prefix = "[phone:"+phone+"]"+"[appId:"+appId+"]";
		LOG.d(TAG, prefix+" findpwd phone get activate code ...");
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo()
			{
				int rcode = -1;
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					// Only a send request is made and the response body is never read; the
					// listener gets just 0, the server code, or -1.
					HTTPAgent httpAgent = requestBuilder.buildFindpwdPhoneGetActivateCode(phone, appId);
					httpAgent.execute();
					millis = System.currentTimeMillis() - start;
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "]"
								+ " findpwd phone get activate code failed(" + rcode + ")");
					}
					else
					{
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "]"
								+ " findpwd phone get activate code ok");
					}
				}
				catch (Exception e)
				{
					millis = System.currentTimeMillis() - start;
					LOG.e(TAG, prefix + "[millis:"+millis+"]"
							+" findpwd phone get activate code failed(Exception)", e);
				}
				finally
				{
					final int code = rcode;
					// Built inside finally, so a failure in buildFindpwdPhoneGetActivateCode
					// itself still reaches the listener as -1.
					new CallbackHandler(prefix, handler, listener) 
					{
						@Override
						protected void callback() 
						{
							listener.onDone(code);
						}
					}.exec();
				}
			}
		});
		return true;
    }
    
	
    /**
     * 通过手机找回密码
     * @param phone
     * @param activateCode
     * @param password
     * @param appId
     * @param listener
     * @return
     */
    public boolean findpwdPhoneSetPwd
    (final String phone, final String activateCode, final String password, final String appId, final OnCommonListener listener)
    {   	
		// Only the new password is hashed; the activation code is sent as given and also appears
		// in the log prefix.
		final String passwordMD5 = EncryptUtils.getMD5String(password);
		final String prefix = "[phone:"+phone+"]" + "[activateCode:"+activateCode+"]"
				+"[password:***]" + "[appId:"+appId+"]";
		
		
		LOG.d(TAG, prefix+" findpwd phone set pwd ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo() 
			{
				int rcode = -1;
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					// The builder receives the digest computed before the task started, not the
					// plain password.
					HTTPAgent httpAgent = requestBuilder.buildFindpwdPhoneSetPwd
							(phone, activateCode, passwordMD5, appId);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis()-start;
					
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix+"[millis:"+millis+"] findpwd phone set pwd failed("+rcode+")");
						
					}
					else
					{
						rcode = 0;
						LOG.i(TAG, prefix+"[millis:"+millis+"] findpwd phone set pwd ok");
					}
				}
				catch (Exception e) 
				{
					millis = System.currentTimeMillis()-start;
					LOG.e(TAG, prefix+"[millis:"+millis+"]"+" findpwd phone set pwd failed(Exception)", e);
				}
				finally
				{
					// As in the other methods, success and every kind of failure all end here with
					// exactly one CallbackHandler.
					final int code = rcode;
					new CallbackHandler(prefix, handler, listener) 
					{
						@Override
						protected void callback() 
						{
							listener.onDone(code);
						}
					}.exec();
				}
			}
		});
		return true;
    }
    
    /**
     * 获取应用信息
     */
    public boolean getAppInfo
    (final String appId, final OnBundleListener listener)
    {
		// Unlike the reset methods, this prefix starts with the request name, so log lines are
		// tagged by method as well as by appId.
		final String prefix = "[getAppInfo]" + "[appId:" + appId + "]";
		
		LOG.d(TAG, prefix + " get appInfo ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix)
		{
			@Override
			public void rundo()
			{
				int rcode = -1;
				// Stays null unless ok() is true. The listener therefore gets a null Bundle with
				// every non-zero code and should check the code before using the bundle.
				Bundle appInfo = null;
				
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					HTTPAgent httpAgent = requestBuilder.buildGetAppInfo(appId);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis() - start;
					
					if (!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "]"
								+ " get app info failed(" + rcode + ")");
					}
					else
					{
						// getBundle is read only on the ok path; the log line prints the whole
						// Bundle through its toString.
						appInfo = httpAgent.getBundle();
						rcode = 0;

						LOG.i(TAG, prefix + "[millis:" + millis + "]"
								+ " get app info ok(" + appInfo + ")");
					}
				}
				catch (Exception e)
				{
					millis = System.currentTimeMillis() - start;
					LOG.e(TAG, prefix + "[millis:" + millis + "]"
							+ " get app info failed(Exception)", e);
				}
				finally
				{
					final int code = rcode;
					// Captured next to code so that the callback delivers the pair exactly as it
					// stood when the try block ended.
					final Bundle info = appInfo;
					new CallbackHandler(prefix, handler, listener)
					{
						@Override
						protected void callback()
						{
							listener.onDone(code, info);
						}
					}.exec();
				}
			}
		});
		return true;
    }
    
	/**
     * 获取基本用户信息
     */
	public boolean getBasicUserInfo
	(
			String uid, 
			String sid, 
			String appId, 
			OnBundleListener listener
	)
	{
		// sid is the session value obtained from login; here it goes into both the request and the
		// log prefix.
		final String prefix = "[getBasicUserInfo]"
				+ "[uid:" + uid + "]"
				+ "[sid:" + sid + "]"
				+ "[appId:" + appId + "]";
		
		LOG.d(TAG, prefix + " get basic user info ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix)
		{
			@Override
			public void rundo()
			{
				int rcode = -1;
				// Null on every failure path, for the same reason as appInfo in getAppInfo.
				Bundle userInfo = null;
				
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					// The same three inputs as the prefix are passed to the builder; nothing is
					// hashed here.
					HTTPAgent httpAgent = requestBuilder
							.buildGetBasicUserInfo(uid, sid, appId);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis() - start;
					
					if (!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "]"
								+ " get basic user info failed(" + rcode + ")");
					}
					else
					{
						userInfo = httpAgent.getBundle();
						rcode = 0;

						LOG.i(TAG, prefix + "[millis:" + millis + "]"
								+ " get basic user info ok(" + userInfo + ")");
					}
				}
				catch (Exception e)
				{
					millis = System.currentTimeMillis() - start;
					LOG.e(TAG, prefix + "[millis:" + millis + "]"
							+ " get basic user info failed(Exception)", e);
				}
				finally
				{
					final int code = rcode;
					// The listener receives the Bundle object that httpAgent.getBundle returned,
					// or null.
					final Bundle info = userInfo;
					new CallbackHandler(prefix, handler, listener)
					{
						@Override
						protected void callback()
						{
							listener.onDone(code, info);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
    /**
     * 获取消费记录
     * @param uid
     * @param sid
     * @param appId
     * @param pageOffset
     * @param pageSize
     * @param pageNum
     * @param listener
     * @return
     */
    public boolean getConsumeRecords
    (
    		final String uid, final String sid, final String appId, 
    		final int pageOffset, final int pageSize, final int pageNum, 
    		final OnBundlesListener listener
    )
    {
		// All six inputs, the paging numbers included, go into the prefix, so each page request
		// can be told apart in the logs.
		final String prefix = "[uid:"+uid+"]" + "[sid:"+sid+"]" + "[appId:"+appId+"]"
				+ "[pageOffset:"+pageOffset+"]" + "[pageSize:"+pageSize+"]"
				+ "[pageNum:"+pageNum+"]";
		
		LOG.d(TAG, prefix+" get consume records ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo() 
			{
				int rcode = -1;
				List<Bundle> recorders = null;
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					// The fourth argument is fixed to an empty string here and in
					// getExchangeRecords, so callers of this class cannot set it. pageOffset,
					// pageSize and pageNum are passed through unchanged.
					HTTPAgent httpAgent = requestBuilder.buildGetConsumeRecords
							(uid, sid, appId, "", pageOffset, pageSize, pageNum);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis()-start;
					
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix+"[millis:"+millis+"]"
								+" get consume records failed("+rcode+")");
						
					}
					else
					{
						// rcode is set to 0 only after the list has been read, and the log line
						// then prints the list's size.
						recorders = httpAgent.getBundles();
						rcode = 0;
						LOG.i(TAG, prefix+"[millis:"+millis+"]"
								+" get consume records ok("+recorders.size()+")");
					}
				}
				catch (Exception e) 
				{
					LOG.e(TAG, prefix+"[millis:"+millis+"]"+" get consume records failed(Exception)", e);
				}
				finally
				{
					final int code = rcode;
					// On failure the listener gets a null list, not an empty one, so a code of 0
					// is the only case in which a list is expected.
					final List<Bundle> bundles = recorders;
					new CallbackHandler(prefix, handler, listener) 
					{
						@Override
						protected void callback() 
						{
							listener.onDone(code, bundles);
						}
					}.exec();
				}
			}
		});
		return true;
    }
    
	/**
	 * Same flow and paging arguments as getConsumeRecords, but it uses buildGetExchangeRecords and
	 * logs under its own message.
	 */
	public boolean getExchangeRecords
	(
			final String uid, 
			final String sid, 
			final String appId, 
			final int pageOffset, 
			final int pageSize, 
			final int pageNum, 
			final OnBundlesListener listener
	)
	{
		final String prefix = "[uid:" + uid + "]" + "[sid:" + sid + "]" 
				+ "[appId:" + appId + "]"
				+ "[pageOffset:" + pageOffset + "][pageSize:" + pageSize + "]"
				+ "[pageNum:" + pageNum + "]";
		
		LOG.d(TAG, prefix+" get exchange records ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix)
		{
			@Override
			public void rundo() 
			{
				int rcode = -1;
				List<Bundle> recorders = null;

				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					// The fixed empty string fills the same slot as in getConsumeRecords.
					HTTPAgent httpAgent = requestBuilder.buildGetExchangeRecords
							(uid, sid, appId, "", pageOffset, pageSize, pageNum);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis() - start;
					
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "]"
								+ " get exchange records failed(" + rcode + ")");
					}
					else
					{
						// A null list is delivered on any non-zero code; on success, the list's
						// size is logged.
						recorders = httpAgent.getBundles();
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "]"
								+ " get exchange records ok(" + recorders.size() + ")");
					}
				}
				catch (Exception e)
				{
					millis = System.currentTimeMillis() - start;
					LOG.e(TAG, prefix + "[millis:" + millis + "]"
							+ " get exchange records failed(Exception)", e);
				}
				finally
				{
					final int code = rcode;
					final List<Bundle> bundles = recorders;
					new CallbackHandler(prefix, handler, listener)
					{
						@Override
						protected void callback() 
						{
							listener.onDone(code, bundles);
						}
					}.exec();
				}
			}
		});
		
		return true;
	}

	/**
	 * Makes two requests in sequence. buildAuthorizeCode returns an authcode, then
	 * buildRequestToken trades that authcode, together with appKey, for tokens. sid is used only
	 * in the log prefix and is not sent with either request.
	 */
	public boolean getToken
	(
			String uid, 
			String sid, 
			String appId, 
			String appKey, 
			String scope,
			OnTokenListener listener
	)
	{
		// appKey is masked in the prefix, while uid, sid and scope are logged as given.
		final String prefix = "[uid:" + uid + "]"
				+ "[sid:" + sid + "]" + "[appId:" + appId + "]"
				+ "[appKey:***]" + "[scope:" + scope + "]";
		
		LOG.d(TAG, prefix + " get token ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix){			
			@Override
			public void rundo() 
			{
				int rcode = -1;
				// Defaults delivered on any failure: null strings and an expiresIn of 0.
				String openId = null;
				String accessToken = null;
				String refreshToken = null;
				long expiresIn = 0;
				
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					HTTPAgent httpAgent = requestBuilder.buildAuthorizeCode(uid, appId, scope);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis() - start;
					
					// If the first request fails, the token request is never made, and the first
					// request's server code is reported.
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "]"
								+ " authorize code failed(" + rcode + ")");
					}
					else
					{
						// The authcode is passed straight to the second request, and the failure
						// log shows it only as ***.
						String authcode = httpAgent.getString
								("authcode");
						
						// httpAgent is reassigned, so everything below reads the second response
						// only.
						httpAgent = requestBuilder.buildRequestToken
								(authcode, appId, appKey);
						
						httpAgent.execute();
						
						// Measured from the same start time, so on this path millis covers both
						// requests together.
						millis = System.currentTimeMillis() - start;
						
						if(!httpAgent.ok())
						{
							rcode = httpAgent.getRcode();
							LOG.e(TAG, prefix + "[millis:" + millis + "]"
									+ "[authCode:***]"
									+ " request token failed(" + rcode + ")");
						}
						else
						{
							openId = httpAgent.getString("openid");
							accessToken = httpAgent.getString
									("access_token");
							refreshToken = httpAgent.getString
									("refresh_token");
							// Long.valueOf parses the expiresin string: "7200" gives 7200L. A
							// missing or non-numeric value throws and lands in the catch with
							// rcode still -1. The openId, accessToken and refreshToken read just
							// before are still passed to the listener.
							expiresIn = Long.valueOf
									(httpAgent.getString("expiresin"));
							rcode = 0;
							
							LOG.i(TAG, prefix + "[millis:" + millis + "]"
									+ " request token ok("
									+ openId + ",***," 
									+ "***," + expiresIn + ")");
						}
					}
				}
				catch (Exception e)
				{
					millis = System.currentTimeMillis() - start;
					LOG.e(TAG, prefix + "] get token failed(Exception)", e);
				}
				finally
				{
					// Every token field is copied to its own final local so the callback sees the
					// values as they stood when the try block ended, including partial values
					// after an exception.
					final int code = rcode;
					final String fOpenId = openId;
					final String fAccessToken = accessToken;
					final String fRefreshToken = refreshToken;
					final long fExpiresIn = expiresIn;
					new CallbackHandler(prefix, handler, listener)
					{
						@Override
						protected void callback() 
						{
							listener.onDone(code, fOpenId, 
									fAccessToken, fRefreshToken, fExpiresIn);
						}
					}.exec();
				}
			}
		});
		
		return true;
	}

	/**
	 * appId is sent with the request but is left out of the log prefix.
	 */
	public boolean getTotalScore
	(
			String uid,
			String sid,
			String appId,
			OnTotalScoreListener listener
	)
	{
		final String prefix = "[uid:" + uid + "]" + "[sid:" + sid + "]";
		
		LOG.d(TAG, prefix + " get total score ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix)
		{
			@Override
			public void rundo() 
			{
				int rcode = -1;
				// 0 is also what failures deliver, so a score of 0 means a real total only when
				// the code is 0.
				int totalScore = 0;
				
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					HTTPAgent httpAgent = requestBuilder.buildGetTotalScore(uid, sid, appId);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis() - start;
					
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "]"
								+ " get total score failed(" + rcode + ")");
					}
					else
					{
						// Read with getInt from the total_score field of the response only after
						// ok() is true.
						totalScore = httpAgent.getInt("total_score");
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "]"
								+ " get total score ok(" + totalScore + ")");
					}
				}
				catch (Exception e)
				{
					millis = System.currentTimeMillis() - start;
					LOG.e(TAG, prefix + "[millis:" + millis + "]"
							+ " get total score failed(Exception)", e);
				}
				finally
				{
					final int code = rcode;
					final int score = totalScore;
					new CallbackHandler(prefix, handler, listener)
					{
						@Override
						protected void callback() 
						{
							listener.onDone(code, score);
						}
					}.exec();
				}
			}
		});
		
		return true;
	}

	/**
	 * Downloads from the given URL with HTTPTransporter instead of RequestBuilder, and passes the
	 * raw bytes through. The code passed to onDownload is whatever the transporter reports; it is
	 * not mapped to 0 or -1.
	 */
	public boolean getUserLogo
	(
			final String logoUrl,
			final OnLogoListener listener
	)
	{
		final String prefix = "[logoUrl:" + logoUrl + "]";
		
		LOG.d(TAG, prefix + " get user logo ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix)
		{
			@Override
			public void rundo() 
			{
				// Despite its name this holds the start time; each path computes the elapsed time
				// into m.
				final long millis = System.currentTimeMillis();
				try
				{
					// The result arrives through OnDownloadListener, and the CallbackHandler is
					// created there. So when the Handler is null, the listener runs on whichever
					// thread calls onDownload.
					HTTPTransporter.createTransporter().download
					(
							logoUrl,
							new HTTPTransporter.OnDownloadListener()
							{
								@Override
								public void onDownload(final int rcode,
										final byte[] content)
								{
									// The result is logged at info level whatever rcode is, so
									// failed downloads are not logged as errors on this path.
									long m = System.currentTimeMillis() - millis;
									
									LOG.i(TAG, prefix + "[millis:" + m + "]"
											+ " get user logo result(" + rcode + ")");
									
									new CallbackHandler(prefix, handler, listener)
									{
										@Override
										protected void callback()
										{
											listener.onDownload(rcode, content);
										}
									}.exec();
								}
							},
							null
					);
				}
				catch (Throwable e)
				{
					// Catching Throwable covers errors as well as exceptions raised while starting
					// the download. The listener then gets -1 and a null body.
					long m = System.currentTimeMillis() - millis;
					LOG.e(TAG, prefix + "[millis:" + m + "]"
							+ " get user logo failed(Throwable)", e);
					
					new CallbackHandler(prefix, handler, listener)
					{
						@Override
						protected void callback()
						{
							listener.onDownload(-1, null);
						}
					}.exec();
				}
			}
		});
		
		return true;
	}

	public boolean login
	(
			String account, 
			String password, 
			String appId,
			OnLoginListener listener
	)
	{
		// Only the MD5 digest of the password is captured by the task and sent through buildLogin.
		final String passwordMD5 = EncryptUtils.getMD5String(password);
		final String prefix = "[login][account:"+account+"]"
				+"[password:***]" + "[appId:"+appId+"]";
		
		LOG.d(TAG, prefix+" login ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo() 
			{
				int rcode = -1;
				String uid = null;
				String sid = null;
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					// account is passed as given; the builder decides how it is sent.
					HTTPAgent httpAgent = requestBuilder.buildLogin
							(account, passwordMD5, appId);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis()-start;
					
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix+"[millis:"+millis+"]"
								+" login failed("+rcode+")");
					}
					else
					{
						// uid and sid are read only after ok(), so the listener gets null for both
						// on any non-zero code. Both are written in clear to the info log.
						uid = httpAgent.getString("uid");
						sid = httpAgent.getString("sid");
						
						rcode = 0;
						LOG.i(TAG, prefix+"[millis:"+millis+"]"
								+" login result("+rcode+")"
								+"("+uid+","+sid+")");
					}
				}
				catch (Exception e) 
				{
					millis = System.currentTimeMillis()-start;
					LOG.e(TAG, prefix+"[millis:"+millis+"]"
							+" login failed(Exception)", e);
				}
				finally
				{
					// The three values are delivered together, so a caller can store uid and sid
					// only when code is 0.
					final int code = rcode;
					final String fUid = uid;
					final String fSid = sid;
					new CallbackHandler(prefix, handler, listener) 
					{
						@Override
						protected void callback() 
						{
							listener.onDone(code, fUid, fSid);
						}
					}.exec();
				}
			}
		});
		
		return true;
	}

	/**
	 * The password goes to buildLoginThird as given; unlike login, no MD5 step runs here.
	 */
	public boolean loginThird
	(
			String account, 
			String password, 
			String appId,
			OnLoginThirdListener listener
	)
	{
		final String prefix = "[loginThird]"+"[account:"+account+"]"
				+"[password:***]" + "[appId:"+appId+"]";
		
		LOG.d(TAG, prefix+" login third ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo() 
			{
				int rcode = -1;
				// thirdId, uid and sid all stay null unless the response is ok.
				String thirdId = null;
				String uid = null;
				String sid = null;
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					HTTPAgent httpAgent = requestBuilder.buildLoginThird
							(account, password, appId);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis()-start;
					
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix+"[millis:"+millis+"]"
								+" login third failed("+rcode+")");
					}
					else
					{
						// The value under access_token is kept in the local named sid and reaches
						// the listener's accessToken parameter. It is masked in the log, while
						// thirdId and uid are not.
						thirdId = httpAgent.getString("thirdid");
						uid = httpAgent.getString("uid");
						sid = httpAgent.getString("access_token");
						
						rcode = 0;
						LOG.i(TAG, prefix+"[millis:"+millis+"]"
								+" login third ok("+thirdId+","+uid+",***)");
					}
				}
				catch (Exception e) 
				{
					millis = System.currentTimeMillis()-start;
					LOG.e(TAG, prefix+"[millis:"+millis+"]"
							+" login third failed(Exception)", e);
				}
				finally
				{
					final int code = rcode;
					final String fThirdId = thirdId;
					final String fUid = uid;
					final String fSid = sid;
					new CallbackHandler(prefix, handler, listener) 
					{
						@Override
						protected void callback() 
						{
							// Argument order matches OnLoginThirdListener: code, thirdid,
							// accountId (from uid), accessToken.
							listener.onDone(code, fThirdId, fUid, fSid);
						}
					}.exec();
				}
			}
		});
		return true;
	}

	/**
     * 注销
     */
	public boolean logout
	(
			String uid, 
			String sid, 
			String password,
			String appId,
			OnCommonListener listener
	)
    {
		// As in login, the password is hashed before the task is built, and only the digest
		// reaches buildLogout.
		final String passwordMD5 = EncryptUtils.getMD5String(password);
		final String prefix = "[logout][uid:"+uid+"]"
				+ "[sid:"+sid+"]" + "[password:***]" + "[appId:"+appId+"]";
		
		LOG.d(TAG, prefix+" logout ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo() 
			{
				int rcode = -1;
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					// uid and sid from an earlier login are sent together with the digest and
					// appId.
					HTTPAgent httpAgent = requestBuilder.buildLogout
							(uid, sid, passwordMD5, appId);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis()-start;
					
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix+"[millis:"+millis+"]"
								+" logout failed("+rcode+")");
						
					}
					else
					{
						// Only the code is reported; nothing from the response body is read.
						rcode = 0;
						LOG.i(TAG, prefix+"[millis:"+millis+"] logout ok");
					}
				}
				catch (Exception e) 
				{
					millis = System.currentTimeMillis()-start;
					LOG.e(TAG, prefix+"[millis:"+millis+"]"+" logout failed(Exception)", e);
				}
				finally
				{
					final int code = rcode;
					new CallbackHandler(prefix, handler, listener) 
					{
						@Override
						protected void callback() 
						{
							listener.onDone(code);
						}
					}.exec();
				}
			}
		});
		return true;
    }
	
	
    /**
     * 通过手机号获取注册验证码
     */
    public boolean registerPhoneGetActivateCode
    (
    		String phone,
    		String appId,
    		OnCommonListener listener
    )
    {
		// Same prefix shape as findpwdPhoneGetActivateCode; only the log message text
		// distinguishes the two calls.
		final String prefix = "[phone:"+phone+"]" + "[appId:"+appId+"]";
		
		LOG.d(TAG, prefix+" register phone get activate code ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo() 
			{
				int rcode = -1;
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					// Only the send request is made; the code itself is not returned to the
					// listener.
					HTTPAgent httpAgent = requestBuilder.buildRegisterPhoneGetActivateCode(phone, appId);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis()-start;
					
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix+"[millis:"+millis+"]"
								+" register phone get activate code failed("+rcode+")");
						
					}
					else
					{
						rcode = 0;
						LOG.i(TAG, prefix+"[millis:"+millis+"] register phone get activate code ok");
					}
				}
				catch (Exception e) 
				{
					millis = System.currentTimeMillis()-start;
					LOG.e(TAG, prefix+"[millis:"+millis+"]"+" register phone get activate code failed(Exception)", e);
				}
				finally
				{
					final int code = rcode;
					new CallbackHandler(prefix, handler, listener) 
					{
						@Override
						protected void callback() 
						{
							listener.onDone(code);
						}
					}.exec();
				}
			}
		});
		return true;
    }
    
    /**
     * 通过手机号注册
     */ 
    public boolean registerPhone
    (
    		String phone,
    		String activateCode,
    		String password,
    		String nickname,
    		String appId,
    		OnRegisterListener listener
    )
    {
		// Only the password is hashed; the activation code and nickname are sent and logged as
		// given.
		final String passwordMD5 = EncryptUtils.getMD5String(password);
		
		final String prefix = "[phone:"+phone+"]" + "[activateCode:"+activateCode+"]"
				+"[password:***]" + "[nickname:"+nickname+"]"
				+"[appId:"+appId+"]";

		LOG.d(TAG, prefix+" register phone ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo() 
			{
				int rcode = -1;
				// Stays null on every non-zero code; on success it is read from the accountid
				// field.
				String accountId = null;
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					HTTPAgent httpAgent = requestBuilder.buildRegisterPhone
							(phone, activateCode, passwordMD5, nickname, appId);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis()-start;
					
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix+"[millis:"+millis+"] register phone failed("+rcode+")");
					}
					else
					{
						rcode = 0;
						// rcode is set to 0 before accountid is read from the response.
						accountId = httpAgent.getString("accountid");
						LOG.i(TAG, prefix+"[millis:"+millis+"] register phone ok("+accountId+")");
					}
				}
				catch (Exception e) 
				{
					millis = System.currentTimeMillis()-start;
					LOG.e(TAG, prefix+"[millis:"+millis+"]"+" register phone failed(Exception)", e);
				}
				finally
				{
					final int code = rcode;
					final String fAccountId = accountId;
					new CallbackHandler(prefix, handler, listener) 
					{
						@Override
						protected void callback() 
						{
							listener.onDone(code, fAccountId);
						}
					}.exec();
				}
			}
		});
		
		return true;
    }    
    
   
    /**
     * 快速注册
     */
    public boolean registerQuickly
    (
    		String appId,
    		OnRegisterQuicklyListener listener
    )
    {
		// Only appId goes to the builder; account, password and nickname all come back in the
		// response.
		final String prefix = "[appId:"+appId+"]";
		
		LOG.d(TAG, prefix+" register quickly ...");
		
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo() 
			{
				int rcode = -1;
				// All four fields stay null unless the response is ok.
				String accountId = null;
				String account = null;
				String password = null;
				String nickname = null;
				long start = System.currentTimeMillis();
				long millis = 0;
				try
				{
					HTTPAgent httpAgent = requestBuilder.buildQuickRegister(appId);
					
					httpAgent.execute();
					
					millis = System.currentTimeMillis()-start;
					
					if(!httpAgent.ok())
					{
						rcode = httpAgent.getRcode();
						LOG.e(TAG, prefix+"[millis:"+millis+"]"+" register quickly failed("+rcode+")");
					}
					else
					{
						// The password returned in the response is handed to the listener as given
						// and masked in the log.
						accountId = httpAgent.getString("accountid");
						account = httpAgent.getString("account");
						password = httpAgent.getString("password");
						nickname = httpAgent.getString("nickname");
						
						rcode = 0;
						LOG.i(TAG, prefix+"[millis:"+millis+"]"+" register quickly ok("+accountId+","+account+",***,"+nickname+")");
					}
				}
				catch (Exception e) 
				{
					millis = System.currentTimeMillis()-start;
					LOG.e(TAG, prefix+"[millis:"+millis+"]"+" register quickly failed(Exception)", e);
				}
				finally
				{
					final int code = rcode;
					final String fAccountId = accountId;
					final String fAccount = account;
					final String fPassword = password;
					final String fNickname = nickname;
					new CallbackHandler(prefix, handler, listener) 
					{
						@Override
						protected void callback() 
						{
							// Argument order matches OnRegisterQuicklyListener: code, accountId,
							// account, password, nickname.
							listener.onDone(code, fAccountId, fAccount, fPassword, fNickname);
						}
					}.exec();
				}
			}
		});
		return true;
    }
    
    //listener define ------------------------------------------------------------
    public interface OnLoginThirdListener extends OnListener{
    	/**
    	 * Filled by loginThird from the response fields thirdid, uid and access_token, in that
    	 * order.
    	 */
    	public void onDone(int rcode, String thirdid, String accountId, String accessToken); 
    }
    
    public interface OnBindAndAuthListener extends OnListener{
    	/**
    	 * Same parameter shape as OnTokenListener.
    	 */
    	public void onDone(int rcode, String openid, String accessToken, String refreshToken, long expiresIn); 
    }
    
    public interface OnLoginListener extends OnListener{
    	/**
    	 * Filled by login; uid and sid are null unless rcode is 0.
    	 */
    	public void onDone(int rcode, String uid, String sid); 
    }
    
    public interface OnRegisterListener extends OnListener{
    	/**
    	 * Filled by registerPhone; accountId is null unless rcode is 0.
    	 */
    	public void onDone(int rcode, String accountId); 
    }
    
    public interface OnRegisterQuicklyListener extends OnListener{
    	/**
    	 * Filled by registerQuickly with the generated credentials; all four strings are null
    	 * unless rcode is 0.
    	 */
    	public void onDone(int rcode, String accountId, String account, String password, String nickname); 
    }
    
    public interface OnTokenListener extends OnListener{
    	/**
    	 * Filled by getToken; expiresIn is 0 when the token fields were not parsed.
    	 */
    	public void onDone(int rcode, String openId, String accessToken, String refreshToken, long expiresIn);
    }
    
    public interface OnTotalScoreListener extends OnListener{
    	/**
    	 * Filled by getTotalScore; totalScore is 0 on any failure.
    	 */
    	public void onDone(int rcode, int totalScore);
    }
    
    public interface OnLogoListener extends OnListener{
    	/**
    	 * rcode is the transporter's code from getUserLogo, or -1 with a null body when starting
    	 * the download threw.
    	 */
    	public void onDownload(int rcode, byte[] body);
    }
    
    public interface OnBundleListener extends OnListener{
    	/**
    	 * Used by getAppInfo and getBasicUserInfo; bundle is null unless rcode is 0.
    	 */
    	public void onDone(int rcode, Bundle bundle); 
    }
    
    public interface OnBundlesListener extends OnListener{
    	/**
    	 * Used by both record queries; bundles is null rather than empty on failure.
    	 */
    	public void onDone(int rcode, List<Bundle> bundles);
    }
    
    public interface OnCommonListener extends OnListener{
    	/**
    	 * For requests whose only result is the code.
    	 */
    	public void onDone(int rcode);
    }
    
    /**
     * Marker type with no methods. It lets CallbackHandler hold any listener for its null check
     * without knowing which onDone it has.
     */
    public interface OnListener{
    }
    
    /**
     * Delivers one result to a listener. A subclass puts the actual listener call in callback(),
     * and exec() decides whether it runs now or is posted to a Handler.
     */
    public static abstract class CallbackHandler {
    	
    	/**
    	 * Passed to the RunNoThrowable that gets posted, so the posted work carries the same
    	 * prefix as the request's log lines.
    	 */
    	private String prefix = null;
    	
    	private Handler handler = null;
    	
    	/**
    	 * Used only for the null check; the call itself goes through the listener that the
    	 * subclass captured.
    	 */
    	private OnListener listener = null;
    	
    	public CallbackHandler(String prefix, Handler handler, OnListener listener){
    		this.handler = handler;
    		this.prefix = prefix;
    		this.listener = listener;
    	}
    	
    	protected abstract void callback();
    	
    	/**
    	 * Has no return value, so callers cannot tell whether the callback ran at once, was
    	 * posted, or was skipped because the listener is null.
    	 */
    	public void exec(){
    		// With no Handler, the callback runs at once on the thread that calls exec: inside a
    		// request task for most methods, or the download callback's thread for getUserLogo.
    		if(handler == null){
    			if(listener != null){
    				callback();
    			}
    		}
    		else{
    			// Handler.post queues the runnable on the Handler's looper thread. The listener is
    			// checked again there, although the private field is never reassigned after
    			// construction.
    			handler.post(new Executor.RunNoThrowable(prefix){
    				@Override
    				public void rundo(){
    					if(CallbackHandler.this.listener != null){
    						CallbackHandler.this.callback();
    					}
    				}
    			});
    		}
    	}
    }
}
