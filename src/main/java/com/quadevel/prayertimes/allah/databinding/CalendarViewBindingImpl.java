/*
 * Concrete binding for calendar_view. Its constructor walks the inflated view tree once, hands
 * each found view to the base class fields, and then marks itself dirty. The layout binds no
 * variables or expressions, so the cycle of invalidateAll, hasPendingBindings and executeBindings
 * only raises and clears one flag. All reads and writes of mDirtyFlags happen under the instance
 * lock.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.quadevel.prayertimes.allah.R;

public class CalendarViewBindingImpl extends CalendarViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.calendar_title_view, 1);
        sViewsWithIds.put(R.id.calendar_left_arrow, 2);
        sViewsWithIds.put(R.id.calendar_month_year_textview, 3);
        sViewsWithIds.put(R.id.calendar_right_arrow, 4);
        sViewsWithIds.put(R.id.weekday_gridview, 5);
        sViewsWithIds.put(R.id.months_infinite_pager, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public CalendarViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has to exist before this() runs, so mapBindings is called inline. Its
        // size of 7 covers the root plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CalendarViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order rather than slot order, so each cast
        // must match the type of the view mapped to that index.
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (TextView) bindings[3]
            , (Button) bindings[4]
            , (LinearLayout) bindings[1]
            , (InfiniteViewPager) bindings[6]
            , (GridView) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag once mapping has read it. setRootTag then records this binding on
        // root so later lookups from that view find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initialiser of mDirtyFlags, so its 0x1 replaces the all-ones
        // starting value and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. Nothing is applied afterwards because the
        // layout has no expressions.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
