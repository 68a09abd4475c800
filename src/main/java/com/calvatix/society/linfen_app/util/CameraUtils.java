package com.calvatix.society.linfen_app.util;

import android.hardware.Camera;

/**
 * 工具类
 */
public class CameraUtils {

    //确定机型硬件是否有相机可以使用
    public static boolean isCameraAvailable() {
        boolean isCameraAvailable = true;

        //通过尝试打开相机，如果抛出异常，可以判断没有相机硬件或无法访问
        Camera camera = null;
        try {
            // Opens the first back-facing camera. A device with none returns null here, and then
            // counts as unavailable.
            camera = Camera.open();
        } catch (Exception e) {
            isCameraAvailable = false;
        }

        if (isCameraAvailable) {
            if (camera != null) {
                //释放占用的相机
                camera.release();
            } else {
                isCameraAvailable = false;
            }
        }
        return isCameraAvailable;
    }

    //生成从 max 到 min 递减的数组
    public static Integer[] createIntegerRange(Integer min, Integer max) {
        if (min > max) {
            throw new IndexOutOfBoundsException("max number must bigger than min number");
        }

        //创建数组接受
        Integer[] range = new Integer[max - min + 1];

        //从大到小
        range[0] = max;
        int i = 1;
        for (; i < max - min; i++) {
            range[i] = max - i;
        }
        range[max - min] = min;
        return range;
    }
}
