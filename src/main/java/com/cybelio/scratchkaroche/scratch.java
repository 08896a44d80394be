/*
 * Runs one scratch-card round each time the activity is created and keeps its state in
 * SharedPreferences files: DB1 holds the last-seen date, DB3 the day's card count, DB4 the point
 * total and DB5 a rating flag. onCreate draws a random prize, loads the points and the day's count
 * (resetting the count when the date changes), may show the rating dialog, and loads an
 * interstitial at set counts. When the scratch listener reports more than 0.6, it saves one card
 * fewer and the points plus the prize, then shows the prize dialog, whose button leaves the
 * activity. While the label shows zero cards, scratching instead opens the share dialog and loads
 * another interstitial.
 */
package com.cybelio.scratchkaroche;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;

import in.myinnos.androidscratchcard.ScratchCard;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class scratch extends AppCompatActivity {

    /**
     * Tag for the Log calls in the interstitial callbacks.
     */
    private final String TAG = scratch.class.getSimpleName();
    public ScratchCard mScratchCard;
    TextView textView, viewprize;
    Button share, popbtn, reedem;
    /**
     * cardsleft is the day's remaining cards from DB3, getprize is the drawn prize index,
     * getpoints is the total read at start, newpoints is the total saved after a win, and rate
     * mirrors DB5's flag.
     */
    int cardsleft = 0, getprize = 0, getpoints = 0, newpoints = 0, rate=0;
    TextView showpoint, poptext, test;
    /**
     * Each dialog is created once in onCreate and refilled with setContentView every time its show
     * method runs.
     */
    Dialog Main_dialog, ratingdialog,Watch_dialog;
    ImageView popimage;
    RatingBar rating_bar;
    Button doshare;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);
        Drawable drawable = getResources().getDrawable(R.drawable.scratch);
        textView = findViewById(R.id.textView);
        viewprize = findViewById(R.id.viewprize);
        share= findViewById(R.id.btn_share);
        reedem= findViewById(R.id.btn_reedem);
        showpoint= findViewById(R.id.points);
        mScratchCard = findViewById(R.id.scratchCard);
        // The drawable becomes the layer the user scratches away to reveal viewprize.
        mScratchCard.setScratchDrawable(drawable);

        Main_dialog = new Dialog(this);
        ratingdialog = new Dialog(this);
        Watch_dialog = new Dialog(this);
        test= findViewById(R.id.test);

        //Facebook Banner
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        String [] prize = {"0","1", "2", "3", "4", "5"};
        // Math.random() lies in [0,1), so multiplying by 6 and truncating gives an index from 0 to
        // 5; for example 0.71 * 6 = 4.26 gives 4 and shows "4". Because prize[i] is i, the index
        // itself is the number of points added at the win.
        getprize=(int) (Math.random()*(prize.length));
        viewprize.setText(prize[getprize]);

        SharedPreferences sh= getSharedPreferences("DB4",MODE_PRIVATE);
        // A first run, with no stored total, starts at 10 points.
        getpoints=sh.getInt("points",10);
        showpoint.setText("\uD83D\uDCB0 "+getpoints);

        SharedPreferences rates= getSharedPreferences("DB5",MODE_PRIVATE);
        rate= rates.getInt("rate",0);
        test.setText("rate"+rate);
        // The label reads "rate0" only while DB5's flag is still 0, so the rating dialog appears
        // on every opening until the rating bar is touched once.
        if (test.getText().toString().equals("rate0")){

            setratingVisibility();
        }

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text ACTION_SEND with a promotional message and store link,
                // offered through a chooser; the share dialog sends nearly the same text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Scratch And Win");

                sendIntent.putExtra(Intent.EXTRA_TEXT, "\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\n\n \ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\n\u00a0\u00a0\u00a0\u0905\u0930\u0947\u00a0\u092d\u093e\u0908\u00a0\u091c\u0932\u094d\u0926\u0940\u00a0\u0938\u0947\u00a0\u0932\u0942\u091f\u094b\u00a0\u0907\u0938\u00a0\u0905\u092a\u094d\u092a\u00a0\u092e\u0947\u0902\u00a0\u0938\u094d\u0915\u094d\u0930\u0948\u091a\u00a0\u0915\u0930\u0928\u0947\u00a0\u092a\u0930\u00a0Googl pe\u00a0\u0914\u0930\u00a0Phon\u00a0\u092ae\u00a0\u0938\u0947\u00a0\u092d\u0940\u00a0\u091c\u093e\u092f\u0926\u093e\u00a0\u092a\u0948\u0938\u0947\u00a0\u0926\u0947\u00a0\u0930\u0939\u0940\u00a0\u0939\u0948\u00a0\u092e\u0948\u0902\u0928\u0947\u00a0\u0905\u092d\u0940\u00a0\u0924\u0915\u00a0\u0938\u094d\u0915\u094d\u0930\u0948\u091a\u00a0\u0915\u0930\u0915\u0947\u00a01000 \u0930\u0942\u092a\u092f\u093e\u00a0\u0924\u0915\u00a0\u0915\u092e\u093e\u092f\u093e\u00a0\u0939\u0948\u00a0\u0938\u093f\u0930\u094d\u092b\u00a03\u00a0\u0926\u093f\u0928\u00a0\u092e\u0947\u0902\u00a0\u091c\u0932\u094d\u0926\u0940\u00a0\u0938\u0947\u00a0\u0921\u093e\u0909\u0928\u0932\u094b\u0921\u00a0\u0915\u0930\u094b\u00a0\u0932\u0942\u091f\u00a0\u091a\u0932\u00a0\u0930\u0939\u0940\u00a0\u0939\u0948|\n\n\u00a0 \u00a0 \u00a0 \ud83d\udc4c\ud83d\udc4c\ud83d\udc4c\ud83d\udc4c\ud83d\udc4c\n\n\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\n\n      \ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\nDownload Now : https://play.google.com/store/apps/details?id=com.scratchandwincash.scratchkaroche");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share using"));
            }
        });
        reedem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reedem activity without finishing this one, so Back returns here.
                Intent intent=new Intent(scratch.this,reedem.class);
                startActivity(intent);
            }
        });


        mScratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float v) {

                // The check reads the label set in onCreate, so a count lowered during this run
                // only shows after the activity is created again.
                if (textView.getText().toString().equals("आपके खाते में आज के लिए  : 0 स्क्रैच कार्ड है।")){
                    // While the share dialog is up, more scratching adds no toast, dialog or ad.
                    if (Watch_dialog.isShowing()) return;
                    Toast.makeText(scratch.this, " आपका आज का स्क्रैच कार्ड समाप्त हो गया है अब कल आये। ", Toast.LENGTH_LONG).show();

                    watch_and_share();
                    LoadInterstialAd();
                }

                else{
                // Below 0.6 nothing happens; above it the win is recorded once, then the card is
                // hidden so the round ends with the prize dialog.
                if (v > 0.6) {
                    cardsleft = cardsleft - 1;

                    SharedPreferences sharedPreferences = getSharedPreferences("DB3", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The lowered count goes to DB3's "score", which onCreate reads next time; for
                    // example 15 becomes 14.
                    editor.putInt("score", cardsleft);
                    editor.apply();
                    // The total adds the prize to the total read at start, e.g. 10 + 3 = 13;
                    // getpoints itself is not updated and is reread on the next onCreate.
                    newpoints = getprize + getpoints;

                    SharedPreferences sh= getSharedPreferences("DB4",MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = sh.edit();
                    editor2.putInt("points", newpoints);
                    editor2.apply();
                    ShowMainDialog();
                    mScratchCard.setVisibility(mScratchCard.GONE);
                }}

            }

        });

        Calendar calendar = Calendar.getInstance();
        // Dates are compared as ddMMyyyy text; the default "date is not saved" cannot match a
        // formatted date, so the first run ever takes the reset branch.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
        String currentdate = simpleDateFormat.format(calendar.getTime());
        SharedPreferences dates = getSharedPreferences("DB1",MODE_PRIVATE);
        String getdate=dates.getString("savedate","date is not saved");
        // On the first opening of a day, today is saved as DB1's "savedate" (ddMMyyyy, for
        // example "05032024") and DB3's "score" is cleared, so the count below always loads.
        if(!currentdate.equals(getdate)) {
            dates.edit().putString("savedate",currentdate).apply();
            getSharedPreferences("DB3",MODE_PRIVATE).edit().remove("score").apply();
            getdate=currentdate;
        }
        // The block above has just made getdate equal to currentdate, so this branch always runs.
        if(currentdate.equals(getdate)) {
            SharedPreferences s = getSharedPreferences("DB3",MODE_PRIVATE);
            // With "score" removed for a new day the count starts at 15.
            cardsleft=s.getInt("score",15);
            textView.setText("आपके खाते में आज के लिए  : "+cardsleft + " स्क्रैच कार्ड है।");
            // An interstitial loads only when the opening count is 13, 11, 10, 8, 6, 4, 2 or 1;
            // counts such as 15, 14, 12 or 0 load none here. Since each round uses one card, the
            // third opening of a day (15, then 14, then 13) is the first to load one.
            if (textView.getText().toString().equals("आपके खाते में आज के लिए  : 13 स्क्रैच कार्ड है।")) {

                LoadInterstialAd();

            }
            else if (textView.getText().toString().equals("आपके खाते में आज के लिए  : 11 स्क्रैच कार्ड है।")) {

                LoadInterstialAd();

            }
            else if (textView.getText().toString().equals("आपके खाते में आज के लिए  : 10 स्क्रैच कार्ड है।")) {

                LoadInterstialAd();

            }
            else if (textView.getText().toString().equals("आपके खाते में आज के लिए  : 8 स्क्रैच कार्ड है।")) {

                LoadInterstialAd();


            }
            else if (textView.getText().toString().equals("आपके खाते में आज के लिए  : 6 स्क्रैच कार्ड है।")) {

                LoadInterstialAd();


            }
            else if (textView.getText().toString().equals("आपके खाते में आज के लिए  : 4 स्क्रैच कार्ड है।")) {

                LoadInterstialAd();


            }
            else if (textView.getText().toString().equals("आपके खाते में आज के लिए  : 2 स्क्रैच कार्ड है।")) {

                LoadInterstialAd();


            }
            else if (textView.getText().toString().equals("आपके खाते में आज के लिए  : 1 स्क्रैच कार्ड है।")) {

                LoadInterstialAd();
            }

        }


    }

    /**
     * Fills the share dialog and shows it; its button sends the share text and closes the dialog.
     */
    public void watch_and_share() {
        Watch_dialog.setContentView(R.layout.watch_and_share);
        doshare = Watch_dialog.findViewById(R.id.share);
       doshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Scratch And Win");

                sendIntent.putExtra(Intent.EXTRA_TEXT, "\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\n\n\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\n\u00a0\u0905\u0930\u0947\u00a0\u092d\u093e\u0908\u00a0\u091c\u0932\u094d\u0926\u0940\u00a0\u0938\u0947\u00a0\u0932\u0942\u091f\u094b\u00a0\u0907\u0938\u00a0\u0905\u092a\u094d\u092a\u00a0\u092e\u0947\u0902\u00a0\u0938\u094d\u0915\u094d\u0930\u0948\u091a\u00a0\u0915\u0930\u0928\u0947\u00a0\u092a\u0930\u00a0Googl pe\u00a0\u0914\u0930\u00a0Phon\u00a0\u092ae\u00a0\u0938\u0947\u00a0\u092d\u0940\u00a0\u091c\u093e\u092f\u0926\u093e\u00a0\u092a\u0948\u0938\u0947\u00a0\u0926\u0947\u00a0\u0930\u0939\u0940\u00a0\u0939\u0948\u00a0\u092e\u0948\u0902\u0928\u0947\u00a0\u0905\u092d\u0940\u00a0\u0924\u0915\u00a0\u0938\u094d\u0915\u094d\u0930\u0948\u091a\u00a0\u0915\u0930\u0915\u0947\u00a01000 \u0930\u0942\u092a\u092f\u093e\u00a0\u0924\u0915\u00a0\u0915\u092e\u093e\u092f\u093e\u00a0\u0939\u0948\u00a0\u0938\u093f\u0930\u094d\u092b\u00a03\u00a0\u0926\u093f\u0928\u00a0\u092e\u0947\u0902\u00a0\u091c\u0932\u094d\u0926\u0940\u00a0\u0938\u0947\u00a0\u0921\u093e\u0909\u0928\u0932\u094b\u0921\u00a0\u0915\u0930\u094b\u00a0\u0932\u0942\u091f\u00a0\u091a\u0932\u00a0\u0930\u0939\u0940\u00a0\u0939\u0948\u00a0|\n\n\u00a0 \u00a0 \u00a0 \ud83d\udc4c\ud83d\udc4c\ud83d\udc4c\ud83d\udc4c\ud83d\udc4c\n\n\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\ud83d\udcf2\n\n      \ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\nDownload Now : https://play.google.com/store/apps/details?id=com.scratchandwincash.scratchkaroche");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share using"));
                // Dismissing after the chooser starts clears the isShowing guard in the scratch
                // listener, so further scratching at zero cards shows the dialog again.
                Watch_dialog.dismiss();
            }
        });
        Watch_dialog.show();
    }


    public void ShowMainDialog() {

        // Layout and listener are set again on each call, replacing the ones from any earlier
        // call.
        Main_dialog.setContentView(R.layout.custom_dialog);
        poptext = Main_dialog.findViewById(R.id.te);
        popbtn = Main_dialog.findViewById(R.id.watch);
        // The dialog repeats the prize text drawn in onCreate.
        poptext.setText(viewprize.getText().toString());
        popimage=Main_dialog.findViewById(R.id.popimage);
        popbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Main_dialog.dismiss();
                // The button closes the dialog and leaves the activity, so another round needs the
                // activity to be created again, which draws a new prize and reloads the count.
                onBackPressed();
                finish();
            }
        });
        Main_dialog.show();

    }
    /**
     * Shows the rating dialog; touching the bar records the flag, opens the store page and closes
     * the dialog.
     */
    public void setratingVisibility() {
        ratingdialog.setContentView(R.layout.rating_layout);
        rating_bar = ratingdialog.findViewById(R.id.ratingBar2);
        rating_bar.setClickable(true);
        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                SharedPreferences se= getSharedPreferences("DB5", MODE_PRIVATE);
                SharedPreferences.Editor editor = se.edit();
                // Any rating value stores 1, so the next onCreate builds "rate1" and skips this
                // dialog.
                editor.putInt("rate", 1);
                editor.apply();

                // The store listing is opened with ACTION_VIEW by whatever app handles that URI.
                Uri uri=Uri.parse("https://play.google.com/store/apps/details?id=com.cybelio.scratchkaroche");
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);

                startActivity(intent);
                ratingdialog.dismiss();

            }
        });
        ratingdialog.show();

    }

    /**
     * Each call destroys the interstitial stored before, then creates a new one in the field, so
     * onDestroy reaches the only one left.
     */
    public void LoadInterstialAd() {


        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement id comes from the FB_Interstial string resource.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_Interstial));

        interstitialAd.loadAd();

        // onAdLoaded calls show as soon as loading ends, so each call to this method displays an
        // ad without further code; the other callbacks only log.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The banner is created in onCreate, and the interstitial exists only if LoadInterstialAd
        // ran, so both are null-checked and released before super.onDestroy().
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }
}
