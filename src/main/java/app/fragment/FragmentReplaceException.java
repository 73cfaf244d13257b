/*
 * Replace failure; like detach, BaseFragmentStateException handlers catch it.
 */
package app.fragment;

import common.Fragment;

public final class FragmentReplaceException extends BaseFragmentStateException {
    public FragmentReplaceException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
