/*
 * Collects device and app attributes and environment signals through static methods over Android
 * system services, package data and system properties. Signing-certificate digests flow from
 * getSignatures through digestSignature into getSignatureHashes, which keeps one list per
 * algorithm in signatureHashCache, and getFirstSignatureHash reads the first entry. Several
 * lookups store their first result in static fields and return it on later calls, whatever context
 * is passed. Emulator, root and hook checks are delegated to EmulatorDetector, RootDetector and
 * TamperDetector, and isTampered, isEmulator and isProxyOrCheatApp combine individual checks.
 */
package com.we.modoo.devicecheck;

import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Proxy;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.taurusx.ads.core.api.utils.LogUtil;
import com.we.modoo.crypt.StringDecryptor;
import com.we.modoo.root.EmulatorDetector;
import com.we.modoo.root.RootDetector;
import com.we.modoo.root.TamperDetector;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DeviceInfo {

    /**
     * These are filled on the first call of getAbis, getNetworkOperator, getUserAgent, isEmulator,
     * isRootedBuild, hasSuspiciousInstalledApps and hasSensors; null means not yet computed.
     */
    public static String abiCache;
    public static String networkOperatorCache;
    public static String userAgentCache;
    public static Boolean emulatorCache;
    public static Boolean rootCache;
    public static Boolean hasSuspiciousAppsCache;
    public static Boolean hasSensorsCache;

    public static final String logTag = StringDecryptor.decrypt("");
    public static final String logTagAlt = StringDecryptor.decrypt("");

    public static final String wifiPermissionName = StringDecryptor.decrypt("");
    public static final String locationPermissionName = StringDecryptor.decrypt("");

    public static final String digestAlgorithmPrimary = StringDecryptor.decrypt("");
    public static final String digestAlgorithmSecondary = StringDecryptor.decrypt("");
    public static final String digestAlgorithmTertiary = StringDecryptor.decrypt("");

    public static String pendingKey = null;

    public static boolean enabledFlagA = true;
    public static boolean enabledFlagB = true;

    public static String defaultStringValue = StringDecryptor.decrypt("");
    public static String emptyValue = "";

    /**
     * Read once when the class loads; getUserAgent falls back to it.
     */
    public static final String systemProperty = System.getProperty(StringDecryptor.decrypt(""));

    // Signature digests per algorithm, filled lazily
    public static HashMap<String, ArrayList<String>> signatureHashCache = new HashMap<>();

    public static String digestSignature(Signature sig, String algorithm) {
        final byte[] signature = sig.toByteArray();
        String result = StringDecryptor.decrypt("");
        try {
            final MessageDigest md = MessageDigest.getInstance(algorithm);
            if (md != null) {
                final byte[] digest = md.digest(signature);
                StringBuilder b = new StringBuilder();
                for (final byte k : digest) {
                    // OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps a zero-padded
                    // pair: 0x0A gives "10a", then "0a", then "0A".
                    b.append(Integer.toHexString((k & 0xFF) | 0x100).substring(1, 3)
                            .toUpperCase());
                    b.append(StringDecryptor.decrypt(""));
                }
                // Cuts one trailing character after the loop; if anything in the try throws, the
                // default result set before it is returned.
                result = b.substring(0, b.length() - 1);
            }
        } catch (Exception e) {
            LogUtil.e(logTag, e.toString());
        }
        return result;
    }

    public static ArrayList<String> getSignatureHashes(Context ctx, String algorithm) {
        if (ctx == null || algorithm == null)return null;
        ArrayList<String> signatureHashes = null;
        String packageName = ctx.getPackageName();
        if (packageName == null)return null;
        // A cached list is returned even when it is empty, so a failed first lookup for an
        // algorithm is not retried.
        if (signatureHashCache.get(algorithm) != null)return signatureHashCache.get(algorithm);
        signatureHashes = new ArrayList<>();
        try {
            // A null array from getSignatures makes this loop throw a NullPointerException, which
            // is caught, and an empty list is then cached. An algorithm other than the three named
            // gets a default string per signature.
            for (Signature sig : getSignatures(ctx, packageName))
                if(digestAlgorithmPrimary.equals(algorithm))
                    signatureHashes.add(digestSignature(sig, digestAlgorithmPrimary));
                else if(digestAlgorithmSecondary.equals(algorithm))
                    signatureHashes.add(digestSignature(sig, digestAlgorithmSecondary));
                else if(digestAlgorithmTertiary.equals(algorithm))
                    signatureHashes.add(digestSignature(sig, digestAlgorithmTertiary));
                else
                    signatureHashes.add(StringDecryptor.decrypt(""));
        } catch (Exception e) {
            LogUtil.e(logTag, e.toString());
        }
        signatureHashCache.put(algorithm, signatureHashes);
        return signatureHashes;
    }

    public static Signature[] getSignatures(Context ctx, String packageName){
        try {
            // GET_SIGNATURES fills packageInfo.signatures with the package's signing certificates;
            // any failure is logged and yields null.
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (Exception e) {
            LogUtil.e(logTag, e.toString());
        }
        return null;
    }

    public static boolean isSuspiciousEnvironment(){
        // Stops at the first check that returns true and is recomputed on every call, unlike the
        // cached isEmulator.
        return EmulatorDetector.checkEmulatorBuild() || EmulatorDetector.checkEmulatorFiles() || EmulatorDetector.checkEmulatorProperties();
    }


    public static String getBluetoothName(Context context) {
        String result = StringDecryptor.decrypt("");
        // Without the permission, or when there is no default adapter, the default string is
        // returned; getName itself may give null.
        if (ContextCompat.checkSelfPermission(context, StringDecryptor.decrypt(""))
                == PackageManager.PERMISSION_GRANTED) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Devices without Bluetooth have no default adapter
            if (adapter != null) {
                result = adapter.getName();
            }
        }
        return result;
    }

    public static String getAbis() {
        if (abiCache == null) {
            String[] abis;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abis = Build.SUPPORTED_ABIS;
            } else {
                //noinspection deprecation
                abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }
            StringBuilder res = new StringBuilder();
            for (String abi : abis) {
                // Every ABI, the last one included, is followed by a comma, e.g.
                // "arm64-v8a,armeabi-v7a,".
                res.append(abi).append(',');
            }
            abiCache = res.toString();
        }
        return abiCache;
    }

    public static String getFirstSignatureHash(Context context) {
        // Uses the secondary digest algorithm and returns "" when no hash is available.
        ArrayList<String> signatureHashes = getSignatureHashes(context, digestAlgorithmSecondary);
        if (signatureHashes != null && signatureHashes.size() != 0) {
            return signatureHashes.get(0);
        }
        return "";
    }

    public static String getNetworkOperator(Context context) {
        if (networkOperatorCache == null) {
            TelephonyManager tm = ((TelephonyManager) context.getSystemService(StringDecryptor.decrypt("")));
            //noinspection ConstantConditions
            networkOperatorCache = tm.getNetworkOperator() + tm.getNetworkOperatorName();
        }
        return networkOperatorCache;
    }

    public static int getActiveSimCount(Context context) {
        //noinspection MissingPermission
        if (ContextCompat.checkSelfPermission(context, StringDecryptor.decrypt(""))
                == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Negative returns mark missing data: -2 when the permission is denied, and -3
                // below API 22, where SubscriptionManager.from is unavailable.
                return SubscriptionManager.from(context).getActiveSubscriptionInfoCount();
            }
            return -3;
        }
        return -2;
    }

    public static String getUserAgent(Context context) {
        if (userAgentCache == null) {
            String defaultUserAgent;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    defaultUserAgent = WebSettings.getDefaultUserAgent(context);
                } else {
                    // Before API 17 a WebView is built only on the main thread, where WebView must
                    // be created; other threads use the system property.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        WebView webView = new WebView(context);
                        defaultUserAgent = webView.getSettings().getUserAgentString();
                    } else {
                        defaultUserAgent = systemProperty;
                    }
                }
            } catch (Exception | Error e) {
                // Any Exception or Error falls back to the system property, and that fallback is
                // cached like a real user agent.
                defaultUserAgent = systemProperty;
            }
            userAgentCache = defaultUserAgent;
        }
        return userAgentCache;
    }

    public static boolean isDevelopmentSettingsEnabled(Context context) {
        // The secure setting defaults to 0 when absent, so a missing setting reads as disabled.
        return Settings.Secure.getInt(context.getContentResolver(),
                StringDecryptor.decrypt(""),
                0) > 0;
    }

    public static boolean hasSensors(Context context) {
        if (hasSensorsCache == null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(StringDecryptor.decrypt(""));
            // Only light sensors are queried; the result is true when at least one is listed and
            // is cached after the first call.
            List<Sensor> dynamicSensorList = sensorManager.getSensorList(Sensor.TYPE_LIGHT);
            hasSensorsCache = dynamicSensorList != null && dynamicSensorList.size() > 0;
        }
        return hasSensorsCache;
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isTampered(Context context){
        // Recomputed on each call, checking developer settings, then the debuggable flag, then the
        // emulator checks, and stopping at the first true.
        return (isDevelopmentSettingsEnabled(context)
                || isDebuggable(context)
                || isSuspiciousEnvironment());
    }

    public static boolean isEmulator(Context context) {
        if (emulatorCache == null) {
            emulatorCache = isSuspiciousEnvironment();
        }
        return emulatorCache;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isProxyOrCheatApp(Context context) {
        // True when mock location is on or when another installed app requests the permission
        // scanned for in hasSuspiciousInstalledApps.
        return isMockLocationEnabled(context) || hasSuspiciousInstalledApps(context);
    }

    public static boolean isHooked(Context context) {
        return TamperDetector.isTampered(context);
    }

    public static boolean hasDangerousBuildTag() {
        // Same call as isRootedBuild, but without caching.
        return RootDetector.isRooted();
    }

    public static boolean hasEmulatorInterface() {
        List<String> interfaces = new ArrayList<>();
        try {
            // Only interfaces that are up are collected. If enumeration throws, for instance when
            // Collections.list gets null, the list stays empty and the result is false.
            for (NetworkInterface networkInterface :
                    Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    interfaces.add(networkInterface.getName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return interfaces.contains(StringDecryptor.decrypt("")) || interfaces.contains(StringDecryptor.decrypt(""));
    }

    public static boolean isRootedBuild() {
        if (rootCache == null) {
            rootCache = RootDetector.isRooted();
        }
        return rootCache;
    }

    public static boolean isProxySet(Context context) {
        String host;
        int port;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            host = System.getProperty(StringDecryptor.decrypt(""));
            String portStr = System.getProperty(StringDecryptor.decrypt(""));
            // A missing port property falls back to a default string, which is then parsed as the
            // port.
            port = Integer.parseInt((portStr != null) ? portStr : StringDecryptor.decrypt(""));
        } else {
            //noinspection deprecation
            host = Proxy.getHost(context);
            //noinspection deprecation
            port = Proxy.getPort(context);
        }
        // True only with a non-empty host and a port other than -1.
        return (!TextUtils.isEmpty(host)) && (port != -1);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isMockLocationEnabled(Context context) {
        AppOpsManager opsManager = (AppOpsManager) context.getSystemService(StringDecryptor.decrypt(""));
        boolean isMockLocation = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the app-ops mode for this app's uid decides, and only MODE_ALLOWED
                // counts as enabled.
                isMockLocation = (opsManager.checkOp(StringDecryptor.decrypt(""),
                        android.os.Process.myUid(), StringDecryptor.decrypt("")) == AppOpsManager.MODE_ALLOWED);
            } else {
                // Older versions compare a secure setting with a fixed string; a null setting
                // throws, is logged, and leaves the result false.
                isMockLocation = !Settings.Secure.getString(context.getContentResolver(),
                        StringDecryptor.decrypt(""))
                        .equals(StringDecryptor.decrypt(""));
            }

        } catch (Exception e) {
            LogUtil.d(logTag, StringDecryptor.decrypt(""));
        }
        return isMockLocation;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean hasSuspiciousInstalledApps(Context context) {
        if (hasSuspiciousAppsCache == null) {
            PackageManager pm = context.getPackageManager();
            int notificationAccessApps = 0;
            try {
                List<ApplicationInfo> installedApplications =
                        pm.getInstalledApplications(PackageManager.GET_META_DATA);
                for (ApplicationInfo applicationInfo : installedApplications) {
                    PackageInfo requestedApps = pm.getPackageInfo(applicationInfo.packageName,
                            PackageManager.GET_PERMISSIONS);
                    String[] permissions = requestedApps.requestedPermissions;
                    if (permissions != null) {
                        // Each matching permission entry counts separately, and the app's own
                        // package is excluded.
                        for (int i = 0; i < permissions.length; i++) {
                            if (permissions[i].equals(StringDecryptor.decrypt(""))) {
                                if (!applicationInfo.packageName.equals(context.getPackageName()))
                                    notificationAccessApps++;
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // An exception ends the scan early but keeps the count so far, so apps seen before the
            // failure still decide the cached result.
            hasSuspiciousAppsCache = notificationAccessApps > 0;
        }
        return hasSuspiciousAppsCache;
    }
}
