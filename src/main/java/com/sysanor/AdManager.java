/*
 * Chooses one of three ad networks (AdMob, Facebook Audience Network, StartApp) for each request
 * and fills a caller-supplied ViewGroup with the ad that network returns. loadNativeBanner and
 * loadnative read per-network enable flags and a rotation counter from the "admobad" preferences,
 * pick a network, and call that network's private loader. Each loader registers a callback that,
 * once the ad arrives, inflates a layout, binds the ad's text and images, and puts the result into
 * the container. The constructor copies ad unit ids from the same preferences into static
 * ApplicationClass fields, which the AdMob loaders read, so those preferences must be written
 * before an AdManager is built. Failed loads are ignored and leave the container as it was.
 */
package com.sysanor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jkygames.camb620selfie.photoeditor.R;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    private static AdManager adUtils;
    private ProgressDialog dialog;
    private UnifiedNativeAd nativeAd;
    private boolean isAdDisplayed = false;
    /**
     * Log tag used only by the Facebook native loader; the rotation methods log under their own
     * fixed tag instead.
     */
    private String TAG="ad_manager";
    /**
     * Used for preferences, layout inflation and every SDK constructor; load callbacks that fire
     * later still inflate and report clicks through it.
     */
    private Context mContext;
    //this class loads and shows banner and native ads from AdMob, Facebook and StartApp.
    public AdManager(Context mContext) {
        this.mContext = mContext;
        // Each AdManager keeps its own dialog, so no screen is held after its manager is gone.
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Ad is loading, please wait.");
        // The constructor reads the same "admobad" preferences file that the loaders consult; each
        // unit id falls back to an empty string when nothing has been stored.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("admobad", Context.MODE_PRIVATE);
           ApplicationClass.load_intr_ad=sharedPreferences.getInt("",2);
          ApplicationClass.show_intr_ad=sharedPreferences.getInt("",5);

        // These are static fields, so building a second AdManager overwrites the ids that every
        // instance's AdMob loaders read.
        ApplicationClass.admob_ins=sharedPreferences.getString("admob_ins","");
        ApplicationClass.admob_banner=sharedPreferences.getString("admob_banner","");
        ApplicationClass.admob_nativ=sharedPreferences.getString("admob_nativ","");
        ApplicationClass.admob_video=sharedPreferences.getString("admob_video","");
        ApplicationClass.appnext_app=sharedPreferences.getString("appnext_app","");

    }


    /**
     * Loads a banner-sized ad, rotating among the enabled networks through the "which_ad" counter.
     * The branches are tested from most to fewest enabled networks, so exactly one branch matches
     * any combination of flags.
     */
    public void loadNativeBanner(ViewGroup nativeAdsViewHolder) {

            SharedPreferences sharedPreferences = mContext.getSharedPreferences("admobad",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

    // A flag that was never stored defaults to "1", so on a fresh install all three networks count
    // as enabled; the comparison ignores case.
    if(sharedPreferences.getString("admobenable","1").equalsIgnoreCase("1")
                &&sharedPreferences.getString("facebookenable","1").equalsIgnoreCase("1")
                &&sharedPreferences.getString("unityenable","1").equalsIgnoreCase("1")){

                Log.e("checkfornative","loadnative: ");
                // With no stored counter the default 1 picks AdMob and stores 2. The next call
                // picks Facebook and stores 3, and the one after that picks StartApp and stores 1,
                // so the cycle repeats every three calls.
                if ( sharedPreferences.getInt("which_ad",1)==1){
                    // The counter is advanced before the load starts, so the next call moves on to
                    // the next network even if this load fails.
                    editor.putInt("which_ad",2).apply();
                    loadNBpriyoADMOB(nativeAdsViewHolder);
                    Log.e("checkfornative","loadnative: admob");
                }
                else if (sharedPreferences.getInt("which_ad",1)==2)
                {
                    editor.putInt("which_ad",3).apply();
                    loadNBpriyoFB(nativeAdsViewHolder);
                    Log.e("checkfornative","loadnative: fb");
                }




                else {
                    // Reached for 3 and for any other stored value, so an unexpected counter still
                    // falls through to StartApp and resets the cycle to 1.
                    editor.putInt("which_ad",1).apply();
                    loadstartappNB(nativeAdsViewHolder);
                    Log.e("checkfornative","loadnative: startapp");

                }

            }
            else if (sharedPreferences.getString("admobenable","1").equalsIgnoreCase("1")
                        &&sharedPreferences.getString("unityenable","1").equalsIgnoreCase("1")){

                                // Facebook is disabled, so AdMob and StartApp alternate. Only 1
                                // picks AdMob; a value of 2 left over from three-network mode goes
                                // to StartApp and stores 1.
                                if ( sharedPreferences.getInt("which_ad",1)==1){
                                    editor.putInt("which_ad",3).apply();
                                    loadNBpriyoADMOB(nativeAdsViewHolder);
                                }

                                else {
                                    editor.putInt("which_ad",1).apply();

                                    loadstartappNB(nativeAdsViewHolder);

                                }
                                }
             else if (sharedPreferences.getString("unityenable","1").equalsIgnoreCase("1")
                    &&sharedPreferences.getString("facebookenable","1").equalsIgnoreCase("1")){

                                // AdMob is disabled. The default here is 2, so the first call with
                                // no stored counter picks Facebook and stores 3. Any other value,
                                // including a 1 left from another mode, picks StartApp and stores
                                // 2.
                                if ( sharedPreferences.getInt("which_ad",2)==2){
                                    editor.putInt("which_ad",3).apply();
                                    loadNBpriyoFB(nativeAdsViewHolder);
                                }
                                else {
                                    editor.putInt("which_ad",2).apply();
                                    loadstartappNB(nativeAdsViewHolder);

                                }
                                }
            else if (sharedPreferences.getString("admobenable","1").equalsIgnoreCase("1")&&sharedPreferences.getString("facebookenable","1").equalsIgnoreCase("1")){

                    // StartApp is disabled: 1 picks AdMob and stores 2, and any other value picks
                    // Facebook and stores 1.
                    if ( sharedPreferences.getInt("which_ad",1)==1){
                        editor.putInt("which_ad",2).apply();
                        loadNBpriyoADMOB(nativeAdsViewHolder);
                    }
                    else {
                            editor.putInt("which_ad",1).apply();
                        loadNBpriyoFB(nativeAdsViewHolder);

                    }}

                else if (sharedPreferences.getString("facebookenable","1").equalsIgnoreCase("1")){
                    // With only one network enabled there is nothing to rotate, so the counter is
                    // left untouched.
                    loadNBpriyoFB(nativeAdsViewHolder);
                }

                else if (sharedPreferences.getString("admobenable","1").equalsIgnoreCase("1")){
                    loadNBpriyoADMOB(nativeAdsViewHolder);
                }
                else if (sharedPreferences.getString("unityenable","1").equalsIgnoreCase("1")){

                    // If every flag is set to something other than "1", none of these branches
                    // runs, no load starts and the container keeps its current contents.
                    loadstartappNB(nativeAdsViewHolder);
                }



        }


        /**
         * Uses the same network choice as loadNativeBanner but calls the full-size native loaders.
         * Both methods read and write the same "which_ad" key, so interleaved calls to either one
         * advance a single shared rotation.
         */
        public void loadnative(ViewGroup nativeAdsViewHolder) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("admobad",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if(sharedPreferences.getString("admobenable","1").equalsIgnoreCase("1")
                &&sharedPreferences.getString("facebookenable","1").equalsIgnoreCase("1")
                &&sharedPreferences.getString("unityenable","1").equalsIgnoreCase("1")){

     Log.e("checkfornative","loadnative: ");
     // Worked example: a stored 2 picks the Facebook native ad and stores 3, so the following call
     // goes to StartApp.
     if ( sharedPreferences.getInt("which_ad",1)==1){
         editor.putInt("which_ad",2).apply();
         loadNADMOB(nativeAdsViewHolder);
         Log.e("checkfornative","loadnative: admob");
     }
else if (sharedPreferences.getInt("which_ad",1)==2)
     {
     editor.putInt("which_ad",3).apply();
         loadNFB(nativeAdsViewHolder);
         Log.e("checkfornative","loadnative: fb");
     }




            else {
                editor.putInt("which_ad",1).apply();
                loadstartappnative(nativeAdsViewHolder);
                Log.e("checkfornative","loadnative: startapp");

            }

        }
        else if (sharedPreferences.getString("admobenable","1").equalsIgnoreCase("1")
                &&sharedPreferences.getString("unityenable","1").equalsIgnoreCase("1")){

            // Facebook is off: only 1 picks AdMob (and stores 3); every other value picks StartApp
            // and resets the counter to 1.
            if ( sharedPreferences.getInt("which_ad",1)==1){
            editor.putInt("which_ad",3).apply();
                loadNADMOB(nativeAdsViewHolder);
            }
            else {
                editor.putInt("which_ad",1).apply();

                loadstartappnative(nativeAdsViewHolder);

            }}
    else if (sharedPreferences.getString("unityenable","1").equalsIgnoreCase("1")
                &&sharedPreferences.getString("facebookenable","1").equalsIgnoreCase("1")){

            // AdMob is off: the default 2 means the first call loads Facebook; any other value
            // loads StartApp and stores 2.
            if ( sharedPreferences.getInt("which_ad",2)==2){
            editor.putInt("which_ad",3).apply();
                loadNFB(nativeAdsViewHolder);
            }
            else {
                editor.putInt("which_ad",2).apply();
                loadstartappnative(nativeAdsViewHolder);

            }}
             else if (sharedPreferences.getString("admobenable","1").equalsIgnoreCase("1")
                &&sharedPreferences.getString("facebookenable","1").equalsIgnoreCase("1")){

                // StartApp is off: AdMob and Facebook alternate between 1 and 2.
                if ( sharedPreferences.getInt("which_ad",1)==1){
                    editor.putInt("which_ad",2).apply();
                        loadNADMOB(nativeAdsViewHolder);
                    }
                else {
                      editor.putInt("which_ad",1).apply();
                    loadNFB(nativeAdsViewHolder);

                }}

            else if (sharedPreferences.getString("facebookenable","1").equalsIgnoreCase("1")){
                    // Single-network cases load directly and leave the counter unchanged.
                    loadNFB(nativeAdsViewHolder);
                }

                else if (sharedPreferences.getString("admobenable","1").equalsIgnoreCase("1")){
                    loadNADMOB(nativeAdsViewHolder);
                }
                else if (sharedPreferences.getString("unityenable","1").equalsIgnoreCase("1")){

                    loadstartappnative(nativeAdsViewHolder);
                }



    }

    /**
     * Requests StartApp native ads and, once they arrive, hands the list to inflateadstartapp,
     * which shows only the first entry. A failed request does nothing, so the container keeps
     * whatever it held.
     */
    private void loadstartappnative(ViewGroup nativeAdsViewHolder) {
      final   StartAppNativeAd startAppNativeAd = new StartAppNativeAd(mContext);
        AdEventListener adEventListener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // The ads are read from the StartAppNativeAd captured above, not from the
                // callback's argument.
                ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                inflateadstartapp(nativeAds,nativeAdsViewHolder);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        };

        NativeAdPreferences nativeAdPreferences = new NativeAdPreferences();
        // Automatic bitmap download has the SDK fetch the images, which the inflate methods then
        // read as ready bitmaps through getImageBitmap and getSecondaryImageBitmap.
        nativeAdPreferences.setAutoBitmapDownload(true);
        nativeAdPreferences.setPrimaryImageSize(4);
        startAppNativeAd.loadAd(nativeAdPreferences, adEventListener);
    }

    /**
     * Same request as loadstartappnative, but the result goes to the banner layout through
     * inflateNBadstartapp.
     */
    private void loadstartappNB(ViewGroup nativeAdsViewHolder) {

        final   StartAppNativeAd startAppNativeAd = new StartAppNativeAd(mContext);
        AdEventListener adEventListener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                inflateNBadstartapp(nativeAds,nativeAdsViewHolder);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        };

        NativeAdPreferences nativeAdPreferences = new NativeAdPreferences();
        nativeAdPreferences.setAutoBitmapDownload(true);
        nativeAdPreferences.setPrimaryImageSize(4);
        startAppNativeAd.loadAd(nativeAdPreferences, adEventListener);

    }


    //This method is used to load the banner type ad from Admob
    public void loadNBpriyoADMOB(final ViewGroup cardView) {
        // Builds a fresh standard-size AdMob banner for each call, using the unit id the
        // constructor copied from preferences.
        final AdView adView=new AdView(mContext);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(ApplicationClass.admob_banner);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Runs only once an ad has loaded, so the old contents stay visible until there is
                // something to replace them with.
                cardView.removeAllViews();
                cardView.setVisibility(View.VISIBLE);
                cardView.addView(adView);
            }

            // A failed load is ignored; the container is neither cleared nor hidden.
            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

