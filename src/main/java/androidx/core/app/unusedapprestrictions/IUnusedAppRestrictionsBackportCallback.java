/*
 * Binder interface with a single notification callback, identified by the dotted DESCRIPTOR
 * constant.
 */
package androidx.core.app.unusedapprestrictions;

import android.os.IInterface;

public interface IUnusedAppRestrictionsBackportCallback extends IInterface {
    /**
     * Replacing '$' with '.' yields the dotted interface descriptor string.
     */
    String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportCallback".replace('$', '.');

    void notifyUnusedApps();
}
