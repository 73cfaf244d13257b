/*
 * Gives Java callers one entry point into kotlinx-coroutines for the library's suspend work. The
 * blocking calls run on the caller's thread and rethrow failures. launch starts work on a shared
 * background scope: its supervisor job keeps sibling jobs alive when one fails, and its handler
 * logs what a job leaves uncaught. The typed runBlocking overloads let Java pass the app.tracking
 * block objects directly; each is adapted into a suspend function reference and routed through the
 * generic overload.
 */
package scheduling

import android.util.Log
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.launch
import logging.Logger
import app.tracking.BridgeBackgroundBlock
import app.tracking.BridgeStopBlock
import app.tracking.BridgeForegroundBlock
import app.tracking.BridgeSessionUpdateBlock
import app.tracking.SourceForegroundBlock
import app.tracking.SourceBackgroundBlock
import app.tracking.SourceStopBlock
import app.tracking.PageviewRequestBlock
import app.tracking.PageviewSender
import app.tracking.SourceStartBlock
import app.tracking.SourceSessionStartBlock
import app.tracking.BridgeStartBlock
import app.tracking.BridgeSessionStartBlock
import app.tracking.SourceSessionUpdateBlock
import io.heap.core.common.proto.`CommonProtos$PageviewInfo`

/**
 * The library's coroutine entry, on kotlinx-coroutines. A block is any `suspend () -> Unit`, or
 * one of the Kotlin `*Block` classes of app.tracking, which Java passes directly, built
 * without a continuation argument: `Scheduler.runBlocking(new BridgeStopBlock(bridge))`,
 * `Scheduler.launch(loader)`, `Scheduler.handleException(context, throwable)`. Internal to the
 * library because those block classes are.
 */
internal object Scheduler {
    /**
     * Logs at ERROR any exception that a launched job leaves unhandled. Only the scope below uses
     * it.
     */
    private val reporter = CoroutineExceptionHandler { _, throwable ->
        Logger.log("Background work failed.", throwable, Log.ERROR)
    }

    /** Scope of the background work started by [launch]; one failure does not cancel the others. */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + reporter)

    /** Runs the block to its end on the calling thread; its exception is thrown to the caller. */
    @JvmStatic
    fun runBlocking(block: suspend () -> Unit) {
        // The call is fully qualified so it reaches the library's runBlocking rather than this
        // object's overload of the same name, which would call itself. The calling thread stays
        // blocked until the block ends.
        kotlinx.coroutines.runBlocking { block() }
    }

    // The Kotlin blocks of app.tracking: each is run the same way as a `suspend () -> Unit`.
    @JvmStatic fun runBlocking(block: BridgeBackgroundBlock) = runBlocking(block::invoke)
    /**
     * block::invoke is a suspend function reference, so each of these overloads resolves to
     * runBlocking(suspend () -> Unit) above. A separate overload per class gives Java a static
     * method it can call with that exact type.
     */
    @JvmStatic fun runBlocking(block: BridgeStopBlock) = runBlocking(block::invoke)
    @JvmStatic fun runBlocking(block: BridgeForegroundBlock) = runBlocking(block::invoke)
    @JvmStatic fun runBlocking(block: BridgeSessionUpdateBlock) = runBlocking(block::invoke)
    @JvmStatic fun runBlocking(block: SourceForegroundBlock) = runBlocking(block::invoke)
    @JvmStatic fun runBlocking(block: SourceBackgroundBlock) = runBlocking(block::invoke)
    @JvmStatic fun runBlocking(block: SourceStopBlock) = runBlocking(block::invoke)
    @JvmStatic fun runBlocking(block: SourceStartBlock) = runBlocking(block::invoke)
    @JvmStatic fun runBlocking(block: SourceSessionStartBlock) = runBlocking(block::invoke)
    @JvmStatic fun runBlocking(block: BridgeStartBlock) = runBlocking(block::invoke)
    @JvmStatic fun runBlocking(block: BridgeSessionStartBlock) = runBlocking(block::invoke)
    @JvmStatic fun runBlocking(block: SourceSessionUpdateBlock) = runBlocking(block::invoke)
    @JvmStatic fun runBlocking(block: PageviewSender) = runBlocking(block::invoke)

    /** Resolves a pageview on the calling thread and answers it. */
    @JvmStatic
    fun runBlocking(block: PageviewRequestBlock): `CommonProtos$PageviewInfo` = kotlinx.coroutines.runBlocking { block() }

    /** Starts a block that takes the scope as receiver (the telemetry id loaders) and returns its job. */
    @JvmStatic
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    /** Hands an exception to the context's exception handler (or the thread's handler). */
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun handleException(context: CoroutineContext, exception: Throwable) {
        // This reports the exception rather than rethrowing it. A context taken from a job started
        // by launch carries reporter, so the exception is logged through it at ERROR.
        handleCoroutineException(context, exception)
    }
}
