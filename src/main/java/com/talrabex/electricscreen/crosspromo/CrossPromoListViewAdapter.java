/*
 * Renders each CrossPromoItem with one row layout, reusing a recycled row when one is given and
 * filling its icon and title. A non-empty ico_url goes to the shared ImageLoader singleton, so
 * that loader must be initialised before the list is drawn. Otherwise the row shows the bundled
 * drawable id.
 */
package com.talrabex.electricscreen.crosspromo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrabex.electricscreen.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List adapter showing each promo item's icon and title; a remote icon (ico_url) is loaded
 * through Universal Image Loader, else the local drawable (ico_local) is shown.
 */
public class CrossPromoListViewAdapter extends ArrayAdapter<CrossPromoItem> {

    private final int layout;

    public CrossPromoListViewAdapter(final Context context, final int layout, final List<CrossPromoItem> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }

        final CrossPromoItem item = getItem(position);
        final ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // A null URL and an empty URL both fall back to ico_local. Each row therefore sets its
        // icon in one of the two branches, replacing what a recycled view showed.
        if ((item.ico_url != null) && (item.ico_url.length() > 0)) {
            ImageLoader.getInstance().displayImage(item.ico_url, icon);
        } else {
            icon.setImageResource(item.ico_local);
        }
        ((TextView) view.findViewById(R.id.title)).setText(item.title);

        return view;
    }
}
