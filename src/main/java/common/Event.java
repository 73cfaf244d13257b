package common;

/**
 * Something handed to a {@link sinks.Sink}.
 */
public interface Event {
}
