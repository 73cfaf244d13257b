// Stands in for the plugin engine's method-call handler (named methods.CallHandler in the imports).
package methods;

import com.google.android.gms.internal.auth.n_2;

import results.Result;

/**
 * Handles a method call (method name in e, arguments in f) and answers through the result.
 */
public interface CallHandler {
    void reportEmpty(n_2 call, Result result);
}
