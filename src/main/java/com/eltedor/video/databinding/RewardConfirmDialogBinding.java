/*
 * Inflates the reward confirmation dialog layout and exposes its type image, title, reward text
 * and confirm button, all resolved once in the private constructor.
 */
package com.eltedor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eltedor.video.R;

/** Binding of layout/reward_confirm_dialog.xml, written as the data binding compiler would generate it. */
public final class RewardConfirmDialogBinding extends ViewDataBinding {
    public final ImageView typeImage;
    public final TextView titleText;
    public final TextView rewardText;
    public final TextView confirmButton;

    private RewardConfirmDialogBinding(View root) {
        super(root);
        typeImage = root.findViewById(R.id.type_image);
        titleText = root.findViewById(R.id.title_text);
        rewardText = root.findViewById(R.id.reward_text);
        confirmButton = root.findViewById(R.id.confirm_button);
    }

    /**
     * An id missing from the layout leaves its field null instead of failing here.
     */
    public static RewardConfirmDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new RewardConfirmDialogBinding(inflateInternal(inflater, R.layout.reward_confirm_dialog, parent, attachToParent));
    }
}
