/*
 * Lists notifications with an HTML-formatted title and message and a plain date. When the host is
 * Add_Notification_Activity, each row's delete view is shown, and a tap passes the model and the
 * row's current position to that activity's Delete_Notification. Other hosts get no click handler,
 * and the view keeps the visibility set in the layout.
 */
package com.dalriza.online_teer_return.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalriza.online_teer_return.Admin.Add_Notification_Activity;
import com.dalriza.online_teer_return.Model.NotificationModel;
import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    Context context;
    ArrayList<NotificationModel> list=new ArrayList<>();
    private LayoutInflater inflater;
    String type="";

    public NotificationAdapter(Context ctx, ArrayList<NotificationModel> list) {
        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.notification_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (list.size() > 0) {
            final NotificationModel model = list.get(position);

            holder.tv_title.setText(Html.fromHtml(model.getTitle()));
            holder.tv_msg.setText(Html.fromHtml(model.getMessage()));
            // The date is shown as received, without HTML parsing, unlike the title and message.
            holder.tv_date.setText(model.getAdd_date());

            // Casting to Activity means the context must be an Activity, or binding throws
            // ClassCastException.
            if ((Activity) context instanceof Add_Notification_Activity){
                holder.tv_delete_all.setVisibility(View.VISIBLE);
                // The holder's adapter position is read when tapped rather than the bound
                // position, so after earlier deletions a row reports where it is now.
                holder.tv_delete_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Add_Notification_Activity)context).Delete_Notification(model,holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_msg,tv_date;
        /**
         * The delete control is a Lottie animation view used as the tap target.
         */
        LottieAnimationView tv_delete_all;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            tv_delete_all = itemView.findViewById(R.id.tv_delete_all);


        }
    }

}
