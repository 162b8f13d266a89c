/*
 * Shows today's played bids as numbered rows, each with a number, an amount, a delete icon and a
 * checkbox. The list passed to the constructor is kept by reference, and the hosting activity is
 * either Jodi_Play_Activity or PlaHarup. A delete tap calls that activity's Delete_Bid with the
 * row's position and model. Checkbox state lives in check_list, one entry per row, so it survives
 * rebinding: "0" means unchecked, and any other value is the checked item's id.
 */
package com.dalriza.online_teer_return.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.Jodi_Play_Activity;
import com.dalriza.online_teer_return.Model.TodayPlayedClassModel;
import com.dalriza.online_teer_return.PlaHarup;
import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

public class Jodi_Today_Played_Bid_Adapter extends RecyclerView.Adapter<Jodi_Today_Played_Bid_Adapter.MyViewHolder> {

    ArrayList<TodayPlayedClassModel>list=new ArrayList<>();
    /**
     * Runs parallel to list, holding "0" for an unchecked row or the row's id once checked; it is
     * filled only in the constructor, with one "0" for each row present at that time.
     */
    ArrayList<String>check_list=new ArrayList<>();
    /**
     * Cast to Activity during binding, so it must be an Activity context or onBindViewHolder
     * throws ClassCastException.
     */
    Context context;

    public Jodi_Today_Played_Bid_Adapter (ArrayList<TodayPlayedClassModel> list, Context context) {
        this.context=context;
        this.list = list;
        for (int i=0;i<list.size();i++){
            check_list.add("0");
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.today_play_item_jodi,parent,false);
        MyViewHolder viewHolder=new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (list.size()>0){
            // The row label is 1-based, so position 0 shows "1".
            int p=position+1;
            holder.tv_id.setText(Html.fromHtml(p+""));
            if ((Activity)context instanceof Jodi_Play_Activity) {
                holder.tv_number.setText(Html.fromHtml(list.get(position).getNumber()));
            }else{
                // Outside Jodi_Play_Activity the number must parse as an int or binding throws
                // NumberFormatException. Values under 10 keep their text and add "( H )".
                // Otherwise the first character is dropped and "( E )" is added, so "5" shows "5(
                // H )" and "17" shows "7( E )".
                if (Integer.parseInt(list.get(position).getNumber())<10)
                    holder.tv_number.setText(Html.fromHtml(list.get(position).getNumber()+"( H )"));
                else
                    holder.tv_number.setText(Html.fromHtml(list.get(position).getNumber().substring(1,list.get(position).getNumber().length())+"( E )"));
            }





            holder.tv_coin.setText(Html.fromHtml(list.get(position).getAmount()));
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ((Activity)context instanceof Jodi_Play_Activity) {
                        ((Jodi_Play_Activity) context).Delete_Bid(position,list.get(position));
                    }else if ((Activity)context instanceof PlaHarup) {
                        ((PlaHarup) context).Delete_Bid(position,list.get(position));
                    }

                }
            });


            // Restores the checkbox from check_list so a rebound row shows the state saved
            // earlier.
            if (check_list.get(position).equals("0")){
                holder.check.setChecked(false);
            }else{
                if (!check_list.get(position).equals("0")){
                    holder.check.setChecked(true);
                }
            }

            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Checking stores the item's id in this row's slot, and unchecking puts
                        // back "0"; the position captured at bind time picks the slot.
                        check_list.set(position,list.get(position).getId());
                    }else{
                        check_list.set(position,"0");
                    }

                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position, and per-row checkbox or text changes never carry over to another row.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_id,tv_number,tv_coin;
        ImageView tv_delete;
        CheckBox check;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_id=itemView.findViewById(R.id.tv_id);
            tv_number=itemView.findViewById(R.id.tv_number);
            tv_coin=itemView.findViewById(R.id.tv_coin);
            tv_delete=itemView.findViewById(R.id.tv_delete);
            check=itemView.findViewById(R.id.check);
        }
    }
}
