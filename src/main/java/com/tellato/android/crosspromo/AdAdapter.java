/*
 * Feeds a list of LinkedAd items to a list view, drawing each row as an icon and a title. An icon
 * comes either from a bundled drawable or from a remote image loaded through the shared Picasso
 * instance in PicassoBigCache. The view listener is told about every ad once, when the first row
 * is drawn. After that it hears about each ad added through addItem or addAll, and the viewSent
 * flag carries this state between calls.
 */
package com.tellato.android.crosspromo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.android.ads.R;
import com.tellato.android.crosspromo.domain.LinkedAd;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdAdapter extends BaseAdapter implements CrossPromoConst {

    private final Context context;
    /**
     * The list is kept as given, not copied, so changes made through the caller's list and through
     * this adapter affect the same items.
     */
    private List<LinkedAd> items;

    /**
     * Stays false until a getView call runs while a view listener is set. That call reports every
     * current item at once.
     */
    private boolean viewSent = false;
    Typeface typeFace = null;
    OnCrossClickListener onCrossClickListener = null;
    OnCrossViewListener onCrossViewListener = null;

    public AdAdapter(final Context context, List<LinkedAd> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            final LayoutInflater layoutInflater =
                    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent. Rows handed back as convertView are reused, so every
            // field below must be reset for each position.
            view = layoutInflater.inflate(R.layout.item_ad, null);
        }

        final LinkedAd currentAd = items.get(position);

        ImageView adIcon = (ImageView) view.findViewById(R.id.imageAdIcon);
        if (currentAd.getResource() != null) {
            // A recycled row may still be loading the previous ad's remote image.
            new PicassoBigCache().getPicassoBigCache(context).cancelRequest(adIcon);
            adIcon.setImageResource(currentAd.getResource());
        } else {
            adIcon.setTag(currentAd.getImgResource());
            Picasso picasso = new PicassoBigCache().getPicassoBigCache(context);
            picasso.load(currentAd.getImgResource()).into(adIcon);
        }

        final TextView textViewAdTitle = (TextView) view.findViewById(R.id.textViewAdTitle);
        textViewAdTitle.setText(currentAd.getTitle());
        if (typeFace != null)
            textViewAdTitle.setTypeface(typeFace);

        //view are sent once on load.
        if (!viewSent && onCrossViewListener != null) {
            // If the listener is set only after rows have been drawn, viewSent is still false, so
            // the next getView reports all items then.
            for (LinkedAd ad : items) {
                onCrossViewListener.onItemView(ad);
            }
            viewSent = true;
        }

        return view;
    }

    public void addItem(LinkedAd item) {
        items.add(item);
        // Once the views have been sent, an ad added later is sent as it is added.
        if (viewSent && onCrossViewListener != null) {
            onCrossViewListener.onItemView(item);
        }
    }

    public void addAll(List<LinkedAd> items) {
        this.items.addAll(items);
        if (viewSent && onCrossViewListener != null) {
            // Iterates the parameter, which shadows the field, so only the newly added ads are
            // reported, not the whole list.
            for (LinkedAd ad : items) {
                onCrossViewListener.onItemView(ad);
            }
        }
    }


    public OnCrossClickListener getOnCrossClickListener() {
        return onCrossClickListener;
    }

    public void setOnCrossClickListener(OnCrossClickListener onCrossClickListener) {
        this.onCrossClickListener = onCrossClickListener;
    }

    public OnCrossViewListener getOnCrossViewListener() {
        return onCrossViewListener;
    }

    public void setOnCrossViewListener(OnCrossViewListener onCrossViewListener) {
        this.onCrossViewListener = onCrossViewListener;
    }

    public void setTypeFace(Typeface typeFace){
        this.typeFace = typeFace;
    }

}
