/*
 * Keeps the logged-in user's score and score task list, filled by asynchronous replies from the
 * user-management service. getUserScore and getRuleOfScore send requests, each with a
 * ScoreCallback tagged with the server id that is current at send time. Replies for another
 * account are ignored. Accepted replies update the shared score and item fields, then post
 * messages to a Handler that calls the single listener. getInstance creates the singleton and
 * later refetches when the logged-in server id changes. A half-hour self-reposting message
 * refetches the task list when the day changes.
 */
package com.zenlalio.android.CoolThemeShop.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selrelia.android.usermgr.bean.ScoreTacticBean;
import com.selrelia.android.usermgr.jar.IUserMgr;
import com.selrelia.android.usermgr.jar.UserMgr;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ScoreManager {
	private static ScoreManager instance;
	private ScoreListener listener;
	/**
	 * -1 means no score has been received for the current account yet; refreshIfAccountChanged
	 * resets it to -1 on an account switch.
	 */
	private int score=-1;
	/**
	 * Sum of the addScore values from successful add-score replies since construction, the last
	 * account change or the last day change.
	 */
	private int totalAdded=0;
	private Context context;
	private ZalreLorHelper cloudHelper;
	private Handler handler;
	private long lastCheckTime;
	/**
	 * Server id that the cached data belongs to; refreshIfAccountChanged compares it with the
	 * current login to decide whether to refetch.
	 */
	private String queriedServerId;
	private HashMap<String,ScoreItem> scoreItemMap;
	private ArrayList<ScoreItem> scoreItems;
	
	private static final int MSG_UPDATE_SCORE= 100;
	private static final int MSG_GET_SCORE_FAILURE= 101;
	private static final int MSG_ADD_SCORE_SUCCESS= 102;
	private static final int MSG_GET_TASKLIST_SUCCESS= 103;
	private static final int MSG_GET_TASKLIST_FAILURE= 104;
	private static final int MSG_CHECK_DATE= 105;
	
	/**
	 * A callback's windowIndex selects a name from this array to look up the task in scoreItemMap;
	 * the callbacks bound the index by 22, the length of this array.
	 */
	private static final String[] windowNames={
	    "TTWindow_Frush",
	    "TTWindow_SignIn",
	    "TTWindow_Praise",
	    "TTWindow_Share",
	    "TTWindow_Search",
	    "TTWindow_Open_Details",
	    "TTWindow_Click_Ads",
	    "TTWindow_Play",
	    "TTWindow_Call",
	    "TTWindow_Read",
	    "TTWindow_See_Origina",
	    "TTWindow_Login",
	    "TTWindow_Set_Type",
	    "TTWindow_Favorite",
	    "TTWindow_Download",
	    "TTWindow_Install",
	    "TTWindow_Open",
	    "TTWindow_Show",
	    "TTWindow_Join_Activity",
	    "TTWindow_Account_Bind",
	    "TTWindow_3Day_Alive",
	    "TTWindow_ReAlive"
	};
	/**
	 * One score task parsed from the service's rule list. status is 1, 2 or 3 when derived from
	 * points, and a failed add-score reply can set it to 3 or 4.
	 */
	class ScoreItem{
		public String transName;//任务名字
		float currentScore;//当前加分值
		float limitScore;//上限
		int status;//完成状态
		boolean isNew;//是否为新任务
		String scoreName;//任务显示名
	}
	private class ScoreCallback extends UserMgrCallback{
		private int windowIndex=-1;
		private String serverId;
		/**
		 * Drops stale replies: returns true only while someone is logged in and their server id
		 * equals the one this callback was created with.
		 */
		private boolean isSameServer(){
			ZalreLorInfo info=cloudHelper.getZalreLorInfo();
			if(info!=null&&info.serverId.equals(serverId))
				return true;
			return false;
		}
		public void setRequest(int windowIndex,String serverId){
			this.windowIndex=windowIndex;
			this.serverId=serverId;
		}
		@Override
		public void actionChangeUserScoreInfoResult(String message, String currentScore,
				String addScore, String title, boolean result) {
			CoolShowLog.debug("ScoreManager", "actionChangeUserScoreInfoResult(), message="+message+
					",currentScore="+currentScore+",addScore="+addScore+",title="+title+",result="+result);
			if(isSameServer()){
				 if(windowIndex>=0&&windowIndex<22&&scoreItemMap!=null){
					 ScoreItem item=scoreItemMap.get(windowNames[windowIndex]);
					 if(item!=null){
						 if(result){
							 // On this path the cached score only grows, so a reply carrying a
							 // lower total than one already seen does not roll the display back.
							 float value=Float.valueOf(currentScore);
							 if(value>score){
								score=(int)value;
								}
							 float added=Float.valueOf(addScore);
							 item.currentScore+=added;
							 totalAdded+=added;
							 // Example: with limit 10 and current 6, adding 4 gives 10, which is
							 // not below 10, so status becomes 3; adding 2 instead leaves status
							 // 2.
							 if(item.currentScore<item.limitScore)
								 item.status=2;
							 else
								 item.status=3;
							 // The Handler reads only what, so the listener receives the score
							 // field, not this arg value.
							 Message msg=handler.obtainMessage(MSG_UPDATE_SCORE, (int)value, 0);
							 handler.sendMessage(msg);
							 msg=handler.obtainMessage(MSG_ADD_SCORE_SUCCESS, windowIndex, 0);
							 handler.sendMessage(msg);
						 }else{
							 if(windowIndex>=0&&windowIndex<22){
								// Failure codes 1178 and 1179 set status 3 and 4 respectively, and
								// they notify only when the status actually changes.
								if(message.equals("1178"))
					                {
					                    if(item.status!=3)
					                    {
					                        item.status=3;
					                        Message msg=handler.obtainMessage(MSG_ADD_SCORE_SUCCESS, windowIndex, 0);
					    					handler.sendMessage(msg);
					                    }
					                }
								else if(message.equals("1179"))
					                {
									if(item.status!=4)
									{
									item.status=4;
									Message msg=handler.obtainMessage(MSG_ADD_SCORE_SUCCESS, windowIndex, 0);
									 handler.sendMessage(msg);
									}
					                }
							 }
						 }
					}
				}
			 }
			super.actionChangeUserScoreInfoResult(message, currentScore, addScore, title, result);
		}
		@Override
		public void actionGetRuleOfScoreInfoResult(String message,
				final ArrayList<ScoreTacticBean> scoreTacticList, boolean result) {
			CoolShowLog.debug("ScoreManager", "actionGetRuleOfScoreInfoResult(), message="+message+
					",result="+result);
			if(isSameServer()){
				if(result){
					if(scoreTacticList!=null&&scoreTacticList.size()>0){
					int size=scoreTacticList.size();
					// A non-empty list replaces the previous task list wholesale; a null or empty
					// list with a successful result only clears it.
					if(scoreItemMap==null){
						scoreItemMap=new HashMap<String, ScoreManager.ScoreItem>();
						scoreItems=new ArrayList<ScoreManager.ScoreItem>();
					}else{
						scoreItemMap.clear();
						scoreItems.clear();
					}
					for(int i=0;i<size;i++){
						ScoreTacticBean bean=scoreTacticList.get(i);
						ScoreItem scoreItem=new ScoreItem();
						try{
							// A parse failure anywhere in this block skips the whole entry,
							// because put and add come after the parsing.
							scoreItem.isNew=Integer.valueOf(bean.mIsNew)==1;
							// Values are truncated to whole numbers before they are stored, so
							// "12.7" is held as 12.
							scoreItem.limitScore=(int)Float.valueOf(bean.mLimitScore).floatValue();
							scoreItem.currentScore=(int)Float.valueOf(bean.mCurrentScore).floatValue();
							scoreItem.scoreName=bean.mScoreName;
							scoreItem.transName=bean.mScoreTransName;
				                int finished=Integer.valueOf(bean.mIsFinish);
				                int status=3;
				                if(scoreItem.currentScore==0)
				                {
				                    status=1;
				                }
				                else if(scoreItem.currentScore<scoreItem.limitScore)
				                {
				                    status=2;
				                }
				                // The finished flag overrides the point-based status. Example with
				                // limit 20: current 0 gives 1, current 5 gives 2, current 20 gives
				                // 3, and current 0 with finished 1 gives 3.
				                if(finished==1)
				                {
				                    status=3;
				                }
				                scoreItem.status=status;
							scoreItemMap.put(bean.mScoreTransName, scoreItem);
							scoreItems.add(scoreItem);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					}else if(scoreItemMap!=null){
						scoreItemMap.clear();
						scoreItems.clear();
					}
					handler.sendEmptyMessage(MSG_GET_TASKLIST_SUCCESS);
				}else{
					if(scoreItemMap!=null){
						scoreItemMap.clear();
						scoreItems.clear();
					}
					 handler.sendEmptyMessage(MSG_GET_TASKLIST_FAILURE);
				}
			}
			super.actionGetRuleOfScoreInfoResult(message, scoreTacticList, result);
		}
		@Override
		public void actionGetUserScoreInfoResult(String message,
				String currentScore, String title, boolean result) {
			CoolShowLog.debug("ScoreManager", "actionGetUserScoreInfoResult(), message="+message+
					",score="+currentScore+",title="+title+",result="+result);
			
				if(isSameServer()){
					if(result){
						// Unlike the add-score path, a fetched total replaces the cache even when
						// it is lower.
						float value=Float.valueOf(currentScore);
						score=(int)value;
						handler.sendEmptyMessage(MSG_UPDATE_SCORE);
					}else{
						// Failure code 1175 is shown as a score of 0; any other failure leaves the
						// cached score unchanged.
						if(message!=null&&message.equals("1175")){
							score=0;
					        handler.sendEmptyMessage(MSG_UPDATE_SCORE);
							}
						else
							handler.sendEmptyMessage(MSG_GET_SCORE_FAILURE);
					}
				}
			super.actionGetUserScoreInfoResult(message, currentScore, title, result);
		}
	}
	
	private ScoreManager(Context context){
		this.context=context;
		cloudHelper=ZalreLorHelper.getInstance(context);
		// If nobody is logged in at construction, nothing is fetched and queriedServerId stays
		// null, so the first getInstance after a login triggers the fetch through
		// refreshIfAccountChanged.
		if(cloudHelper.getState()==ZalreLorHelper.STATE_LOGINTED){
			getUserScore();
			getRuleOfScore();
		}
		// The no-argument Handler constructor binds the Handler to the constructing thread's
		// Looper, so listener calls run on that thread whichever thread delivers the service
		// callbacks.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case MSG_UPDATE_SCORE:
				case MSG_GET_TASKLIST_SUCCESS:
				case MSG_GET_TASKLIST_FAILURE:
				case MSG_ADD_SCORE_SUCCESS:
					notifyListener();
					break;
				case MSG_CHECK_DATE:
					checkDate();
					break;
				}
				super.handleMessage(msg);
			}
		};
		lastCheckTime=System.currentTimeMillis();
		// Starts the date check; checkDate reposts this message each time, so the check repeats
		// every 30 minutes.
		handler.sendEmptyMessageDelayed(MSG_CHECK_DATE, 30*60*1000);
	}
	
	public final static ScoreManager getInstance(Context context){
		// Every call after the first also checks for an account switch, so callers such as
		// ScoreDetail get data for the current login.
		if(instance==null)
			instance=new ScoreManager(context);
		else
			instance.refreshIfAccountChanged();
		return instance;
	}
	
	private void refreshIfAccountChanged(){
		ZalreLorInfo info=cloudHelper.getZalreLorInfo();
		// Null stands for "not logged in", so a logout also clears the cache, and logging in again
		// afterwards triggers a refetch.
		String id=(cloudHelper.getState()==ZalreLorHelper.STATE_LOGINTED&&info!=null)?info.serverId:null;
		if(id==null?queriedServerId==null:id.equals(queriedServerId))
			return;
		queriedServerId=id;
		score=-1;
		totalAdded=0;
		if(scoreItemMap!=null){
			scoreItemMap.clear();
			scoreItems.clear();
		}
		if(id!=null){
			getUserScore();
			getRuleOfScore();
		}
	}
	
	private boolean getUserScore(){
		ZalreLorInfo info=cloudHelper.getZalreLorInfo();
		if(info!=null){
			IUserMgr userMgr = UserMgr.getUserMgr(context);
			CoolShowLog.debug("ScoreManager", "call getUserScoreInfo(), mServerID="+info.serverId);
			// Records which account the data is being fetched for, so the next getInstance does
			// not start a second fetch for the same account.
			queriedServerId=info.serverId;
			ScoreCallback callback=new ScoreCallback();
			// Index 0 makes add-score replies to this callback resolve to the first entry of
			// windowNames; the other two reply paths ignore the index.
			callback.setRequest(0, info.serverId);
			try{
				userMgr.getUserScoreInfo(info.serverId, "YOUR_SCORE_APP_CODE", "0", callback);
			}catch(Exception e){
				e.printStackTrace();
			}
			// Returns true when a request was attempted, even if the call threw; returns false
			// only when there is no login info.
			return true;
		}
		return false;
	}
	private boolean getRuleOfScore(){
		ZalreLorInfo info=cloudHelper.getZalreLorInfo();
		if(info!=null){
			IUserMgr userMgr = UserMgr.getUserMgr(context);
			CoolShowLog.debug("ScoreManager", "call getRuleOfScoreInfo(), userid="+info.serverId);
			ScoreCallback callback=new ScoreCallback();
			callback.setRequest(0, info.serverId);
			try{
				userMgr.getRuleOfScoreInfo("YOUR_SCORE_APP_CODE", info.serverId, "0", callback);
			}catch(Exception e){
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
	public interface ScoreListener{
		public void onScoreChanged(int score);
	}
	private void checkDate(){
		Date date[]= new Date[]{new Date(),new Date(lastCheckTime)};
		// Compares the day of month in local time, which catches midnight because checks are 30
		// minutes apart. Example: a last check at 23:50 on the 5th and a check now at 00:20 on the
		// 6th compare 5 with 6, so the daily total resets and the task list is refetched.
		if(date[0].getDate()!=date[1].getDate()){
			CoolShowLog.debug("ScoreManager", "dateCheck(), date was changed!");
			totalAdded=0;
			getRuleOfScore();
		} else
			CoolShowLog.debug("ScoreManager", "dateCheck(), date not change");
		lastCheckTime=System.currentTimeMillis();
		handler.sendEmptyMessageDelayed(MSG_CHECK_DATE, 30*60*1000);
	}
	public int getScore() {
		return score;
	}
	/**
	 * Only one listener is kept; setting a new one replaces the old one.
	 */
	public void setListener(ScoreListener listener) {
		this.listener = listener;
	}
	public void notifyListener() {
		if(listener!=null)
			listener.onScoreChanged(score);
	}
	
}
