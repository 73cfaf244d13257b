package app.recording

import app.environment.model.RecordingSnapshot

/**
 * Holds the current recording snapshot; readers see the latest one set.
 */
class RecordingHolder(snapshot: RecordingSnapshot = RecordingSnapshot.EMPTY) {
    @Volatile
    var snapshot: RecordingSnapshot = snapshot
}
