/*
 * Reads SIM and subscription facts from the Android telephony service. It reports whether the SIM
 * operator code matches one of three prefixes, whether the SIM is in the ready state, and which
 * subscription is the default for mobile data. Each public method catches the exceptions from its
 * telephony calls and answers with a fallback, false or -1, logging through DebugLog. The methods
 * share no state and can be called in any order.
 */
package jd.wjlogin_sdk.telecom.codec;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jd.wjlogin_sdk.util.DebugLog;

public class SimHelper {
    private static final String TAG = SimHelper.class.getName();

    /**
     * 是否具有读取手机状态权限
     */
    private static boolean hasPhonePermission(Context context) {
        // Before API 23 the permission is granted at install time, so it is reported as held. From
        // API 23 on it is checked for this package through PackageManager.
        if (Build.VERSION.SDK_INT >= 23) {
            int perm = context.getPackageManager().checkPermission(
                    "android.permission.READ_PHONE_STATE",
                    context.getPackageName());
            if (perm == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
    }

    public static boolean isTelecomOperator(Context context) {
        // Starts as true, but every path below overwrites it, so the result is true only for a
        // matching code.
        boolean isTelecomOperator = true;
        try {
            TelephonyManager tm = getTelephonyManager(context);
            // getSimOperator gives the SIM's operator code as a digit string. An empty value, as
            // with no SIM, returns false before any matching.
            String NetworkOperator = tm.getSimOperator();

            DebugLog.log(TAG, "NetworkOperator = " + NetworkOperator);

            if (TextUtils.isEmpty(NetworkOperator)) {
                return false;
            }

            // Matching is by prefix, so any code that starts with one of these three strings
            // counts.
            if (NetworkOperator.startsWith("46003") || NetworkOperator.startsWith("46005") || NetworkOperator.startsWith("46011")) {
                isTelecomOperator = true;
            } else {
                isTelecomOperator = false;
            }
        } catch (Exception e) {
            DebugLog.log(TAG, "获取运营商信息异常");
            isTelecomOperator = false;
        }

        return isTelecomOperator;
    }

    /**
     * Returns true only for SIM_STATE_READY. Absent, unknown, network-locked, PIN and PUK states,
     * any other state, and any exception all give false.
     */
    public static boolean isSimReady(Context context) {
        boolean isSimPermit = false;
        try {
            TelephonyManager telmgr = getTelephonyManager(context);
            // 获取SIM卡状态
            int simState = telmgr.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    DebugLog.log(TAG, "无卡");
                    isSimPermit = false;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    DebugLog.log(TAG, "未知状态");
                    isSimPermit = false;
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    DebugLog.log(TAG, "需要NetworkPIN解锁");
                    isSimPermit = false;
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    DebugLog.log(TAG, "需要PIN解锁");
                    isSimPermit = false;
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    DebugLog.log(TAG, "需要PUK解锁");
                    isSimPermit = false;
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    DebugLog.log(TAG, "良好");
                    isSimPermit = true;
                    break;
                default:
                    isSimPermit = false;
                    break;
            }
        } catch (Exception e) {
            DebugLog.log(TAG, "取sim的状态异常");
            isSimPermit = false;
        }
        return isSimPermit;
    }

    /**
     * Finds the default data subscription id by calling a SubscriptionManager method through
     * reflection, trying three method names in turn. Each later name is tried only when the
     * previous getMethod threw NoSuchMethodException. Returns -1 below API 22 or when every
     * attempt fails.
     */
    public static Integer getDefaultDataSubId(Context context) {
        // Stays -1 unless an invoke returns a value. A null result fails the Integer unboxing with
        // a NullPointerException, which the generic handler catches, leaving -1.
        Integer subId = -1;
        try {   //代码块一：反射调用 SDK>=22 的系统API,即 android/telephony/SubscriptionManager.java getDefaultDataSubId() 方法：
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                Method method = subscriptionManager.getClass().getMethod("getDefaultDataSubId");
                if (method != null) {
                    // An IllegalAccessException or InvocationTargetException here ends the lookup,
                    // and the later names are not tried.
                    subId = ((Integer) method.invoke(subscriptionManager)).intValue();
                }
            }
        } catch (NoSuchMethodException e) {
            try {
                //代码块二：反射调用 SDK>=22 的系统API,即 android/telephony/SubscriptionManager.java getDefaultDataSubscriptionId() 方法:
                if (Build.VERSION.SDK_INT >= 22) {
                    SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                    Method method = subscriptionManager.getClass().getMethod("getDefaultDataSubscriptionId");
                    if (method != null) {
                        subId = ((Integer) method.invoke(subscriptionManager)).intValue();
                    }
                }
            } catch (NoSuchMethodException e2) {
                try { //代码块三：反射调用 SDK>=22 的系统API,即 android/telephony/SubscriptionManager.java getDefaultDataPhoneId() 方法:
                    if (Build.VERSION.SDK_INT >= 22) {
                        SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                        Method method = subscriptionManager.getClass().getMethod("getDefaultDataPhoneId");
                        if (method != null) {
                            subId = ((Integer) method.invoke(subscriptionManager)).intValue();
                            // Invokes the method a second time only to log its value.
                            DebugLog.log(TAG, "" + ((Integer) method.invoke(subscriptionManager)).intValue());
                        }
                    }
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e3) {
                    //所有反射方法都不能获得默认数据卡id
                    e.printStackTrace();
                } catch (Exception e3) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e2) {
                e.printStackTrace();
            } catch (InvocationTargetException e2) {
                e.printStackTrace();
            } catch (Exception e2) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DebugLog.log(TAG, "getDefaultDataSubId id= " + subId);
        return subId;
    }


}
