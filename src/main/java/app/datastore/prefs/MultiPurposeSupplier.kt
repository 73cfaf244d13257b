/*
 * Runs one of several unrelated small tasks chosen by type. Each branch first casts source to the
 * kind it needs, so a source of the wrong kind fails with ClassCastException. The branches check a
 * preferences file name, fetch the connectivity service and test for window extensions. Others
 * build a share-provider authority and a wide integer id, relaunch the app, fetch or install a
 * SavedStateHandlesVM, resolve a coordinator, run a suspend block, publish visibility changes,
 * register a DataStore file and format a size message. Branches 9 and 10 read and change shared
 * state held in EventState and DataStoreHolder.
 */
package app.datastore.prefs

import android.util.Log
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import androidx.lifecycle.SavedStateHandlesVM
import androidx.lifecycle.ViewModel
import androidx.lifecycle.NewInstanceFactory
import androidx.lifecycle.ViewModelStoreOwner

import app.pageview.flow.delegateTo

import app.state.StateHolder
import app.state.StateTask

import app.tracking.BridgeBroadcastTask
import app.tracking.CoreHolder

import core.CoordinatorHolder

import datastore.DataStoreHolder

import scheduling.Scheduler

import androidx.lifecycle.viewmodel.EmptyCreationExtras
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

import ids.IdParts

import util.Level

import limits.MessageLimits

import logging.Logger

import net.zallario.UploadCoordinator

import share.ContextSource

import app.lifecycle.EventState
import app.lifecycle.VisibilityState

import java.io.File
import java.lang.reflect.Modifier
import java.math.BigInteger
import java.util.ArrayList
import java.util.Date

