/*
 * Shows app search results in a RecyclerView, with optional header and footer views placed before
 * and after them. Adapter positions run headers first, then results, then footers, and the private
 * size helpers convert between adapter positions and list indexes. getItemViewType returns a
 * header or footer view's SparseArray key as its view type, and onCreateViewHolder uses that key
 * to find the view again. Tapping a result moves its package to the front of a comma-separated
 * recent list in shared preferences, then launches that app.
 */
package com.android.launcher3.aboutcustom.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.CustomSearchActivity;
import com.android.launcher3.R;
import com.android.launcher3.aboutcustom.SharePreferenceUtils;
import com.android.launcher3.aboutcustom.entity.CustomAppInfo;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchBaseHolder> {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * May be null when built with the context-only constructor; getResultSize treats null as zero
     * results.
     */
    private List<CustomAppInfo> mAppList;

    // Base view types for header and footer views
    private static final int HEADER = 10000;

    private static final int FOOTER = 20000;

    private SparseArray<View> footers = new SparseArray<>();

    private SparseArray<View> headers = new SparseArray<>();

    public SearchAdapter(Context context, List<CustomAppInfo> apps) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mAppList = apps;
    }

    public SearchAdapter(Context context) {
        this(context, null);
    }

    public void updateApps(List<CustomAppInfo> apps) {
        mAppList = apps;
        notifyDataSetChanged();
    }

    @Override
    public SearchBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchBaseHolder holder;
        // Result rows have view type 0, which is below both key bases, so they fall through to the
        // inflated result layout.
        if (hasHeader() && headers.get(viewType) != null) {
            holder = new SearchBaseHolder(headers.get(viewType));
        } else if (hasFooter() && footers.get(viewType) != null) {
            holder = new SearchBaseHolder(footers.get(viewType));
        } else {
            holder = new SearchHolder(mInflater.inflate(R.layout.recycler_search_result, parent, false));
        }
        return holder;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(SearchBaseHolder holder, int position) {
        // Header and footer views arrive fully built, so only result rows are bound. Subtracting
        // the header count turns the adapter position into a list index: with two headers,
        // position 5 reads mAppList index 3.
        if (!isFooter(position) && !isHeader(position)) {
            position -= getHeaderSize();
            // The cast holds because onCreateViewHolder always creates type 0 rows as
            // SearchHolder.
            final SearchHolder resultHolder = (SearchHolder) holder;
            final CustomAppInfo appInfo = mAppList.get(position);
            resultHolder.appIcon.setImageDrawable(appInfo.getAppIcon());
            resultHolder.appName.setText(appInfo.getAppName());
            resultHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Move the clicked package to the front of the recent list
                    String prePkgs = SharePreferenceUtils.getString(mContext, CustomSearchActivity.CURRENT_APP_PKGS);
                    // Removing the old entry before prepending keeps each package once: with
                    // "b,a," stored, tapping a gives "b," and then "a,b,".
                    if (prePkgs.contains(appInfo.getPkgName())) {
                        prePkgs = prePkgs.replace(appInfo.getPkgName() + ",", "");
                    }
                    prePkgs = appInfo.getPkgName() + "," + prePkgs;
                    SharePreferenceUtils.saveString(mContext, CustomSearchActivity.CURRENT_APP_PKGS, prePkgs);
                    toStartOtherApplication(mContext, appInfo.getPkgName());

                    if(mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            });
        }
    }

    /**
     * Plain holder for header and footer views; SearchHolder extends it for result rows, so one
     * adapter type covers both.
     */
    class SearchBaseHolder extends RecyclerView.ViewHolder {

        SearchBaseHolder(View itemView) {
            super(itemView);
        }
    }

    private boolean hasHeader() {
        return headers.size() > 0;
    }

    private boolean hasFooter() {
        return footers.size() > 0;
    }

    private boolean isHeader(int position) {
        return hasHeader() && position < getHeaderSize();
    }

    private boolean isFooter(int position) {
        // Footers start right after the last result: with two headers and three results, positions
        // 5 and up are footers.
        return hasFooter() && position >= getResultSize() + getHeaderSize();
    }

    private int getHeaderSize() {
        return headers.size();
    }

    private int getFooterSize() {
        return footers.size();
    }

    private int getResultSize() {
        return mAppList == null ? 0 : mAppList.size();
    }

    public void addHeader(View header) {
        // Keys grow with each header, so the third header gets 10002 and the SparseArray keeps
        // them in insertion order. The new header is the last one, at the header count minus 1.
        headers.put(HEADER + getHeaderSize(), header);
        notifyItemInserted(getHeaderSize() - 1);
    }

    public void addFooter(View footer) {
        footers.put(FOOTER + getFooterSize(), footer);
        // The new footer is the last item: with three results, two headers and this being the
        // first footer, it lands at 3 + 1 - 1 + 2 = 5.
        int position = (mAppList == null ? 0 : mAppList.size()) + getFooterSize() - 1;
        if (hasHeader()) {
            position += getHeaderSize();
        }
        notifyItemInserted(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Header keys are kept in position order, so the key at this index belongs to the
            // header shown here.
            return headers.keyAt(position);
        }
        if (isFooter(position)) {
            // Subtracting results and headers gives the footer index: position 6 with two headers
            // and three results reads key index 1, type 20001.
            return footers.keyAt(position - getResultSize() - getHeaderSize());
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return getFooterSize() + getResultSize() + getHeaderSize();
    }

    /**
     * Starts the first launcher activity of the package. Nothing happens if the package is not
     * installed or has no launcher activity.
     */
    private void toStartOtherApplication(Context context, String tarPkg) {
        PackageInfo pi = null;
        try {
            // Throws for a package that is not installed; that case is printed and leaves pi null,
            // so nothing launches.
            pi = context.getPackageManager().getPackageInfo(tarPkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null) {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);

            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

            // Only the first matching launcher activity is used when the package declares several.
            ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // A new task is needed because the context passed in need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                ComponentName cn = new ComponentName(packageName, className);

                intent.setComponent(cn);
                context.startActivity(intent);
            }
        }
    }

    class SearchHolder extends SearchBaseHolder {

        TextView appName;
        ImageView appIcon;

        SearchHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.app_name);
            appIcon = itemView.findViewById(R.id.app_icon);
        }
    }

}
