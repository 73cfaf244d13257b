/*
 * A single-method interface, so a lambda can serve as an event consumer.
 */
package sinks;

import common.Event;

/**
 * Receives events one at a time.
 */
public interface Sink {
    void accept(Event event);
}
