/*
 * CoordinatorLayout behaviour that slides a BottomNavigationView off screen while content scrolls
 * down and back in when it scrolls up. The coordinator calls onStartNestedScroll first and only
 * vertical nested scrolls are accepted. onNestedPreScroll then sees each delta, whose sign picks
 * hide or show. Both animate translationY, so the view's laid-out position never changes.
 */
package com.braleria.ontrack;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

@SuppressWarnings("unused")
public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    public BottomNavigationBehavior() {
        super();
    }

    /**
     * This constructor lets CoordinatorLayout create the behaviour when it is named in a layout
     * attribute.
     */
    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationView child, View dependency) {
        // Declares a dependency on every FrameLayout sibling, so the coordinator lays the
        // navigation out after them.
        return dependency instanceof FrameLayout;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View target, int dx, int dy, int[] consumed) {
        // Positive dy (content scrolling down) hides the bar, negative shows it, and zero does
        // nothing. consumed is left untouched, so the scrolling view still receives the full
        // delta.
        if (dy < 0) {
            showBottomNavigationView(child);
        } else if (dy > 0) {
            hideBottomNavigationView(child);
        }
    }

    private void hideBottomNavigationView(BottomNavigationView view) {
        // Translating by its own height moves the bar just below its laid-out position, fully out
        // of view at the bottom edge.
        view.animate().translationY(view.getHeight());
    }

    private void showBottomNavigationView(BottomNavigationView view) {
        view.animate().translationY(0);
    }

}
