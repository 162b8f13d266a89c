/*
 * Adds nothing to Play_History_Num_Adapter2; it is a separate type only by name and binds the same
 * box4 cells with the same red "Total" at position 10.
 */
package com.dalriza.online_teer_return.Play_History;

import android.content.Context;

import java.util.ArrayList;

/**
 * Headers above the ending grid: the ending digits 0 to 9, and "Total" over the sum at position 10.
 * The cells are those of Play_History_Num_Adapter2.
 */
public class Play_History_Num_Adapter_E extends Play_History_Num_Adapter2 {

    public Play_History_Num_Adapter_E(ArrayList<String> list, Context context) {
        super(list, context);
    }
}
