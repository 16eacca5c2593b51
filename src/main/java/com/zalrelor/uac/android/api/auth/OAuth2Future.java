package com.zalrelor.uac.android.api.auth;

import com.zalrelor.uac.android.api.ErrInfo;

import java.util.concurrent.TimeUnit;

/**
 * The pending result of an OAuth2 call. getResult blocks until the call ends.
 */
public interface OAuth2Future<V> {

  public ErrInfo getError();

  public V getResult();

  public V getResult(long time, TimeUnit unit);

  public boolean isCanceled();

  public boolean isDone();
}
