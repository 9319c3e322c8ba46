/*
 * Shows images from the asset folder fbbgas_navbar_images as round tiles and marks the one whose
 * index is stored under image_pos. Each bind opens the named asset, decodes it into a bitmap,
 * closes the stream, then shows or hides the selection overlay. A tap reports the position to
 * FBBGAS_Item_Getter and rebinds all tiles. The overlay moves only if image_pos has been updated
 * by then, because this adapter reads that key but never writes it.
 */
package com.renretor.floatingbutton.FBBGAS_Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renretor.floatingbutton.FBBGAS_Util.Constants;
import com.renretor.floatingbutton.R;

import java.io.IOException;
import java.io.InputStream;

public class FBBGAS_Image_bg_Adapter extends RecyclerView.Adapter<FBBGAS_Image_bg_Adapter.ViewHolder> {

    InputStream is;
    AssetManager assetManager;
    View view;
    String[] image_path;
    Context context;
    FBBGAS_Item_Getter floatingbackItem_getter;
    /**
     * Starts at -1 before any tap; the highlight in onBindViewHolder comes from image_pos, not
     * from this field.
     */
    int selectedPosition = -1;
    private SharedPreferences sharedPreferences;


    public FBBGAS_Image_bg_Adapter(Context context, String[] image_path,FBBGAS_Item_Getter floatingbackItem_getter) {
        this.floatingbackItem_getter = floatingbackItem_getter;
        this.image_path = image_path;
        this.context = context;
        assetManager = context.getAssets();
        sharedPreferences = context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    }


    @Override
    public FBBGAS_Image_bg_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.fbbgas_layout_item_round_image, parent, false);
        return new FBBGAS_Image_bg_Adapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final FBBGAS_Image_bg_Adapter.ViewHolder holder, int position) {
        try {
            Log.v("firstwhich", position + "," + sharedPreferences.getInt("image_pos", 0));

            is = assetManager.open("fbbgas_navbar_images/" + image_path[position]);

            holder.image_item.setImageBitmap(BitmapFactory.decodeStream(is));
            // The bitmap is decoded again on every bind with no cache. The stream is held in a
            // shared field, so it is closed straight after decoding.
            is.close();

            // With nothing stored, the default 0 marks the first image.
            if (position == sharedPreferences.getInt("image_pos", 0)) {
                holder.selectedindicator.setVisibility(View.VISIBLE);
                Log.v("selectedimage","" + position);
            } else {
                holder.selectedindicator.setVisibility(View.GONE);

            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return image_path.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_item;
        FrameLayout selectedindicator;
        LinearLayout llimageholder;

        public ViewHolder(View itemView) {
            super(itemView);
            image_item = itemView.findViewById(R.id.image_item);
            llimageholder = itemView.findViewById(R.id.llimageholder);
            selectedindicator = itemView.findViewById(R.id.selectedindicator);
            llimageholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // During removal or relayout the position is NO_POSITION (-1) and would be
                    // passed on as an index.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    floatingbackItem_getter.itemgetter(getAdapterPosition());
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();

                }
            });
        }
    }
}
