/*
 * Shows place search results as one text line per place and reports taps to an optional listener
 * with the tapped row's position. Callers replace the whole list through updatePlaces and can read
 * it back through getAdapterContent, for example to look up the place at a reported position.
 */
package com.android.launcher3.aboutcustom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.aboutcustom.entity.YahooPlace;

import java.util.List;

public class WeatherCityAdapter extends RecyclerView.Adapter<WeatherCityAdapter.WeatherCityHolder> {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<YahooPlace.QueryBean.ResultsBean.PlaceBean> mPlaces;

    /**
     * Should be set before rows are bound; rows bound while it is null get no click handler until
     * they are bound again.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, View view);
    }

    public void updatePlaces(List<YahooPlace.QueryBean.ResultsBean.PlaceBean> places) {
        mPlaces = places;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list instance the adapter displays.
     */
    public List<YahooPlace.QueryBean.ResultsBean.PlaceBean> getAdapterContent() {
        return mPlaces;
    }

    public WeatherCityAdapter(Context context) {
        this(context, null);
    }

    public WeatherCityAdapter(Context context, List<YahooPlace.QueryBean.ResultsBean.PlaceBean> places) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mPlaces = places;
    }

    @Override
    public WeatherCityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeatherCityHolder(mInflater.inflate(R.layout.recycler_weather_city, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(WeatherCityHolder holder, final int position) {
        YahooPlace.QueryBean.ResultsBean.PlaceBean place = mPlaces.get(position);
        // Formats name, first-level region and country, so a place named Paris in Île-de-France,
        // France shows as "Paris (Île-de-France/France)".
        holder.cityContent.setText(place.getName() + " (" + place.getAdmin1().getContent() + "/" + place.getCountry().getContent() + ")");
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time along with the tapped row view.
                    mOnItemClickListener.onItemClickListener(position, v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as left by the single-argument constructor, counts as empty.
        return mPlaces == null ? 0 : mPlaces.size();
    }

    class WeatherCityHolder extends RecyclerView.ViewHolder {

        TextView cityContent;

        WeatherCityHolder(View itemView) {
            super(itemView);
            cityContent = itemView.findViewById(R.id.city_content);
        }
    }


}
