/*
 * Abstract parent of the detach and replace exceptions; catching it does not catch attach
 * failures.
 */
package app.fragment;

import common.Fragment;

public abstract class BaseFragmentStateException extends FragmentException {
    public BaseFragmentStateException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
