/*
 * Fills the add-text-note binding from a six-slot array built by one walk of the view tree. Slot 0
 * is the root RelativeLayout and slots 1 to 5 are the views whose ids are listed in sViewsWithIds.
 * Nothing is bound to data, so the dirty-flag cycle only sets a flag on invalidation, reports it
 * while set and clears it on execution.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;

public class AlertAddTxtnoteBindingImpl extends AlertAddTxtnoteBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots. For example, R.id.et_txt_note maps to 3, so bindings[3] is cast to
     * EditText and becomes etTxtNote.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.tv_app_name, 1);
        sViewsWithIds.put(R.id.tv_add_note, 2);
        sViewsWithIds.put(R.id.et_txt_note, 3);
        sViewsWithIds.put(R.id.btn_cancel, 4);
        sViewsWithIds.put(R.id.btn_ok, 5);
    }

    public AlertAddTxtnoteBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // The array size 6 covers slot 0 for the root plus the five mapped ids. There are no
        // includes.
        this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    private AlertAddTxtnoteBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: bindings[4] is
        // btnCancel and bindings[5] is btnOk. Any change to the id map must keep these casts in
        // step.
        super(component, root, 0, (Button) bindings[4], (Button) bindings[5], (EditText) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        // All bits set means everything is dirty until invalidateAll below narrows the flags to
        // bit 1.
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
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
