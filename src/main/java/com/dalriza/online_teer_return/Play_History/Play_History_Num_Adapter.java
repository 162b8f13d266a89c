/*
 * Base adapter for the labels around the play history grid: it inflates one cell per list item and
 * binds that item's text to the number view. Subclasses reuse the holder and the inflation and
 * change only the layout field or the binding. getItemViewType returns the position, so every
 * position has its own view type. As a result RecyclerView never reuses a cell bound for one
 * position at another.
 */
package com.dalriza.online_teer_return.Play_History;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.R;

import java.util.ArrayList;

/**
 * Row labels beside the single-number grid, in the box2 layout so each row lines up with a grid
 * row. Row i holds the numbers i0 to i9; the eleventh title ("10") has no grid row and is left
 * blank.
 */
public class Play_History_Num_Adapter extends RecyclerView.Adapter<Play_History_Num_Adapter.MyViewHolder>{


    /**
     * Replaced by the constructor argument; the caller's list is kept, not copied, so its later
     * changes show after a notify.
     */
    ArrayList<String> list=new ArrayList<>();
    Context context;
    /**
     * Read in onCreateViewHolder, so a subclass must set it in its constructor, before any view is
     * created.
     */
    int layout = R.layout.box2;

    public Play_History_Num_Adapter(ArrayList<String> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.b_no.setText(list.get(position));
        // Only the label is used here; INVISIBLE hides the value view but keeps its space in the
        // cell.
        holder.b_value.setVisibility(View.INVISIBLE);
        // Cells are never shared across positions (see getItemViewType), so hiding the label at 10
        // never has to be undone for another row.
        if(position==10){
            holder.b_no.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position stops recycling between positions, so a visibility or text
        // size set for one index never carries over to another; the cost is one holder per row.
        return position;
    }

    public class  MyViewHolder extends RecyclerView.ViewHolder {
        TextView b_no,b_value;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            b_no = itemView.findViewById(R.id.num);
            b_value = itemView.findViewById(R.id.num_value);
        }
    }
}
