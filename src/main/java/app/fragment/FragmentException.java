/*
 * Abstract runtime exception that carries the Fragment involved; the constructor throws when that
 * fragment is null, after the message has been passed up.
 */
package app.fragment;

import common.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class FragmentException extends RuntimeException {
    public final Fragment fragment;

    public FragmentException(Fragment fragment, String message) {
        super(message);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
