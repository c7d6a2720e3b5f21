/*
 * A BaseAdapter over the list the caller passes in, which is stored rather than copied. Count,
 * items and ids read that list directly, so the caller's later changes appear once the adapter is
 * notified. getView reuses a recycled row when it is given one, then fills four TextViews from the
 * record at that position.
 */
package com.zennotec.sport.activity.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennotec.sport.R;
import com.zennotec.sport.bean.UserRunRecordBean;
import com.zennotec.sport.utils.DateUtils;
import com.zennotec.sport.utils.NumberUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * One row a training record: its start, distance in km, duration and average heart rate.
 */
public class RunRecordAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<UserRunRecordBean> records;
    private final String heartRateUnit;

    public RunRecordAdapter(Context context, List<UserRunRecordBean> records) {
        this.inflater = LayoutInflater.from(context);
        this.records = records;
        // Read once here, so each row only appends the cached unit text to the heart rate.
        this.heartRateUnit = context.getString(R.string.hr_unit);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the records' own ids, not their positions.
        return records.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, because the list
            // view adds the row itself.
            convertView = inflater.inflate(R.layout.item_run_record, parent, false);
        }
        // Distance is divided by 1000 and labelled km, so it is taken as metres. If toInt gives
        // 5234, the row shows "5.23 km". Length goes to DateUtils.formatDuration as an int.
        UserRunRecordBean record = records.get(position);
        ((TextView) convertView.findViewById(R.id.record_start)).setText(record.getStartAt());
        ((TextView) convertView.findViewById(R.id.record_distance)).setText(
                new DecimalFormat("0.00").format(NumberUtils.toInt(record.getDistance()) / 1000.0) + " km");
        ((TextView) convertView.findViewById(R.id.record_length)).setText(
                DateUtils.formatDuration(NumberUtils.toInt(record.getLength())));
        ((TextView) convertView.findViewById(R.id.record_heart_rate)).setText(record.getHeartRate() + heartRateUnit);
        return convertView;
    }
}
