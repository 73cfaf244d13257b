/*
 * Holds the context and the collected identifiers, and builds and caches protobuf messages
 * describing the app, this library and the device. Each getter builds its message on the first
 * call and returns the cached one afterwards. The loader coroutines write advertiserId and
 * vendorId into the public fields, and getDeviceInfo reads them only when it first builds, so IDs
 * stored after that call are not in the cached message. getDeviceInfo also calls getLibraryInfo to
 * get its platform string.
 */
package telemetry;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$DeviceInfo;
import io.heap.core.common.proto.CommonProtos$LibraryInfo;

import model.DeviceType;

import kotlin.jvm.internal.Intrinsics;

public final class TelemetryInfoHolder {
    public CommonProtos$ApplicationInfo applicationInfo;
    public String advertiserId;
    public CommonProtos$DeviceInfo deviceInfo;
    public final boolean isChromeOs;
    public CommonProtos$LibraryInfo libraryInfo;
    public final Context context;
    public String vendorId;

    public TelemetryInfoHolder(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // Either of two system features marks ChromeOS; when true, getDeviceInfo reports a desktop
        // device regardless of the resource string.
        this.isChromeOs = this.context.getPackageManager().hasSystemFeature("org.chromium.arc") || this.context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
    }

    public final CommonProtos$ApplicationInfo getApplicationInfo() {
        // Fallback kept when the package is not found or its versionName is null.
        String versionName = "unknown";
        // Built once; later calls return the cached message even if the label or version changes.
        if(this.applicationInfo == null) {
            ApplicationInfo appInfo = this.context.getApplicationInfo();
            CharSequence applicationName = this.context.getPackageManager().getApplicationLabel(appInfo);
            Intrinsics.checkNotNullExpressionValue(applicationName, "context.packageManager.g\u2026ApplicationLabel(appInfo)");
            try {
                String installedVersion = this.context.getPackageManager().getPackageInfo(appInfo.packageName, 0).versionName;
                if(installedVersion != null) {
                    versionName = installedVersion;
                }
            }
            catch(PackageManager.NameNotFoundException e) {
                // The default version name is kept.
            }

            WireBuilder builder = CommonProtos$ApplicationInfo.newBuilder();
            String name = applicationName.toString();
            // Every static setter in this class is preceded by ensureMutable on the same builder;
            // keep that pairing when adding fields.
            builder.ensureMutable();
            CommonProtos$ApplicationInfo.setName((CommonProtos$ApplicationInfo) builder.instance, name);
            String packageName = appInfo.packageName;
            builder.ensureMutable();
            CommonProtos$ApplicationInfo.setIdentifier((CommonProtos$ApplicationInfo) builder.instance, packageName);
            builder.ensureMutable();
            CommonProtos$ApplicationInfo.setVersion((CommonProtos$ApplicationInfo) builder.instance, versionName);
            this.applicationInfo = ((CommonProtos$ApplicationInfo) builder.build());
        }

        CommonProtos$ApplicationInfo info = this.applicationInfo;
        if(info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("applicationInfo");
            throw null;
        }
        return info;
    }

    public final CommonProtos$LibraryInfo getLibraryInfo() {
        if(this.libraryInfo == null) {
            WireBuilder builder = CommonProtos$LibraryInfo.newBuilder();
            builder.ensureMutable();
            CommonProtos$LibraryInfo.setName((CommonProtos$LibraryInfo) builder.instance, "android_core");
            // The platform is the text "Android " followed by the OS release string, and
            // getDeviceInfo reuses it.
            String platform = "Android " + Build.VERSION.RELEASE;
            builder.ensureMutable();
            CommonProtos$LibraryInfo.setPlatform((CommonProtos$LibraryInfo) builder.instance, platform);
            builder.ensureMutable();
            // The version is a fixed literal rather than read from package metadata.
            CommonProtos$LibraryInfo.setVersion((CommonProtos$LibraryInfo) builder.instance, "0.7.3");
            this.libraryInfo = ((CommonProtos$LibraryInfo) builder.build());
        }

        CommonProtos$LibraryInfo info = this.libraryInfo;

        if(info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("libraryInfo");
            throw null;
        }
        return info;
    }

