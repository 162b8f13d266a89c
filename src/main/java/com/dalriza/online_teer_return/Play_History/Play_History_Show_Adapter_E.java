/*
 * Shows each PlayModel value in a box4 item, but at position 10 shows the total of all values in
 * the list instead. The item count is the list size, so the total row appears only once the list
 * holds at least eleven records. Record 10's own value is then never shown on its own, though it
 * is counted in the total. As in the other history adapters, each position is its own view type.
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

public class Play_History_Show_Adapter_E extends RecyclerView.Adapter<Play_History_Show_Adapter_E.MyViewHolder>{


    ArrayList<PlayModel> list=new ArrayList<>();
    Context context;

    public Play_History_Show_Adapter_E(ArrayList<PlayModel> list, Context context) {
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
// Position 10 shows the sum of all values
if(position==10){
    holder.b_no.setGravity(Gravity.NO_GRAVITY);
    // Every value goes through Integer.parseInt, so any null or non-integer value throws here; the
    // int total wraps if it passes Integer.MAX_VALUE.
    int t=0;
    for(int i=0;i<list.size();i++){
        t=t+Integer.parseInt(list.get(i).getValue());
    }
    holder.b_no.setText(""+t);
    // Example: values summing to 170 give three digits, so the text shrinks; a total of 95 keeps
    // the default size.
    if((String.valueOf(t)).length()>2)
        holder.b_no.setTextSize(10.5f);
    holder.b_no.setTextColor(context.getResources().getColor(R.color.red));
}else {
    holder.b_no.setGravity(Gravity.NO_GRAVITY);
    if (!list.get(position).getValue().equals("0")) {
        if ((list.get(position).getValue()).length() > 2)
            holder.b_no.setTextSize(10.5f);
        holder.b_no.setText(list.get(position).getValue());
        holder.b_no.setTextColor(context.getResources().getColor(R.color.red));
    } else {
        // A "0" value is shown with the layout's default colour and size.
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
