/*
 * Fills a list widget with one row per ThemeBean, each row showing the theme's preview wallpaper
 * loaded through Glide. Rows are inflated once and tagged with a ThemeHolder so recycled views
 * skip the lookup. setList replaces the backing list and tells the widget to rebuild.
 */
package com.android.launcher3.theme.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher3.R;
import com.android.launcher3.theme.adapter.holder.ThemeHolder;
import com.android.launcher3.theme.bean.ThemeBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends BaseAdapter {

  Context context;
  List<ThemeBean> list;

  /**
   * Keeps the given list reference itself; it must not be null, since getCount calls size on it.
   */
  public void setList(List<ThemeBean> list){
    this.list = list;
    this.notifyDataSetInvalidated();
  }

  public ThemeAdapter(Context context) {
    this.context = context;
    list = new ArrayList<>();
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int i) {
    return list.get(i);
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    final ThemeHolder lstHolder;
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.theme_item_list, viewGroup, false);
      lstHolder = new ThemeHolder(view);
      view.setTag(lstHolder);
      // Set only when a row is first inflated, so recycled rows keep it; a 1920 px tall screen
      // gives 640 px rows.
      view.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels/3;
    } else {
      lstHolder = (ThemeHolder) view.getTag();
    }
    ThemeBean themeBean = list.get(position);
    if (!TextUtils.isEmpty(themeBean.getPreviewWallpaper())) {
      // A preview made only of digits is parsed to an int and handed to Glide as a resource id,
      // while any other string goes in as a path or URL. A digit string beyond int range makes
      // parseInt throw NumberFormatException.
      Glide.with(context).load(TextUtils.isDigitsOnly(themeBean.getPreviewWallpaper())?Integer.parseInt(themeBean.getPreviewWallpaper()):themeBean.getPreviewWallpaper()).dontAnimate().into(lstHolder.ivLogo);
    } else {
      // A recycled row drops the previous theme's preview and any load still on its way.
      Glide.clear(lstHolder.ivLogo);
      lstHolder.ivLogo.setImageDrawable(null);
    }
    return view;
  }
}
