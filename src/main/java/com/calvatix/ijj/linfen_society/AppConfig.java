/*
 * Holds app-wide constants: a session timeout value, numeric page identifiers, and two lookup
 * tables that static initialisers fill once when the class loads.
 */
package com.calvatix.ijj.linfen_society;

import android.util.SparseArray;

public class AppConfig {

    /**
     * 用户会话超时的时间
     */
    public static final Long sessionTimeout = 15L;

    /**
     * 页面标识
     */
    public enum APP_PAGE{
        /**
         * Related pages share a hundreds digit. For example, PAY is 301 and PAY_ADD_MEMBER is 302,
         * and LOGIN is 200 while FORGET_PASSWORD is 201.
         */
        MAIN(100), LOGIN(200), FORGET_PASSWORD(201),
        PAY(301), PAY_ADD_MEMBER(302), QUERY(401), QUERY_VERIFICATION(402),
        AUTHENTICATE(501), AUTHENTICATE_RESULT(502), AUTHENTICATE_ADD_MEMBER(503),
        MINE_PERSONAL_INFO(601), MODIFY_PASSWORD(602), MODIFY_PHONE(603)
        ;
        private final long mValue;
        APP_PAGE(long value) {
            mValue = value;
        }
        public long getValue() {
            return mValue;
        }
    }

    public static final Integer flagMask = 131080;

    /**
     * Maps insurance type index 0 to 4 to its display name; SparseArray.get returns null for any
     * other key.
     */
    public static final SparseArray<String> insuranceNames = new SparseArray<>();
    static {
        insuranceNames.put(0, "城乡居民基本养老保险");
        insuranceNames.put(1, "灵活就业人员基本养老保险");
        insuranceNames.put(2, "城镇居民医疗保险");
        insuranceNames.put(3, "企业职工基本养老保险");
        insuranceNames.put(4, "新型农村合作医疗保险");
    }

    /**
     * Maps key layout codes 1 and 2 to layout name strings.
     */
    public static final SparseArray<String> keyLayoutNames = new SparseArray<>();
    static {
        keyLayoutNames.put(1,"square");
        keyLayoutNames.put(2,"long_square");
    }
}
