/*
 * Runs delayed scene transitions on a view group. beginDelayedTransition marks the root as
 * pending, pauses transitions already running there, captures start values on a clone of the given
 * transition, and registers a MultiListener on the root. On the root's next pre-draw the listener
 * captures end values, resumes the earlier transitions, adds the clone to this thread's running
 * list and plays it. If the root is detached first, the listener resumes the earlier transitions
 * and clears the clone's values instead. Both paths remove the root from sPendingTransitions; a
 * root still listed there is ignored by later calls.
 */
package android.support.transition;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Per-thread map of scene roots, kept behind a weak reference and read only through getRunningTransitions().
 */
@TargetApi(14)
class TransitionManagerPort {
    private static final String[] EMPTY_STRINGS = new String[0];
    /**
     * Fallback used when beginDelayedTransition gets null; only clones of it are ever played, so
     * the shared instance never holds values captured for a root.
     */
    private static Transition sDefaultTransition;
    /**
     * Roots with a transition scheduled but not yet drawn or detached; it is static, so all roots
     * and threads share it.
     */
    static ArrayList<ViewGroup> sPendingTransitions;
    /**
     * One weakly held map per thread, so each thread sees only its own running transitions.
     */
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> sRunningTransitions;
    private static String LOG_TAG = "TransitionManager";

    /**
     * Starts the pending transition on the next draw of the scene root and
     * stops the running ones when the scene root is detached.
     */
    private static class MultiListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        Transition mTransition;
        ViewGroup mSceneRoot;

        MultiListener(Transition transition, ViewGroup sceneRoot) {
            this.mTransition = transition;
            this.mSceneRoot = sceneRoot;
        }

        /**
         * Both callbacks call this, so once either has handled the root the other no longer fires.
         */
        private void removeListeners() {
            this.mSceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            this.mSceneRoot.removeOnAttachStateChangeListener(this);
        }

        public boolean onPreDraw() {
            // Both listeners come off first, so one scheduling reacts to a single pre-draw only.
            removeListeners();
            // Frees the root so a new call for it is accepted again.
            sPendingTransitions.remove(this.mSceneRoot);
            // The end listener below keeps a strong reference to this map, so the weak reference
            // cannot clear it while that listener is held.
            ArrayMap runningTransitions = getRunningTransitions();
            ArrayList transitions = (ArrayList) runningTransitions.get(this.mSceneRoot);
            ArrayList previousTransitions = null;
            // First transition for this root on this thread, so an empty list is stored to receive
            // the add below.
            if (transitions == null) {
                transitions = new ArrayList();
                runningTransitions.put(this.mSceneRoot, transitions);
            } else if (transitions.size() > 0) {
                // The copy is taken before this.a is added, so the loop below reaches only the
                // earlier entries and never this.mTransition.
                previousTransitions = new ArrayList(transitions);
            }
            transitions.add(this.mTransition);
            Transition currentTransition = this.mTransition;
            // Drops the finished entry from the list stored for this root.
            TransitionListenerAdapter listener = new TransitionListenerAdapter() {
                public void onTransitionEnd(Transition finished) {
                    ((ArrayList) runningTransitions.get(MultiListener.this.mSceneRoot)).remove(finished);
                }
            };
            currentTransition.addListener(listener);
            // This capture, taken at pre-draw after the layout changes, pairs with the capture
            // taken with true in sceneChangeSetup before them.
            this.mTransition.captureValues(this.mSceneRoot, false);
            // Transitions paused in sceneChangeSetup start again only after the new end values are
            // captured.
            if (previousTransitions != null) {
                Iterator it = previousTransitions.iterator();
                while (it.hasNext()) {
                    ((Transition) it.next()).resume(this.mSceneRoot);
                }
            }
            this.mTransition.playTransition(this.mSceneRoot);
            // Returning true lets the current draw go ahead.
            return true;
        }

        public void onViewAttachedToWindow(View view) {
        }

        /**
         * A detach before any draw means the clone never plays and never enters the running list.
         */
        public void onViewDetachedFromWindow(View v) {
            removeListeners();
            // Same bookkeeping as onPreDraw, so a detached root can be passed to beginDelayedTransition
            // again.
            sPendingTransitions.remove(this.mSceneRoot);
            ArrayList transitions = (ArrayList) getRunningTransitions().get(this.mSceneRoot);
            if (transitions != null && transitions.size() > 0) {
                Iterator it = transitions.iterator();
                while (it.hasNext()) {
                    ((Transition) it.next()).resume(this.mSceneRoot);
                }
            }
            // Drops the values sceneChangeSetup captured; this class does not use the clone again.
            this.mTransition.clearValues(true);
        }
    }


    static {
        sDefaultTransition = new AutoTransition();
        sPendingTransitions = new ArrayList();
        sRunningTransitions = new ThreadLocal();
    }

    TransitionManagerPort() {
    }

    // Per-thread map of scene roots to their running transitions, recreated once collected
    static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        WeakReference weakReference = (WeakReference) sRunningTransitions.get();
        // No map for this thread yet, or the old one was collected. Earlier entries are not
        // carried over, so lists recorded before are lost.
        if (weakReference == null || weakReference.get() == null) {

            ArrayMap map = new ArrayMap();
            weakReference = new WeakReference(map);
            sRunningTransitions.set(weakReference);
        }
        return (ArrayMap) weakReference.get();
    }

    /**
     * Ignored when the root is already pending in sPendingTransitions or when ViewCompat.isLaidOut rejects it. Otherwise the root
     * stays in sPendingTransitions until its next pre-draw or detach.
     */
    public static void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
        // Two calls for one root before its next draw schedule only the first transition; the
        // second stops at this check.
        if (!sPendingTransitions.contains(sceneRoot) && ViewCompat.isLaidOut(sceneRoot)) {
            sPendingTransitions.add(sceneRoot);
            if (transition == null) {
                // A null argument falls back to the shared sDefaultTransition.
                transition = sDefaultTransition;
            }
            // Everything below uses the result of clone(), never the argument or d itself.
            Transition clone = transition.clone();
            // Must run before setCurrentScene, because sceneChangeSetup looks up the current scene
            // to exit it.
            sceneChangeSetup(sceneRoot, clone);
            // Leaves the root with no current scene, so a later sceneChangeSetup for it finds
            // nothing to exit.
            Scene.setCurrentScene(sceneRoot, null);
            sceneChangeRunTransition(sceneRoot, clone);
        }
    }

    private static void sceneChangeRunTransition(ViewGroup sceneRoot, Transition transition) {
        if (transition != null && sceneRoot != null) {
            MultiListener listener = new MultiListener(transition, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    private static void sceneChangeSetup(ViewGroup sceneRoot, Transition transition) {
        // Entries already recorded for this root are each called before the new one.
        ArrayList transitions = (ArrayList) getRunningTransitions().get(sceneRoot);
        if (transitions != null && transitions.size() > 0) {
            Iterator it = transitions.iterator();
            while (it.hasNext()) {
                ((Transition) it.next()).pause((View) sceneRoot);
            }
        }
        if (transition != null) {
            // Start values are read here, before the caller's changes, because the pre-draw
            // capture sees the changed layout.
            transition.captureValues(sceneRoot, true);
        }
        // Any Scene still marked current for the root gets exit() before beginDelayedTransition
        // clears the mark.
        Scene scene = Scene.getCurrentScene(sceneRoot);
        if (scene != null) {
            scene.exit();
        }
    }
}
