/*
 * Shows the settings list and routes clicks from both of its views to one handler. The theme entry
 * opens ThemeActivity and closes this screen, and the back icon only closes it. initView must run
 * before initData, because initData sets listeners on the views that initView looks up.
 */
package com.android.launcher3.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.theme.ThemeActivity;

public class SettingActivity extends Activity implements View.OnClickListener {

    ImageView ivBack;
    TextView tvTheme;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_list);
        initView();
        initData();
    }
    void initView(){
        tvTheme = findViewById(R.id.tv_theme);
        ivBack = findViewById(R.id.iv_back);
    }
    void initData(){
        tvTheme.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initData reach this switch, and any other id does
        // nothing.
        switch (v.getId()){
            case R.id.tv_theme:
                startActivity(new Intent(this,ThemeActivity.class));
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
