/*
 * Binds each GameResultModel to a gamelist row that shows two betting slots side by side, each
 * with its own name, time window and status. onCreateViewHolder inflates the row and ViewHolder
 * caches its views, then onBindViewHolder fills slot one from the model's first field set and slot
 * two from the fields ending in 2. A slot whose active flag is "1" gets play listeners that store
 * that slot's id, times and names under six keys in the "label" preferences, start PlaChoice and
 * finish the hosting activity. Any other flag shows a closed message. Both slots write the same
 * six keys, so the slot tapped last decides what is stored.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.Model.GameResultModel;
import com.dalriza.online_teer_return.PlaChoice;
import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

/**
 * Each branch of onBindViewHolder sets the status text, result text, icon and both listeners for
 * its slot, so a recycled row never keeps state from the model it showed before.
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.ViewHolder> {
    ArrayList<GameResultModel> list = new ArrayList<>();
    private LayoutInflater inflater;
    String type="";
    Context context;
    /**
     * The context must be an Activity for the play listeners, which cast it to finish the screen.
     * It also supplies the inflater and the preferences. The caller's list is kept by reference,
     * so later changes to that list reach this adapter.
     */
    public GameListAdapter(Context context, ArrayList<GameResultModel> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View view = inflater.inflate(R.layout.gamelist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With an empty list nothing is bound, and getItemCount also returns 0.
        if (list.size() > 0) {
            GameResultModel model = list.get(position);
            // Strip the last three characters for the group title
            String s = model.getLottery_Name().substring(0 ,model.getLottery_Name().length() - 3);

            holder.tv_game_name.setText(s);
            holder.tv_game_name_1.setText(model.getLottery_Name());
            holder.tv_game_name_2.setText(model.getLottery_Name2());

            // Values are joined as from - to, for example "10:00 - 12:00". A null getter result
            // shows as the text "null".
            holder.tv_time_1.setText(model.getBettingTimeF()+" - "+model.getBettingTimeT());
            holder.tv_time_2.setText(model.getBettingTimeF2()+" - "+model.getBettingTimeT2());

            // equals is called on the flag itself, so a null flag throws here. Only "1" opens slot
            // one.
            if (model.getActive().equals("1")) {
                holder.tv_status_1.setText(Html.fromHtml("<b><font color=#4FBA6F>Open"));
                holder.img_status_1.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                holder.img_status_1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The six keys are written before the next screen
                        // starts; apply() updates memory at once, so reads in this process see
                        // them even before the disk write ends.
                        SharedPreferences mPrefs = context.getSharedPreferences("label", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        // The try covers the writes, the start and the casts. If an end or start
                        // label is null, toUpperCase throws after the earlier keys are already
                        // applied. If the context is not an Activity, the cast fails after
                        // PlaChoice has already started. Either way the error shows only as a
                        // toast.
                        try {
                            mEditor.putString("gameid", model.getLottery_Id()).apply();
                            mEditor.putString("PlayStartTime", model.getBettingTimeF()).apply();
                            mEditor.putString("PlayEndTime", model.getBettingTimeT()).apply();
                            // The name and the start and end labels are stored upper-cased, while
                            // gameid and the play times are stored as given.
                            mEditor.putString("gamename", model.getLottery_Name().toUpperCase()).apply();
                            mEditor.putString("endt", model.getEndt().toUpperCase()).apply();
                            mEditor.putString("startt", model.getStartt().toUpperCase()).apply();
                            // After PlaChoice starts with a fade, the hosting activity is
                            // finished, so pressing back in PlaChoice does not return to this
                            // list.
                            Intent intent = new Intent(context, PlaChoice.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            ((Activity) context).finish();
                        } catch (Exception e) {
                            Toast.makeText(context, "Transport Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The PLAY NOW text runs the same steps as the icon, so either tap stores the same
                // slot-one values.
                holder.tv_result_1.setOnClickListener(new View.OnClickListener() {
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
                            ((Activity) context).finish();
                        } catch (Exception e) {
                            Toast.makeText(context, "Transport Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.tv_result_1.setText(Html.fromHtml("<b><font color=#4FBA6F>PLAY NOW"));
            }else {
                // Any flag other than "1" starts as CLOSED. "3" then overrides it with OFF and "4"
                // with TODAY HOLIDAY, so a flag such as "0" or "2" stays CLOSED.
                holder.tv_status_1.setText(Html.fromHtml("Playing closed today, please comeback tomorrow"));
                holder.tv_result_1.setText(Html.fromHtml("<b><font color=#FA0737>CLOSED"));

                if (model.getActive().equals("3")) {
                    holder.tv_status_1.setText(Html.fromHtml("Playing closed on Sunday, Please comeback tomorrow"));
                    holder.tv_result_1.setText(Html.fromHtml("<b><font color=#FA0737>OFF"));
                }

                if (model.getActive().equals("4")) {
                    holder.tv_status_1.setText(Html.fromHtml("Today is Holiday, Please comeback tomorrow"));
                    holder.tv_result_1.setText(Html.fromHtml("<b><font color=#FA0737>TODAY HOLIDAY"));
                }
                // Closed slots keep the icon clickable but only show a toast, and the result text
                // does nothing, replacing any play listener left on a recycled row.
                holder.img_status_1.setImageResource(R.drawable.ic_baseline_pause_24);
                holder.img_status_1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The toast says the same thing for every closed flag, even when the row
                        // reads OFF or TODAY HOLIDAY.
                        Toast.makeText(context, "Playing closed today, please comeback tomorrow", Toast.LENGTH_SHORT).show();
                    }
                });
                holder.tv_result_1.setOnClickListener(null);
            }
            // Slot two repeats slot one's logic on the second field set, so the two slots open and
            // close independently of each other.
            if (model.getActive2().equals("1")) {
                holder.tv_status_2.setText(Html.fromHtml("<b><font color=#4FBA6F>Open"));
                holder.img_status_2.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                holder.img_status_2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SharedPreferences mPrefs = context.getSharedPreferences("label", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        try {
                            // These are the same keys that slot one writes, so whichever slot was
                            // stored before is overwritten.
                            mEditor.putString("gameid", model.getLottery_Id2()).apply();
                            mEditor.putString("PlayStartTime", model.getBettingTimeF2()).apply();
                            mEditor.putString("PlayEndTime", model.getBettingTimeT2()).apply();
                            mEditor.putString("gamename", model.getLottery_Name2().toUpperCase()).apply();
                            mEditor.putString("endt", model.getEndt2().toUpperCase()).apply();
                            mEditor.putString("startt", model.getStartt2().toUpperCase()).apply();
                            Intent intent = new Intent(context, PlaChoice.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            ((Activity) context).finish();
                        } catch (Exception e) {
                            Toast.makeText(context, "Transport Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.tv_result_2.setOnClickListener(new View.OnClickListener() {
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
                            ((Activity) context).finish();
                        } catch (Exception e) {
                            Toast.makeText(context, "Transport Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.tv_result_2.setText(Html.fromHtml("<b><font color=#4FBA6F>PLAY NOW"));
            }else {
                holder.tv_status_2.setText(Html.fromHtml("Playing closed today, please comeback tomorrow"));
                holder.tv_result_2.setText(Html.fromHtml("<b><font color=#FA0737>CLOSED"));

                if (model.getActive2().equals("3")) {
                    holder.tv_status_2.setText(Html.fromHtml("Playing closed on Sunday, Please comeback tomorrow"));
                    holder.tv_result_2.setText(Html.fromHtml("<b><font color=#FA0737>OFF"));
                }

                if (model.getActive2().equals("4")) {
                    holder.tv_status_2.setText(Html.fromHtml("Today is Holiday, Please comeback tomorrow"));
                    holder.tv_result_2.setText(Html.fromHtml("<b><font color=#FA0737>TODAY HOLIDAY"));
                }
                holder.img_status_2.setImageResource(R.drawable.ic_baseline_pause_24);
                holder.img_status_2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Toast.makeText(context, "Playing closed today, please comeback tomorrow", Toast.LENGTH_SHORT).show();
                    }
                });
                // Removing the listener means the closed result text ignores taps, including a
                // play handler left from an earlier binding.
                holder.tv_result_2.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return list.size();
    }

    /**
     * Being a non-static inner class, each holder keeps a reference to the enclosing adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon,img_status_1,img_status_2;
        TextView tv_game_name,tv_game_name_1,tv_game_name_2,tv_time_1,tv_time_2,tv_status_1,tv_status_2,tv_result_1,tv_result_2;
        public ViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in the gamelist layout. A missing id leaves its field null, and
            // the first setText or listener call on it in onBindViewHolder throws.
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_name_1= itemView.findViewById(R.id.tv_game_name_1);
            tv_game_name_2= itemView.findViewById(R.id.tv_game_name_2);
            tv_time_1= itemView.findViewById(R.id.tv_time_1);
            tv_time_2= itemView.findViewById(R.id.tv_time_2);
            tv_status_1= itemView.findViewById(R.id.tv_status_1);
            tv_status_2= itemView.findViewById(R.id.tv_status_2);
            tv_result_1= itemView.findViewById(R.id.tv_result_1);
            tv_result_2= itemView.findViewById(R.id.tv_result_2);
            img_status_1= itemView.findViewById(R.id.img_status_1);
            img_status_2= itemView.findViewById(R.id.img_status_2);
        }
    }
}