//This method is used to load the banner type ad from Facebook
    public void loadNBpriyoFB(final ViewGroup cardView) {
        // The Facebook placement id is read from preferences on every call and is empty when
        // nothing has been stored.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("admobad", Context.MODE_PRIVATE);
        String fb_NativeBanner =sharedPreferences.getString("facebook_banner","");
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(mContext, fb_NativeBanner);
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                // The container is cleared here because inflateNB_FB only adds its layout and does
                // not remove earlier views.
                cardView.removeAllViews();
                cardView.setVisibility(View.VISIBLE);
                inflateNB_FB(nativeBannerAd, cardView);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                //only download the media when the loaded ad is this one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Loading only fetches the ad's metadata; downloadMedia fetches its images, and
                // onMediaDownloaded then puts the ad on screen.
                nativeBannerAd.downloadMedia();
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            // Errors are ignored, so the container keeps its previous contents.
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }
        }).build());
    }

//This method is used to load the Native type ad from Facebook
    private void loadNFB(final ViewGroup cardView) {
         SharedPreferences sharedPreferences = mContext.getSharedPreferences("admobad", Context.MODE_PRIVATE);
        // The id is read from the "facebook_nativ" key each time; it is a different key from the
        // banner loader's "facebook_banner".
        String fb_Native =sharedPreferences.getString("facebook_nativ","");
        final NativeAd nativeAd = new NativeAd(mContext, fb_Native);
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                                Log.e(TAG, "Native ad finished downloading all assets.");
                                // Display waits until all assets are downloaded; inflateN_FB
                                // clears the container itself before adding the ad.
                                inflateN_FB(nativeAd, cardView);
                            }

                            @Override
                            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                Log.e(TAG, "Native ad is loaded and ready to be displayed!");

                                // Guards against acting on a callback for a different ad object;
                                // only the ad created above gets its media downloaded.
                                if (nativeAd == null || nativeAd != ad) {
                                    return;
                                }
                                nativeAd.downloadMedia();
                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {
                                Log.e(TAG, "Native ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                                Log.e(TAG, "Native ad impression logged!");
                            }
                        })
                        .build());
    }



    /**
     * Requests one AdMob unified native ad with the unit id from ApplicationClass.admob_nativ and
     * passes it to inflateNADMOB when it arrives.
     */
    private void loadNADMOB(final ViewGroup cardView) {
        AdLoader.Builder builder = new AdLoader.Builder(mContext, ApplicationClass.admob_nativ);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    inflateNADMOB(unifiedNativeAd, cardView);
            }
        });
        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        // A failed load is ignored, so nothing changes on screen.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
 /**
  * Shows the first StartApp ad in the compact banner layout and forwards clicks on it to the SDK.
  * Any exception is swallowed. Because the layout is added before the ad data is read, an empty
  * list leaves the bare layout in the container.
  */
 public void inflateNBadstartapp(ArrayList<NativeAdDetails> ads, ViewGroup cardView) {
        try {

       View  nbadview = LayoutInflater.from(mContext).inflate(R.layout.nativbanner_startapp, null);
       cardView.removeAllViews();
       cardView.addView(nbadview);
      ImageView icon = nbadview.findViewById(R.id.native_ad_icon);
      TextView title = nbadview.findViewById(R.id.native_ad_title);
      TextView description = nbadview.findViewById(R.id.native_ad_body);
      Button calltoact = nbadview.findViewById(R.id.native_ad_call_to_action);
        // The banner uses the ad's secondary bitmap as its icon; the primary image is not shown in
        // this layout.
        icon.setImageBitmap(ads.get(0).getSecondaryImageBitmap());

        title.setText(ads.get(0).getTitle());
        description.setText(ads.get(0).getDescription());

        // The impression is reported once for each time this layout is bound, not once for each
        // time it appears on screen.
        ads.get(0).sendImpression(mContext);

       // Each of the four views reports a click on the same first ad, so a tap anywhere on the
       // banner counts as a click.
       icon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ads.get(0).sendClick(mContext);
           }
       });
       title.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ads.get(0).sendClick(mContext);
           }
       });
       description.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ads.get(0).sendClick(mContext);
           }
       });
       calltoact.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ads.get(0).sendClick(mContext);
           }
       });


        } catch (Exception e) {
        }
    }

    /**
     * Shows the first StartApp ad in the full layout: the ad image twice, the icon, the title and
     * the body. Every visible part forwards clicks to the SDK, and any exception is swallowed once
     * the layout has been added.
     */
    public void inflateadstartapp(ArrayList<NativeAdDetails> ads, ViewGroup cardView) {
        try {

            View       nativeAdView = LayoutInflater.from(mContext).inflate(R.layout.nativ_startapp, null);
            cardView.removeAllViews();
            cardView.addView(nativeAdView);


        // "imgbot" gets the downloaded bitmap,
        // and "imgtop" gets the same ad's image URL loaded through Glide.
        ImageView topImage = nativeAdView.findViewById(R.id.imgtop);
        ImageView bottomImage = nativeAdView.findViewById(R.id.imgbot);
            ImageView icon1 = nativeAdView.findViewById(R.id.native_ad_icon);
            TextView title1 = nativeAdView.findViewById(R.id.native_ad_title);
            TextView description = nativeAdView.findViewById(R.id.native_ad_body);

          Button calltoact = nativeAdView.findViewById(R.id.native_ad_call_to_action);


        // This bitmap depends on the automatic download requested in loadstartappnative.
        bottomImage.setImageBitmap(ads.get(0).getImageBitmap());
            // Glide loads the same image from its URL and shows the placeholder drawable until the
            // image arrives.
            Glide.
                    with(mContext).
                    load(ads.get(0).getImageUrl()).
                placeholder(com.steelkiwi.cropiwa.R.drawable.default_image).
               transform().
                into(topImage);



            icon1.setImageBitmap(ads.get(0).getSecondaryImageBitmap());

            title1.setText(ads.get(0).getTitle());
            description.setText(ads.get(0).getDescription());

        // Reported right after binding; the six click listeners below each report a click on this
        // same ad.
        ads.get(0).sendImpression(mContext);

        topImage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ads.get(0).sendClick(mContext);
           }
       });
        bottomImage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ads.get(0).sendClick(mContext);
           }
       });
            icon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ads.get(0).sendClick(mContext);
                }
            });
            title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ads.get(0).sendClick(mContext);
                }
            });
            description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ads.get(0).sendClick(mContext);
                }
            });
        calltoact.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ads.get(0).sendClick(mContext);
           }
       });

        } catch (Exception e) {
        }
    }
    //if the nativ ad is loaded successfully then it show the ad and register it
    private void inflateNB_FB(final NativeBannerAd nativeBannerAd, final ViewGroup cardView) {
        // Detaches the ad from any view it was registered with before, so it can be registered
        // with the new layout at the end.
        nativeBannerAd.unregisterView();

        View adView  ;
        adView = LayoutInflater.from(mContext).inflate(R.layout.ads_nb_fb_dark, null);
        // Adds without clearing, so this relies on the caller having emptied the container first.
        cardView.addView(adView);
        NativeAdLayout nativeAdLayout = adView.findViewById(R.id.nativview);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is tied to both the ad and the layout's NativeAdLayout and goes first
        // in its container.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        TextView nativeAdCallToAction = adView.findViewById(R.id.b_name);


        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdBodyText());
        // Register the clickable views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdIconView);
        clickableViews.add(nativeAdSocialContext);

        // The icon MediaView is passed as the ad's icon; only the four listed views are registered
        // as clickable.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }
    //if the nativ ad is loaded successfully then it show the ad
    private void inflateNADMOB(UnifiedNativeAd nativeAd, ViewGroup cardView) {
       // Makes the container visible, replaces its contents with the AdMob native layout, maps
       // each asset view on the UnifiedNativeAdView, fills them from the ad, and then attaches the
       // ad.
       cardView.setVisibility(View.VISIBLE);
       View  adView = LayoutInflater.from(mContext).inflate(R.layout.ads_nativ_admob_dark, null);
       cardView.removeAllViews();
       cardView.addView(adView);
       UnifiedNativeAdView unifiedNativeAdView = adView.findViewById(R.id.uadview);
        // These calls tell the UnifiedNativeAdView which child shows which asset; the getters
        // below return these same views.
        unifiedNativeAdView.setMediaView(unifiedNativeAdView.findViewById(R.id.ad_media));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Hands the ad's media content (image or video) to the media view.
        unifiedNativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Missing text assets are made INVISIBLE so the layout keeps its spacing; a present value
        // also resets visibility in case the view was hidden before.
        if (nativeAd.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getCallToActionView())
                    .setText(nativeAd.getCallToAction());
        }

        // A missing icon is set to GONE, unlike the other assets, so its space collapses.
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        // The star rating is a nullable Double; floatValue converts it for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // The ad is attached last, after every asset view has been assigned and filled.
        unifiedNativeAdView.setNativeAd(nativeAd);
}
//if the nativ ad is loaded successfully then it show the ad and register it
    private void inflateN_FB(final NativeAd nativeAd, final ViewGroup cardView) {

        // Makes the container visible, detaches the ad from any earlier view, then replaces the
        // container's contents with the Facebook native layout.
        cardView.setVisibility(View.VISIBLE);
        nativeAd.unregisterView();


        View adView  ;
        adView = LayoutInflater.from(mContext).inflate(R.layout.ads_nativ_fb_dark, null);
        cardView.removeAllViews();
        cardView.addView(adView);

        NativeAdLayout nativeAdLayout = adView.findViewById(R.id.nativview);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // Places the ad options control at the front of its container, after removing anything
        // already there.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // The call-to-action button is hidden but keeps its space when the ad has none.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Register the clickable views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdSocialContext);
        // Registers the whole layout with separate media and icon views; the five views in the
        // list are the ones registered to respond to clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

}
