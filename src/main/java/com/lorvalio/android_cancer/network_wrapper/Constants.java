/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorvalio.android_cancer.network_wrapper;

public class Constants {
}
