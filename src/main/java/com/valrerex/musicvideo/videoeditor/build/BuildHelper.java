/*
 * Declares string functions implemented in the native "Build" library, which is loaded when the
 * class is initialised, and maps the device's primary ABI string to a CpuArch value.
 */
package com.valrerex.musicvideo.videoeditor.build;

import android.os.Build;

import app.video.ui.util.CpuArch;
import app.video.ui.util.LogUtil;

public class BuildHelper {

    public static native String buildhelperJNI();

    public static native String buildanimationJNI(String input);

    public static native String buildaudioJNI(String input);

    public static native String buildappJNI(String input);

    public static native String buildthemeJNI(String input);


    /**
     * Maps the ABI in two steps, first to an index and then to an architecture. Both x86 ABIs give
     * x86, and both ARM ABIs, arm64-v8a included, give ARMv7. Any other string leaves the index at
     * -1 and gives NONE.
     */
    public static CpuArch getAbi() {
        LogUtil.log("Build.CPU_ABI : " +
                Build.CPU_ABI);
        byte abiIndex = -1;
        switch (Build.CPU_ABI) {
            case "arm64-v8a":
                abiIndex = 2;
                break;
            case "armeabi-v7a":
                abiIndex = 3;
                break;
            case "x86":
                abiIndex = 0;
                break;
            case "x86_64":
                abiIndex = 1;
                break;
        }

        switch (abiIndex) {
            case 0:
            case 1:
                return CpuArch.x86;
            case 2:
            case 3:
                return CpuArch.ARMv7;
            default:
                return CpuArch.NONE;
        }
    }

    static {
        // Runs once, at class initialisation, so the library is loaded before any native method
        // above can be called.
        System.loadLibrary("Build");
    }
}
