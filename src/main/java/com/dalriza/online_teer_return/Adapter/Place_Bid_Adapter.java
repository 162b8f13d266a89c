/*
 * Displays bid limit rows: bid number, amount played, remaining and maximum, each taken from a
 * BidModel. The type passed to the constructor changes every row. With "Max", the played column is
 * hidden and the remaining column becomes an HTML sentence with the amount in bold and color
 * #FA0737.
 */
package com.dalriza.online_teer_return.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.Model.BidModel;
import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

public class Place_Bid_Adapter extends RecyclerView.Adapter<Place_Bid_Adapter.MyViewHolder> {
    ArrayList<BidModel>list=new ArrayList<>();
    ArrayList<String>check_list=new ArrayList<>();
    Context context;
    String type="";

    public Place_Bid_Adapter(ArrayList<BidModel> list, Context context, String type) {
        this.context=context;
        this.list = list;
        // Compared with equals during binding, so a null type throws there; any value other than
        // "Max" keeps the four-column form.
        this.type = type;
        for (int i=0;i<list.size();i++){
            check_list.add("0");
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bid_place,parent,false);
        MyViewHolder viewHolder=new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (list.size()>0){

            BidModel model = list.get(position);
            holder.cnt1.setText(model.getBno());
            holder.cnt2.setText(model.getPlayed());
            // Remaining is parsed as HTML, so any markup in the value is rendered rather than
            // shown as text.
            holder.cnt3.setText(Html.fromHtml(model.getRemaining()));
            holder.cnt4.setText(model.getMax());

            if (type.equals("Max")){
                holder.cnt2.setVisibility(View.GONE);
                // The <b> and <font> tags cover everything after them, so the remaining value
                // appears bold and colored after the fixed sentence.
                holder.cnt3.setText(Html.fromHtml("You can play more today only <b><font color=#FA0737> "+model.getRemaining()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A unique view type per position keeps the hidden cnt2 and the rewritten text tied to
        // their own row's holder.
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
        }
    }
}
