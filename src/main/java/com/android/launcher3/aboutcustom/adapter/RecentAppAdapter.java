/*
 * Shows a list of package names as rows of app icon and label, and launches the app that is
 * tapped. Binding looks each package up in the PackageManager and swaps the icon of some known and
 * system apps for a bundled drawable. A tap moves the package to the front of the comma-separated
 * recent-app string stored in shared preferences under CustomSearchActivity.CURRENT_APP_PKGS. It
 * then starts the app's launcher activity and finishes the host when the context is an Activity.
 */
package com.android.launcher3.aboutcustom.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.CustomSearchActivity;
import com.android.launcher3.R;
import com.android.launcher3.aboutcustom.SharePreferenceUtils;

import java.util.Arrays;
import java.util.List;

public class RecentAppAdapter extends RecyclerView.Adapter<RecentAppAdapter.RecentHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Taken from the context once and used for every package lookup and every icon or label load.
     */
    private PackageManager mManager;
    private List<String> pkgList;

    public RecentAppAdapter(Context context) {
        this(context, null);
    }

    public RecentAppAdapter(Context context, List<String> pkgList) {
        this.pkgList = pkgList;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mManager = mContext.getPackageManager();
    }

    public void updatePkgs(List<String> pkgs) {
        pkgList = pkgs;
        notifyDataSetChanged();
    }

    @Override
    public RecentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentHolder(mInflater.inflate(R.layout.recycler_recent_app, parent, false));
    }

    @Override
    public void onBindViewHolder(RecentHolder holder, int position) {
        try {
            // An uninstalled package throws NameNotFoundException here. The row is then cleared,
            // so a recycled holder keeps no icon, label or click listener from before.
            final String pkg = pkgList.get(position);
            PackageInfo packageInfo = mManager.getPackageInfo(pkg, 0);
            Drawable icon = packageInfo.applicationInfo.loadIcon(mManager);
            // The branches are tried in order and the first match wins. These first checks compare
            // the package name only, so they apply whether or not the app is a system app. The
            // checkSysPkg branches below apply only to system apps.
            if (TextUtils.equals(pkg, "com.sec.android.app.popupcalculator")
                    || TextUtils.equals(pkg, "com.android.calculator2")
                    || TextUtils.equals(pkg, "com.android.calculator")) {
                // 已知的计算器包名直接使用自带计算器图标
                icon = pkgIcon(mContext, R.drawable.calculator);
            } else if(TextUtils.equals(pkg, "com.google.android.apps.maps")) {
                icon = pkgIcon(mContext, R.drawable.maps);
            } else if (checkSysPkg(packageInfo, "setting", "com.android.settings")) {
                icon = pkgIcon(mContext, R.drawable.settings);
            } else if (checkSysPkg(packageInfo, "dialer","com.google.android.dialer", "com.android.dialer")) {
                icon = pkgIcon(mContext, R.drawable.phone);
            } else if (checkSysPkg(packageInfo, "contact","com.google.android.contacts", "com.android.contacts")) {
                // Contacts apps get the same phone drawable as dialers.
                icon = pkgIcon(mContext, R.drawable.phone);
            } else if (checkSysPkg(packageInfo, "camera","com.google.android.GoogleCamera", "com.android.camera2", "com.android.camera")) {
                icon = pkgIcon(mContext, R.drawable.camera);
            } else if (checkSysPkg(packageInfo, "messaging","com.google.android.apps.messaging", "com.android.messaging", "com.android.mms")) {
                icon = pkgIcon(mContext, R.drawable.messages);
            } else if (checkSysPkg(packageInfo, "browser","com.android.chrome", "com.browser_llqhz", "com.android.browser")) {
                icon = pkgIcon(mContext, R.drawable.safari);
            } else if (checkSysPkg(packageInfo, "weather", "com.google.android.apps.genie.geniewidget")) {
                icon = pkgIcon(mContext, R.drawable.weather);
            } else if (checkSysPkg(packageInfo, "photo, gallery", "com.google.android.apps.photos", "com.android.gallery3d")) {
                // The keyword string "photo, gallery" splits at the comma into photo and gallery
                // after trimming, so a system package such as com.android.gallery3d matches on
                // gallery.
                icon = pkgIcon(mContext, R.drawable.photos);
            } else if (checkSysPkg(packageInfo, "calendar", "com.google.android.calendar", "com.android.calendar")) {
                icon = pkgIcon(mContext, R.drawable.calendar);
            } else if (checkSysPkg(packageInfo, "map", "com.google.android.apps.mapKs")) {
                icon = pkgIcon(mContext, R.drawable.maps);
            } else if (checkSysPkg(packageInfo, "market", "com.market.chenxiang")) {
                icon = pkgIcon(mContext, R.drawable.app_store);
            } else if (checkSysPkg(packageInfo, "deskclock, clock", "com.google.android.deskclock", "com.android.deskclock")) {
                icon = pkgIcon(mContext, R.drawable.clock);
            } else if (checkSysPkg(packageInfo, "calculator", "com.google.android.calculator", "com.android.calculator2")) {
                icon = pkgIcon(mContext, R.drawable.calculator);
            }
            // The label comes from the installed app even when its icon was replaced above.
            final String name = packageInfo.applicationInfo.loadLabel(mManager).toString();
            holder.recentIcon.setImageDrawable(icon);
            holder.recentName.setText(name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String recentApps = SharePreferenceUtils.getString(mContext, CustomSearchActivity.CURRENT_APP_PKGS);
                    // 若含目标pkg，先将其删除,再把目标pkg添加到最前面
                    if (recentApps.contains(pkg)) {
                        recentApps = recentApps.replace(pkg + ",", "");
                    }
                    // As written here, each saved entry ends with a comma. Example: with "x,y,"
                    // stored, tapping y removes "y," to leave "x," and then saves "y,x,". Tapping
                    // a package not yet in the string only prepends it.
                    recentApps = pkg + "," + recentApps;
                    SharePreferenceUtils.saveString(mContext, CustomSearchActivity.CURRENT_APP_PKGS, recentApps);
                    toStartOtherApplication(mContext, pkg);
                    // The host is finished after the launch request. With a non-Activity context,
                    // nothing is finished.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.recentIcon.setImageDrawable(null);
            holder.recentName.setText(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return pkgList == null ? 0 : pkgList.size();
    }

    /**
     * 判断是否为指定的系统自带app。
     *
     * @param info     apk package info
     * @param keywords 关键字，以逗号分隔，包名中含任一关键字即匹配
     * @param pkgs     支持新旧包名，可选
     * @return 系统app且包名含keywords任一keyword或在pkgs中，则为true
     */
    private boolean checkSysPkg(PackageInfo info, String keywords, String... pkgs) {
        boolean isSys = false;
        // Only apps with FLAG_SYSTEM set can match. Any other app returns false without looking at
        // keywords or pkgs.
        if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            isSys = true;
        }
        if (isSys) {
            String pkgName = info.packageName;
            String[] keys;
            if (keywords.contains(",")) {
                keys = keywords.trim().split(",");
            } else {
                keys = new String[]{keywords.trim()};
            }
            // Keyword matching is a substring test, so the keyword map matches any system package
            // whose name contains map.
            for (String key : keys) {
                if (pkgName.contains(key.trim())) {
                    return true;
                }
            }
            // When no keyword hits, the exact package names in pkgs decide; an empty pkgs gives
            // false.
            return Arrays.asList(pkgs).contains(pkgName);
        }
        return isSys;
    }

    private Drawable pkgIcon(Context context, int res) {
        // Loads a bundled drawable with no theme applied.
        return context.getResources().getDrawable(res, null);
    }

    /**
     * 启动其他应用程序
     */
    private void toStartOtherApplication(Context context, String packageName) {
        PackageInfo packageinfo = null;

        try {
            packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A package that is not installed was only logged above, so nothing is started.
        if (packageinfo == null) {
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // Asks for main activities in the launcher category inside this one package.
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // When several activities match, only the first one returned is started. When none match,
        // the method ends without starting anything.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String package_name = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(package_name, className);
            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }

    /**
     * Holds the icon and label views of one row, found once when the row is inflated.
     */
    class RecentHolder extends RecyclerView.ViewHolder {
        ImageView recentIcon;
        TextView recentName;

        public RecentHolder(View itemView) {
            super(itemView);
            recentIcon = itemView.findViewById(R.id.recent_icon);
            recentName = itemView.findViewById(R.id.recent_name);
        }
    }
}
