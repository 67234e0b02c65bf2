package android.viewbinding;

import android.view.View;

/**
 * Stand-in for the view-binding interface that the data-binding runtime 9.x implements (no
 * version of it is served): a binding gives its root view.
 */
public interface ViewBinding {
    View getRoot();
}
