/*
 * Reports SIM-card and network details for one or two phone slots, picking at runtime between a
 * dual-SIM proxy (YLClassProxyUtil) and the standard TelephonyManager. Every getter first calls
 * isNativePlatformPhone(); when it is true the value comes from the proxy for the given phone id,
 * otherwise from TelephonyManager, which knows one card only, or from a fixed default. getAllCards
 * ties the getters together: it counts cards, resolves the preferred phone id, derives the other
 * id, and fills one CardBean per id. The shared state is the lazily created singleton.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TelephoneManagerAdapter {
    public static final int PHONEID_ONE = 1;
    public static final int PHONEID_TWO = 2;

    public static final int CARDSLOT_ONE = 1;
    public static final int CARDSLOT_TWO = 2;

    private final static String TAG = "TelephoneManagerAdapter";

    private static final String CP_TELEPHONY_MANAGER = "com.zenlalio.android.telephony.CPTelephonyManager";
    private static final String CP_PHONE_MODE_MANAGER = "com.zenlalio.android.internal.telephony.PhoneModeManager";
    
    private final static String TAG_COOLPAD = "coolpad";
    private final static String TAG_YULONG = "yulong";
    
    /**
     * Singleton created on the first getInstance() call and returned by every later call;
     * gSimCard1Info and gSimCard2Info resolve phone ids through it.
     */
    private static TelephoneManagerAdapter mTelephoneManager = null;
    
    /**
     * Default preferred phone id on non-native platforms
     */
    private static final int UNP_PHONEID = 1;

    /**
     * Maps null to the empty string so the ICCID stored in a CardBean is never null; operator id
     * and name are not passed through it and can still be null.
     */
    private String NullToEmpty(final String str) {
        if (null == str) {
            return "";
        }
        return str;
    }

    /**
     * On native platforms the serial number is read for the given phone id; otherwise phoneId is
     * ignored and the single SIM serial from TelephonyManager is returned. The result stays null
     * if the service is missing.
     */
    private String getICCID(final int phoneId, final Context context) {
        String iccid = null;

        if (isNativePlatformPhone()) {
            iccid = YLClassProxyUtil.CPTelephonyManager_getDualSimSerialNumber(context, phoneId);
        } else {
            Log.i(TAG, "getOperatorName():it is not native platform phone");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                iccid = tm.getSimSerialNumber();
            } else {
                Log.e(TAG, "getOperatorName(): tm is null");
            }
        }

        return iccid;
    }

    public static TelephoneManagerAdapter getInstance() {
        if (null == mTelephoneManager) {
    		mTelephoneManager = new TelephoneManagerAdapter();
		}
        return mTelephoneManager;
    }

    /**
     * Same split as getICCID: per-phone name from the proxy, otherwise the one network operator
     * name TelephonyManager reports, or null when the service is unavailable.
     */
    private String getOperatorName(final int phoneId, final Context context) {
        String operatorName = null;

        if (isNativePlatformPhone()) {
            operatorName = YLClassProxyUtil.CPTelephonyManager_getDualNetworkOperatorName(context, phoneId);
        } else {
            Log.i(TAG, "getOperatorName():it is not native platform phone");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                operatorName = tm.getNetworkOperatorName();
            } else {
                Log.e(TAG, "getOperatorName(): tm is null");
            }
        }

        return operatorName;
    }

    /**
     * Probes for both platform classes by reflection; a missing class or a failed load or
     * initialisation (LinkageError) just leaves the reference null. Nothing is cached, so every
     * getter repeats both lookups each time it is called.
     */
    public static boolean isNativePlatformPhone() {
        Class cl = null;
        Class cls = null;
        try{
            cl = Class.forName(CP_PHONE_MODE_MANAGER);
        } catch (LinkageError e) {
            cl = null;
        } catch(ClassNotFoundException e){
            cl = null;
        }
        try{
            cls = Class.forName(CP_TELEPHONY_MANAGER);
        } catch (LinkageError e) {
            cls = null;
        } catch(ClassNotFoundException e){
            cls = null;
        }
        // True only when all three hold: the manufacturer equals either tag, ignoring case; both
        // classes loaded; and the proxy's exterior-cooperation check returns false.
        return (Build.MANUFACTURER.equalsIgnoreCase(TAG_YULONG) || Build.MANUFACTURER.equalsIgnoreCase(TAG_COOLPAD))
                && (cl != null && cls != null)
                && !YLClassProxyUtil.isExteriorCooperationTextProduct();
    }

    /**
     * Matches the coolpad brand with a model containing "8295" or "7295", for example a model
     * string "X8295A".
     */
    public static boolean isSpecialYulongPhone(){
        final boolean isSpecialYulong = Build.BRAND.equalsIgnoreCase(TAG_COOLPAD)  &&
                (Build.MODEL.contains("8295") || Build.MODEL.contains("7295"));
        return isSpecialYulong;
    }

    /**
     * Those same model substrings, plus "9150W", are excluded here, so a device where
     * isSpecialYulongPhone() is true always gets false from this method.
     */
    public static boolean isYulongPhone(){
        return (Build.MANUFACTURER.equalsIgnoreCase(TAG_YULONG) || Build.MANUFACTURER.equalsIgnoreCase(TAG_COOLPAD))
        		&& Build.BRAND.equalsIgnoreCase(TAG_COOLPAD) && !Build.MODEL.contains("8295") && !Build.MODEL.contains("7295")
                && !Build.MODEL.contains("9150W");
    }

    /**
     * Calls the proxy without the native-platform check that the other getters make, passing the
     * preferred phone id (1 on non-native platforms).
     */
    public String gSimCard1Info(final Context context) {
        String simCard1Info = null;
        final int preferredPhoneId = getInstance().getPreferredPhoneId(context);
        simCard1Info = YLClassProxyUtil.CPTelephonyManager_getDualSimSerialNumber(context, preferredPhoneId);
        return simCard1Info;
    }

    /**
     * Reads the serial of whichever phone id is not preferred: if the preferred id is 2, the
     * second id is 1.
     */
    public String gSimCard2Info(final Context context) {
        String simCard2Info = null;
        final int preferredPhoneId = getInstance().getPreferredPhoneId(context);
        final int secondPhoneId = getInstance().getSecondPhoneId(preferredPhoneId);
        simCard2Info = YLClassProxyUtil.CPTelephonyManager_getDualSimSerialNumber(context, secondPhoneId);
        return simCard2Info;
    }

    /**
     * Returns the proxy's active state on native platforms; otherwise the default 2 is returned
     * unchanged.
     */
    public int getActivityStateByPhoneId(final Context context, final int phoneId) {
        int activeState = 2;
        if (isNativePlatformPhone()) {
            activeState = YLClassProxyUtil.PhoneModeManager_isActivePhoneByPhoneId(context, phoneId);
        }
        return activeState;
    }

    /**
     * Returns an empty list when no card is counted; otherwise the preferred card always comes
     * first.
     */
    public List<CardBean> getAllCards(final Context context) {
        List<CardBean> cardList = new ArrayList<CardBean>();
        
        final int currentCardNum = getCurrentCardNum(context);
        Log.i(TAG, "getAllCards(): the current number of card: " + currentCardNum);
        if(currentCardNum > 0){
            String operatorId = null;
            String operatorName = null;
            String ICCID = null;
            int cardType = 0;
            
            // The slot id is looked up from the phone id and then used for the card type, so
            // getSlotId must run before getCardType.
            CardBean mCard = new CardBean();
            
            final int firstPhoneId = getPreferredPhoneId(context);
            final int firstNetType = getNetworkType(firstPhoneId, context);
            final int firstSlotId = getSlotId(context, firstPhoneId);
            cardType = getCardType(context, firstSlotId);
            operatorId = getOperatorId(firstPhoneId, context);
            operatorName = getOperatorName(firstPhoneId, context);
            ICCID = NullToEmpty(getICCID(firstPhoneId, context));
            
            mCard.mPhoneId = firstPhoneId;
            mCard.mSlotId = firstSlotId;
            mCard.mCardType = cardType;
            // Marks this entry as the preferred card; the second entry gets 0.
            mCard.mIsPreferred = 1;
            mCard.mNetworkType = firstNetType;
            mCard.mOperatorId = operatorId;
            mCard.mOperatorName = operatorName;
            mCard.mICCID = ICCID;
           
            cardList.add(mCard);
            
            // A second card is added only on native platforms; off them getCurrentCardNum yields
            // at most 1, so the list never holds more than one entry.
            if(currentCardNum > 1 && isNativePlatformPhone()){
               CardBean mCardSecond = new CardBean();
                
                final int secondPhoneId = getSecondPhoneId(firstPhoneId);
                final int secondNetType = getNetworkType(secondPhoneId, context);
                final int secondSlotId = getSlotId(context, secondPhoneId);
                cardType = getCardType(context, secondSlotId);
                operatorId = getOperatorId(secondPhoneId, context);
                operatorName = getOperatorName(secondPhoneId, context);
                ICCID = NullToEmpty(getICCID(secondPhoneId, context));
                
                mCardSecond.mPhoneId = secondPhoneId;
                mCardSecond.mSlotId = secondSlotId;
                mCardSecond.mCardType = cardType;
                mCardSecond.mIsPreferred = 0;
                mCardSecond.mNetworkType = secondNetType;
                mCardSecond.mOperatorId = operatorId;
                mCardSecond.mOperatorName = operatorName;
                mCardSecond.mICCID = ICCID;
                cardList.add(mCardSecond);
            }
        }
        return cardList;
    }

    /**
     * Slot-based, unlike the phone-id getters; off the native platform it gives 0.
     */
    public int getCardType(final Context context, final int slotId) {
        int cardType = 0;
        if (isNativePlatformPhone()) {
            cardType = YLClassProxyUtil.PhoneModeManager_getCardTypeBySlotId(context, slotId);
        } else {
            Log.i(TAG, "getCardType(): it is not native platform phone");
        }
        return cardType;
    }

    /**
     * Off the native platform the count is only 0 or 1, from whether TelephonyManager reports an
     * ICC card; it is also 0 when the service is unavailable.
     */
    public int getCurrentCardNum(final Context context) {
        int imsiCount = 0;

        if (isNativePlatformPhone()) {
            imsiCount = YLClassProxyUtil.PhoneModeManager_getValidCardNum(context);
        } else {
        	Log.i(TAG, "getCurrentCardNum(): it is not native platform phone");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imsiCount = tm.hasIccCard() ? 1 : 0;
            } else {
                Log.e(TAG, "getCurrentCardNum(): tm is null");
            }
        }

        return imsiCount;
    }

    /**
     * Groups TelephonyManager network-type constants into three codes: GPRS, EDGE, UMTS and the
     * HSPA family give 2; CDMA, EVDO 0/A and 1xRTT give 1; any other type, including newer ones
     * such as LTE, falls to 0.
     */
    public int getDisplayNetType(final int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return 2;

            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 1;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return 2;

            default:
                return 0;
        }
    }

    /**
     * The returned value is a raw network-type constant; it is not passed through
     * getDisplayNetType here.
     */
    public int getNetworkType(final int phoneId, final Context context) {
        int networkType = 0;
        if (isNativePlatformPhone()) {
            networkType = YLClassProxyUtil.CPTelephonyManager_getDualNetworkType(context, phoneId);
        } else {
            Log.i(TAG, "getNetworkType(): it is not native platform phone");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                networkType = tm.getNetworkType();
            } else {
                Log.e(TAG, "getNetworkType(): tm is null");
            }
        }

        return networkType;
    }

    /**
     * Per-phone operator code from the proxy, or TelephonyManager's single network operator; null
     * if the service is missing.
     */
    public String getOperatorId(final int phoneId, final Context context) {
        String operatorId = null;

        if (isNativePlatformPhone()) {
            operatorId = YLClassProxyUtil.CPTelephonyManager_getDualNetworkOperator(context, phoneId);
        } else {
            Log.i(TAG, "getOperatorId(): it is not native platform phone");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                operatorId = tm.getNetworkOperator();
            } else {
                Log.e(TAG, "getOperatorId(): tm is null");
            }
        }

        return operatorId;
    }

    /**
     * Off the native platform the answer is always UNP_PHONEID (1), whatever cards are present.
     */
    public int getPreferredPhoneId(final Context context) {
        int preferredPhoneId = UNP_PHONEID;

        if (isNativePlatformPhone()) {
            preferredPhoneId = YLClassProxyUtil.CPTelephonyManager_getPreferredPhoneId(context);
        }

        return preferredPhoneId;
    }

    /**
     * Native platform: phone id 1 maps to 2 and any other value, such as 2 or 0, maps to 1.
     * Otherwise it always returns 1, the same as the non-native preferred id.
     */
    public int getSecondPhoneId(final int phoneId) {
        return (isNativePlatformPhone()) ? ((PHONEID_ONE == phoneId) ? PHONEID_TWO : PHONEID_ONE) : PHONEID_ONE;
    }

    /**
     * Off the native platform every phone id maps to slot 0, which getAllCards then passes to
     * getCardType.
     */
    public int getSlotId(final Context context, final int phoneId) {
        int slotId = 0;
        if (isNativePlatformPhone()) {
            slotId = YLClassProxyUtil.PhoneModeManager_convertPhoneIdToSlotId(context, phoneId);
        } else {
            Log.i(TAG, "getSlotId(): it is not native platform phone");
        }
        return slotId;
    }
}
