package com.android.launcher3.aboutcustom.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.aboutcustom.entity.AdBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class AdAppAdapter extends RecyclerView.Adapter<AdAppAdapter.AdAppHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AdBean> ads;

    public AdAppAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is kept as given, so later changes to it show only after another update or notify
     * call. Passing null empties the list, because getItemCount then reports zero.
     */
    public void update(List<AdBean> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }

    @Override
    public AdAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdAppHolder(mInflater.inflate(R.layout.recycler_ad_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AdAppHolder holder, int position) {
        // ad is final so the click listener below can capture the entry bound at this position.
        final AdBean ad = ads.get(position);
        Glide.with(mContext).load(ad.getIcon()).into(holder.adIcon);
        holder.adTitle.setText(ad.getTitle());
        holder.adContent.setText(ad.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pkgName = ad.getPkn();
                if (pkgName.startsWith("http://") || pkgName.startsWith("https://")) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pkgName)));
                } else {
                    Uri uri = Uri.parse("market://details?id=" + pkgName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads == null ? 0 : ads.size();
    }

    class AdAppHolder extends RecyclerView.ViewHolder {

        ImageView adIcon;
        TextView adTitle;
        TextView adContent;

        AdAppHolder(View itemView) {
            super(itemView);
            adIcon = itemView.findViewById(R.id.ad_icon);
            adTitle = itemView.findViewById(R.id.ad_title);
            adContent = itemView.findViewById(R.id.ad_content);
        }
    }
}
