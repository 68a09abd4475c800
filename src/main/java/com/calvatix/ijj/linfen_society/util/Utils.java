/*
 * Probes whether the default camera can be opened, and builds a descending range of integers.
 */
package com.calvatix.ijj.linfen_society.util;

import android.hardware.Camera;

public class Utils {
    public static boolean isCameraAvailable() {
        boolean result = true;
        Camera camera = null;
        try {
            // Camera.open() returns null when there is no back-facing camera, which counts as
            // unavailable below.
            camera = Camera.open();
        } catch (Exception e) {
            result = false;
        }
        if (result && camera != null) {
            camera.release();
        } else if (result) {
            result = false;
        }
        return result;
    }


	/**
	 * 生成区间值
	 * @param min   起始值
	 * @param max   最大值
	 * @return      区间值数组
	 */
	public static Integer[] createRange(Integer min, Integer max) {
		if (min > max) {
			throw new IndexOutOfBoundsException("max number must bigger than min number");
		}
		// Example: min 2000, max 2003 gives length 4 and [2003, 2002, 2001, 2000]; min equal to
		// max gives one element, written twice.
		Integer[] years = new Integer[max - min + 1];
		years[0] = max;
		for (int i = 1; i < (max - min); i++) {
			years[i] = max - i;
		}
		years[(max - min)] = min;
		return years;
	}
}
