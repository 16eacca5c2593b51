package com.zalrelor.uac.android.api;

import android.content.Context;
import android.os.Bundle;

/**
 * The app's REST calls: each carries the signed-in user's token besides its own input.
 */
public class CoolRequest extends CoolRequest2 implements Request {

  public CoolRequest(Context context, Token token) {
    super(context, token);
  }

  private Bundle withToken(Bundle input) {
    // Copies the input into a new Bundle before the token is added, so the caller's Bundle is left
    // unchanged; a null input starts from an empty one.
    Bundle parameters = input == null ? new Bundle() : new Bundle(input);
    appendToken(parameters, getToken());
    return parameters;
  }

  @Override
  public int request(String method, String url, Bundle input, OnResponseListener listener) {
    // Both paths pass the same token-carrying copy to CoolRequest2 and return its result
    // unchanged.
    return super.request(method, url, withToken(input), listener);
  }

  @Override
  public int requestAsync(String method, String url, Bundle input, OnResponseListener listener) {
    return super.requestAsync(method, url, withToken(input), listener);
  }
}
