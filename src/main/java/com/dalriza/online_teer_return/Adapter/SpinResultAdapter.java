/*
 * Shows result history rows from three parallel string lists, each rendered as HTML into its own
 * column: date and time, came or predicted, and result. The row count comes from result, so the
 * other two lists must be at least that long or binding throws IndexOutOfBoundsException.
 */
package com.dalriza.online_teer_return.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.R;

import java.util.List;

public class SpinResultAdapter extends RecyclerView.Adapter<SpinResultAdapter.MyViewHolder> {
    Context context;
    List<String> date_time;
    List<String> came_predicted;
    List<String> result;

    public SpinResultAdapter(List<String> date_time, List<String>came_predicted, List<String> result, Context context) {
        this.date_time = date_time;
        this.came_predicted = came_predicted;
        this.result = result;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.row,parent,false);
        MyViewHolder viewHolder=new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The same position indexes all three lists, so their entries must stay aligned row for
        // row.
        holder.cnt1.setText(Html.fromHtml(date_time.get(position)));
        holder.cnt2.setText(Html.fromHtml(came_predicted.get(position)));
        holder.cnt3.setText(Html.fromHtml(result.get(position)));
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between rows.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView cnt1,cnt2,cnt3,cnt4;
        public MyViewHolder(View itemView) {
            super(itemView);
            cnt1=itemView.findViewById(R.id.cnt1);
            cnt2=itemView.findViewById(R.id.cnt2);
            cnt3=itemView.findViewById(R.id.cnt3);
            cnt4=itemView.findViewById(R.id.cnt4);
            // The shared row layout has a fourth column that this adapter never fills, so it is
            // hidden once when the holder is created.
            cnt4.setVisibility(View.GONE);
        }
    }
}
