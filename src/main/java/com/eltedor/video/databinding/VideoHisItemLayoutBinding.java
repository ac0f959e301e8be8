/*
 * Inflates one history row: cover, title, episode progress and a delete button, plus itemLayout as
 * the clickable area. HisDramaListAdapter binds the cover, title, progress and the itemLayout
 * click; BingeDramaListAdapter also shows deleteButton and handles its click.
 */
package com.eltedor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eltedor.video.R;

/** Binding of layout/video_his_item_layout.xml, written as the data binding compiler would generate it. */
public final class VideoHisItemLayoutBinding extends ViewDataBinding {
    public final View itemLayout;
    public final ImageView ivCover;
    public final TextView tvTitle;
    public final TextView tvEpisodes;
    /**
     * Its visibility comes from the layout unless a subclass adapter changes it, as the binge
     * adapter does by setting VISIBLE.
     */
    public final TextView deleteButton;

    private VideoHisItemLayoutBinding(View root) {
        super(root);
        itemLayout = root.findViewById(R.id.item_layout);
        ivCover = root.findViewById(R.id.iv_cover);
        tvTitle = root.findViewById(R.id.tv_title);
        tvEpisodes = root.findViewById(R.id.tv_episodes);
        deleteButton = root.findViewById(R.id.delete_button);
    }

    public static VideoHisItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new VideoHisItemLayoutBinding(inflateInternal(inflater, R.layout.video_his_item_layout, parent, attachToParent));
    }
}
