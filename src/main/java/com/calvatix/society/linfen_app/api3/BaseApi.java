/*
 * Gives API contracts a release() hook; the implementations here leave it empty.
 */
package com.calvatix.society.linfen_app.api3;

public interface BaseApi {

    void release();
}
