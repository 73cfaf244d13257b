// Stands in for the plugin engine's method-call handler (named methods.CallHandler in the imports).
package methods;

import com.google.android.gms.internal.auth.ObjectPair;

import results.Result;

/**
 * Handles a method call (method name in first, arguments in second) and answers through the result.
 */
public interface CallHandler {
    void reportEmpty(ObjectPair call, Result result);
}
