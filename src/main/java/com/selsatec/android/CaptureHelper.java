/*
 * Checks the camera by opening it and releasing it at once.
 */
package com.selsatec.android;

import android.hardware.Camera;

/**
 * 拍照前的设备检查.
 */
public class CaptureHelper {

    /** 相机能否打开（没有后置相机、被占用或被禁止时返回 false）. */
    public static boolean canTakePhoto() {
        try {
            Camera camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
