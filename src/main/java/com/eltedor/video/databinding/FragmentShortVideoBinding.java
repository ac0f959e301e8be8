/*
 * Inflates the drama home layout: the history group with its list, and the LinearLayout into which
 * ShortVideoFragment adds a title and a list for each catalogue section at run time.
 */
package com.eltedor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eltedor.video.R;

/** Binding of layout/fragment_short_video.xml, written as the data binding compiler would generate it. */
public final class FragmentShortVideoBinding extends ViewDataBinding {
    /**
     * The view ShortVideoFragment hides as a whole when the history is empty, so the row and
     * everything grouped with it disappear together.
     */
    public final View hisGroup;
    public final RecyclerView rvHis;
    public final LinearLayout homeLists;

    private FragmentShortVideoBinding(View root) {
        super(root);
        hisGroup = root.findViewById(R.id.his_group);
        rvHis = root.findViewById(R.id.rv_his);
        homeLists = root.findViewById(R.id.home_lists);
    }

    public static FragmentShortVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentShortVideoBinding(inflateInternal(inflater, R.layout.fragment_short_video, parent, attachToParent));
    }
}