    public final CommonProtos$DeviceInfo getDeviceInfo() {
        if(this.deviceInfo == null) {
            // getSystemService may return null or another type; the instanceof check turns both
            // into a null manager instead of a failed cast.
            Object systemService = this.context.getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager telephonyManager;
            if(systemService instanceof TelephonyManager) {
                telephonyManager = (TelephonyManager) systemService;
            }
            else {
                telephonyManager = null;
            }

            String carrierName;
            // The carrier comes from the SIM operator name first, and the network operator name is
            // used only when that is null. An empty SIM name is not null, so it is kept.
            if(telephonyManager == null || (carrierName = telephonyManager.getSimOperatorName()) == null) {
                if(telephonyManager != null) {
                    carrierName = telephonyManager.getNetworkOperatorName();
                }
                else {
                    carrierName = null;
                }
            }

            WireBuilder builder = CommonProtos$DeviceInfo.newBuilder();
            // Calling getLibraryInfo here builds and caches libraryInfo if it is not yet built.
            String libraryPlatform = this.getLibraryInfo().getPlatform();
            builder.ensureMutable();
            CommonProtos$DeviceInfo.setPlatform((CommonProtos$DeviceInfo) builder.instance, libraryPlatform);
            String model = Build.MODEL;
            // Model, carrier, advertiser ID and vendor ID are each set only when non-null,
            // otherwise left at the message default.
            if(model != null) {
                builder.ensureMutable();
                CommonProtos$DeviceInfo.setModel((CommonProtos$DeviceInfo) builder.instance, model);
            }

            if(carrierName != null) {
                builder.ensureMutable();
                CommonProtos$DeviceInfo.setCarrier((CommonProtos$DeviceInfo) builder.instance, carrierName);
            }

            // If the loader has not stored an ID yet, the cached message is built without it.
            String advertiserId = this.advertiserId;
            if(advertiserId != null) {
                builder.ensureMutable();
                CommonProtos$DeviceInfo.setAdvertiserId((CommonProtos$DeviceInfo) builder.instance, advertiserId);
            }

            String vendorId = this.vendorId;
            if(vendorId != null) {
                builder.ensureMutable();
                CommonProtos$DeviceInfo.setVendorId((CommonProtos$DeviceInfo) builder.instance, vendorId);
            }

            DeviceType deviceType;
            if(this.isChromeOs) {
                deviceType = DeviceType.DEVICE_TYPE_DESKTOP;
            }
            else {
                // Any resource value other than the five listed gives
                // DEVICE_TYPE_UNKNOWN_UNSPECIFIED.
                switch(this.context.getString(2131427359)) {
                    case "mobile": {
                        deviceType = DeviceType.DEVICE_TYPE_MOBILE;
                        break;
                    }
                    case "tablet": {
                        deviceType = DeviceType.DEVICE_TYPE_TABLET;
                        break;
                    }
                    case "tv": {
                        deviceType = DeviceType.DEVICE_TYPE_TV;
                        break;
                    }
                    case "watch": {
                        deviceType = DeviceType.DEVICE_TYPE_WATCH;
                        break;
                    }
                    case "automotive": {
                        deviceType = DeviceType.DEVICE_TYPE_AUTOMOTIVE;
                        break;
                    }
                    default: {
                        deviceType = DeviceType.DEVICE_TYPE_UNKNOWN_UNSPECIFIED;
                    }
                }
            }

            builder.ensureMutable();
            CommonProtos$DeviceInfo.setType((CommonProtos$DeviceInfo) builder.instance, deviceType);
            this.deviceInfo = ((CommonProtos$DeviceInfo) builder.build());
        }

        CommonProtos$DeviceInfo info = this.deviceInfo;
        if(info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceInfo");
            throw null;
        }
        return info;
    }
}
