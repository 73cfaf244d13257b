package app.fragment;

import common.Fragment;

/**
 * Detach failure, caught by both BaseFragmentStateException and FragmentException handlers.
 */
public final class FragmentDetachException extends BaseFragmentStateException {
    public FragmentDetachException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
