// Stand-in for China Unicom Wo store Unipay (SMS billing). No carrier here: every payment answers
// flag 2 (failed, unpaid) unless a test set Utils.paid, then flag 1.
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
    /** test hook: payments answer paid while true */
    public static boolean paid;
    private static final Utils instance = new Utils();

    public static Utils getInstances() {
        return instance;
    }

    public void init(Context context, String appId, String cpCode, String cpId, String company, String phone,
                     String appName, UnipayPayResultListener listener) {
    }

    public void setBaseInfo(Context context, boolean a, boolean b, String callbackUrl) {
    }

    public void pay(Context context, String vacCode, String customCode, String props, String money, String orderId,
                    String uid, VacMode mode, UnipayPayResultListener listener) {
        listener.PayResult(vacCode, paid ? 1 : 2, 0, paid ? "" : "未付费");
    }

    public enum VacMode {
        single
    }

    public interface UnipayPayResultListener {
        void PayResult(String paycode, int flag, int subFlag, String error);
    }
}
