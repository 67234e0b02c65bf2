/*
 * Exposes the views of the add-text-note alert layout as final fields: two buttons, an edit field
 * and two text views, set once in the constructor. Static inflate and bind overloads produce an
 * instance for R.layout.alert_add_txtnote. Those without a component argument add
 * DataBindingUtil's default component and forward to the overloads that take it, which call into
 * ViewDataBinding.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;

public abstract class AlertAddTxtnoteBinding extends ViewDataBinding {
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnOk;
    @NonNull
    public final EditText etTxtNote;
    @NonNull
    public final TextView tvAddNote;
    @NonNull
    public final TextView tvAppName;

    /**
     * Only a subclass calls this, after finding the views in the inflated tree. localFieldCount is
     * passed straight on to ViewDataBinding.
     */
    protected AlertAddTxtnoteBinding(Object bindingComponent, View root, int localFieldCount, Button btnCancel, Button btnOk, EditText etTxtNote, TextView tvAddNote, TextView tvAppName) {
        super(bindingComponent, root, localFieldCount);
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.etTxtNote = etTxtNote;
        this.tvAddNote = tvAddNote;
        this.tvAppName = tvAppName;
    }

    @NonNull
    public static AlertAddTxtnoteBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent false, viewGroup only supplies layout parameters and the returned
        // root is not added to it.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AlertAddTxtnoteBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        return (AlertAddTxtnoteBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.alert_add_txtnote, viewGroup, attachToParent, component);
    }

    @NonNull
    public static AlertAddTxtnoteBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AlertAddTxtnoteBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller places the returned root
        // view.
        return (AlertAddTxtnoteBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.alert_add_txtnote, null, false, component);
    }

    public static AlertAddTxtnoteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AlertAddTxtnoteBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes ViewDataBinding returns the binding class registered for
        // alert_add_txtnote, the layout id passed here.
        return (AlertAddTxtnoteBinding) ViewDataBinding.bind(component, view, R.layout.alert_add_txtnote);
    }
}
