/*
 * Common parent of most biz interfaces here, adding one release method that every implementation
 * must provide.
 */
package com.calvatix.ijj.linfen_society.biz;

public interface IBaseBiz {
    void release();
}
