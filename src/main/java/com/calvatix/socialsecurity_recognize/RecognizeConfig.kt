/*
 * Defines the integer operation and auth type codes, plus one extra key name, used as defaults by
 * the camera launch helpers.
 */
package com.calvatix.socialsecurity_recognize

/**
 * 人脸识别模块的配置常量
 */
class RecognizeConfig {
    /**
     * These are plain vals, so Kotlin reads them through companion getters rather than as
     * compile-time constants.
     */
    companion object {

        /**
         * 线上人脸抓拍采集
         * */
        val CLIENT_RECOGNIZE = 0

        /**
         * 线下验证认证
         * */
        val OPERATION_AUTHENTICATE = 1


        /**
         * 人脸采集
         * */
        val OPERATION_COLLECT = 7


        /**
         * 线上人脸验证认证
         * */
        val SERVER_RECOGNIZE = 8

        /**
         * 首次认证还是重新认证
         * */
        val IS_FIRST_AUTH = "isFirstAuth"
    }
}
