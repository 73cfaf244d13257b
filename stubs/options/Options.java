// Stands in for com.google.android.gms.common.api.Api.ApiOptions (named options.Options in the imports).
package options;

/**
 * Marker for the options object an API client is created with; implementations define equality.
 */
public interface Options {
}
