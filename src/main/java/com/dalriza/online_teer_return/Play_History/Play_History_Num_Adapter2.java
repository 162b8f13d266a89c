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
 * Column headers above the single-number grid: the digits 0 to 9, and "Total" over the row-total
 * column. The house and ending headers use the same cells.
 */
public class Play_History_Num_Adapter2 extends RecyclerView.Adapter<Play_History_Num_Adapter2.MyViewHolder>{


    ArrayList<String> list=new ArrayList<>();
    Context context;

    public Play_History_Num_Adapter2(ArrayList<String> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.box4, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if(position==10){
            holder.b_no.setText("Total");
            holder.b_no.setTextSize(10.5f);
            holder.b_no.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            holder.b_no.setText(list.get(position));
        }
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
        TextView b_no;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            b_no = itemView.findViewById(R.id.num);
        }
    }
}
