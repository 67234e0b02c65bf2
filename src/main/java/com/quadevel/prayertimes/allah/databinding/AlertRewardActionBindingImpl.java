/*
 * Fills the reward action binding from a ten-slot array built by one walk of the view tree. Slot 0
 * holds the root RelativeLayout and slots 1 to 9 hold the views whose ids appear in sViewsWithIds.
 * Those nine views are passed to the parent constructor. No data is bound, so the dirty-flag cycle
 * only sets one bit on invalidation, reports it while set and clears it on execution.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;

public class AlertRewardActionBindingImpl extends AlertRewardActionBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1 to 9. For example, R.id.iv_sad maps to 8, so bindings[8] is cast to
     * ImageView and becomes ivSad.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.tv_app_name, 1);
        sViewsWithIds.put(R.id.tv_reward_name, 2);
        sViewsWithIds.put(R.id.ly_cardview, 3);
        sViewsWithIds.put(R.id.cv_happy, 4);
        sViewsWithIds.put(R.id.iv_happy, 5);
        sViewsWithIds.put(R.id.tv_happy, 6);
        sViewsWithIds.put(R.id.cv_sad, 7);
        sViewsWithIds.put(R.id.iv_sad, 8);
        sViewsWithIds.put(R.id.tv_sad, 9);
    }

    public AlertRewardActionBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // The count 10 is the array size: slot 0 for the root plus the nine mapped ids. There are
        // no includes.
        this(component, root, mapBindings(component, root, 10, sIncludes, sViewsWithIds));
    }

    private AlertRewardActionBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. cvHappy comes from
        // bindings[4], cvSad from bindings[7], and lyCardview from bindings[3]. Edits to the id
        // map must keep these indexes matching.
        super(component, root, 0, (CardView) bindings[4], (CardView) bindings[7], (ImageView) bindings[5], (ImageView) bindings[8], (LinearLayout) bindings[3], (TextView) bindings[1], (TextView) bindings[6], (TextView) bindings[2], (TextView) bindings[9]);
        // All bits set marks everything dirty until invalidateAll below narrows the flags to bit
        // 1.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag and schedules the first rebind, so hasPendingBindings reports true until
        // executeBindings clears it.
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
        // No observable object is tracked, so no change is ever reported and none triggers a
        // rebind.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing for any id and reports the variable as set.
        return true;
    }
}
