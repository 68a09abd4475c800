/*
 * Stand-in for the sxylzinfo card reader SDK's driver service handle (com.sxylzinfo.driver), a
 * vendor library for a device that is not here. It only keeps whether the reader service runs.
 */
package com.sxylzinfo.driver;

public class DriverController {
    private boolean running;

    public void startService() {
        running = true;
    }

    public void stopService() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
