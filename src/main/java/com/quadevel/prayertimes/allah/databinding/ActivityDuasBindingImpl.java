/*
 * Concrete binding for activity_duas. mapBindings fills four slots: the root RelativeLayout in
 * slot 0, the included tool bar binding in slot 1, the list view in slot 2 and the banner in slot
 * 3. Bit 0 of the dirty flags tracks changes reported by the tool bar, and bit 1 tracks a full
 * invalidation. Every state call is passed on to the tool bar, because this layout binds nothing
 * of its own.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quadevel.prayertimes.allah.R;

public class ActivityDuasBindingImpl extends ActivityDuasBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 4 matches the slot count. The view in slot 0 holds one include, named tool_bar,
        // placed in slot 1 and inflated from R.layout.tool_bar.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"tool_bar"},
            new int[] {1},
            new int[] {R.layout.tool_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.list_view, 2);
        sViewsWithIds.put(R.id.banner_container, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityDuasBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root, the tool bar, the list view and the banner.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityDuasBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 for the tool bar binding, which is observed as local field 0.
        super(bindingComponent, root, 1
            , (com.google.android.gms.ads.AdView) bindings[3]
            , (android.widget.ListView) bindings[2]
            , (com.quadevel.prayertimes.allah.databinding.ToolBarBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 requests a full rebind, and bit 0 is left for tool bar changes.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the nested binding as well, so both rebind on the next pass.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work in the nested tool bar as pending for this binding too.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the tool bar the same lifecycle owner as this binding.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The layout has no variables, so true comes back for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the tool bar, is observed. Other ids return false.
                return onChangeToolbar((com.quadevel.prayertimes.allah.databinding.ToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.quadevel.prayertimes.allah.databinding.ToolBarBinding Toolbar, int fieldId) {
        // field id 0 means every field of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // fieldId 0 sets bit 0 under the lock and asks for a rebind. Any other fieldId
                    // returns false and leaves the flags unchanged.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After the flags are cleared, the only work left is running the tool bar's pending
        // bindings.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
