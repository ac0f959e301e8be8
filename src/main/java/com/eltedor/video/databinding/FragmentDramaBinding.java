/*
 * Inflates the favourites page layout, which holds a history section and a binge section, each
 * with a RecyclerView, an empty-state view and a text view; the binge section also has a
 * SmartRefreshLayout. Every view is looked up once in the constructor.
 */
package com.eltedor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.eltedor.video.R;

/** Binding of layout/fragment_drama.xml, written as the data binding compiler would generate it. */
public final class FragmentDramaBinding extends ViewDataBinding {
    public final RecyclerView rvHis;
    public final View hisEmptyView;
    public final TextView tvHisEmptyGo;
    public final SmartRefreshLayout bingeRefreshLayout;
    public final RecyclerView rvBinge;
    public final View bingeEmptyView;
    public final TextView tvBingeEmptyGo;

    /**
     * Each lookup returns null if the layout lacks that id, so a missing id shows up only when the
     * field is used.
     */
    private FragmentDramaBinding(View root) {
        super(root);
        rvHis = root.findViewById(R.id.rv_his);
        hisEmptyView = root.findViewById(R.id.his_empty_view);
        tvHisEmptyGo = root.findViewById(R.id.tv_his_empty_go);
        bingeRefreshLayout = root.findViewById(R.id.binge_refresh_layout);
        rvBinge = root.findViewById(R.id.rv_binge);
        bingeEmptyView = root.findViewById(R.id.binge_empty_view);
        tvBingeEmptyGo = root.findViewById(R.id.tv_binge_empty_go);
    }

    public static FragmentDramaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentDramaBinding(inflateInternal(inflater, R.layout.fragment_drama, parent, attachToParent));
    }
}