/** Supplier backing several small tasks; [type] selects which one [invoke] runs on [source]. */
class MultiPurposeSupplier(
    val type: Int,
    val source: Any?
) : () -> Any? {

    /**
     * Wraps a suspend block as type 8, the branch that hands it to Scheduler.runBlocking.
     */
    constructor(block: suspend () -> Unit) : this(8, block)

    /**
     * The result type depends on the branch: branches that only cause side effects (5, 8, 9)
     * return Unit, and an unknown type falls to the size-message branch.
     */
    override fun invoke(): Any? {
        return when (type) {

            0 -> {
                val file: File = (source as StateTask).invoke() as File
                // Kotlin's File.extension is the text after the last dot, so
                // "settings.preferences_pb" passes, while "settings.pb" or a name with no dot
                // (extension "") throws.
                if (file.extension != "preferences_pb") {
                    throw IllegalStateException(
                        "File extension for file: $file does not match required extension for" +
                                " Preferences file: preferences_pb"
                    )
                }
                file
            }

            1 -> {
                val systemService =
                    (source as StateHolder).context.getSystemService(Context.CONNECTIVITY_SERVICE)
                systemService as ConnectivityManager
            }

            2 -> {
                val holder = source as LoaderHolder
                val providerClass = (holder.loader as ClassLoader)
                    .loadClass("androidx.window.extensions.WindowExtensionsProvider")
                // getDeclaredMethod and loadClass throw NoSuchMethodException or
                // ClassNotFoundException when the method or class is absent, so a missing class
                // ends in an exception rather than false.
                val createMethod = providerClass.getDeclaredMethod("getWindowExtensions")
                val extensionsClass = (holder.loader as ClassLoader)
                    .loadClass("androidx.window.extensions.WindowExtensions")
                // True only when the method's declared return type is exactly the WindowExtensions
                // class loaded through the same loader and the method is public.
                createMethod.returnType == extensionsClass
                        && Modifier.isPublic(createMethod.modifiers)
            }

            3 -> {
                "${(source as ContextSource).context().packageName}.flutter.share_provider"
            }

            4 -> {
                val parts = source as IdParts
                // The three parts are joined high, mid, low in 32-bit steps, e.g. high=1, mid=0,
                // low=2 gives 2^64 + 2 = 18446744073709551618.
                val id: BigInteger =
                    BigInteger.valueOf(parts.high.toLong()).shiftLeft(32)
                        .or(BigInteger.valueOf(parts.mid.toLong()))
                        .shiftLeft(32)
                        .or(BigInteger.valueOf(parts.low.toLong()))
                id
            }

            5 -> {
                val activity: Activity = source as Activity
                val intent: Intent? =
                    activity.getPackageManager().getLaunchIntentForPackage(activity.packageName)
                // Clearing the package leaves the intent to resolve through its component alone.
                intent?.setPackage(null)
                if (intent != null) {
                    // Assignment replaces every flag the package manager set, leaving only
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                activity.startActivity(intent)
                Unit
            }

            6 -> {
                val owner: ViewModelStoreOwner = source as ViewModelStoreOwner
                val store = owner.getViewModelStore()
                // Owners without a default factory start from empty extras.
                val defaultCreationExtras: CreationExtras =
                    if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) owner.getDefaultViewModelCreationExtras() else EmptyCreationExtras.INSTANCE
                val modelClass = SavedStateHandlesVM::class.java
                val viewModels = store.map
                // An existing model under this key is reused only if it is a SavedStateHandlesVM; else a new
                // one replaces it.
                var previous = viewModels["androidx.lifecycle.internal.SavedStateHandlesVM"] as ViewModel?
                if (!modelClass.isInstance(previous)) {
                    val extras: CreationExtras = MutableCreationExtras(defaultCreationExtras)
                    val factory = NewInstanceFactory.VIEW_MODEL_KEY
                    extras.map[factory] = "androidx.lifecycle.internal.SavedStateHandlesVM"
                    previous = try {
                        SavedStateHandlesVM()
                    } catch (unused: AbstractMethodError) {
                        throw UnsupportedOperationException(
                            "Factory.create(String) is unsupported.  This Factory requires " +
                                    "`CreationExtras` to be passed into `create` method."
                        )
                    }
                    // put returns the displaced entry, and onCleared() is called on it after it is
                    // removed.
                    val oldViewModel = viewModels.put(
                        "androidx.lifecycle.internal.SavedStateHandlesVM",
                        previous
                    ) as ViewModel?
                    if (oldViewModel != null) {
                        oldViewModel.onCleared()
                    }
                }
                // The returned model is the one now stored under the key, so later calls with the
                // same owner find and return that same instance.
                previous as SavedStateHandlesVM
            }

            7 -> {
                val coordinator: UploadCoordinator =
                    (source as CoordinatorHolder).lazyCoordinator.value
                coordinator
            }

            8 -> {
                // Returns only after Scheduler.runBlocking returns; the block is the one the
                // secondary constructor stored as source.
                Scheduler.runBlocking { delegateTo(source as suspend () -> Unit) }
                Unit
            }

            9 -> {
                val newState = source as VisibilityState
                // A repeated report of the same state does nothing, so each change is published
                // once; current is updated before the listener loop so every listener sees the new
                // state.
                if (newState != EventState.current) {
                    EventState.current = newState
                    val listeners = EventState.listeners
                    if (listeners.isNotEmpty()) {
                        // The warning is logged once per change, and only when there is at least
                        // one listener.
                        val message = "Publishing change in app visibility state: $newState"
                        if (Level.compare(Logger.level, Log.WARN) >= 0) {
                            Logger.sink.log(Log.WARN, message, null, null)
                        }
                    }
                    for (coreHolder: CoreHolder in listeners) {
                        val state = EventState.current
                        // A fresh Date per listener, so each broadcast carries its own timestamp.
                        val time: Date = Date()
                        val core = coreHolder.core

                        val registry = core.getAppState().names
                        // initialState holds one null per registry entry, and is empty when the
                        // registry is.
                        val initialState = ArrayList<Any?>(registry.size)
                        for (entry in registry.entries) {
                            // Every value must be null; anything else fails the cast.
                            if (entry.value != null) {
                                throw ClassCastException()
                            }
                            initialState.add(null)
                        }

                        val tags = core.getAppState().bridgesSnapshot()
                        val executor = core.executor
                        // Ordinal 1 broadcasts code 0 and ordinal 2 broadcasts code 1; any other
                        // ordinal only logs at Log.ERROR.
                        when (state.ordinal) {
                            // The task is handed to the core's executor, so this loop does not
                            // itself run the broadcast.
                            1 -> executor.submit(
                                BridgeBroadcastTask(
                                    initialState,
                                    tags, time, 0
                                )
                            )

                            2 -> executor.submit(
                                BridgeBroadcastTask(
                                    initialState,
                                    tags, time, 1
                                )
                            )

                            else -> if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                                Logger.sink.log(Log.ERROR, "SDK encountered an unknown app state.", null, null)
                            }
                        }
                    }
                }
                Unit
            }

            10 -> {
                // fileProvider is invoked once, and the absolute path is the key, so two relative
                // paths naming the same file count as one.
                val getFile = (source as DataStoreHolder).fileProvider.invoke()
                val absolutePath = getFile.absolutePath
                // Holding the lock across check and add lets only one of two concurrent
                // registrations of the same path pass.
                synchronized(DataStoreHolder.lock) {
                    val activeFiles = DataStoreHolder.activeFiles
                    // check throws IllegalStateException before the add, so a rejected file leaves
                    // activeFiles unchanged.
                    check(absolutePath !in activeFiles) {
                        "There are multiple DataStores active for the same file: $getFile. You should " +
                                "either maintain your DataStore as a singleton or confirm that there is " +
                                "no two DataStore's active on the same file (by confirming that the scope" +
                                " is cancelled)."
                    }
                    activeFiles.add(absolutePath)
                }
                getFile
            }

            else -> {
                // Only builds the message; no comparison is made here, e.g. 5000 bytes with a
                // limit of 4096 gives "The message size (5000 bytes) exceeded the maximum allowed
                // size (4096 bytes).".
                val messageSize = (source as ByteArray).size
                // Any Number is accepted and widened with toLong; a non-numeric value fails the
                // cast.
                val maxSize = (MessageLimits.maxMessageSize.get() as Number).toLong()
                "The message size (" + messageSize + " bytes) exceeded the maximum allowed size (" + maxSize + " bytes)."
            }
        }
    }
}
