/*
 * Shows a centred splash drawable on a full-screen white view built in code, then finishes itself
 * after a fixed delay.
 */
package com.obneno.cxh.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obneno.cxh.R;

/**
 * 启动页, 盖在 MainActivity 上, 2 秒后自行关闭
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setImageResource(R.drawable.splash);
        setContentView(imageView);
        // Posting to the main looper runs finish on the UI thread 2000 ms later, whatever the user
        // does in the meantime.
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, 2000);
    }
}
