/*
 * Binds a list of ResultModel entries into RecyclerView rows built from add_result_row, showing
 * each entry's create date and value. Delete taps go back to the hosting Add_Result_Activity
 * through Delete_Result. The adapter keeps the list reference the caller passes in, so the
 * activity can change that list and then notify the adapter.
 */
package com.dalriza.online_teer_return.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalriza.online_teer_return.Admin.Add_Result_Activity;
import com.dalriza.online_teer_return.Model.ResultModel;
import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

public class Add_Result_GameResultAdapter extends RecyclerView.Adapter<Add_Result_GameResultAdapter.ViewHolder> {
    ArrayList<ResultModel> list = new ArrayList<ResultModel>();
    String type = "";
    private LayoutInflater inflater;
    Context context;

    /**
     * The context must be an Add_Result_Activity, because the delete listener casts it; any other
     * context fails with ClassCastException on the first tap.
     */
    public Add_Result_GameResultAdapter(Context context, ArrayList<ResultModel> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.add_result_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (list.size() > 0) {
            final ResultModel model = list.get(position);

            holder.cnt1.setText(model.getCreateDate());

            // Integer.parseInt throws NumberFormatException for a value that is not a plain
            // base-10 integer, so every bound model needs a numeric value string.
            int val = Integer.parseInt(model.getValue());


            holder.cnt2.setText(model.getValue());
            // The position is read at tap time with getAdapterPosition, not taken from the
            // captured position, so after earlier rows are removed the activity still gets the
            // row's current index.
            holder.tv_delete_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Add_Result_Activity)context).Delete_Result(model,holder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView cnt1;
        TextView cnt2;
        LottieAnimationView tv_delete_all;


        public ViewHolder(View itemView) {
            super(itemView);
            cnt1 = (TextView) itemView.findViewById(R.id.cnt1);
            cnt2 = (TextView) itemView.findViewById(R.id.cnt2);
            tv_delete_all = (LottieAnimationView) itemView.findViewById(R.id.tv_delete_all);

        }

    }
}
