package zallevio.binder;

import android.os.IInterface;

public interface ZalleVioService extends IInterface {
    /**
     * Replacing '$' with '.' yields the dotted interface descriptor string.
     */
    String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IZalleVioRestrictionsBackportService".replace('$', '.');

    void restrictUnusedApps();
}
