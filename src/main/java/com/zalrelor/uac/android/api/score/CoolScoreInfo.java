/*
 * Queries score data for the current token through three asynchronous calls: detail score,
 * exchange rate and total score. Each method puts its parameters in a Bundle, sends them with the
 * inherited requestAsync, records a start time, and returns requestAsync's result right away. The
 * anonymous listener later logs the elapsed milliseconds. On success it parses the named string
 * fields of the response Bundle into ints and passes them to the caller's onResult. On failure it
 * calls onError: transport errors are forwarded unchanged, and a bad response is reported as
 * ErrInfo(3002). The detail and total calls are POSTs carrying the token. The exchange-rate call
 * is a GET carrying only the app id.
 */
package com.zalrelor.uac.android.api.score;

import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.api.CoolRequest2;
import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.Request;
import com.zalrelor.uac.android.api.Token;
import com.zalrelor.uac.android.common.util.LOG;

/**
 * Inherits the token, the parameter helpers and the request dispatch from CoolRequest2, so this
 * class only shapes the parameters and parses the responses.
 */
public class CoolScoreInfo extends CoolRequest2 implements ScoreInfo {

  private static final String TAG = "CoolScoreInfo";
  
  public CoolScoreInfo(Context context, Token token) {
    super(context, token);
  }

