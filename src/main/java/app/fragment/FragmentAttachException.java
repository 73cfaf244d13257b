/*
 * Attach failure; it extends FragmentException directly, so BaseFragmentStateException handlers
 * miss it.
 */
package app.fragment;

import common.Fragment;

public final class FragmentAttachException extends FragmentException {
    public FragmentAttachException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
