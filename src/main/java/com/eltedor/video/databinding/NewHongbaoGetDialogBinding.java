/*
 * Inflates the new_hongbao_get_dialog layout and exposes its single open button, which is looked
 * up once when the binding is built.
 */
package com.eltedor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eltedor.video.R;

/** Binding of layout/new_hongbao_get_dialog.xml, written as the data binding compiler would generate it. */
public final class NewHongbaoGetDialogBinding extends ViewDataBinding {
    public final TextView openButton;

    private NewHongbaoGetDialogBinding(View root) {
        super(root);
        openButton = root.findViewById(R.id.open_button);
    }

    /**
     * Pass false for attachToParent when a dialog fragment returns this root from onCreateView,
     * since the fragment attaches the view itself.
     */
    public static NewHongbaoGetDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new NewHongbaoGetDialogBinding(inflateInternal(inflater, R.layout.new_hongbao_get_dialog, parent, attachToParent));
    }
}
