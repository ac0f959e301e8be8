/*
 * Inflates the delete-confirmation dialog layout and exposes its confirm and cancel buttons, which
 * DeleteBingeDialog wires to deleting the binge row or just dismissing.
 */
package com.eltedor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eltedor.video.R;

/** Binding of layout/delete_binge_dialog.xml, written as the data binding compiler would generate it. */
public final class DeleteBingeDialogBinding extends ViewDataBinding {
    public final TextView confirmButton;
    public final TextView cancelButton;

    /**
     * The constructor is private, so inflate is the only way in; a field is null if the layout
     * lacks its id, since findViewById returns null.
     */
    private DeleteBingeDialogBinding(View root) {
        super(root);
        confirmButton = root.findViewById(R.id.confirm_button);
        cancelButton = root.findViewById(R.id.cancel_button);
    }

    public static DeleteBingeDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DeleteBingeDialogBinding(inflateInternal(inflater, R.layout.delete_binge_dialog, parent, attachToParent));
    }
}
