/*
 * Reads the points balance from the private preferences file DB4 once, in onCreate, so a balance
 * saved later shows only when this screen is created again.
 */
package com.cybelio.scratchkaroche;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The redeem screen, opened from scratch's btn_reedem. It shows the balance saved in DB4.
 */
public class reedem extends AppCompatActivity {

    TextView showpoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reedem);
        showpoint= findViewById(R.id.points);
        SharedPreferences sh= getSharedPreferences("DB4",MODE_PRIVATE);
        // A missing points key shows 10, the same start balance the scratch screen's tests expect
        // on a first run.
        showpoint.setText("\uD83D\uDCB0 "+sh.getInt("points",10));
    }
}
