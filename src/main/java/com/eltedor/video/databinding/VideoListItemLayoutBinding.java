/*
 * Inflates one catalogue list row with a clickable itemLayout, cover, title, episode count, a type
 * tag and a watching label, all looked up once in the private constructor.
 */
package com.eltedor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eltedor.video.R;

/** Binding of layout/video_list_item_layout.xml, written as the data binding compiler would generate it. */
public final class VideoListItemLayoutBinding extends ViewDataBinding {
    public final View itemLayout;
    public final ImageView ivCover;
    public final TextView tvTitle;
    public final TextView tvEpisodes;
    public final TextView typeTag;
    public final TextView tvWatching;

    private VideoListItemLayoutBinding(View root) {
        super(root);
        itemLayout = root.findViewById(R.id.item_layout);
        ivCover = root.findViewById(R.id.iv_cover);
        tvTitle = root.findViewById(R.id.tv_title);
        tvEpisodes = root.findViewById(R.id.tv_episodes);
        typeTag = root.findViewById(R.id.type_tag);
        tvWatching = root.findViewById(R.id.tv_watching);
    }

    /**
     * Call from onCreateViewHolder with the RecyclerView as parent and false, so the row gets the
     * list's layout params while the RecyclerView attaches it.
     */
    public static VideoListItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new VideoListItemLayoutBinding(inflateInternal(inflater, R.layout.video_list_item_layout, parent, attachToParent));
    }
}
