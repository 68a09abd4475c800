package com.calvatix.ijj.linfen_society.network;

/**
 * Http data listener
 */

public interface HttpDataListener<T> {
  /**
   * call back
   */
  void onDataReceived(final T data);
}
