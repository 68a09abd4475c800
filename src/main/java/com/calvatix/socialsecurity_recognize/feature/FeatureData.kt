package com.calvatix.socialsecurity_recognize.feature

/**
 * 功能
 *
 */
interface FeatureData {
}
