/*
 * Shows a list of single background images as tappable tiles and remembers the chosen one in
 * shared preferences. Each tile's highlight comes from the index stored under
 * icon_background_indicator, which is read fresh on every bind. A tap writes the image resource id
 * and the index, commits them, tells the FBBGAS_Item_Getter which position was picked, then
 * rebinds every tile so the old highlight clears.
 */
package com.renretor.floatingbutton.FBBGAS_Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renretor.floatingbutton.FBBGAS_Util.Constants;
import com.renretor.floatingbutton.R;

import java.util.ArrayList;

public class FBBGAS_Icon_Background_Image  extends RecyclerView.Adapter<FBBGAS_Icon_Background_Image.ViewHolder> {


  Context context;
    ArrayList<FBBGAS_Icons__bg_Adapter.Icon_Model> icon_models;
    LinearLayout.LayoutParams layoutParams;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    FBBGAS_Item_Getter floatingbackItem_getter;

    /**
     * Only the background value of each model is read, so the list is expected to hold Icon_Model
     * objects built with the one-argument constructor. The preference file and editor are opened
     * once and reused by every click. Item width is a third of the screen width, for example 360
     * px on a 1080 px wide display, and the height comes from the _60sdp dimension.
     */
    public FBBGAS_Icon_Background_Image(Context context, ArrayList<FBBGAS_Icons__bg_Adapter.Icon_Model> model, FBBGAS_Item_Getter floatingbackItem_getter) {
        this.context=context;
        icon_models = model;
        this.floatingbackItem_getter = floatingbackItem_getter;
        sharedPreferences = context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        layoutParams = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels/3, (int) context.getResources().getDimension(R.dimen._60sdp));


    }
    @Override
    public FBBGAS_Icon_Background_Image.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new  FBBGAS_Icon_Background_Image.ViewHolder
                (LayoutInflater.from(context).inflate(R.layout.fbbgas_layout_icon_recycler_item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(final FBBGAS_Icon_Background_Image.ViewHolder holder, int position) {

        // The default 0 means the first tile shows as selected until any choice has been saved.
        if (sharedPreferences.getInt("icon_background_indicator", 0) == position) {
            holder.back_icon_holder_bg.setBackgroundColor(context.getResources().getColor(R.color.icon_representation));
        } else {
            holder.back_icon_holder_bg.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
        }

        holder.image_item_bg.setImageResource(icon_models.get(position).getBackground());


    }

    @Override
    public int getItemCount() {
        return icon_models.size();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_item_bg;
        LinearLayout mainlinearlayout_bg_image;
        CardView llimageholder_bg;
        LinearLayout back_icon_holder_bg;
        public ViewHolder(View itemView)
        {
            super(itemView);
            image_item_bg = itemView.findViewById(R.id.image_item_bg);
            llimageholder_bg = itemView.findViewById(R.id.llimageholder_bg);

            back_icon_holder_bg = itemView.findViewById(R.id.back_icon_holder_bg);




            mainlinearlayout_bg_image = itemView.findViewById(R.id.mainlinearlayout_bg_image);
            // Every item receives the same LayoutParams instance built in the constructor.
            mainlinearlayout_bg_image.setLayoutParams(layoutParams);

            back_icon_holder_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap can land after the item was removed or during a relayout, when the
                    // position is NO_POSITION (-1) and icon_models.get(-1) would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                   editor.putInt("icon_background", icon_models.get(getAdapterPosition()).getBackground()
                    );
                   editor.putInt("icon_background_indicator", getAdapterPosition());
                   // commit writes synchronously, so the new index is stored before the listener
                   // runs and before the rebind below reads it.
                   editor.commit();
                    floatingbackItem_getter.itemgetter(getAdapterPosition());
                    notifyDataSetChanged();
                }



            });
        }
    }


}
