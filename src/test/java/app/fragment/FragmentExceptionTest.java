/*
 * Checks the fragment exception hierarchy: detach and replace exceptions are caught as
 * BaseFragmentStateException and attach only as FragmentException. Every one keeps its fragment,
 * and a null fragment is rejected.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import common.Fragment;

import org.junit.Test;

public class FragmentExceptionTest {
    @Test
    public void stateExceptionsShareBaseAttachDoesNot() {
        Fragment fragment = new Fragment();
        FragmentException[] thrown = {new FragmentDetachException(fragment, "d"), new FragmentReplaceException(fragment, "r"), new FragmentAttachException(fragment, "a")};
        int caughtAsState = 0;
        for (FragmentException exception : thrown) {
            try {
                throw exception;
            } catch (BaseFragmentStateException e) {
                caughtAsState++;
            } catch (FragmentException e) {
                assertSame(thrown[2], e);
            }
            assertSame(fragment, exception.fragment);
        }
        assertEquals(2, caughtAsState);
        try { new FragmentAttachException(null, "a"); fail(); } catch (NullPointerException e) { }
    }
}
