package android.support.transition;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Per-thread map of scene roots, kept behind a weak reference and read only through a().
 */
@TargetApi(14)
class u {
    private static final String[] b = new String[0];
    private static y d;
    static ArrayList<ViewGroup> a;
    private static ThreadLocal<WeakReference<android.support.v4.f.a<ViewGroup, ArrayList<y>>>> e;
    private static String c = "TransitionManager";

    /**
     * Starts the pending transition on the next draw of the scene root and
     * stops the running ones when the scene root is detached.
     */
    private static class a implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        y a;
        ViewGroup b;

        a(y transition, ViewGroup sceneRoot) {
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
            android.support.v4.f.a runningTransitions = u.a();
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
            y currentTransition = this.a;
            // Drops the finished entry from the list stored for this root.
            y.c listener = new y.c() {
                public void a(y finished) {
                    ((ArrayList) runningTransitions.get(a.this.b)).remove(finished);
                }
            };
            currentTransition.a(listener);
            this.a.a(this.b, false);
            if (previousTransitions != null) {
                Iterator it = previousTransitions.iterator();
                while (it.hasNext()) {
                    ((y) it.next()).b(this.b);
                }
            }
            this.a.a(this.b);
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
                    ((y) it.next()).b(this.b);
                }
            }
            this.a.a(true);
        }
    }


    static {
        d = new b();
        a = new ArrayList();
        e = new ThreadLocal();
    }

    u() {
    }

    // Per-thread map of scene roots to their running transitions, recreated once collected
    static android.support.v4.f.a<ViewGroup, ArrayList<y>> a() {
        WeakReference weakReference = (WeakReference) e.get();
        // No map for this thread yet, or the old one was collected. Earlier entries are not
        // carried over, so lists recorded before are lost.
        if (weakReference == null || weakReference.get() == null) {

            android.support.v4.f.a map = new android.support.v4.f.a();
            weakReference = new WeakReference(map);
            e.set(weakReference);
        }
        return (android.support.v4.f.a) weakReference.get();
    }

    /**
     * Ignored when the root is already pending in a or when ah.F rejects it. Otherwise the root
     * stays in a until its next pre-draw or detach.
     */
    public static void a(ViewGroup sceneRoot, y transition) {
        if (!a.contains(sceneRoot) && android.support.v4.view.ah.F(sceneRoot)) {
            a.add(sceneRoot);
            if (transition == null) {
                // A null argument falls back to the shared d.
                transition = d;
            }
            // Everything below uses the result of h(), never the argument or d itself.
            y clone = transition.h();
            c(sceneRoot, clone);
            l.a(sceneRoot, null);
            b(sceneRoot, clone);
        }
    }

    private static void b(ViewGroup sceneRoot, y transition) {
        if (transition != null && sceneRoot != null) {
            a listener = new a(transition, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    private static void c(ViewGroup sceneRoot, y transition) {
        // Entries already recorded for this root are each called before the new one.
        ArrayList transitions = (ArrayList) a().get(sceneRoot);
        if (transitions != null && transitions.size() > 0) {
            Iterator it = transitions.iterator();
            while (it.hasNext()) {
                ((y) it.next()).a((View) sceneRoot);
            }
        }
        if (transition != null) {
            transition.a(sceneRoot, true);
        }
        l scene = l.a(sceneRoot);
        if (scene != null) {
            scene.a();
        }
    }
}
