/*
 * Lets the user turn two boolean preferences on or off with two switches, keyed by
 * CustomContentView.SHOW_CONTACT and SHOW_WEATHER, shown over a blurred copy of the wallpaper.
 * onCreate restores the saved states before it attaches listeners. onCheckedChanged then writes
 * each change straight to shared preferences, and the finish view closes the screen. Nothing is
 * saved on exit, so there is no separate commit step.
 */
package com.android.launcher3;

import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.launcher3.aboutcustom.BlurUtils;
import com.android.launcher3.aboutcustom.SharePreferenceUtils;

public class CustomFuncEditActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private RelativeLayout editContainer;
    private TextView finish;
    private Switch contactSwitch, weatherSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before Lollipop only the translucent status flag is available, so KitKat gets that.
        // Lollipop and later lay the content out under both system bars and make the bars
        // transparent, so the background fills the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(winParams);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
        setContentView(R.layout.activity_custom_func_edit);
        editContainer = findViewById(R.id.edit_container);
        finish = findViewById(R.id.finish);
        contactSwitch = findViewById(R.id.contact_switch);
        weatherSwitch = findViewById(R.id.weather_switch);

        // The defaults differ: with nothing stored, the contact switch starts off and the weather
        // switch starts on.
        boolean showContact = SharePreferenceUtils.getBoolean(this, CustomContentView.SHOW_CONTACT, false);
        boolean showWeather = SharePreferenceUtils.getBoolean(this, CustomContentView.SHOW_WEATHER, true);

        contactSwitch.setChecked(showContact);
        weatherSwitch.setChecked(showWeather);

        // Without storage permission the wallpaper is not read, and the container keeps the
        // background from its layout.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            final Drawable wallPaper = WallpaperManager.getInstance(this).getDrawable();
            Bitmap bitmap = ((BitmapDrawable) wallPaper).getBitmap();
            // A recycled bitmap cannot be blurred, so the unblurred wallpaper drawable is used as
            // it is.
            if (!bitmap.isRecycled()) {
                Bitmap paperBitmap = ((BitmapDrawable) WallpaperManager.getInstance(this).getDrawable()).getBitmap();
                Drawable blurredWallpaper = BlurUtils.doBlur(this, paperBitmap, 10, 10);
                editContainer.setBackground(blurredWallpaper);
            } else {
                editContainer.setBackground(wallPaper);
            }
        }

        // Listeners are attached only after setChecked has restored the saved states, so the
        // restore does not fire onCheckedChanged and write the values back.
        finish.setOnClickListener(this);
        contactSwitch.setOnCheckedChangeListener(this);
        weatherSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch id picks the key, and each toggle is saved at once, so leaving the screen by
        // any route keeps the latest states.
        switch (buttonView.getId()) {
            case R.id.contact_switch:
                SharePreferenceUtils.saveBoolean(this, CustomContentView.SHOW_CONTACT, isChecked);
                break;
            case R.id.weather_switch:
                SharePreferenceUtils.saveBoolean(this, CustomContentView.SHOW_WEATHER, isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finish) {
            finish();
        }
    }
}
