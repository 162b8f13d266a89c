/*
 * Shows each PlayModel value in a box4 item, with position 10 replaced by the sum of every value
 * in the list, including record 10 itself. Gravity is reset before the branch, so both kinds of
 * row start from NO_GRAVITY. Only positions below the list size are bound, so the sum row exists
 * only when the list has at least eleven records.
 */
package com.dalriza.online_teer_return.Play_History;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

public class Play_History_Show_Adapter_H extends RecyclerView.Adapter<Play_History_Show_Adapter_H.MyViewHolder>{


    ArrayList<PlayModel> list=new ArrayList<>();
    Context context;

    public Play_History_Show_Adapter_H(ArrayList<PlayModel> list, Context context) {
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

        holder.b_no.setGravity(Gravity.NO_GRAVITY);
        // Position 10 shows the sum of all values
        if(position==10){
            // The sum parses each value as an int, so a single null or non-numeric value stops
            // binding with an exception.
            int t=0;
            for(int i=0;i<list.size();i++){
                t=t+Integer.parseInt(list.get(i).getValue());
            }
            holder.b_no.setText(""+t);
            // Example: values "100", "40" and "0" sum to 140, which is three characters, so the
            // text drops to 10.5 sp and turns red.
            if((String.valueOf(t)).length()>2)
            holder.b_no.setTextSize(10.5f);

            holder.b_no.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            if(!list.get(position).getValue().equals("0")) {
                // Only non-zero values longer than two characters shrink, and every non-zero value
                // turns red; a "0" is drawn with the layout's default style.
                if (list.get(position).getValue().length() > 2)
                    holder.b_no.setTextSize(10.5f);

                holder.b_no.setText(list.get(position).getValue());
                holder.b_no.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                holder.b_no.setText(list.get(position).getValue());
            }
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
        TextView b_no,b_value;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            b_no = itemView.findViewById(R.id.num);
        }
    }
}
