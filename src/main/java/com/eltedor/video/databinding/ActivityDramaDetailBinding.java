/*
 * Inflates the drama detail layout and looks up its title and episode-count text views once, so
 * the activity sets text through fields instead of repeated findViewById calls.
 */
package com.eltedor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eltedor.video.R;

/** Binding of layout/activity_drama_detail.xml, written as the data binding compiler would generate it. */
public final class ActivityDramaDetailBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView episodesText;

    private ActivityDramaDetailBinding(View root) {
        super(root);
        titleText = root.findViewById(R.id.title_text);
        episodesText = root.findViewById(R.id.episodes_text);
    }

    /**
     * DramaDetailActivity passes a null parent and false, so the root comes back detached and is
     * then given to setContentView.
     */
    public static ActivityDramaDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ActivityDramaDetailBinding(inflateInternal(inflater, R.layout.activity_drama_detail, parent, attachToParent));
    }
}
