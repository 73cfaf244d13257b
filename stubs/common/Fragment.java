// Stands in for androidx.fragment.app.Fragment (named common.Fragment in the imports).
package common;

/**
 * A fragment, as carried by the fragment exceptions.
 */
public class Fragment {
}
