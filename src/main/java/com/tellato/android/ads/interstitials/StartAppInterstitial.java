/*
 * Wraps StartApp interstitial and native ads. The constructor requests a batch of native ads,
 * storing the received list, and loads the interstitial through the shared listener field. That
 * field sets or clears the available flag. Each show variant clears the flag, shows the ad and
 * reloads with the same listener. getNativeAds turns the stored list into containers. render
 * inflates a one-row or two-row layout depending on NativeHeight, sends an impression for each ad
 * it draws and reports a click when an ad's image is tapped.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.tellato.android.ads.R;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.tellato.android.ads.nativeads.NativeHeight;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;
import java.util.List;

public class StartAppInterstitial implements ShowInterstital, ShowInterstitalEnd, NativeAds {
    Activity activity;
    boolean available = false;
    private StartAppAd startAppAd;
    private StartAppNativeAd startAppNativeAd;


    public StartAppInterstitial(Activity activity, StartAppAd startAppAd, StartAppNativeAd startAppNativeAd) {
        this.activity = activity;
        this.startAppAd = startAppAd;
        this.startAppNativeAd = startAppNativeAd;

        //Native Ads
        this.startAppNativeAd.loadAd(
                new NativeAdPreferences().setAdsNumber(TOTAL_NATIVE_TO_LOAD).
                        setAutoBitmapDownload(true).
                        setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE100X100), new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        // The received list replaces nativeAds wholesale. Until this callback
                        // runs, nativeAds is null, so getNativeAds returns an empty list and
                        // render draws nothing.
                        nativeAds = startAppNativeAd.getNativeAds();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        // On failure nativeAds keeps whatever it held before, which is null if no
                        // batch has arrived yet.
                        CCLog.w("Error while loading Ad");
                    }
                });

        // listener is an instance-field initializer, and Java runs those before the constructor
        // body. So the field is already non-null here even though it is declared further down.
        this.startAppAd.loadAd(listener);
        CCLog.i("StartAppInterstitial init");
    }


    @Override
    public boolean isAvailable() {
        CCLog.i("StartAppInterstitial available:" + available);
        // This is true from the listener's onReceiveAd until the next show, successful showEnd or
        // showWithAction, or a failed load.
        return available;
    }

    @Override
    public boolean show(Activity activity) {
        CCLog.i("StartAppInterstitial show interstitial");
        // Returns true in every case. The flag is set again only when onReceiveAd arrives for the
        // load started two lines below.
        available = false;
        startAppAd.showAd();
        startAppAd.loadAd(listener);
        return true;
    }


    @Override
    public boolean showEnd(Activity activity, final EndAdListener clickInterface) {
        CCLog.i("StartAppInterstitial show interstitial");
        // As in show, the shown ad is used up: available is cleared and the next ad loaded.
        if (available) {
            available = false;
            // Both a hidden ad and an ad that could not be displayed call onClick, so the caller
            // hears when the display ends either way. Display and click events do nothing.
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    clickInterface.onClick();
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    clickInterface.onClick();
                }
            });
            // The next load starts as soon as showAd is called; available stays false until the
            // listener's onReceiveAd.
            startAppAd.loadAd(listener);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public List<NativeAdContainer> getNativeAds() {
        // A new list is built on each call, with one container per stored NativeAdDetails in
        // received order. If 15 ads arrived it holds 15 containers; before any arrive it is empty.
        List<NativeAdContainer> nativeAdContainers = new ArrayList<NativeAdContainer>();

        if (nativeAds != null) {
            for (NativeAdDetails nativeAd : nativeAds) {
                nativeAdContainers.add(new NativeAdContainer(nativeAd));
            }
        }

        return nativeAdContainers;
    }

    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener) {
        if (isAvailable()) {
            available = false;
            startAppAd.showAd(new AdDisplayListener() {
                // A new listener object is created for each display, so clicked starts false every
                // time.
                boolean clicked = false;

                @Override
                public void adHidden(Ad ad) {
                    // The action runs once for one display: on the click, or else when the ad is
                    // hidden.
                    if (!clicked) {
                        actionAdListener.startAction();
                    }
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {
                    clicked = true;
                    actionAdListener.startAction();
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    // If the ad cannot be shown, the action runs at once; no click or hide follows
                    // to run it again.
                    actionAdListener.startAction();
                }
            });
            startAppAd.loadAd(listener);

            return true;
        } else {
            // A miss starts a load so that a later call can find an ad ready.
            startAppAd.loadAd(listener);
            return false;
        }
    }


    /**
     * This single listener is passed to every interstitial loadAd call in this class. onReceiveAd
     * is the only place available becomes true.
     */
    AdEventListener listener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            available = true;
            CCLog.i("StartAppInterstitial receive ad: " + available + " ready: " + ad.isReady());
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            available = false;
            CCLog.i("StartAppInterstitial receive ad failed: " + available);
        }
    };

    /**
     * Passed to setAdsNumber in the constructor's native-ad request.
     */
    private static final int TOTAL_NATIVE_TO_LOAD = 15;
    List<NativeAdDetails> nativeAds;


    @Override
    public void render(final Context context, LinearLayout templateContainer, NativeHeight nativeHeight) {
        // Nothing is added to templateContainer until a non-empty native batch has been received.
        if (nativeAds != null && nativeAds.size() > 0) {
            CCLog.i("StartAppInterstitial render native ads");
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // HEIGHT_300 and HEIGHT_400 both use the two-row layout; every other NativeHeight
            // value falls to the single-row default.
            switch (nativeHeight) {
                case HEIGHT_300:
                    prepare2lines(context, templateContainer, layoutInflater);
                    break;
                case HEIGHT_400:
                    prepare2lines(context, templateContainer, layoutInflater);
                    break;
                default:
                    // Inflating with a root attaches the layout to templateContainer and returns
                    // that root, so findViewById below searches the container.
                    View view = layoutInflater.inflate(R.layout.natvie_ad_render, templateContainer);
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layoutAds);


                    for (final NativeAdDetails nativeAdDetails : nativeAds) {
                        // The impression is reported as each ad's view is built, once per ad per
                        // render call.
                        nativeAdDetails.sendImpression(context);

                        // Passing false uses linearLayout only for layout parameters; the view is
                        // attached by the addView call below.
                        View viewInflate = layoutInflater.inflate(R.layout.natvie_ad_part, linearLayout, false);
                        viewInflate.setX(0);
                        ImageView imgNativeAd = (ImageView) viewInflate.findViewById(R.id.imgNativeAd);
                        imgNativeAd.setImageBitmap(nativeAdDetails.getImageBitmap());
                        // Only the image reports a click through sendClick; the title has no click
                        // listener.
                        imgNativeAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeAdDetails.sendClick(context);
                            }
                        });

                        TextView textViewTitle = (TextView) viewInflate.findViewById(R.id.txtNativeAdTitle);
                        textViewTitle.setText(nativeAdDetails.getTitle());

                        linearLayout.addView(viewInflate);

                    }
            }

        }
    }

    /**
     * Shares the same per-ad steps as render's default branch but spreads the ads across two rows
     * of the 300dp layout.
     */
    private void prepare2lines(final Context context, LinearLayout templateContainer, LayoutInflater layoutInflater) {
        CCLog.i("StartAppInterstitial prepare2lines");
        View view = layoutInflater.inflate(R.layout.natvie_ad_render_300dp, templateContainer);

        // Ads alternate between the two rows
        int number = 0;
        for (final NativeAdDetails nativeAdDetails : nativeAds) {
            CCLog.i("StartAppInterstitial number: " + number % 2);
            // For example, with 15 ads the indexes 0 to 14 split into 8 even ones in layoutAds1
            // and 7 odd ones in layoutAds2.
            LinearLayout linearLayout = (LinearLayout) view.findViewById(number % 2 == 0 ? R.id.layoutAds1 : R.id.layoutAds2);
            // As in the single-row case, an impression is sent for each ad as its view is built.
            nativeAdDetails.sendImpression(context);

            View viewInflate = layoutInflater.inflate(R.layout.natvie_ad_part, linearLayout, false);
            ImageView imgNativeAd = (ImageView) viewInflate.findViewById(R.id.imgNativeAd);
            imgNativeAd.setImageBitmap(nativeAdDetails.getImageBitmap());
            imgNativeAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nativeAdDetails.sendClick(context);
                }
            });

            TextView textViewTitle = (TextView) viewInflate.findViewById(R.id.txtNativeAdTitle);
            textViewTitle.setText(nativeAdDetails.getTitle());
            linearLayout.addView(viewInflate);
            // The index advances after each ad, so consecutive ads switch rows.
            number++;
        }

    }




}
