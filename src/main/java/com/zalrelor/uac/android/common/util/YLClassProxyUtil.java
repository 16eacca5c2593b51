/*
 * Each public method forwards to one named method of one of two framework classes through a shared
 * reflective helper. The phone or slot id, when there is one, is the only argument passed on. The
 * helper finds the method by name and argument count, and invokes it statically or on the instance
 * that getDefault returns. Any failure becomes the caller's default value instead of an exception.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Context;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls the phone maker's dual-SIM framework (CPTelephonyManager, PhoneModeManager) by
 * reflection, on phones that carry it. Where a class or method is missing, a call gives its
 * default: null, 0, or false.
 */
public class YLClassProxyUtil {

  private static final String TAG = "YLClassProxyUtil";

  private static final String CP_TELEPHONY_MANAGER = "com.zenlalio.android.telephony.CPTelephonyManager";
  private static final String CP_PHONE_MODE_MANAGER = "com.zenlalio.android.internal.telephony.PhoneModeManager";

  /**
   * Runs the named method, static or on the class's getDefault() instance, with the given
   * arguments.
   */
  private static Object call(String className, String name, Object defValue, Object... args) {
    try {
      Class<?> cls = Class.forName(className);
      for (Method method : cls.getMethods()) {
        // The first public method in getMethods order with this name and argument count is used;
        // the argument types are not compared.
        if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
          // For an instance method, the target comes from the class's static getDefault. When
          // getDefault is missing, the resulting exception lands in the catch below.
          Object target = Modifier.isStatic(method.getModifiers()) ? null : cls.getMethod("getDefault").invoke(null);
          return method.invoke(target, args);
        }
      }
    } catch (Throwable t) {
      // Any Throwable, whether a missing class or method or an exception thrown by the called
      // method, is logged at debug level and the default is returned.
      LOG.d(TAG, "[class:" + className + "][method:" + name + "] not available");
    }
    // Also reached, with no log line, when no method matches.
    return defValue;
  }

  public static String CPTelephonyManager_getDualSimSerialNumber(Context context, int phoneId) {
    return (String) call(CP_TELEPHONY_MANAGER, "getDualSimSerialNumber", null, phoneId);
  }

  public static String CPTelephonyManager_getDualNetworkOperatorName(Context context, int phoneId) {
    return (String) call(CP_TELEPHONY_MANAGER, "getDualNetworkOperatorName", null, phoneId);
  }

  public static String CPTelephonyManager_getDualNetworkOperator(Context context, int phoneId) {
    return (String) call(CP_TELEPHONY_MANAGER, "getDualNetworkOperator", null, phoneId);
  }

  public static int CPTelephonyManager_getDualNetworkType(Context context, int phoneId) {
    // The default 0 is boxed as an Integer, so the cast and unboxing also work in the fallback
    // case. The same holds for false in isExteriorCooperationTextProduct.
    return (Integer) call(CP_TELEPHONY_MANAGER, "getDualNetworkType", 0, phoneId);
  }

  public static int CPTelephonyManager_getPreferredPhoneId(Context context) {
    return (Integer) call(CP_TELEPHONY_MANAGER, "getPreferredPhoneId", 0);
  }

  public static int PhoneModeManager_isActivePhoneByPhoneId(Context context, int phoneId) {
    return (Integer) call(CP_PHONE_MODE_MANAGER, "isActivePhoneByPhoneId", 0, phoneId);
  }

  public static int PhoneModeManager_getCardTypeBySlotId(Context context, int slotId) {
    return (Integer) call(CP_PHONE_MODE_MANAGER, "getCardTypeBySlotId", 0, slotId);
  }

  public static int PhoneModeManager_getValidCardNum(Context context) {
    return (Integer) call(CP_PHONE_MODE_MANAGER, "getValidCardNum", 0);
  }

  public static int PhoneModeManager_convertPhoneIdToSlotId(Context context, int phoneId) {
    return (Integer) call(CP_PHONE_MODE_MANAGER, "convertPhoneIdToSlotId", 0, phoneId);
  }

  public static boolean isExteriorCooperationTextProduct() {
    return (Boolean) call(CP_PHONE_MODE_MANAGER, "isExteriorCooperationTextProduct", false);
  }
}
