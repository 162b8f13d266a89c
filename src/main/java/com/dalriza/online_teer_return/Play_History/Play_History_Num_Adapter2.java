/*
 * Header variant of the label adapter. It switches the cell layout to box4 and, unlike the base,
 * leaves the value view as inflated. At position 10 it shows a red "Total" in a smaller size
 * instead of the list entry.
 */
package com.dalriza.online_teer_return.Play_History;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

/**
 * Column headers above the single-number grid, in the box4 cells: the digits 0 to 9, and "Total"
 * over the row-total column. The house and ending headers use the same cells.
 */
public class Play_History_Num_Adapter2 extends Play_History_Num_Adapter {

    public Play_History_Num_Adapter2(ArrayList<String> list, Context context) {
        super(list, context);
        // Must be set here, after super and before the RecyclerView creates holders, because
        // onCreateViewHolder reads it.
        layout = R.layout.box4;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The list entry at 10 is never shown; the list size still sets how many cells there are.
        if(position==10){
            holder.b_no.setText("Total");
            holder.b_no.setTextSize(10.5f);
            holder.b_no.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            holder.b_no.setText(list.get(position));
        }
    }
}
