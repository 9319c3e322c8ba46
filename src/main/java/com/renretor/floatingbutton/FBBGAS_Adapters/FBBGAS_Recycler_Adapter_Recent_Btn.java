/*
 * A RecyclerView adapter that lists strings with a radio button per row and checks the row whose
 * index matches the int stored under "recent_pos" in shared preferences. A tap on a row sends its
 * adapter position to the FBBGAS_Item_Getter callback, then redraws all rows so the check mark
 * follows whatever index is stored after that. It uses the same row layout as the other list
 * adapter.
 */
package com.renretor.floatingbutton.FBBGAS_Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renretor.floatingbutton.FBBGAS_Util.Constants;
import com.renretor.floatingbutton.R;

import java.util.ArrayList;
import java.util.List;

public class FBBGAS_Recycler_Adapter_Recent_Btn extends RecyclerView.Adapter<FBBGAS_Recycler_Adapter_Recent_Btn.ViewHolder> {
    private Context context;
    private FBBGAS_Item_Getter floatingbackItem_getter;
    /**
     * The list passed to the constructor is stored by reference, not copied.
     */
    List<String> model_longpressList;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    View view;


    public FBBGAS_Recycler_Adapter_Recent_Btn(Context context, ArrayList<String> model_longpressList, FBBGAS_Item_Getter floatingbackItem_getter) {
        this.context = context;
        this.floatingbackItem_getter = floatingbackItem_getter;
        this.model_longpressList = model_longpressList;
        // The preferences handle is kept for the adapter's lifetime, and "recent_pos" is read
        // fresh on every bind.
        sharedPreferences = context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.fbbgas_layout_item_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // If nothing is stored, getInt returns 0 and the first row is checked; with 4 stored, only
        // the fifth row is checked. Both branches set the radio explicitly because holders are
        // reused for other positions.
        if (sharedPreferences.getInt("recent_pos", 0) == position) {
            holder.item_radio.setChecked(true);
        } else {
            holder.item_radio.setChecked(false);
        }
        holder.item_name.setText(model_longpressList.get(position));
    }

    @Override
    public int getItemCount() {
        return model_longpressList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_name;
        RadioButton item_radio;
        LinearLayout selectll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            item_name = itemView.findViewById(R.id.item_name);
            item_radio = itemView.findViewById(R.id.item_radio);
            selectll = itemView.findViewById(R.id.selectll);
            selectll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position may be NO_POSITION (-1) during layout changes, and it is
                    // forwarded as is.
                    floatingbackItem_getter.itemgetter(getAdapterPosition());
                    // Rebinding all rows lets the old selection uncheck itself, since each row
                    // reads the stored index only for itself.
                    notifyDataSetChanged();
                }
            });


        }
    }

    /**
     * Wraps a single string exposed through getItems and needs an enclosing adapter instance to be
     * created.
     */
    public class Model_Longpress {
        String items;

        Model_Longpress(String items) {
            this.items = items;
        }

        public String getItems() {
            return items;
        }

        public void setItems(String items) {
        }
    }
}
