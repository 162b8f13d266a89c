/*
 * Binds the value view instead of the label: every entry is shown in red and the label is hidden.
 * Entries longer than two characters get the smaller 10.5 text size, so "150" is shrunk while "95"
 * is not.
 */
package com.dalriza.online_teer_return.Play_History;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

/**
 * The ten row totals of the single-number grid, one per line in the box2 cells of
 * Play_History_Num_Adapter, shown red like the total cells of the grid.
 */
public class Play_History_total_Adapter extends Play_History_Num_Adapter {

    public Play_History_total_Adapter(ArrayList<String> list, Context context) {
        super(list, context);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.b_no.setVisibility(View.INVISIBLE);
        // The size is only ever reduced, never reset; this relies on the base getItemViewType
        // keeping each position's holder to itself.
        if (list.get(position).length() > 2)
            holder.b_value.setTextSize(10.5f);
        holder.b_value.setText(list.get(position));
        holder.b_value.setTextColor(context.getResources().getColor(R.color.red));
    }
}
