/*
 * Shows daily forecasts as rows, each with the day, a weather picture and a high/low temperature
 * pair. The forecast list is replaced whole through updateForecasts, which redraws every row, and
 * a null list shows no rows.
 */
package com.android.launcher3.aboutcustom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.aboutcustom.CustomFormatUtils;
import com.android.launcher3.aboutcustom.entity.YahooWeather;

import java.util.List;

public class ForecastRowAdapter extends RecyclerView.Adapter<ForecastRowAdapter.RowHolder> {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<YahooWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean> mForecastList;

    public ForecastRowAdapter(Context context) {
        this(context, null);
    }

    public ForecastRowAdapter(Context context, List<YahooWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean> forecastList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mForecastList = forecastList;
    }

    public void updateForecasts(List<YahooWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean> forecasts) {
        mForecastList = forecasts;
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(mInflater.inflate(R.layout.recycler_forecast_row, parent, false));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RowHolder holder, int position) {
        // The day text is shown as delivered, without the week and date formatting the column
        // adapter applies.
        final YahooWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean forecast = mForecastList.get(position);
        holder.weekDay.setText(forecast.getDay());
        // The high comes first: a forecast with high 30 and low 22 shows 30°/22°.
        holder.temperature.setText(forecast.getHigh() + "°/" + forecast.getLow() + "°");
        // The forecast's condition code is mapped by CustomFormatUtils to a drawable resource id.
        holder.forecastWeather.setImageResource(CustomFormatUtils.getWeatherPic(forecast.getCode()));
    }

    @Override
    public int getItemCount() {
        return mForecastList == null ? 0 : mForecastList.size();
    }

    /**
     * Holds the three views of one row. They are found once, when the row layout is inflated, so
     * binding does not search for them again.
     */
    class RowHolder extends RecyclerView.ViewHolder {

        TextView weekDay;
        ImageView forecastWeather;
        TextView temperature;

        RowHolder(View itemView) {
            super(itemView);
            weekDay = itemView.findViewById(R.id.week_day);
            forecastWeather = itemView.findViewById(R.id.forecast_weather);
            temperature = itemView.findViewById(R.id.temperature);
        }

    }
}
