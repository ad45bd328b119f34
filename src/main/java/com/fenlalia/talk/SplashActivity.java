/*
 * Shows nothing itself: on creation it starts the quiz screen and finishes.
 */
package com.fenlalia.talk;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: opens the quiz screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, Main2Activity.class));
        // Finishing removes it from the back stack.
        finish();
    }
}
