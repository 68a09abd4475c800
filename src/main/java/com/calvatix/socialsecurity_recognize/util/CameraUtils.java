/*
 * Picks the camera size with the largest width times height from a list.
 */
package com.calvatix.socialsecurity_recognize.util;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {


    /**
     * 找到数组里面尺寸最大的预览尺寸。size里面的比较就是比较width*height大
     **/
    public static Camera.Size findLargestSize(List<Camera.Size> sizes) {
        // Throws on an empty list. Starting from the first entry means a one-item list returns
        // that item.
        Camera.Size result = sizes.get(0);
        int largestArea = result.width * result.height;
        for (Camera.Size s : sizes) {
            int area = s.width * s.height;
            // The strict comparison keeps the earliest size on ties. For example, 1920x1080
            // (2073600) beats 1280x720 (921600).
            if (area > largestArea) {
                result = s;
                largestArea = area;
            }
        }
        return result;
    }
}
