/*
 * Shows a list of PlayModel records in a RecyclerView, one box2 item per record, each with a
 * number view and a value view. getItemViewType returns the position, so each row has its own view
 * type and its holders are reused only at that same position. This keeps the visibility, colour
 * and width changes made in binding from showing up on other rows. The adapter keeps the caller's
 * list reference, so changes to that list show after the caller notifies the adapter.
 */
package com.dalriza.online_teer_return.Play_History;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

public class Play_History_Adapter extends RecyclerView.Adapter<Play_History_Adapter.MyViewHolder>{


    ArrayList<PlayModel> list=new ArrayList<>();
    Context context;

    public Play_History_Adapter(ArrayList<PlayModel> list, Context context) {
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
        holder.b_no.setText(list.get(position).getNumber());

        // Number "213" hides the number view but keeps its space, since INVISIBLE is used rather
        // than GONE, and colours the value red; getNumber must not be null or equals throws.
        if(list.get(position).getNumber().equals("213")){
            holder.b_no.setVisibility(View.INVISIBLE);
            holder.b_value.setTextColor(context.getResources().getColor(R.color.red));
        }
        holder.b_value.setGravity(Gravity.NO_GRAVITY);
                if(!list.get(position).getValue().equals("0")) {
                    // Example: value "150" is longer than two characters, so its text shrinks to
                    // 10.5 sp and the view widens to 100 pixels; "25" keeps its layout width and
                    // only turns red.
                    if (list.get(position).getValue().length() > 2) {
                        holder.b_value.setTextSize(10.5f);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.b_value.getLayoutParams();
                        lp.width = 100;
                        holder.b_value.setLayoutParams(lp);

                    }
                    holder.b_value.setText(list.get(position).getValue());
                    holder.b_value.setTextColor(context.getResources().getColor(R.color.red));
                }else{
                    holder.b_value.setText(list.get(position).getValue());
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.b_value.getLayoutParams();
                    lp.width = 50;
                    holder.b_value.setLayoutParams(lp);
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
        LinearLayout l1;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            b_no = itemView.findViewById(R.id.num);
            b_value = itemView.findViewById(R.id.num_value);
            l1=itemView.findViewById(R.id.l1);
        }
    }
}
