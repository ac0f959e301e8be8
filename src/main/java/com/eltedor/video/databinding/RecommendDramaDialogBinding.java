/*
 * Inflates the recommend dialog layout and exposes its background and cover images, its title
 * text, and its watch and close buttons. These are the views of the dialog that ShortVideoFragment
 * shows to recommend a drama.
 */
package com.eltedor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eltedor.video.R;

/** Binding of layout/recommend_drama_dialog.xml, written as the data binding compiler would generate it. */
public final class RecommendDramaDialogBinding extends ViewDataBinding {
    public final ImageView backgroundImage;
    public final TextView titleText;
    public final ImageView coverImage;
    public final TextView watchButton;
    public final TextView closeButton;

    /**
     * Views are resolved once here; callers read the public final fields instead of searching the
     * view tree on every update.
     */
    private RecommendDramaDialogBinding(View root) {
        super(root);
        backgroundImage = root.findViewById(R.id.background_image);
        titleText = root.findViewById(R.id.title_text);
        coverImage = root.findViewById(R.id.cover_image);
        watchButton = root.findViewById(R.id.watch_button);
        closeButton = root.findViewById(R.id.close_button);
    }

    public static RecommendDramaDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new RecommendDramaDialogBinding(inflateInternal(inflater, R.layout.recommend_drama_dialog, parent, attachToParent));
    }
}
