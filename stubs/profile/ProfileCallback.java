// Stands in for the profile installer's diagnostics callback (named profile.ProfileCallback in the imports).
package profile;

import java.io.Serializable;

/**
 * Told the result code of a profile install (with its data, a Throwable for the failure codes) and
 * when the profile is compressed.
 */
public interface ProfileCallback {
    void onInstallResult(int code, Serializable data);

    void logCompressedDiagnostic();
}
