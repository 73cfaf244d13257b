// Stands in for the companion of kotlinx.coroutines.channels.ChannelResult, whose shared failed result is private.
package channels;

import kotlinx.coroutines.channels.ChannelResult;

/**
 * Holds the shared "no element" result.
 */
public final class ChannelResultCompanion {
    public static final ChannelResult.Failed failed = new ChannelResult.Failed();

    private ChannelResultCompanion() {
    }
}
