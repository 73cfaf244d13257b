package zallevio.binder;

import android.os.IInterface;

public interface ZalleVioCallback extends IInterface {
    /**
     * Replacing '$' with '.' yields the dotted interface descriptor string.
     */
    String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IZalleVioRestrictionsBackportCallback".replace('$', '.');

    void notifyUnusedApps();
}
