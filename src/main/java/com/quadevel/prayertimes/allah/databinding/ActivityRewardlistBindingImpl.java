/*
 * Fills the reward list binding by walking the inflated view tree once. Each view whose id is
 * listed in sViewsWithIds goes into a six-slot array, with slot 0 holding the root RelativeLayout,
 * and slots 1 to 5 are handed to the parent constructor. No variables or observed fields exist
 * here, so the dirty-flag cycle only sets and clears a flag. invalidateAll sets it and schedules a
 * rebind, hasPendingBindings reports it, and executeBindings resets it without touching any view.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.quadevel.prayertimes.allah.R;

public class ActivityRewardlistBindingImpl extends ActivityRewardlistBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. For example, R.id.lv_rewards maps to 4,
     * so bindings[4] is cast to ListView and passed as lvRewards.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_done, 3);
        sViewsWithIds.put(R.id.lv_rewards, 4);
        sViewsWithIds.put(R.id.banner_container, 5);
    }

    public ActivityRewardlistBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // The count 6 is the array size: slot 0 for the root plus the five ids above. There are no
        // includes, so sIncludes stays null.
        this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityRewardlistBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (AdView) bindings[5], (ImageView) bindings[3], (ListView) bindings[4], (Toolbar) bindings[1], (TextView) bindings[2]);
        // All bits set marks everything dirty until invalidateAll below narrows the flags to the
        // single bit 1.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the plain tag that the mapping step read from the root. setRootTag then stores
        // this binding on the root view so it can be found from that view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing for any id and reports the variable as set.
        return true;
    }
}
