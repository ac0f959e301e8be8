/*
 * Inflates the ad item layout and exposes its FrameLayout container, into which an ad view can be
 * added at run time.
 */
package com.eltedor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.eltedor.video.R;

/** Binding of layout/item_ads_layout.xml, written as the data binding compiler would generate it. */
public final class ItemAdsLayoutBinding extends ViewDataBinding {
    public final FrameLayout adContainer;

    /**
     * Only the container is looked up; children added to it later are not tracked by this binding.
     */
    private ItemAdsLayoutBinding(View root) {
        super(root);
        adContainer = root.findViewById(R.id.ad_container);
    }

    public static ItemAdsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemAdsLayoutBinding(inflateInternal(inflater, R.layout.item_ads_layout, parent, attachToParent));
    }
}
