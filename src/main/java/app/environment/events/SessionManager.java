/*
 * Gathers several unrelated helpers behind one class whose kind field picks the behaviour of some
 * methods. The session code works on a RecordingSnapshot. startSession runs a DeferredAction
 * through checkAppVersion, marks the Status and then calls extendSession, which pushes the session
 * expiry five minutes past the given time through a SessionExtension. authenticateUser updates the
 * environment and stores an identity. Other members find native libraries inside the app's APK
 * files, log profile-installer results, answer a method call with an empty result and
 * Base64-encode a serialized list.
 */
package app.environment.events;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;
import android.util.Log;

import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.datastore.prefs.DispatchingHandler;
import app.upload.Messenger;
import channels.MethodChannel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import loader.NativeLibraryLogger;
import logging.Logger;
import util.Level;
import methods.CallHandler;
import methods.StandardCodec;
import profile.ProfileCallback;
import proto.EnvironmentStateBuilder;
import results.Result;
import app.environment.model.RecordingSnapshot;
import app.environment.model.Status;
import telemetry.TelemetryInfoHolder;

public final class SessionManager implements ProfileCallback, CallHandler {
    /**
     * Selects behaviour: 4 silences the profile-installer callbacks and 18 changes exception
     * handling in serializeList; other values take the default branches.
     */
    public final int kind;

    public SessionManager(int kind) {
        this.kind = kind;
    }

    /**
     * A null argument is ignored and an IOException from close is swallowed, so it can run in
     * cleanup paths without its own try block.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    /**
     * This constructor fixes kind at 15 and registers a DispatchingHandler, built around this
     * object, as the call handler of the "flutter/deferredcomponent" channel using the standard
     * codec.
     */
    public SessionManager(Messenger messenger) {
        kind = 15;
        DispatchingHandler handler = new DispatchingHandler(11, this);
        new MethodChannel(messenger, "flutter/deferredcomponent", StandardCodec.INSTANCE, null).setMethodCallHandler(handler);
        NativeLibraryLogger.getInstance().getClass();
        new HashMap<>();
    }

