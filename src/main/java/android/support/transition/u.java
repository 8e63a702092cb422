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
 * Per-thread map of scene roots, kept behind a weak reference and read only through a().
 */
@TargetApi(14)
class u {
    private static final String[] b = new String[0];
    private static Transition d;
    static ArrayList<ViewGroup> a;
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> e;
    private static String c = "TransitionManager";

    /**
     * Starts the pending transition on the next draw of the scene root and
     * stops the running ones when the scene root is detached.
     */
    private static class a implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        Transition a;
        ViewGroup b;

        a(Transition transition, ViewGroup sceneRoot) {
            this.a = transition;
            this.b = sceneRoot;
        }

        private void a() {
            this.b.getViewTreeObserver().removeOnPreDrawListener(this);
            this.b.removeOnAttachStateChangeListener(this);
        }

        public boolean onPreDraw() {
            // Both listeners come off first, so one scheduling reacts to a single pre-draw only.
            a();
            // Frees the root so a new call for it is accepted again.
            u.a.remove(this.b);
            ArrayMap runningTransitions = u.a();
            ArrayList transitions = (ArrayList) runningTransitions.get(this.b);
            ArrayList previousTransitions = null;
            if (transitions == null) {
                transitions = new ArrayList();
                runningTransitions.put(this.b, transitions);
            } else if (transitions.size() > 0) {
                // The copy is taken before this.a is added, so the loop below reaches only the
                // earlier entries and never this.a.
                previousTransitions = new ArrayList(transitions);
            }
            transitions.add(this.a);
            Transition currentTransition = this.a;
            // Drops the finished entry from the list stored for this root.
            TransitionListenerAdapter listener = new TransitionListenerAdapter() {
                public void onTransitionEnd(Transition finished) {
                    ((ArrayList) runningTransitions.get(a.this.b)).remove(finished);
                }
            };
            currentTransition.addListener(listener);
            this.a.captureValues(this.b, false);
            if (previousTransitions != null) {
                Iterator it = previousTransitions.iterator();
                while (it.hasNext()) {
                    ((Transition) it.next()).resume(this.b);
                }
            }
            this.a.playTransition(this.b);
            // Returning true lets the current draw go ahead.
            return true;
        }

        public void onViewAttachedToWindow(View view) {
        }

        public void onViewDetachedFromWindow(View v) {
            a();
            // Same bookkeeping as onPreDraw, so a detached root can be passed to a(sceneRoot, ...)
            // again.
            u.a.remove(this.b);
            ArrayList transitions = (ArrayList) u.a().get(this.b);
            if (transitions != null && transitions.size() > 0) {
                Iterator it = transitions.iterator();
                while (it.hasNext()) {
                    ((Transition) it.next()).resume(this.b);
                }
            }
            this.a.clearValues(true);
        }
    }


    static {
        d = new AutoTransition();
        a = new ArrayList();
        e = new ThreadLocal();
    }

    u() {
    }

    // Per-thread map of scene roots to their running transitions, recreated once collected
    static ArrayMap<ViewGroup, ArrayList<Transition>> a() {
        WeakReference weakReference = (WeakReference) e.get();
        // No map for this thread yet, or the old one was collected. Earlier entries are not
        // carried over, so lists recorded before are lost.
        if (weakReference == null || weakReference.get() == null) {

            ArrayMap map = new ArrayMap();
            weakReference = new WeakReference(map);
            e.set(weakReference);
        }
        return (ArrayMap) weakReference.get();
    }

    /**
     * Ignored when the root is already pending in a or when ViewCompat.isLaidOut rejects it. Otherwise the root
     * stays in a until its next pre-draw or detach.
     */
    public static void a(ViewGroup sceneRoot, Transition transition) {
        if (!a.contains(sceneRoot) && ViewCompat.isLaidOut(sceneRoot)) {
            a.add(sceneRoot);
            if (transition == null) {
                // A null argument falls back to the shared d.
                transition = d;
            }
            // Everything below uses the result of clone(), never the argument or d itself.
            Transition clone = transition.clone();
            c(sceneRoot, clone);
            Scene.setCurrentScene(sceneRoot, null);
            b(sceneRoot, clone);
        }
    }

    private static void b(ViewGroup sceneRoot, Transition transition) {
        if (transition != null && sceneRoot != null) {
            a listener = new a(transition, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    private static void c(ViewGroup sceneRoot, Transition transition) {
        // Entries already recorded for this root are each called before the new one.
        ArrayList transitions = (ArrayList) a().get(sceneRoot);
        if (transitions != null && transitions.size() > 0) {
            Iterator it = transitions.iterator();
            while (it.hasNext()) {
                ((Transition) it.next()).pause((View) sceneRoot);
            }
        }
        if (transition != null) {
            transition.captureValues(sceneRoot, true);
        }
        Scene scene = Scene.getCurrentScene(sceneRoot);
        if (scene != null) {
            scene.exit();
        }
    }
}
