/*
 * Preference row for one LinkedAd. The title, and a bundled drawable if there is one, are set at
 * construction, while a remote image is loaded with Picasso each time the row is bound. Binding
 * reports the view to an optional listener once per instance. A tap notifies the click listener,
 * opens the ad's link with ACTION_VIEW and then reports the click through ClickAdsTask.
 */
package com.tellato.android.crosspromo.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;

import com.tellato.android.ads.CCLog;
import com.tellato.android.crosspromo.ClickAdsTask;
import com.tellato.android.crosspromo.OnCrossClickListener;
import com.tellato.android.crosspromo.OnCrossViewListener;
import com.tellato.android.crosspromo.PicassoBigCache;
import com.tellato.android.crosspromo.domain.LinkedAd;

/**
 * A preference showing one cross-promotion ad; a tap opens its link and reports the click, as the
 * list of ads does.
 */
public class CrossLinkPreference extends Preference {
    private final LinkedAd linkedAd;
    /**
     * Set only once a view listener has been called. Rebinding the row then reports nothing more,
     * but a listener set after the first bind is still called on the next bind.
     */
    private boolean viewSent = false;
    private OnCrossClickListener onCrossClickListener = null;
    private OnCrossViewListener onCrossViewListener = null;

    public CrossLinkPreference(Context context, LinkedAd linkedAd) {
        super(context);
        this.linkedAd = linkedAd;
        setTitle(linkedAd.getTitle());
        if (linkedAd.getResource() != null) {
            setIcon(linkedAd.getResource());
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Loads the remote image only when no bundled drawable exists. The icon view is made
        // visible here because no icon was set through setIcon.
        if (linkedAd.getResource() == null && linkedAd.getImgResource() != null) {
            ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
            icon.setVisibility(View.VISIBLE);
            new PicassoBigCache().getPicassoBigCache(getContext()).load(linkedAd.getImgResource()).into(icon);
        }
        if (!viewSent && onCrossViewListener != null) {
            onCrossViewListener.onItemView(linkedAd);
            viewSent = true;
        }
    }

    @Override
    protected void onClick() {
        try {
            if (onCrossClickListener != null) {
                onCrossClickListener.onItemClick(linkedAd);
            }
            // The click is reported only after startActivity returns. If the link cannot be
            // opened, the exception skips the report and is only logged.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkedAd.getLink())));
            new ClickAdsTask(getContext(), linkedAd).execute();
        } catch (final Exception e) {
            CCLog.e("Failed to launch cross promo");
        }
    }

    public void setOnCrossClickListener(OnCrossClickListener onCrossClickListener) {
        this.onCrossClickListener = onCrossClickListener;
    }

    public void setOnCrossViewListener(OnCrossViewListener onCrossViewListener) {
        this.onCrossViewListener = onCrossViewListener;
    }
}
