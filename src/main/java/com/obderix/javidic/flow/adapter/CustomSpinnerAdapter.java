/*
 * Spinner adapter over a fixed String array that builds a new TextView on every call and ignores
 * the recycled view. The closed spinner shows the item centred in white at 18sp, and the open list
 * shows it in black at 20sp.
 */
package com.obderix.javidic.flow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private String[] items;
    private final Context context;

    public CustomSpinnerAdapter(Context context, String[] items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The array must not be null, since its length is read directly.
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        TextView txt = new TextView(context);
        // Padding values are in pixels; the text size is in sp.
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(20);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setText(items[position]);
        txt.setTextColor(Color.parseColor("#000000"));
        return txt;
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        TextView txt = new TextView(context);
        txt.setGravity(Gravity.CENTER);
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(18);
        txt.setText(items[pos]);
        txt.setTextColor(Color.parseColor("#ffffff"));
        return txt;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }
}
