/*
 * Decides whether the device looks rooted by running a chain of independent checks and answering
 * true as soon as one succeeds. isRooted calls them in a fixed order: a build-tag substring match,
 * existence of one fixed file, existence of a file name under each of five directories, two
 * external commands run through execCommand, a write-then-read of a fixed file through writeFile
 * and readFile, and finally a process whose exit code must be zero. Most checks catch their own
 * exceptions and answer false, so an error does not count as a hit. Every literal passes through
 * StringDecryptor.decrypt before use, and logTag is shared by every log call.
 */
package com.we.modoo.root;

import android.os.Build;

import com.taurusx.ads.core.api.utils.LogUtil;
import com.we.modoo.crypt.StringDecryptor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootDetector {
    /**
     * Tag passed to every LogUtil call in this class; it starts empty and, being public and
     * non-final, can be changed by callers.
     */
    public static String logTag = "";

    /**
     * Writes the content's bytes in the platform default charset, replacing any existing file, and
     * returns false instead of throwing if opening or writing fails.
     */
    public static Boolean writeFile(String fileName, String content) {
        boolean flag;
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            fos.write(content.getBytes());
            fos.close();
            flag = true;
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecryptor.decrypt(""));
            flag = false;
        }
        return flag;
    }

    /**
     * Reads the whole file into memory and decodes it with the default charset; returns null when
     * the file cannot be opened or read.
     */
    public static String readFile(String fileName) {
        File file = new File(fileName);
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            int length = 0;
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // For a 3000-byte file the loop sees lengths 1024, 1024 and 952; read then returns -1
            // and the loop ends.
            while ((length = fis.read(buffer)) > 0) {
                // 注意，这里应该是读出多少就写入多少，而不是全部
                byteStream.write(buffer, 0, length);
            }
            return new String(byteStream.toByteArray());
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecryptor.decrypt(""));
        }
        return null;
    }

    /**
     * Runs the command array as a new process and returns its stdout lines in order. It returns
     * null only when the process cannot be started; once started, a read error just ends
     * collection early and the lines so far are returned, possibly an empty list. It is
     * synchronized on the class, so command checks run one at a time, and stderr is never read.
     */
    public static synchronized ArrayList<String> execCommand(String[] command) {
        ArrayList<String> resultList = new ArrayList<>();
        Process process;
        try {
            LogUtil.d(logTag, StringDecryptor.decrypt(""));
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecryptor.decrypt(""));
            return null;
        }

        BufferedWriter bufferedWriter = new BufferedWriter(
                new OutputStreamWriter(process.getOutputStream()));
        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String lineStr;
            // readLine blocks until the process writes a line or closes stdout, so this loop lasts
            // as long as the process keeps stdout open.
            while ((lineStr = bufferedReader.readLine()) != null) {
                LogUtil.d(logTag, StringDecryptor.decrypt("") + lineStr);
                resultList.add(lineStr);
            }
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecryptor.decrypt(""));
        } finally {
            // destroy also closes the process's stdin, stdout and stderr
            process.destroy();
        }

        LogUtil.d(logTag, StringDecryptor.decrypt("") + resultList);

        return resultList;
    }

    /**
     * The checks short-circuit in this order, so the build-tag and file-existence checks all run
     * before any process is spawned, and the first true ends the search.
     */
    public static boolean isRooted() {
        if (hasMatchingBuildTag()) {
            return true;
        }
        if (hasMarkerFile()) {
            return true;
        }
        if (hasMarkerFileInPaths()) {
            return true;
        }
        if (canExecProbeCommand()) {
            return true;
        }
        if (canExecCheckCommand()) {
            return true;
        }
        if (canReadBackWrittenFile()) {
            return true;
        }
        if (hasCommandExitZero()) {
            return true;
        }
        return false;
    }

    /**
     * Build.TAGS can be null, hence the guard; a null or non-matching tag string gives false.
     */
    public static boolean hasMatchingBuildTag() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains(StringDecryptor.decrypt(""))) {
            LogUtil.d(logTag, StringDecryptor.decrypt("") + buildTags);
            return true;
        }
        return false;
    }

    public static boolean hasMarkerFile() {
        try {
            File file = new File(StringDecryptor.decrypt(""));
            if (file.exists()) {
                LogUtil.d(logTag, StringDecryptor.decrypt(""));
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecryptor.decrypt(""));
            return false;
        }
        return false;
    }

    /**
     * Joins the same decrypted file name onto each of the five directory strings by plain
     * concatenation and stops at the first path that exists, so a directory "/a/" and name "b"
     * give "/a/b"; any separator must come from the decrypted parts.
     */
    public static boolean hasMarkerFileInPaths() {
        String[] paths = {StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
        };
        try {
            for (String path : paths) {
                File file = new File(path + StringDecryptor.decrypt(""));
                if (file.exists()) {
                    LogUtil.d(logTag, StringDecryptor.decrypt("") + path);
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecryptor.decrypt(""));
            return false;
        }
        return false;
    }

    /**
     * Counts the command as available whenever it could be started: execCommand returns null only
     * when exec throws, so even empty output yields true.
     */
    public static synchronized boolean canExecProbeCommand() {
        ArrayList<String> output = execCommand(new String[]{
                StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
        });
        if (output != null) {
            LogUtil.d(logTag, StringDecryptor.decrypt("") + output.toString());
            return true;
        }
        return false;
    }

    /**
     * Starts one decrypted command, writes a second decrypted string to its stdin and waits for it
     * to finish; true only when the exit code is 0. waitFor has no timeout, so this returns only
     * after the process exits.
     */
    public static synchronized boolean hasCommandExitZero() {
        Process process = null;
        DataOutputStream os = null;
        try {
            LogUtil.d(logTag, StringDecryptor.decrypt(""));
            process = Runtime.getRuntime().exec(
                    StringDecryptor.decrypt("")
            );
            os = new DataOutputStream(process.getOutputStream());
            // writeBytes keeps only the low byte of each char, so the string goes out as
            // single-byte text; flush pushes it to the process before waiting.
            os.writeBytes(StringDecryptor.decrypt(""));
            os.flush();
            int exitValue = process.waitFor();
            LogUtil.d(logTag, StringDecryptor.decrypt("") + exitValue);
            return (exitValue == 0);
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecryptor.decrypt(""));
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
                LogUtil.e(logTag, StringDecryptor.decrypt(""));
            }
        }
    }

    /**
     * Same rule as canExecProbeCommand with a different command pair: any process that starts
     * yields true, whatever it prints.
     */
    public static synchronized boolean canExecCheckCommand() {
        try {
            LogUtil.d(logTag, StringDecryptor.decrypt(""));
            ArrayList<String> output = execCommand(new String[]{
                    StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
            });
            if (output != null) {
                LogUtil.d(logTag, StringDecryptor.decrypt("") + output.toString());
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecryptor.decrypt(""));
            return false;
        }
        return false;
    }

    /**
     * Writes a decrypted content string to a decrypted path, then reads that path back; true only
     * if the text read equals what was written. The write result is only logged, so a file already
     * holding the same text also counts as a match.
     */
    public static synchronized boolean canReadBackWrittenFile() {
        try {
            LogUtil.d(logTag, StringDecryptor.decrypt(""));
            String fileContent = StringDecryptor.decrypt("");
            Boolean flag = writeFile(StringDecryptor.decrypt(""), fileContent);
            if (flag) {
                LogUtil.d(logTag, StringDecryptor.decrypt(""));
            } else {
                LogUtil.d(logTag, StringDecryptor.decrypt(""));
            }
            LogUtil.d(logTag, StringDecryptor.decrypt(""));
            String readFileContent = readFile(StringDecryptor.decrypt(""));
            LogUtil.d(logTag, StringDecryptor.decrypt("") + readFileContent);
            // readFile returns null on failure and equals(null) is false, so an unreadable file
            // gives false.
            flag = fileContent.equals(readFileContent);
            if (flag) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecryptor.decrypt(""));
            return false;
        }
        return false;
    }
}
