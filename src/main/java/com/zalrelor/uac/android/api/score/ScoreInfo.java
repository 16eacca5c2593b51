package com.zalrelor.uac.android.api.score;

import com.zalrelor.uac.android.api.ErrInfo;

/**
 * The user's score queries; each returns the request's start code and answers once through its
 * listener.
 */
public interface ScoreInfo {

  public interface OnTotalScoreListener {
    public void onResult(int totalScore);

    public void onError(ErrInfo error);
  }

  public interface OnDetailScoreInfoListener {
    public void onResult(int totalScore, int exchangedScore, int exchangableScore);

    public void onError(ErrInfo error);
  }

  public interface OnExchangeRateListener {
    public void onResult(int exchangeRate);

    public void onError(ErrInfo error);
  }

  public int getTotalScore(OnTotalScoreListener listener);

  public int getDetailScoreInfo(OnDetailScoreInfoListener listener);

  public int getExchangeRate(OnExchangeRateListener listener);
}
