// Stands in for the plugin engine's method-call result (named results.Result in the imports).
package results;

/**
 * The answer to one method call.
 */
public interface Result {
    void complete(Object result);
}
