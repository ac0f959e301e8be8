/*
 * Three independent static checks look for emulator traces: the Build constants, the presence of
 * known device paths, and system properties read by reflection. Each check returns true on its
 * first match, and callers combine the checks as they need.
 */
package com.we.modoo.root;

import android.os.Build;

import java.io.File;
import java.lang.reflect.Method;

/** Signs that the app runs on an emulator: its build values, its device files and its system properties. */
public class EmulatorDetector {
    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props"
    };

    public static boolean checkEmulatorBuild() {
        // A short-circuit OR: the first matching field decides, and every match is case-sensitive.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk_")
                || Build.PRODUCT.equals("sdk");
    }

    public static boolean checkEmulatorFiles() {
        for (String path : EMULATOR_FILES) {
            // exists() also returns false for a path that cannot be accessed, so an unreadable
            // path counts as absent.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkEmulatorProperties() {
        // Read once and compared twice, so ro.hardware costs a single reflective call.
        String hardware = systemProperty("ro.hardware");
        // The constant-first equals calls never throw, whatever systemProperty returns.
        return "1".equals(systemProperty("ro.kernel.qemu"))
                || "goldfish".equals(hardware)
                || "ranchu".equals(hardware);
    }

    private static String systemProperty(String key) {
        try {
            // SystemProperties is not in the public SDK, hence the reflective lookup, which is
            // repeated on every call.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            // Any failure, such as the class or method being absent, yields an empty string, which
            // matches none of the checks.
            return "";
        }
    }
}
