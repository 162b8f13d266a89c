/*
 * Renders navigation entries as rows from botton_nav_item, each with a label, an icon and an
 * optional text colour. Glide loads the icon from a base URL kept in the "label" preferences. Taps
 * go to MainActivity's Navigation_Click with the model and its current adapter position.
 * Preferences are read on every bind, so a changed host2 value applies to rows bound after the
 * change.
 */
package com.dalriza.online_teer_return.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalriza.online_teer_return.MainActivity;
import com.dalriza.online_teer_return.Model.NavModel;
import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

public class BottomNavigationItemAdapter extends RecyclerView.Adapter<BottomNavigationItemAdapter.ViewHolder> {
    ArrayList<NavModel> list = new ArrayList<NavModel>();
    String type = "";
    private LayoutInflater inflater;
    Context context;

    /**
     * The context must be a MainActivity, since the click listener casts it; the same context also
     * supplies the preferences and the Glide request scope.
     */
    public BottomNavigationItemAdapter(Context context, ArrayList<NavModel> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.botton_nav_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (list.size() > 0) {
            final NavModel model = list.get(position);


            holder.tv_item_name.setText(model.getName());
            SharedPreferences mPrefs = context.getSharedPreferences("label", Context.MODE_PRIVATE);
            String url2 = mPrefs.getString("host2", "");
            // The icon URL is the stored host2 followed by the trimmed icon path; when host2 is
            // not stored, the default empty string means the path alone is requested.
            Glide.with(context).load(url2 + model.getIcon().trim()).into(holder.icon);
            // Entries whose link is exactly "Add Result" get the bundled result drawable set on
            // the icon view.
            if (model.getLink().equals("Add Result")){
                holder.icon.setImageResource(R.drawable.result);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) context).Navigation_Click(model,holder.getAdapterPosition());
                }
            });

            // An empty foreground colour leaves the text colour as it is. A non-empty one that
            // Color.parseColor rejects throws IllegalArgumentException, which is caught and logged
            // under "col", so the rest of the row still binds.
            if (!model.getFgcolor().equals("")) {
                try {
                    holder.tv_item_name.setTextColor(Color.parseColor(model.getFgcolor()));
                } catch (Exception e) {
                    Log.e("col", e.toString());
                }
            }
        }
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_name;
        ImageView icon;
        LinearLayout container;
        LinearLayout container1;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_item_name = (TextView) itemView.findViewById(R.id.tv_text);
            icon = (ImageView) itemView.findViewById(R.id.img);

            container = (LinearLayout) itemView.findViewById(R.id.container);
            container1 = (LinearLayout) itemView.findViewById(R.id.container1);
        }

    }
}
