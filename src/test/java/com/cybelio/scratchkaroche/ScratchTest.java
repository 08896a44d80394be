package com.cybelio.scratchkaroche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {

    /**
     * The day in the ddMMyyyy form that a first open stores as savedate, so writing it marks a
     * saved count as today's.
     */
    private static final String TODAY = new SimpleDateFormat("ddMMyyyy").format(new Date());

    /**
     * Mode 0 is MODE_PRIVATE, and the same name gives the same preferences the activity reads and
     * writes.
     */
    private static SharedPreferences db(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static scratch open() {
        // setup takes the activity through create, start, resume and visible, so its reading of
        // the preferences is done when this returns.
        return Robolectric.buildActivity(scratch.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Both writes are needed, because a score saved under any other date is thrown away and the
     * count restarts at 15.
     */
    private static void cardsForToday(int score) {
        db("DB1").edit().putString("savedate", TODAY).commit();
        db("DB3").edit().putInt("score", score).commit();
    }

    private static String count(int n) {
        // The text must match the activity's label exactly, including the two spaces before the
        // colon's value.
        return "आपके खाते में आज के लिए  : " + n + " स्क्रैच कार्ड है।";
    }

    /**
     * Dispatching straight to the card skips the window, so x and y are in the card's own
     * coordinates; metaState is 0.
     */
    private static void touch(View card, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * One down at x 0 and one move to toX along row y; each of the two events reaches the card's
     * listener.
     */
    private static void stroke(View card, float y, float toX) {
        touch(card, MotionEvent.ACTION_DOWN, 0, y);
        touch(card, MotionEvent.ACTION_MOVE, toX, y);
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(message));
    }

    private static Intent chosen(Intent chooser) {
        // Share intents arrive wrapped in a chooser, which carries the real one in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startOpensTheScreenWithItsViewsAndTheBanner() {
        scratch activity = open();
        for (int id : new int[] {R.id.textView, R.id.viewprize, R.id.btn_share, R.id.btn_reedem,
                R.id.points, R.id.scratchCard, R.id.test}) {
            assertNotNull(activity.findViewById(id));
        }
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void scratchingPastSixTenthsWinsThePrizeAndEndsTheRound() {
        scratch activity = open();
        View card = activity.findViewById(R.id.scratchCard);
        String prize = text(activity, R.id.viewprize);
        int shown = ShadowDialog.getShownDialogs().size();

        // A short stroke along the top edge covers only a few cells, so no dialog is shown and DB3
        // stays unset, which reads as -1.
        stroke(card, 0, 10);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(-1, db("DB3").getInt("score", -1));

        // Rows 10 px apart across the full width leave no cell centre outside the 30 dp brush, so
        // every cell gets scratched.
        for (int y = 0; y <= card.getHeight(); y += 10) stroke(card, y, card.getWidth());
        // Starts from the first-day count of 15, so one win uses up one card, leaving 14.
        assertEquals(14, db("DB3").getInt("score", -1));
        // DB4 starts from its default of 10 and gains the prize that viewprize showed.
        assertEquals(10 + Integer.parseInt(prize), db("DB4").getInt("points", -1));
        assertEquals(View.GONE, card.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(prize, ((TextView) dialog.findViewById(R.id.te)).getText().toString());

        // The watch button both closes the dialog and finishes the activity.
        dialog.findViewById(R.id.watch).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDailyCountLoadsForTodayAndStartsAgainAt15OnANewDay() {
        // A first open stores today's date and starts the count at 15.
        assertEquals(count(15), text(open(), R.id.textView));
        assertEquals(TODAY, db("DB1").getString("savedate", null));

        cardsForToday(14);
        assertEquals(count(14), text(open(), R.id.textView));

        // Any stored date other than today makes the next open reset the count to 15.
        db("DB1").edit().putString("savedate", "01012000").commit();
        assertEquals(count(15), text(open(), R.id.textView));
    }

    @Test
    public void outOfCardsAScratchOffersTheShareDialogAndAnAd() {
        // With 0 cards left, a scratch is not counted: it toasts, loads one interstitial and
        // offers the share dialog.
        cardsForToday(0);
        scratch activity = open();
        View card = activity.findViewById(R.id.scratchCard);
        stroke(card, 5, 50);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("कल आये"));
        assertEquals(1, ShadowLog.getLogsForTag("AdStandIn").stream()
                .filter(l -> l.msg.startsWith("InterstitialAd loadAd")).count());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_SEND, chosen(shadowOf(activity).getNextStartedActivity()).getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theBalanceShowsTenOnAFirstRunAndTheSavedPointsAfter() {
        // With no DB4 yet, the label shows the default of 10.
        assertEquals("💰 10", text(open(), R.id.points));

        db("DB4").edit().putInt("points", 42).commit();
        assertEquals("💰 42", text(open(), R.id.points));
    }

    @Test
    public void shareOpensTheChooserWithThePlainTextMessage() {
        scratch activity = open();
        activity.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chosen(chooser);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Download Now"));
    }

    @Test
    public void aRatingIsAskedForOnceAndOpensTheStorePage() {
        scratch activity = open();
        // The test view shows rate followed by DB5's value, 0 before any rating.
        assertEquals("rate0", text(activity, R.id.test));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((RatingBar) dialog.findViewById(R.id.ratingBar2)).setRating(5);
        // Any rating stores 1 in DB5, opens a VIEW intent and closes the dialog.
        assertEquals(1, db("DB5").getInt("rate", 0));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());

        // Once rate 1 is stored, a new open shows no more dialogs.
        int shown = ShadowDialog.getShownDialogs().size();
        assertEquals("rate1", text(open(), R.id.test));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void redeemOpensTheRedeemScreenWithTheBalance() {
        // A value other than the default of 10 proves the redeem screen reads DB4.
        db("DB4").edit().putInt("points", 25).commit();
        scratch activity = open();
        activity.findViewById(R.id.btn_reedem).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(reedem.class.getName(), intent.getComponent().getClassName());
        // Redeeming starts the new screen without finishing this one.
        assertFalse(activity.isFinishing());
        // Built from the captured intent, just as the system would start it.
        reedem screen = Robolectric.buildActivity(reedem.class, intent).setup().get();
        assertEquals("💰 25", text(screen, R.id.points));
    }

    @Test
    public void anInterstitialShowsAt13LeftNotAt12AndTheAdsDieWithTheScreen() {
        // With 12 left, opening and draining the looper loads no interstitial.
        cardsForToday(12);
        Robolectric.buildActivity(scratch.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("AdStandIn", "InterstitialAd loadAd"));

        cardsForToday(13);
        ActivityController<scratch> controller = Robolectric.buildActivity(scratch.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("scratch", "Interstitial ad is loaded"));
        assertTrue(logged("scratch", "Interstitial ad displayed."));

        // Destroying the activity must destroy both the banner and the interstitial.
        controller.destroy();
        assertTrue(logged("AdStandIn", "AdView destroy"));
        assertTrue(logged("AdStandIn", "InterstitialAd destroy"));
    }
}
