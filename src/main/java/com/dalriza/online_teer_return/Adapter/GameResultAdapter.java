/*
 * Shows lottery rows in a RecyclerView, where each row holds two game slots under one shared name.
 * For each slot, onBindViewHolder fills in the result, betting window and result time. It then
 * picks a play panel or a result panel from the slot's active flag, Utils.companySpecialModel and
 * the saved username. Tapping an open slot's icon or play panel writes that slot's id, times and
 * names into the "label" shared preferences and then starts PlaChoice with a fade transition.
 * Errors in that click path are shown as a short toast.
 */
package com.dalriza.online_teer_return.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.Model.GameResultModel;
import com.dalriza.online_teer_return.PlaChoice;
import com.dalriza.online_teer_return.R;
import com.dalriza.online_teer_return.Utils;

import java.util.ArrayList;

public class GameResultAdapter extends RecyclerView.Adapter<GameResultAdapter.ViewHolder>{
    /**
     * Built once from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater inflater;
    Context context;
    /**
     * After construction this refers to the caller's list itself, so the caller's later changes
     * show up once the adapter is notified.
     */
    ArrayList<GameResultModel> list=new ArrayList<GameResultModel>();
    String type="";
    int c1=0;

    public GameResultAdapter (Context context, ArrayList<GameResultModel> list) {
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.list=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches row views itself.
        View view = inflater.inflate(R.layout.item_hom3, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(list.size()>0){
            final GameResultModel model=list.get(position);
            // Display name without its last three characters
            String s=model.getLottery_Name().substring(0, model.getLottery_Name().length()-3) ;
            holder.tv_game_name.setText(s);

            if (position % 3 == 0) {
                c1 =0;
            }else {
                c1++;
            }
            // Slot 1 reads the unsuffixed getters and slot 2 reads the getters ending in 2.
            holder.tv_result_1.setText(model.getResult());
            holder.tv_result_2.setText(model.getResult2());

            holder.tv_time_1.setText(model.getBettingTimeF()+" - "+model.getBettingTimeT());
            holder.tv_time_2.setText(model.getBettingTimeF2()+" - "+model.getBettingTimeT2());

            holder.tv_result_time1.setText("Result Time : "+model.getResultTime());
            holder.tv_result_time2.setText("Result Time : "+model.getResultTime2());


            // The play panel shows only when the slot is active ("1"), companySpecialModel exists
            // and its getPlayNowButtom is neither null nor "0". For example, "1" shows play, while
            // "0" or null shows the result panel.
            if(model.getActive().equals("1")){
                if(Utils.companySpecialModel!=null){
                    if(Utils.companySpecialModel.getPlayNowButtom()!=null){
                        if(Utils.companySpecialModel.getPlayNowButtom().equals("0")){
                            holder.LL_Play_1.setVisibility(View.GONE);
                            holder.LL_Result_1.setVisibility(View.VISIBLE);
                        }else {
                            holder.LL_Play_1.setVisibility(View.VISIBLE);
                            holder.LL_Result_1.setVisibility(View.GONE);
                        }
                    }else {
                        holder.LL_Play_1.setVisibility(View.GONE);
                        holder.LL_Result_1.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.LL_Play_1.setVisibility(View.GONE);
                    holder.LL_Result_1.setVisibility(View.VISIBLE);
                }

                // The status is HTML-rendered as bold green "Open".
                holder.tv_status_1.setText(Html.fromHtml("<b><font color=#4A915F>Open"));
                holder.img_status_1.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                // Each bind sets a new listener that replaces the one from the row's previous
                // item, so a recycled row opens the slot it now displays.
                holder.img_status_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences mPrefs = context.getSharedPreferences("label", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so all six keys are set before startActivity runs.
                        try {
                            mEditor.putString("gameid", model.getLottery_Id()).apply();
                            mEditor.putString("PlayStartTime", model.getBettingTimeF()).apply();
                            mEditor.putString("PlayEndTime", model.getBettingTimeT()).apply();
                            // The stored name is upper-cased and complete, unlike the shortened
                            // name shown in the row.
                            mEditor.putString("gamename", model.getLottery_Name().toUpperCase()).apply();
                            mEditor.putString("endt", model.getEndt().toUpperCase()).apply();
                            mEditor.putString("startt", model.getStartt().toUpperCase()).apply();

                            Intent intent = new Intent(context, PlaChoice.class);
                            // The activity starts before the cast to Activity for the transition.
                            // If the context is not an Activity, the screen still opens and the
                            // cast error lands in the catch below.
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        } catch (Exception ex) {
                            // Any exception in the block, such as a null getter value reaching
                            // toUpperCase, ends here with its message in a short toast.
                            Toast.makeText(context, "Transport Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // This does the same as the icon handler above, so both must change together if
                // the stored keys change.
                holder.LL_Play_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences mPrefs = context.getSharedPreferences("label", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        try {
                            mEditor.putString("gameid", model.getLottery_Id()).apply();
                            mEditor.putString("PlayStartTime", model.getBettingTimeF()).apply();
                            mEditor.putString("PlayEndTime", model.getBettingTimeT()).apply();
                            mEditor.putString("gamename", model.getLottery_Name().toUpperCase()).apply();
                            mEditor.putString("endt", model.getEndt().toUpperCase()).apply();
                            mEditor.putString("startt", model.getStartt().toUpperCase()).apply();

                            Intent intent = new Intent(context, PlaChoice.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        } catch (Exception ex) {
                            Toast.makeText(context, "Transport Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else {
                // A closed slot always shows the result panel, whatever the company setting.
                holder.LL_Play_1.setVisibility(View.GONE);
                holder.LL_Result_1.setVisibility(View.VISIBLE);
                holder.tv_status_1.setText(Html.fromHtml("<b><font color=#FA0737>Closed"));
                // The pause icon's click now only shows a toast and leaves the preferences
                // untouched.
                holder.img_status_1.setImageResource(R.drawable.ic_baseline_pause_24);
                holder.img_status_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "Playing closed today, please comeback tomorrow", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Slot 2 follows the same visibility rules as slot 1, using getActive2.
            if(model.getActive2().equals("1")){
                if(Utils.companySpecialModel!=null){
                    if(Utils.companySpecialModel.getPlayNowButtom()!=null){
                        if(Utils.companySpecialModel.getPlayNowButtom().equals("0")){
                            holder.LL_Play_2.setVisibility(View.GONE);
                            holder.LL_Result_2.setVisibility(View.VISIBLE);
                        }else {
                            holder.LL_Play_2.setVisibility(View.VISIBLE);
                            holder.LL_Result_2.setVisibility(View.GONE);
                        }
                    }else {
                        holder.LL_Play_2.setVisibility(View.GONE);
                        holder.LL_Result_2.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.LL_Play_2.setVisibility(View.GONE);
                    holder.LL_Result_2.setVisibility(View.VISIBLE);
                }

                holder.tv_status_2.setText(Html.fromHtml("<b><font color=#4A915F>Open"));
                holder.img_status_2.setImageResource(R.drawable.ic_baseline_play_arrow_24);

                holder.img_status_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences mPrefs = context.getSharedPreferences("label", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        try {
                            // Slot 2 writes under the same keys as slot 1, so the slot tapped last
                            // decides what is stored.
                            mEditor.putString("gameid", model.getLottery_Id2()).apply();
                            mEditor.putString("PlayStartTime", model.getBettingTimeF2()).apply();
                            mEditor.putString("PlayEndTime", model.getBettingTimeT2()).apply();
                            mEditor.putString("gamename", model.getLottery_Name2().toUpperCase()).apply();
                            mEditor.putString("endt", model.getEndt2().toUpperCase()).apply();
                            mEditor.putString("startt", model.getStartt2().toUpperCase()).apply();

                            Intent intent = new Intent(context, PlaChoice.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        } catch (Exception ex) {
                            Toast.makeText(context, "Transport Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.LL_Play_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences mPrefs = context.getSharedPreferences("label", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        try {
                            mEditor.putString("gameid", model.getLottery_Id2()).apply();
                            mEditor.putString("PlayStartTime", model.getBettingTimeF2()).apply();
                            mEditor.putString("PlayEndTime", model.getBettingTimeT2()).apply();
                            mEditor.putString("gamename", model.getLottery_Name2().toUpperCase()).apply();
                            mEditor.putString("endt", model.getEndt2().toUpperCase()).apply();
                            mEditor.putString("startt", model.getStartt2().toUpperCase()).apply();

                            Intent intent = new Intent(context, PlaChoice.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        } catch (Exception ex) {
                            Toast.makeText(context, "Transport Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else {
                holder.LL_Play_2.setVisibility(View.GONE);
                holder.LL_Result_2.setVisibility(View.VISIBLE);
                holder.tv_status_2.setText(Html.fromHtml("<b><font color=#FA0737>Closed"));
                holder.img_status_2.setImageResource(R.drawable.ic_baseline_pause_24);
                holder.img_status_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "Playing closed today, please comeback tomorrow", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // The card turns green when at least one of the two slots is open.
            if(model.getActive().equals("1") || model.getActive2().equals("1")){
                holder.game_name_card.setBackground(context.getResources().getDrawable(R.drawable.bottomrounded_green));
            }else {
                holder.game_name_card.setBackground(context.getResources().getDrawable(R.drawable.bottomrounded));
            }

            // This is the same "label" preferences file that the click handlers write to.
            SharedPreferences mPrefs=context.getSharedPreferences("label", Context.MODE_PRIVATE);
            // A missing Username reads as "tester", so a device with no stored username gets the
            // results-only layout.
            String username=mPrefs.getString("Username","tester");
            // The tester account only sees results and cannot play
            if(username.toLowerCase().equals("tester")){
                // These lines run after both slot branches, so they override whatever visibility
                // those branches set.
                holder.LL_Play_1.setVisibility(View.GONE);
                holder.LL_Result_1.setVisibility(View.VISIBLE);
                // A disabled view does not deliver clicks, so the play handler set above cannot
                // fire from the icon.
                holder.img_status_1.setEnabled(false);

                holder.LL_Play_2.setVisibility(View.GONE);
                holder.LL_Result_2.setVisibility(View.VISIBLE);
                holder.img_status_2.setEnabled(false);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds each child view once per inflated row so that binding never searches the hierarchy
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout game_name_card;
        TextView tv_game_name,tv_game_name_1,tv_game_name_2,tv_time_1,tv_time_2,tv_status_1,
                tv_status_2,tv_result_1,tv_result_2,
                tv_result_time1,tv_result_time2;
        ImageView img_status_1,img_status_2,icon;
        LinearLayout LL_Play_1,LL_Result_1,LL_Play_2,LL_Result_2;

        public ViewHolder(View itemView) {
            super(itemView);
            // The layout must declare this id as a RelativeLayout, otherwise the cast throws when
            // the holder is created.
            game_name_card = (RelativeLayout) itemView.findViewById(R.id.game_name_card);

            tv_game_name =  itemView.findViewById(R.id.tv_game_name);
            tv_game_name_1 =  itemView.findViewById(R.id.tv_game_name_1);
            tv_game_name_2 =  itemView.findViewById(R.id.tv_game_name_2);

            tv_time_1 =  itemView.findViewById(R.id.tv_time_1);
            tv_time_2 =  itemView.findViewById(R.id.tv_time_2);

            tv_status_1 =  itemView.findViewById(R.id.tv_status_1);
            tv_status_2 =  itemView.findViewById(R.id.tv_status_2);

            tv_result_1 =  itemView.findViewById(R.id.tv_result_1);
            tv_result_2 =  itemView.findViewById(R.id.tv_result_2);

            img_status_1 =  itemView.findViewById(R.id.img_status_1);
            img_status_2 =  itemView.findViewById(R.id.img_status_2);

            LL_Play_1 =  itemView.findViewById(R.id.LL_Play_1);
            LL_Result_1 =  itemView.findViewById(R.id.LL_Result_1);

            LL_Play_2 =  itemView.findViewById(R.id.LL_Play_2);
            LL_Result_2 =  itemView.findViewById(R.id.LL_Result_2);

            tv_result_time2 =  itemView.findViewById(R.id.tv_result_time2);
            tv_result_time1 =  itemView.findViewById(R.id.tv_result_time1);
        }
    }
}
