package app.recording

import app.environment.model.RecordingSnapshot

/**
 * Holds the current recording snapshot; readers see the latest one set.
 */
class RecordingHolder(@Volatile var snapshot: RecordingSnapshot)
