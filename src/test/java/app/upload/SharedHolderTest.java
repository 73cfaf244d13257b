/*
 * Exercises HeapUploader in two roles, plus Task. As a lifecycle owner's saved-state controller,
 * it saves and restores registered providers' bundles and refuses a restore once the owner has
 * started. As a bounds holder, it widens a box by transformed points. Task runs completion
 * listeners in the order added, runs late ones at once, and queues nested ones instead of nesting
 * them.
 */
package app.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.lifecycle.LifecycleEvent;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedHolderTest {
    /**
     * The controller must be assigned before getSavedStateRegistry is called, because that method
     * casts controller.state to the registry.
     */
    static final class Owner implements androidx.savedstate.SavedStateRegistryOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        HeapUploader controller;

        @Override
        public LifecycleRegistry getLifecycle() {
            return this.lifecycle;
        }

        @Override
        public androidx.savedstate.SavedStateRegistry getSavedStateRegistry() {
            return (androidx.savedstate.SavedStateRegistry) this.controller.state;
        }
    }

    @Test
    public void savedStateRoundTrip() {
        Owner first = new Owner();
        first.controller = new HeapUploader(first);
        // Restoring with null before any lifecycle event gives an empty start; the last test shows
        // the same call is refused once the owner is started.
        first.controller.restoreState(null);
        androidx.savedstate.SavedStateRegistry registry = first.getSavedStateRegistry();
        registry.registerSavedStateProvider("counter", () -> {
            Bundle bundle = new Bundle();
            bundle.putInt("n", 7);
            return bundle;
        });
        first.lifecycle.handleLifecycleEvent(LifecycleEvent.ON_CREATE);
        first.lifecycle.handleLifecycleEvent(LifecycleEvent.ON_START);
        assertTrue(registry.isAllowingSavingState);
        first.lifecycle.handleLifecycleEvent(LifecycleEvent.ON_STOP);
        assertEquals(false, registry.isAllowingSavingState);
        Bundle out = new Bundle();
        // Saving after stop still writes the provider's bundle into out under its key, ready for
        // the second owner.
        first.controller.saveState(out);

        Owner second = new Owner();
        second.controller = new HeapUploader(second);
        second.controller.restoreState(out);
        second.lifecycle.handleLifecycleEvent(LifecycleEvent.ON_CREATE);
        // A restored key is handed out once: the first consume returns the bundle with n of 7, the
        // second returns null.
        assertEquals(7, second.getSavedStateRegistry().consumeRestoredStateForKey("counter").getInt("n"));
        assertNull(second.getSavedStateRegistry().consumeRestoredStateForKey("counter"));
    }

    @Test
    public void boundsWiden() {
        // Identity matrix with 5 and 2 in its last row: point (1,1) maps to (6,3), already inside
        // bounds read as minX, maxX, minY, maxY; point (-2,4) maps to (3,6), widening minX to 3
        // and maxY to 6.
        double[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 5, 2, 0, 1};
        double[] bounds = {6, 6, 3, 3};
        HeapUploader holder = new HeapUploader(true, matrix, bounds);
        holder.updateBounds(1, 1);
        holder.updateBounds(-2, 4);
        assertArrayEquals(new double[]{3, 6, 3, 6}, bounds, 0);
    }

    @Test
    public void listenersDrainOnCompletion() {
        Task task = new Task();
        List<Object> seen = new ArrayList<>();
        task.addOnCompleteListener(t -> seen.add(t.getResult()));
        task.addOnCompleteListener(t -> seen.add("second"));
        assertTrue(seen.isEmpty());
        task.setResult("done");
        assertEquals(List.of("done", "second"), seen);
        // A listener added after completion runs at once, bringing the count to three.
        task.addOnCompleteListener(t -> seen.add("late"));
        assertEquals(3, seen.size());
    }

    @Test
    public void restoreRefusedOnceStarted() {
        Owner owner = new Owner();
        owner.controller = new HeapUploader(owner);
        owner.controller.restoreState(null);
        owner.lifecycle.handleLifecycleEvent(LifecycleEvent.ON_CREATE);
        owner.lifecycle.handleLifecycleEvent(LifecycleEvent.ON_START);
        try {
            owner.controller.restoreState(null);
            org.junit.Assert.fail();
        } catch (IllegalStateException e) {
            assertEquals("performRestore cannot be called when owner is STARTED", e.getMessage());
        }
    }

    @Test
    public void queueDrainedByOneCallerAtATime() {
        Task task = new Task();
        List<Object> seen = new ArrayList<>();
        // A listener added from inside a running listener waits until the outer one returns, so
        // first-end comes before nested.
        task.addOnCompleteListener(t -> {
            seen.add("first");
            task.addOnCompleteListener(u -> seen.add("nested"));
            seen.add("first-end");
        });
        task.setResult("done");
        assertEquals(List.of("first", "first-end", "nested"), seen);
    }
}
