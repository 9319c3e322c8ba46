/*
 * Lists icon sets, each row holding three icons kept as back, home and task, plus a separate
 * custom button, and saves the user's picks in shared preferences. The CustomCheck flag, true by
 * default, chooses between per-icon mode, where back, home and task can each come from a different
 * row, and whole-set mode, where the custom button takes all three from one row. Every click with
 * a valid position writes its keys, commits, reports the position to FBBGAS_Item_Getter and calls
 * notifyDataSetChanged. onBindViewHolder then rebuilds all highlights from the stored values.
 * Icon_Model carries the resource ids for a row.
 */
package com.renretor.floatingbutton.FBBGAS_Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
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

public class FBBGAS_Icons__bg_Adapter extends RecyclerView.Adapter<FBBGAS_Icons__bg_Adapter.ViewHolder> {

    Context context;
    ArrayList<Icon_Model> icon_models;
    LinearLayout.LayoutParams layoutParams;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    FBBGAS_Item_Getter floatingbackItem_getter;
    View view;
    /**
     * Mirrors the position the three per-icon handlers store under the last_clicked key; binding
     * reads the preference, not this field.
     */
    private int last_clicked;

   /**
    * The list is held by reference, not copied. Each item is sized to a third of the screen width
    * and a height taken from the _60sdp dimension.
    */
   public FBBGAS_Icons__bg_Adapter(Context context, ArrayList<Icon_Model> model,FBBGAS_Item_Getter floatingbackItem_getter) {
        this.context=context;
        icon_models = model;
        this.floatingbackItem_getter = floatingbackItem_getter;
        sharedPreferences = context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        layoutParams = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels/3, (int) context.getResources().getDimension(R.dimen._60sdp));


    }

    @Override
    public FBBGAS_Icons__bg_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.fbbgas_layout_icon_recycler_item, parent, false);
        return new FBBGAS_Icons__bg_Adapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final FBBGAS_Icons__bg_Adapter.ViewHolder holder, int position) {

        // Per-icon mode hides the custom button and works out the highlight separately for each of
        // the three icons.
        if (sharedPreferences.getBoolean("CustomCheck", true)) {
            holder.maincustomenabled.setVisibility(View.GONE);

            Log.v("initIcon", "" + icon_models.get(position).getBack());


            // The back icon is highlighted by row position, and last_clicked is written by all
            // three per-icon clicks. So tapping home in row 2 also highlights row 2's back icon.
            if (sharedPreferences.getInt("last_clicked", 0) == position) {
                holder.back_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_representation));
            } else {
                holder.back_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
            }

            // Home and task are matched by stored resource id, not by position, so any row whose
            // home id equals icon_home is highlighted. With nothing saved, the default 0 matches
            // only a model that itself holds 0.
            if (sharedPreferences.getInt("icon_home", 0) == icon_models.get(position).getHome()) {
                holder.home_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_representation));
            } else {
                holder.home_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
            }


            if (sharedPreferences.getInt("icon_task", 0) == icon_models.get(position).getTask()) {
                holder.task_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_representation));
            } else {
                holder.task_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
            }

        } else {
            // In whole-set mode only the custom button shows a selection, and all three per-icon
            // backgrounds are drawn as unselected.
            holder.maincustomenabled.setVisibility(View.VISIBLE);

            // Binding the row at last_clicked stores its three icon ids and commits. Entering this
            // mode therefore adopts that row's full set even before any click, and the write
            // repeats each time that row is rebound.
            if (position == sharedPreferences.getInt("last_clicked", 0)) {

                editor.putInt("icon_back", icon_models.get(position).getBack()
                );
                editor.putInt("icon_home", icon_models.get(position).getHome()
                );
                editor.putInt("icon_task", icon_models.get(position).getTask()
                );

                editor.commit();


                holder.maincustomenabled.setBackgroundColor(context.getResources().getColor(R.color.icon_representation));
                holder.back_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
                holder.home_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
                holder.task_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));

            } else {
                holder.maincustomenabled.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
                holder.back_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
                holder.home_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
                holder.task_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));

            }


        }


        // Icons are set in both modes, after the highlight logic.
        holder.back.setImageResource(icon_models.get(position).getBack());
        holder.home.setImageResource(icon_models.get(position).getHome());
        holder.task.setImageResource(icon_models.get(position).getTask());


    }

    @Override
    public int getItemCount() {
        return icon_models.size();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView back;
        ImageView home;
        ImageView task;
        ImageView maincustomenabled;
        LinearLayout mainlinearlayout_icon;
        CardView llimageholder;
        LinearLayout back_icon_holder;
        LinearLayout home_icon_holder;
        LinearLayout task_icon_holder;

        public ViewHolder(View itemView) {
            super(itemView);
            back = itemView.findViewById(R.id.image_item1);
            home = itemView.findViewById(R.id.image_item2);
            task = itemView.findViewById(R.id.image_item3);
            back_icon_holder = itemView.findViewById(R.id.back_icon_holder);
            home_icon_holder = itemView.findViewById(R.id.home_icon_holder);
            task_icon_holder = itemView.findViewById(R.id.task_icon_holder);
            maincustomenabled = itemView.findViewById(R.id.maincustomenabled);
            llimageholder = itemView.findViewById(R.id.llimageholder);

            mainlinearlayout_icon = itemView.findViewById(R.id.mainlinearlayout_icon);
            mainlinearlayout_icon.setLayoutParams(layoutParams);

            // Picks the whole row, storing its position and all three ids in one commit.
            maincustomenabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // During removal or relayout the position is NO_POSITION (-1), and
                    // icon_models.get(-1) would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    editor.putInt("last_clicked", getAdapterPosition());
                    editor.putInt("icon_back", icon_models.get(getAdapterPosition()).getBack()
                    );
                    editor.putInt("icon_home", icon_models.get(getAdapterPosition()).getHome()
                    );
                    editor.putInt("icon_task", icon_models.get(getAdapterPosition()).getTask()
                    );
                    editor.commit();
                    floatingbackItem_getter.itemgetter(getAdapterPosition());
                    notifyDataSetChanged();
                }

            });

            // Picks only the back icon from this row; the stored home and task values are left as
            // they were.
            back_icon_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    last_clicked = getAdapterPosition();

                    // The row position also goes to last_clicked. That key drives the back
                    // highlight, and in whole-set mode it picks the row whose set is stored on
                    // bind.
                    editor.putInt("last_clicked", getAdapterPosition());
                    editor.putInt("icon_back", icon_models.get(getAdapterPosition()).getBack());
                    editor.commit();
                    floatingbackItem_getter.itemgetter(getAdapterPosition());
                    notifyDataSetChanged();
                }

            });

            home_icon_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    last_clicked = getAdapterPosition();
                    editor.putInt("last_clicked", getAdapterPosition());
                    // Only icon_home changes, so the home highlight moves to every row holding
                    // this id.
                    editor.putInt("icon_home", icon_models.get(getAdapterPosition()).getHome());
                    editor.commit();
                    floatingbackItem_getter.itemgetter(getAdapterPosition());
                    notifyDataSetChanged();
                }

            });

            task_icon_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    last_clicked = getAdapterPosition();
                    editor.putInt("last_clicked", getAdapterPosition());
                    // Only icon_task changes, so the task highlight moves to every row holding
                    // this id.
                    editor.putInt("icon_task", icon_models.get(getAdapterPosition()).getTask());
                    editor.commit();
                    floatingbackItem_getter.itemgetter(getAdapterPosition());
                    notifyDataSetChanged();
                }

            });

            // Tapping the card reports the position and refreshes, but writes nothing to
            // preferences.
            llimageholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    floatingbackItem_getter.itemgetter(getAdapterPosition());
                    notifyDataSetChanged();
                }

            });


        }
    }

    /**
     * Holds drawable resource ids for one row. The three-argument constructor serves icon sets and
     * leaves background at 0. The one-argument constructor serves background tiles and leaves
     * back, home and task at 0.
     */
    public static class Icon_Model {
        int back, home, task, background;

        public Icon_Model(int back, int home, int task) {
            this.back = back;
            this.home = home;
            this.task = task;

        }

        public Icon_Model(int background) {
            this.background = background;
        }

        public int getBack() {
            return back;
        }

        public void setBack(int back) {
            this.back = back;
        }

        public int getHome() {
            return home;
        }

        public void setHome(int home) {
            this.home = home;
        }

        public int getTask() {
            return task;
        }

        public void setTask(int task) {
            this.task = task;
        }

        public int getBackground() {
            return background;
        }

        public void setBackground(int background) {
            this.background = background;
        }
    }


}
