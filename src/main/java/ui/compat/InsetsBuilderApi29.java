/*
 * Builds window insets on API 29 through the platform WindowInsets.Builder: the setters convert
 * EdgeInsets to platform form and write them into that builder, and build applies pending inset
 * types, wraps the platform result and clears the wrapper's insets array.
 */
package ui.compat;

import android.view.WindowInsets;

import compat.WindowInsetsApi29;

public class InsetsBuilderApi29 extends InsetsBuilder {
    public final WindowInsets.Builder builder = WindowInsetsApi29.newInsetsBuilder();

    public InsetsBuilderApi29() {
    }

    @Override
    public WindowInsetsWrapper build() {
        this.applyInsetTypes();
        WindowInsetsWrapper insets = WindowInsetsWrapper.wrap(null, this.builder.build());
        insets.impl.setInsetsArray(null);
        return insets;
    }

    @Override
    public void setSystemWindowInsets(graphics.EdgeInsets insets) {
        this.builder.setSystemWindowInsets(insets.toPlatform());
    }

    @Override
    public void setStableInsets(graphics.EdgeInsets insets) {
        this.builder.setStableInsets(insets.toPlatform());
    }
}
