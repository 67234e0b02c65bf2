/*
 * Builds the rewards binding from a five-slot array filled by one walk of the view tree. Slot 0 is
 * the root LinearLayout, slot 1 is the binding of the included tool_bar layout, and slots 2 to 4
 * are views found by id. Every bookkeeping step reaches lyToolbar too: invalidating, checking for
 * pending work, setting a lifecycle owner and executing bindings. The dirty flags use two bits: 1
 * for a change reported by the toolbar binding and 2 for a full invalidation.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.quadevel.prayertimes.allah.R;

public class ActivityRewardsBindingImpl extends ActivityRewardsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Five slots in total. setIncludes records that the view at index 0, the root, holds one
        // include of R.layout.tool_bar named "tool_bar", and that its binding goes into slot 1.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"tool_bar"}, new int[]{1}, new int[]{R.layout.tool_bar});
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.content_home maps to 3, so bindings[3] is cast to RelativeLayout and
        // becomes contentHome.
        sViewsWithIds.put(R.id.banner_container, 2);
        sViewsWithIds.put(R.id.content_home, 3);
        sViewsWithIds.put(R.id.pb_loading, 4);
    }

    public ActivityRewardsBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityRewardsBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // localFieldCount is 1 because the included toolbar binding is the single tracked object,
        // handled as local field 0 in onFieldChange.
        super(component, root, 1, (AdView) bindings[2], (RelativeLayout) bindings[3], (ToolBarBinding) bindings[1], (ProgressBar) bindings[4]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-invalidation bit. The toolbar binding is invalidated as well, so
            // both re-run their bindings on the next rebind.
            this.mDirtyFlags = 2L;
        }
        this.lyToolbar.invalidateAll();
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // This check runs outside the lock. A pending toolbar binding counts as pending work here
        // even when this binding's own flags are 0.
        if (this.lyToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same owner, so both bindings observe with one lifecycle.
        this.lyToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLyToolbar((ToolBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeLyToolbar(ToolBarBinding lyToolbar, int fieldId) {
        // Only field id 0 sets bit 1 and returns true. Any other id is ignored and returns false,
        // so no rebind follows from it.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Runs the included toolbar binding's pending work right after this binding's flags are
        // cleared. Apart from that call, the method writes nothing itself.
        executeBindingsOn(this.lyToolbar);
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
