/*
 * Holds app-wide constants: page identifiers with numeric codes, three fixed numbers, and two
 * lookup tables from integer keys to display strings that are filled once when the class loads.
 */
package com.calvatix.society.linfen_app;

import android.util.SparseArray;

public class AppConstants {

    // 常见应用页面
    public enum PageId {
        // 首页
        MAIN(100L),
        // 登录
        LOGIN(200L),
        FORGET_PASSWORD(201L),
        // 缴费
        PAY(301L),
        PAY_ADD_MEMBER(302L),
        // 查询
        QUERY(401L),
        QUERY_VERIFICATION(402L),
        // 认证
        AUTHENTICATE(501L),
        AUTHENTICATE_RESULT(502L),
        AUTHENTICATE_ADD_MEMBER(503L),
        // 我的
        MINE_PERSONAL_INFO(601L),
        MODIFY_PASSWORD(602L),
        MODIFY_PHONE(603L);

        /**
         * Value returned by getCode(); its hundreds digit matches the page's section, so
         * PAY_ADD_MEMBER gives 302 in the pay group.
         */
        private final long code;

        PageId(long code) {
            this.code = code;
        }

        public long getCode() {
            return code;
        }
    }

    public static final Integer flagMask = 131080;

    public static final Long offsetValue = -156234L;

    public static final Long timeoutSeconds = 15L;

    /**
     * The final modifier fixes only the references, and the static block below fills the tables;
     * get on a key with no entry returns null, as with insuranceNames.get(5) or shapeNames.get(0).
     */
    public static final SparseArray<String> insuranceNames = new SparseArray<>();
    public static final SparseArray<String> shapeNames = new SparseArray<>();

    static {
        insuranceNames.put(0, "城乡居民基本养老保险");
        insuranceNames.put(1, "灵活就业人员基本养老保险");
        insuranceNames.put(2, "城镇居民医疗保险");
        insuranceNames.put(3, "企业职工基本养老保险");
        insuranceNames.put(4, "新型农村合作医疗保险");
        shapeNames.put(1, "square");
        shapeNames.put(2, "long_square");
    }
}
