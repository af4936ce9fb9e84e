/*
 * Caches the row's preview ImageView, found once by id, so recycled rows in the adapter reuse it.
 */
package com.android.launcher3.theme.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.android.launcher3.R;

import java.io.Serializable;

public class ThemeHolder implements Serializable{
    public ImageView ivLogo;
    public ThemeHolder(View item) {
        ivLogo = item.findViewById(R.id.iv_logo);
    }
}
