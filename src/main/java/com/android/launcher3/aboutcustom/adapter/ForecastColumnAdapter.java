/*
 * Shows daily forecasts as columns, with optional header and footer views placed before and after
 * them. Item positions run headers first, then forecasts, then footers. getItemViewType returns
 * the SparseArray key of a header or footer, or 0 for a forecast, and onCreateViewHolder uses that
 * to pick the stored view or inflate a forecast column. Header keys start at 10000 and footer keys
 * at 20000, each growing by one per added view, so the key 0 never names either. onBindViewHolder
 * fills only forecast columns, shifting the position by the header count.
 */
package com.android.launcher3.aboutcustom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.aboutcustom.CustomFormatUtils;
import com.android.launcher3.aboutcustom.entity.YahooWeather;

import java.util.List;

public class ForecastColumnAdapter extends RecyclerView.Adapter<ForecastColumnAdapter.BaseHolder> {

    private static final int HEADER = 10000;

    private static final int FOOTER = 20000;

    /**
     * Maps view-type keys to footer views in the order they were added. SparseArray keeps its keys
     * sorted, so keyAt(i) gives the ith footer, and the same holds for headers below.
     */
    private SparseArray<View> footers = new SparseArray<>();

    private SparseArray<View> headers = new SparseArray<>();

    private Context mContext;

    private LayoutInflater mInflater;

    private List<YahooWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean> mDailyForecasts;


    public ForecastColumnAdapter(Context context) {
        this(context, null);
    }

    public ForecastColumnAdapter(Context context, List<YahooWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean> dailyForecasts) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDailyForecasts = dailyForecasts;
    }

    public void updateForecasts(List<YahooWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean> forecasts) {
        mDailyForecasts = forecasts;
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        // Header and footer holders wrap the very view passed to addHeader or addFooter instead of
        // inflating a new one.
        if (hasHeader() && headers.get(viewType) != null) {
            holder = new BaseHolder(headers.get(viewType));
        } else if (hasFooter() && footers.get(viewType) != null) {
            holder = new BaseHolder(footers.get(viewType));
        } else {
            holder = new ColumnHolder(mInflater.inflate(R.layout.recycler_forecast_column, parent, false));
        }
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (!isFooter(position) && !isHeader(position)) {
            // For example, with two headers, position 2 maps to forecast 0.
            final int dataPosition = position - getHeaderSize();
            ColumnHolder dailyHolder = (ColumnHolder) holder;
            YahooWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean forecast = mDailyForecasts.get(dataPosition);
            // The week text shows the formatted day name above the formatted date, split by a
            // newline.
            dailyHolder.dailyWeek.setText(CustomFormatUtils.formatWeek(mContext, forecast.getDay()) + "\n" + CustomFormatUtils.formatDate(forecast.getDate()));
            dailyHolder.dailyMinTemperature.setText(forecast.getLow() + "°");
            dailyHolder.dailyMaxTemperature.setText(forecast.getHigh() + "°");
            dailyHolder.dailyWeather.setImageResource(CustomFormatUtils.getWeatherPic(forecast.getCode()));
        }
    }

    public void addHeader(View header) {
        // The key is computed before put, so the nth header added gets HEADER + n - 1 and sits at
        // position n - 1.
        headers.put(getHeaderSize() + HEADER, header);
        // Called after put, so getHeaderSize already counts the new header.
        notifyItemInserted(getHeaderSize() - 1);
    }

    public void addFooter(View footer) {
        footers.put(getFooterSize() + FOOTER, footer);
        // The new footer sits after every header, forecast and earlier footer. Example: with 7
        // forecasts and no earlier footer, the first footer gives 1 + 6 = 7, and 2 headers move it
        // to 9. With no forecast list, the position is the footer count minus one.
        final int position;
        if (mDailyForecasts == null) {
            position = getFooterSize() - 1;
        } else {
            position = getFooterSize() + (mDailyForecasts.size() - 1);
        }
        notifyItemInserted(hasHeader() ? position + getHeaderSize() : position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 2 headers, 5 forecasts and 1 footer give 8 items. Position 1 returns key 10001,
        // position 4 returns 0, and position 7 returns footers.keyAt(7 - 5 - 2), which is 20000.
        return isHeader(position) ?
                headers.keyAt(position) :
                isFooter(position) ?
                        footers.keyAt(position - getForecastSize() - getHeaderSize()) : 0;
    }

    @Override
    public int getItemCount() {
        return getFooterSize() + getForecastSize() + getHeaderSize();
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
        return hasFooter() && position >= getHeaderSize() + getForecastSize();
    }

    private int getHeaderSize() {
        return headers.size();
    }

    private int getFooterSize() {
        return footers.size();
    }

    private int getForecastSize() {
        // A null list counts as no forecasts, so headers and footers still show before any
        // forecasts arrive.
        return mDailyForecasts == null ? 0 : mDailyForecasts.size();
    }


    /**
     * Plain holder for header and footer views. Forecast columns use the ColumnHolder subclass,
     * and onBindViewHolder casts to it only for non-header, non-footer positions.
     */
    class BaseHolder extends RecyclerView.ViewHolder {

        BaseHolder(View itemView) {
            super(itemView);
        }
    }


    class ColumnHolder extends BaseHolder {

        TextView dailyWeek;
        TextView dailyMinTemperature;
        TextView dailyMaxTemperature;
        ImageView dailyWeather;

        ColumnHolder(View itemView) {
            super(itemView);
            dailyWeek = itemView.findViewById(R.id.daily_week);
            dailyMinTemperature = itemView.findViewById(R.id.daily_min_temperature);
            dailyMaxTemperature = itemView.findViewById(R.id.daily_max_temperature);
            dailyWeather = itemView.findViewById(R.id.daily_weather);
        }
    }
}
