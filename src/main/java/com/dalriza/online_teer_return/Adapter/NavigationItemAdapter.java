/*
 * Builds the navigation drawer rows from NavModel entries: a name, an icon loaded with Glide from
 * a base prefix kept in shared preferences, and optional per-item colors. A tap hands the model
 * and the row's current adapter position to MainActivity.Navigation_Click, so the context must be
 * a MainActivity.
 */
package com.dalriza.online_teer_return.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

public class NavigationItemAdapter extends RecyclerView.Adapter<NavigationItemAdapter.ViewHolder> {
    Context context;
    ArrayList<NavModel> list=new ArrayList<>();
    private LayoutInflater inflater;
    String type="";

    public NavigationItemAdapter(Context ctx, ArrayList<NavModel> list) {
        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_nav_drawer, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        if (list.size() > 0) {
            final NavModel model = list.get(position);

            holder.tv_item_name.setText(model.getName());
            SharedPreferences mPrefs = context.getSharedPreferences("label", Context.MODE_PRIVATE);
            // The base prefix comes from the "label" preferences, and the icon path is trimmed
            // before being appended to it.
            String host2 = mPrefs.getString("host2", "");
            Glide.with(context).load(host2+model.getIcon().trim()).into(holder.icon);

            if (model.getLink().equals("Add Result")) {
                // "Add Result" items use a bundled drawable instead. The Glide request started
                // above is cleared first, so a late load result cannot replace the local image.
                Glide.with(context).clear(holder.icon);
                holder.icon.setImageResource(R.drawable.result);
            }

            // getAdapterPosition is read at tap time, so the reported position matches the row's
            // current place even if items moved after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity)context).Navigation_Click(model,holder.getAdapterPosition());
                }
            });

            // Resets to the layout's original text color and no background, because a reused
            // holder may still carry another item's custom colors.
            holder.tv_item_name.setTextColor(holder.textColors);
            holder.container.setBackground(null);
            // Custom colors apply only when both strings are non-empty. Color.parseColor throws on
            // text it cannot read; the catch then leaves the defaults, except that a valid fg with
            // an invalid bg keeps the new text color.
            if (!model.getBgcolor().equals("") &&
            !model.getFgcolor().equals("") ){
                try {
                    holder.tv_item_name.setTextColor(Color.parseColor(model.getFgcolor()));
                    holder.container.setBackgroundColor(Color.parseColor(model.getBgcolor()));
                }catch (Exception e){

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
        LinearLayout container,container1;
        /**
         * These are the text colors captured from the freshly inflated layout, used to undo custom
         * colors on rebinding.
         */
        ColorStateList textColors;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_item_name = itemView.findViewById(R.id.navigation_title);
            icon = itemView.findViewById(R.id.navigation_icon);
            container = itemView.findViewById(R.id.container);
            container1 = itemView.findViewById(R.id.container1);
            textColors = tv_item_name.getTextColors();


        }
    }

}
