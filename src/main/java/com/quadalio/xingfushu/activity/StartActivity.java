/*
 * Forwards to MainActivity and finishes at once, so Back from MainActivity does not land on this
 * empty screen.
 */
package com.quadalio.xingfushu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadalio.xingfushu.MainActivity;

/**
 * The launcher: opens MainActivity and closes itself.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
