/*
 * Generic class with type parameter T that declares no members.
 */
package com.lorvalio.android_cancer.network_wrapper.upload;

public class FileUploadObserver<T> {

}
