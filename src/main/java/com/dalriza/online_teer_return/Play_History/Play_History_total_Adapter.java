package com.dalriza.online_teer_return.Play_History;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

/**
 * The ten row totals of the single-number grid, one per line in the box2 layout, shown red like
 * the total cells of the grid.
 */
public class Play_History_total_Adapter extends RecyclerView.Adapter<Play_History_total_Adapter.MyViewHolder>{


    ArrayList<String> list=new ArrayList<>();
    Context context;

    public Play_History_total_Adapter(ArrayList<String> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.box2, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.b_no.setVisibility(View.INVISIBLE);
        if (list.get(position).length() > 2)
            holder.b_value.setTextSize(10.5f);
        holder.b_value.setText(list.get(position));
        holder.b_value.setTextColor(context.getResources().getColor(R.color.red));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class  MyViewHolder extends RecyclerView.ViewHolder {
        TextView b_no,b_value;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            b_no = itemView.findViewById(R.id.num);
            b_value = itemView.findViewById(R.id.num_value);
        }
    }
}
