/*
 * Binder interface with a single restrict request, identified by the dotted DESCRIPTOR constant.
 */
package androidx.core.app.unusedapprestrictions;

import android.os.IInterface;

public interface IUnusedAppRestrictionsBackportService extends IInterface {
    /**
     * Replacing '$' with '.' yields the dotted interface descriptor string.
     */
    String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService".replace('$', '.');

    void restrictUnusedApps();
}
