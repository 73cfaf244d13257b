package app.recording

/**
 * Per-source settings handed to a source or bridge when recording starts; a disabled one gets
 * the options but no later start steps.
 */
class SourceSettings(@JvmField val disabled: Boolean)

/** Settings for a start driven by an action's [status]: a source is disabled unless it started recording. */
fun sourceSettingsOf(status: app.environment.model.Status): SourceSettings = SourceSettings(!status.startRecording)
