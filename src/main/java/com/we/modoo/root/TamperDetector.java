/*
 * Decides once per process whether the app runs in a tampered environment and caches the answer in
 * cachedResult. isTampered combines three checks with ||: whether either of two decrypted package
 * names is installed, whether the current call stack holds certain decrypted class or
 * class-and-method frames, and whether a per-process file at a pid-built path lists entries
 * containing either of two decrypted substrings. A later check runs only if the earlier ones
 * return false, and after the first call none of them runs again.
 */
package com.we.modoo.root;

import android.content.Context;

import com.taurusx.ads.core.api.utils.LogUtil;
import com.taurusx.ads.core.internal.utils.AppUtil;
import com.we.modoo.crypt.StringDecryptor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TamperDetector {
    public static String logTag = "";
    /**
     * Boxed so that null means not yet computed; it is never reset, so the first answer stands for
     * the life of the process.
     */
    public static Boolean cachedResult = null;

    /**
     * Synchronized so two threads cannot both compute and overwrite the cache; the first caller's
     * context decides the result for everyone.
     */
    public static synchronized boolean isTampered(Context context) {
        if (cachedResult == null) {
            cachedResult = hasTargetAppInstalled(context)
                    || hasTargetFrameInStackTrace(context)
                    || scanProcessFile();
        }
        // Unboxing here cannot meet null because the branch above has just assigned it.
        return cachedResult;
    }

    /**
     * Returns true at the first listed package AppUtil reports as installed; any exception,
     * including one from AppUtil, makes the check answer false.
     */
    public static boolean hasTargetAppInstalled(Context context) {
        try {
            List<String> targetPkgs = new ArrayList<>();
            targetPkgs.add(StringDecryptor.decrypt(""));
            targetPkgs.add(StringDecryptor.decrypt(""));

            boolean hasInstalled = false;
            Iterator<String> iterator = targetPkgs.iterator();
            while (iterator.hasNext()) {
                hasInstalled = AppUtil.hasInstalled(context, iterator.next());
                if (hasInstalled) {
                    break;
                }
            }
            return hasInstalled;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasTargetFrameInStackTrace(Context context) {
        // Throws and catches an exception to inspect the current call stack.
        try {
            throw new Exception(StringDecryptor.decrypt(""));
        } catch (Exception e) {
            boolean found = false;
            int matchCount = 0;
            // Frames run from this method outward. The first class must occur in two frames before
            // it counts, and a third occurrence changes nothing since only matchCount == 2 logs;
            // the other three rules each match a single class-and-method frame. found is set
            // rather than returned, so every frame is scanned and every match logged.
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                if (stackTraceElement.getClassName().equals(StringDecryptor.decrypt(""))) {
                    matchCount += 1;
                    if (matchCount == 2) {
                        LogUtil.d(logTag, StringDecryptor.decrypt(""));
                        found = true;
                    }
                }
                if (stackTraceElement.getClassName().equals(StringDecryptor.decrypt(""))
                        && stackTraceElement.getMethodName().equals(StringDecryptor.decrypt(""))) {
                    LogUtil.d(logTag, StringDecryptor.decrypt(""));
                    found = true;
                }
                if (stackTraceElement.getClassName().equals(StringDecryptor.decrypt(""))
                        && stackTraceElement.getMethodName().equals(StringDecryptor.decrypt(""))) {
                    LogUtil.d(logTag, StringDecryptor.decrypt(""));
                    found = true;
                }
                if (stackTraceElement.getClassName().equals(StringDecryptor.decrypt(""))
                        && stackTraceElement.getMethodName().equals(StringDecryptor.decrypt(""))) {
                    LogUtil.d(logTag, StringDecryptor.decrypt(""));
                    found = true;
                }
            }
            return found;
        }
    }

    /**
     * Builds a path from a decrypted prefix, this process's pid and a decrypted suffix, collects
     * the last space-separated field of each line ending in either of two decrypted suffixes, then
     * flags a match if any collected entry contains either of two decrypted substrings. The set
     * drops repeated entries so each is checked and logged once.
     */
    public static boolean scanProcessFile() {
        boolean matched = false;
        try {
            Set<String> entries = new HashSet<>();
            int pid = android.os.Process.myPid();
            String filename = StringDecryptor.decrypt("") + pid + StringDecryptor.decrypt("");
            BufferedReader reader = new BufferedReader(new FileReader(filename));

            String line = reader.readLine();
            while (line != null) {
                if (line.endsWith(StringDecryptor.decrypt("")) || line.endsWith(StringDecryptor.decrypt(""))) {
                    // lastIndexOf gives -1 for a line with no space, so the whole line is taken;
                    // for "p q r" the entry is "r".
                    int startIndex = line.lastIndexOf(" ") + 1;
                    entries.add(line.substring(startIndex));
                }
                line = reader.readLine();
            }

            for (String entry : entries) {
                if (entry.contains(StringDecryptor.decrypt(""))) {
                    LogUtil.d(logTag, StringDecryptor.decrypt("") + entry);
                    matched = true;
                }
                if (entry.contains(StringDecryptor.decrypt(""))) {
                    LogUtil.d(logTag, StringDecryptor.decrypt("") + entry);
                    matched = true;
                }
            }
            // Reached only when no exception occurs; if one does, the error is logged and matched
            // is returned as it stood at that moment.
            reader.close();
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecryptor.decrypt(""));
        }
        return matched;
    }
}