  @Override
  public int getDetailScoreInfo(final OnDetailScoreInfoListener listener) {
    
    LOG.d(TAG, "[token:" + getToken() + "] get detail score info ...");
    
    Bundle input = new Bundle();
    
    // Adds the token parameters that the POST endpoint needs to identify the user.
    appendToken(input, getToken());
    
    // Final so the listener can capture it. Elapsed time is measured from here to when the
    // callback runs.
    final long start = System.currentTimeMillis();
    
    // The return value only says whether sending started. Actual scores arrive later through the
    // listener.
    int result = requestAsync("POST", "/api/m/score/get_detail_score_info", input, 
        new Request.OnResponseListener() {

          @Override
          public void onError(ErrInfo error) {
            
            // Errors from the transport are forwarded as the same ErrInfo object, without going
            // through 3002.
            long millis = System.currentTimeMillis() - start;
            LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis 
                + "] get detail score info failed(" + error.getError() + ")");
            listener.onError(error);
          }

          @Override
          public void onResponse(Object object) {
            
            // Starts as the failure code 3002. It is cleared only after every field parses, so a
            // null object or a non-Bundle object falls through to onError(3002).
            int error = 3002;
            
            int totalScore = 0;
            int exchangedScore = 0;
            int exchangableScore = 0;
            
            long millis = System.currentTimeMillis() - start;
            
            if(null != object) {
            
              try {
                
                if(object instanceof Bundle) {
                  
                  Bundle bundle = (Bundle) object;  
                  
                  String total_score = bundle.getString("total_score");
                  String exchanged_score = bundle.getString("exchanged_score");
                  String exchangable_score = bundle.getString("exchangable_score");
                  
                  // Integer.parseInt throws NumberFormatException on a missing (null) or
                  // non-numeric field. For example, "120" gives 120, while "abc" or null jumps to
                  // the catch block with error still 3002.
                  totalScore = Integer.parseInt(total_score);
                  exchangedScore = Integer.parseInt(exchanged_score);
                  exchangableScore = Integer.parseInt(exchangable_score);
                  
                  // Set only after all three fields parse, so a partial parse never counts as
                  // success.
                  error = 0;
                }
              }
              catch (Throwable e) {
                
                // report the failure
                if(0 == error) {
                  
                  LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis 
                      + "] get detail score info(" + totalScore + "," + exchangedScore + "," + 0 + ") ok");
                  listener.onResult(totalScore, exchangedScore, 0);
                }
                else {
                  
                  LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis 
                      + "] get detail score info failed(" + error + ")");
                  listener.onError(new ErrInfo(error));
                }
                // Returning here stops the common reporting block below from notifying the
                // listener a second time.
                return;
              }
            }
            
            if(0 == error) {
              
              LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis 
                  + "] get detail score info(" + totalScore + "," + exchangedScore + "," + exchangableScore + ") ok");
              listener.onResult(totalScore, exchangedScore, exchangableScore);
            }
            else {
              
              LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis 
                  + "] get detail score info failed(" + error + ")");
              listener.onError(new ErrInfo(error));
            }
          }
        });
    
    return result;
  }

  @Override
  public int getExchangeRate(final OnExchangeRateListener listener) {
    
    LOG.d(TAG, "[token:" + getToken() + "] get exchange rate ...");
    
    Bundle input = new Bundle();
    
    Token token = getToken();
    
    // With no token, the request is sent without an appid parameter and relies on the server's
    // reply.
    if(null != token) {
      append(input, "appid", token.getAppId());
    }
    
    final long start = System.currentTimeMillis();
    
    // Sent as a GET with the app id only, unlike the other two calls, which POST the token.
    int result = requestAsync("GET", "/api/m/score/get_exchange_rate", input, 
        new Request.OnResponseListener() {

          @Override
          public void onError(ErrInfo error) {
            
            long millis = System.currentTimeMillis() - start;
            LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis 
                + "] get exchange rate failed(" + error.getError() + ")");
            listener.onError(error);
          }

          @Override
          public void onResponse(Object object) {
            
            // Same scheme as the detail call: 3002 until exchange_rate parses.
            int error = 3002;
            int exchangeRate = 0;
            
            long millis = System.currentTimeMillis() - start;
            
            if(null != object) {
            
              try {
                
                if(object instanceof Bundle) {
                  
                  Bundle bundle = (Bundle) object;  
                  
                  String exchange_rate = bundle.getString("exchange_rate");
                  // A missing or non-numeric exchange_rate throws here, leaving error at 3002.
                  exchangeRate = Integer.parseInt(exchange_rate);
                  
                  error = 0;
                }
              }
              catch (Throwable e) {
                
                // report the failure
                if(0 == error) {
                  
                  LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis 
                      + "] get exchange rate(" + 0 + ") ok");
                  listener.onResult(0);
                }
                else {
                  
                  LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis 
                      + "] get exchange rate failed(" + error + ")");
                  listener.onError(new ErrInfo(error));
                }
                // Prevents the result block below from running after the failure has already been
                // reported.
                return;
              }
            }
            
            if(0 == error) {
              
              LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis 
                  + "] get exchange rate(" + exchangeRate + ") ok");
              listener.onResult(exchangeRate);
            }
            else {
              
              LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis 
                  + "] get exchange rate failed(" + error + ")");
              listener.onError(new ErrInfo(error));
            }
          }
        });
    
    return result;
  }

  @Override
  public int getTotalScore(final OnTotalScoreListener listener) {
    
    LOG.d(TAG, "[token:" + getToken() + "] get total score ...");
    
    Bundle input = new Bundle();
    
    // Like the detail call, this POST identifies the user by token.
    appendToken(input, getToken());
    
    final long start = System.currentTimeMillis();
    
    int result = requestAsync("POST", "/api/m/score/get_total_score", input, 
        new Request.OnResponseListener() {

          @Override
          public void onError(ErrInfo error) {
            
            long millis = System.currentTimeMillis() - start;
            LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis 
                + "] get total score failed(" + error.getError() + ")");
            listener.onError(error);
          }

          @Override
          public void onResponse(Object object) {
            
            // 3002 stays unless total_score parses. A null object or a non-Bundle object ends in
            // onError(ErrInfo(3002)).
            int error = 3002;
            int totalScore = 0;
            
            long millis = System.currentTimeMillis() - start;
            
            if(null != object) {
            
              try {
                
                if(object instanceof Bundle) {
                  
                  Bundle bundle = (Bundle) object;  
                  
                  String total_score = bundle.getString("total_score");
                  // For example, "0" parses to 0 and is reported as success. A null field throws
                  // and leads to onError instead.
                  totalScore = Integer.parseInt(total_score);
                  
                  error = 0;
                }
              }
              catch (Throwable e) {
                
                // report the failure
                if(0 == error) {
                  
                  LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis 
                      + "] get total score(" + 0 + ") ok");
                  listener.onResult(0);
                }
                else {
                  
                  LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis 
                      + "] get total score failed(" + error + ")");
                  listener.onError(new ErrInfo(error));
                }
                // Ends the callback so the listener receives exactly one notification for a failed
                // parse.
                return;
              }
            }
            
            if(0 == error) {
              
              LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis 
                  + "] get total score(" + totalScore + ") ok");
              // Called only when error was cleared, which means totalScore came from the server
              // rather than from its initial 0.
              listener.onResult(totalScore);
            }
            else {
              
              LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis 
                  + "] get total score failed(" + error + ")");
              listener.onError(new ErrInfo(error));
            }
          }
        });
    
    return result;
  }

}
