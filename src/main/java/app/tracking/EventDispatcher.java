/*
 * Turns a session snapshot into an update for every source entry and bridge. dispatchSessionUpdate
 * copies the recorder's names map, builds a list holding one null placeholder per entry, and
 * submits a kind 0 SessionTask to the recorder's executor with that list, the bridge set, the
 * snapshot and the current time.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import session.SessionSnapshot;

public final class EventDispatcher {
    public final Recorder core;

    public EventDispatcher(Recorder core) {
        this.core = core;
    }

    public final void dispatchSessionUpdate(SessionSnapshot sessionSnapshot) {
        Recorder core = this.core;
        LinkedHashMap entries = new LinkedHashMap(core.getAppState().names);
        ArrayList list = new ArrayList(entries.size());
        Iterator iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Values are always null here; any other value cannot be cast.
            if (entry.getValue() != null) {
                throw new ClassCastException();
            }
            list.add(null);
        }
        Set bridges = core.getAppState().bridges;
        Date now = new Date();
        // Kind 0 issues one source block per list element, then one block per bridge.
        SessionTask sessionTask = new SessionTask(list, bridges, sessionSnapshot, now, 0);
        core.executor.submit(sessionTask);
    }
}