    /**
     * Returns an ObjectPair whose first field is the still-open ZipFile and whose second is the
     * matching entry, or null if no APK holds the library. The caller owns the returned ZipFile
     * and is responsible for closing it.
     */
    public static com.google.android.gms.internal.auth.ObjectPair findNativeLibrary(Context context, String[] abis, String libraryName, NativeLibraryLogger logger) {
        String[] apkPaths = getApkPaths(context);
        int length = apkPaths.length;
        String mainLib = null;
        for (int i = 0; i < length; i++) {
            ZipFile open = null;
            String apkPath = apkPaths[i];
            // Opening an APK is tried up to five times; if every attempt throws IOException, that
            // APK is skipped.
            for (int attempt = 0; attempt < 5; attempt++) {
                try {
                    open = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException unused) {
                    open = null;
                }
            }
            if (open != null) {
                int pass = 0;
                while (true) {
                    if (pass < 5) {
                        int abiCount = abis.length;
                        for (int abiIndex = 0; abiIndex < abiCount; abiIndex++) {
                            // ABIs are tried in the order given, so the first listed ABI present
                            // in an APK wins. For ABI "x86" and name "libfoo.so" with a '/'
                            // separator, the entry looked up is "lib/x86/libfoo.so".
                            mainLib = "lib" + File.separatorChar + abis[abiIndex] + File.separatorChar + libraryName;
                            logger.getClass();
                            NativeLibraryLogger.log("Looking for %s in APK %s...", new Object[]{mainLib, apkPath});
                            ZipEntry entry = open.getEntry(mainLib);
                            if (entry != null) {
                                com.google.android.gms.internal.auth.ObjectPair nativeLibraryEntry =
                                        new com.google.android.gms.internal.auth.ObjectPair(10, false);
                                nativeLibraryEntry.first = open;
                                nativeLibraryEntry.second = entry;
                                return nativeLibraryEntry;
                            }
                        }
                        pass++;
                    } else {
                        // After five passes without a match, the ZipFile is closed before the next
                        // APK is tried.
                        closeQuietly(open);
                        break;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the distinct ABI directory names, in no set order, under which any APK contains
     * libraryName. APKs that fail to open are skipped, and an empty array means none was found.
     */
    public static String[] findNativeLibraryAbis(Context context, String libraryName) {
        char separator = File.separatorChar;
        // The group captures one directory level, so "lib/arm64-v8a/libfoo.so" with name
        // "libfoo.so" yields "arm64-v8a". Deeper paths do not match, because matches() needs the
        // whole name.
        Pattern pattern = Pattern.compile("lib" + separator + "([^\\" + separator + "]*)" + separator + libraryName);
        HashSet abis = new HashSet();
        for (String apkPath : getApkPaths(context)) {
            ZipFile open;
            try {
                open = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            } catch (IOException unused) {
                continue;
            }
            Enumeration<? extends ZipEntry> entries = open.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = pattern.matcher(entries.nextElement().getName());
                if (matcher.matches()) {
                    abis.add(matcher.group(1));
                }
            }
            closeQuietly(open);
        }
        return (String[]) abis.toArray(new String[abis.size()]);
    }

    private final void doNothing() {
    }

    private final void ignoreResult(int code, Serializable data) {
    }

    /**
     * The base APK comes first, then the splits in their listed order: with two splits the result
     * has three entries, with sourceDir at index 0. With no splits (null or empty), only sourceDir
     * is returned.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }
        String[] apkPaths = new String[splitSourceDirs.length + 1];
        apkPaths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, apkPaths, 1, splitSourceDirs.length);
        return apkPaths;
    }

    @Override
    public void onInstallResult(int code, Serializable data) {
        // Kind 4 ignores every result; other kinds log a readable name under the ProfileInstaller
        // tag.
        switch (this.kind) {
            case 4:
                break;
            default: {
                String resultName;
                switch (code) {
                    case 1:
                        resultName = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        resultName = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        resultName = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        resultName = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        resultName = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        resultName = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                    // An unlisted code such as 9 maps to an empty name and is logged at debug
                    // level.
                    default:
                        resultName = "";
                        break;
                }
                // Codes 6 to 8 are failures and carry the exception as data.
                if (code != 6 && code != 7 && code != 8) {
                    Log.d("ProfileInstaller", resultName);
                    break;
                }
                // data is cast to Throwable here, so for these codes it must be a Throwable or
                // null.
                Log.e("ProfileInstaller", resultName, (Throwable) data);
                break;
            }
        }
    }

    @Override
    public void reportEmpty(com.google.android.gms.internal.auth.ObjectPair call, Result result) {
        // Every kind completes the result with null.
        switch (kind) {
            case 14:
                result.complete(null);
                return;
            default:
                result.complete(null);
                return;
        }
    }

    @Override
    public void logCompressedDiagnostic() {
        // Kind 4 stays silent; other kinds log the compressed-profile diagnostic at debug level.
        switch (this.kind) {
            case 4:
                break;
            default: {
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                break;
            }
        }
    }

    /**
     * Always runs EnvironmentStateUpdater and sets environmentUpdated before looking at identity.
     * A null identity stops there. Otherwise the identity is stored only when hasUserId() holds; if not, a
     * level-6 message is logged and identitySet stays unchanged.
     */
    public static void authenticateUser(RecordingSnapshot recordingSnapshot, Status status, String identity) {
        EnvironmentStateUpdater environmentStateUpdater = EnvironmentStateUpdater.INSTANCE;
        WireBuilder environmentBuilder = (EnvironmentStateBuilder) recordingSnapshot.environment.toBuilder();
        WireBuilder pageviewBuilder = (io.heap.core.common.proto.PageviewInfoBuilder) recordingSnapshot.pageviewInfo.toBuilder();
        // EnvironmentStateUpdater changes the copied builders in place; both are rebuilt and
        // stored before the identity check reads hasUserId.
        environmentStateUpdater.invoke(environmentBuilder, pageviewBuilder);
        recordingSnapshot.environment = (EnvironmentStateProtos$EnvironmentState) environmentBuilder.build();
        recordingSnapshot.pageviewInfo = (CommonProtos$PageviewInfo) pageviewBuilder.build();
        status.environmentUpdated = true;
        if (identity != null) {
            if (!recordingSnapshot.environment.hasUserId()) {
                if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                    Logger.sink.log(Log.ERROR, "No active user ID found. Identity will not be set.", null, null);
                }
            } else {
                // These builders start from the environment just updated above, so the identity is
                // written on top of that result.
                WireBuilder identityEnvironmentBuilder = (EnvironmentStateBuilder) recordingSnapshot.environment.toBuilder();
                WireBuilder unchangedPageviewBuilder = (io.heap.core.common.proto.PageviewInfoBuilder) recordingSnapshot.pageviewInfo.toBuilder();
                identityEnvironmentBuilder.ensureMutable();
                EnvironmentStateProtos$EnvironmentState.setIdentity((EnvironmentStateProtos$EnvironmentState) identityEnvironmentBuilder.instance, identity);
                recordingSnapshot.environment = (EnvironmentStateProtos$EnvironmentState) identityEnvironmentBuilder.build();
                recordingSnapshot.pageviewInfo = (CommonProtos$PageviewInfo) unchangedPageviewBuilder.build();
                status.identitySet = true;
            }
        }
    }

    // Runs the action; on the first run it also reports a change of the application version.
    public static void checkAppVersion(RecordingSnapshot recordingSnapshot, Status status, Function0 action) {
        // versionChecked limits the comparison to once per snapshot; later calls only run the
        // action.
        if (recordingSnapshot.versionChecked) {
            action.invoke();
        } else {
            CommonProtos$ApplicationInfo previous;
            if (recordingSnapshot.environment.hasApplicationInfo()) {
                previous = recordingSnapshot.environment.getApplicationInfo();
            } else {
                // With no stored application info, previous is null, so any non-null value after
                // the action counts as a change.
                previous = null;
            }
            action.invoke();
            // For example, if previous holds one version and the action stores another, the
            // mismatch sets versionChanged, keeps the old info in previousAppInfo and logs a
            // warning. Equal values leave the Status untouched.
            if (!Intrinsics.areEqual(recordingSnapshot.environment.getApplicationInfo(), previous)) {
                status.versionChanged = true;
                status.previousAppInfo = previous;
                String message = "Version change detected from " + previous + " to " + recordingSnapshot.environment.getApplicationInfo() + ".";
                Intrinsics.checkNotNullParameter(message, "message");
                if (Level.compare(Logger.level, Log.WARN) >= 0) {
                    Logger.sink.log(Log.WARN, message, null, null);
                }
            }
            // Set even when nothing changed, so the check is not repeated.
            recordingSnapshot.versionChecked = true;
        }
    }

    /**
     * checkAppVersion runs the DeferredAction first, so the logged session ID is read after the
     * action has run.
     */
    public void startSession(RecordingSnapshot state, Status status, Date timestamp, TelemetryInfoHolder infoHolder, boolean sessionStartFlag) {
        checkAppVersion(state, status, new DeferredAction(state, timestamp, infoHolder, 0));
        String message = "Started new session with ID: " + state.environment.getActiveSession().getId() + ".";
        Intrinsics.checkNotNullParameter(message, "message");
        if (Level.compare(Logger.level, Log.WARN) >= 0) {
            Logger.sink.log(Log.WARN, message, null, null);
        }
        status.sessionStarted = true;
        // sessionStartFlag is passed through unchanged; IdentitySetter passes false.
        status.sessionStartFlag = sessionStartFlag;
        // The new session is then extended from the same timestamp, again through checkAppVersion.
        extendSession(this, state, timestamp, status, infoHolder);
    }

    /**
     * Needs an active session (hasActiveSession()). Without one, a level-6 message is logged and the snapshot
     * is left as it is.
     */
    public static void extendSession(SessionManager manager, RecordingSnapshot state, Date timestamp, Status status, TelemetryInfoHolder infoHolder) {
        // manager is only null-checked here; the work itself uses the static helpers.
        manager.getClass();
        if (!state.environment.hasActiveSession()) {
            if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                Logger.sink.log(Log.ERROR, "No active session found in environment. Session will not be extended.", null, null);
            }
        } else {
            // The session is kept alive for five minutes past the given time.
            long time = timestamp.getTime() + 300000L;
            // Example: timestamp 1,000,000 ms gives 1,300,000. A last activity time of 1,200,000
            // triggers an extension with expiry 1,300,000, while 1,400,000 is already later and is
            // left alone.
            if (state.environment.getLastActivityTime() < time) {
                checkAppVersion(state, status, new SessionExtension(state, time, infoHolder));
            }
        }
    }

    /**
     * Java-serializes the list and Base64-encodes the bytes with DEFAULT flags, which wrap lines
     * and end with a newline. Every element must be Serializable, or writeObject throws
     * NotSerializableException.
     */
    public String serializeList(List list) throws IOException {
        switch (kind) {
            case 18:
                try {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteStream);
                    objectOutputStream.writeObject(list);
                    objectOutputStream.flush();
                    return Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
                } catch (IOException e) {
                    // Kind 18 wraps an IOException in a RuntimeException.
                    throw new RuntimeException(e);
                }
            default:
                // The default branch rejects a null list up front. An IOException from
                // serialization passes out as declared, and only RuntimeExceptions are rewrapped.
                Intrinsics.checkNotNullParameter(list, "list");
                try {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteStream);
                    objectOutputStream.writeObject(list);
                    objectOutputStream.flush();
                    String encoded = Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
                    Intrinsics.checkNotNullExpressionValue(encoded, "encodeToString(byteStream.toByteArray(), 0)");
                    return encoded;
                } catch (RuntimeException e) {
                    throw new RuntimeException(e);
                }
        }
    }
}
