/*
 * Binds one editable amount box per number, using the adapter position as the box number. The
 * string list holds each box's amount, with "0" meaning empty, and edits are written back into it
 * and reported to the hosting Jodi_Play_Activity, which every callback casts the context to. A box
 * is disabled when a limit entry or today's total for its number reaches a value read from the
 * "label" preferences. Typed amounts above jodivalue or below minBidAmount trigger the activity's
 * error callbacks.
 */
package com.dalriza.online_teer_return.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.Jodi_Play_Activity;
import com.dalriza.online_teer_return.Model.MaxBoxLimitModel;
import com.dalriza.online_teer_return.Model.TodayPlayedClassModel;
import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

public class Jodi_Play_Adapter extends RecyclerView.Adapter<Jodi_Play_Adapter.MyViewHolder> {
    /**
     * This is the caller's list, and the watcher writes typed amounts into it, so the caller sees
     * them directly.
     */
    ArrayList<String> list=new ArrayList<String>();
    /**
     * Limit entries and today's played entries are each matched to a box by parsing their number.
     */
    ArrayList<MaxBoxLimitModel> list_Max=new ArrayList<MaxBoxLimitModel>();
    ArrayList<TodayPlayedClassModel> list_today=new ArrayList<TodayPlayedClassModel>();

    Context context;
    public Jodi_Play_Adapter(ArrayList<String> list,
                             Context context,ArrayList<MaxBoxLimitModel> maxBoxLimit_list,
                             ArrayList<TodayPlayedClassModel> todayPlayed_List) {
        this.context=context;
        this.list=list;
        this.list_Max=maxBoxLimit_list;
        this.list_today=todayPlayed_List;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView b_no;
        TextView b_value;
        TextWatcher watcher;

        public MyViewHolder(View view) {
            super(view);
            b_no = (TextView) view.findViewById(R.id.b_no);
            b_value = (TextView) view.findViewById(R.id.b_value);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.box_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {


        if(position<10){
            // Numbers are zero-padded to two digits: position 7 shows "07" and position 42 shows
            // "42".
            holder.b_no.setText(Html.fromHtml("0"+position));
        }else {
            holder.b_no.setText(Html.fromHtml(""+position));
        }

            // A stored "0" is shown as an empty box.
            if(list.get(position).equals("0")){
                holder.b_value.setText("");
            }else {
                holder.b_value.setText(Html.fromHtml(list.get(position)));
            }


        // A box is locked when its limit or today's played amount is reached
        boolean locked=false;

        // A box locks when a limit entry for this number has an amount of at least
        // jodiMaxAmount. With jodiMaxAmount 500, an entry of 500 or 600 locks the box and 400 does not. A
        // missing preference counts as 0.
        if(list_Max.size()>0) {
            for (int m = 0; m < list_Max.size(); m++) {
                // Matching parses the text as a number, so an entry of "07" matches box 7.
                if (Integer.parseInt(list_Max.get(m).getNumber()) == position) {


                   SharedPreferences mPrefs2 = context.getSharedPreferences("label", 0);
                    // The preference is read again for each matching entry.
                    final int All_Max = Integer.parseInt(mPrefs2.getString("jodiMaxAmount", "0"));

                    int com1=Integer.parseInt(list_Max.get(m).getAmount());

                    if (com1 >= All_Max) {
                        locked = true;
                    }

                }
            }
        }

        // Today's amounts for this number are summed and compared with jodivalue. For example,
        // entries of 200 and 300, or 300 and 300, against a jodivalue of 500 lock the box. A number with no entries
        // sums to 0, so it locks if jodivalue is 0 or missing.
        if(list_today.size()>0) {
            SharedPreferences mPrefs2 = context.getSharedPreferences("label", 0);
            // The threshold is read once, before today's entries are summed.
            final int check_m = Integer.parseInt(mPrefs2.getString("jodivalue", "0"));

            int c=0;
            for (int j = 0; j < list_today.size(); j++) {
                if (Integer.parseInt(list_today.get(j).getNumber()) == position) {

                    c=c+Integer.parseInt(list_today.get(j).getAmount());

                }
            }

            if (c >= check_m) {
                locked = true;
            }

        }


            // A locked box cannot be edited and gets a different background. An unlocked one is
            // re-enabled, because a view bound again may have been locked before.
            if (locked) {
                holder.b_value.setEnabled(false);
                holder.b_value.setBackground(context.getResources().getDrawable(R.drawable.curve_blue_noborder3));
            } else {
                holder.b_value.setEnabled(true);
                holder.b_value.setBackground(context.getResources().getDrawable(R.drawable.curve_blue_noborder1));
            }

        // a row bound again keeps one watcher: the one of its last binding
        holder.b_value.removeTextChangedListener(holder.watcher);
        holder.b_value.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {

                // A blank or "0" entry is stored as "0" and passed to Update_Total as "0".
                if(s.toString().equals("0") || s.toString().equals("")){
                    list.set(holder.getAdapterPosition(), "0");
                    ((Jodi_Play_Activity)context).Update_Total("0",holder.getAdapterPosition());

                    SharedPreferences mPrefs = context.getSharedPreferences("label", 0);
                    Integer.parseInt(mPrefs.getString("minBidAmount", "0"));

                }else {
                    // Example with jodivalue 500 and minBidAmount 10: "600" calls
                    // Update_Max_Error, "5" calls Update_Min_Error and "50" calls neither. In all
                    // three cases the value is stored and totalled before the check.
                    list.set(holder.getAdapterPosition(), s.toString());
                    ((Jodi_Play_Activity)context).Update_Total(s.toString(),holder.getAdapterPosition());
                    SharedPreferences mPrefs = context.getSharedPreferences("label", 0);
                    final int maxBid = Integer.parseInt(mPrefs.getString("jodivalue", "0"));
                    final int minBid = Integer.parseInt(mPrefs.getString("minBidAmount", "0"));

                    // Both bounds are inclusive, so amounts equal to jodivalue or to minBidAmount
                    // raise no error.
                    if (Integer.parseInt(s.toString()) > maxBid) {
                        ((Jodi_Play_Activity)context).runOnUiThread(new Runnable() {
                            public void run() {
                                ((Jodi_Play_Activity)context).Update_Max_Error(s.toString(),holder.getAdapterPosition(),maxBid);
                            }
                        });
                    } else if (Integer.parseInt(s.toString()) < minBid) {
                        ((Jodi_Play_Activity)context).runOnUiThread(new Runnable() {
                            public void run() {
                                ((Jodi_Play_Activity)context).Update_Min_Error(s.toString(),holder.getAdapterPosition(),minBid);
                            }
                        });
                    }
                }


            }
        });

        // Setting this replaces any listener from an earlier binding of the same view.
        holder.b_value.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION keeps only the action bits. NEXT and DONE both pass
                // this row's position to Update_Cursor.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                        ((Jodi_Play_Activity)context).Update_Cursor(holder.getAdapterPosition());
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        ((Jodi_Play_Activity)context).Update_Cursor(holder.getAdapterPosition());
                        break;
                    default:
                        break;
                }
                // Returning true for every action marks it handled, so the keyboard's default
                // handling is skipped.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a row view is only ever reused for that same
        // position.
        return position;
    }
}
