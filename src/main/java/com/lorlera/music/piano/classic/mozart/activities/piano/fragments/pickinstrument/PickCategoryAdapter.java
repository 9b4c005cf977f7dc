/*
 * Supplies the outer list of instrument categories, one row for each entry of Global.INSTRUMENTS.
 * Each bound row shows its category name above a horizontal nested list. A new
 * PickInstrumentsAdapter backs that list, built over the category's instruments and icon. The same
 * element listener is passed to every nested adapter, so taps in any row reach one receiver.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.globals.Global;
import com.lorlera.music.piano.classic.mozart.instruments.Instrument;

import java.util.ArrayList;

public class PickCategoryAdapter extends RecyclerView.Adapter<PickCategoryAdapter.ViewHolder> {

    public static final int INSTRUMENTS_COLUMNS = 5;
    Context ctx;
    PickInstrumentsAdapter.ElementListener callback;

    public PickCategoryAdapter(Context context, PickInstrumentsAdapter.ElementListener callback) {
        this.ctx = context;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.entry_pick_category, viewGroup, false);
        return new ViewHolder(itemView,ctx, callback);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // position indexes straight into Global.INSTRUMENTS, so that list must match what
        // getItemCount reported when the row was laid out.
        ArrayList<Instrument> instruments = Global.INSTRUMENTS.get(position).getInstruments();
        // A fresh nested adapter on each bind means a recycled row keeps nothing from its previous
        // category. Ownership and selection marks are read again from preferences.
        PickInstrumentsAdapter adapter = new PickInstrumentsAdapter(ctx, callback,instruments, Global.INSTRUMENTS.get(position).getIcon());
        // The nested list scrolls sideways, unlike the vertical category list that holds it.
        viewHolder.categoryRv.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.categoryRv.setAdapter(adapter);

        viewHolder.categoryNameTv.setText(Global.INSTRUMENTS.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null global list yields zero rows instead of an exception.
        return Global.INSTRUMENTS != null ? Global.INSTRUMENTS.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.EntryPickCategory_CategoryNameTV)
        TextView categoryNameTv;

        @Bind(R.id.EntryPickCategory_InstrumentsRV)
        RecyclerView categoryRv;

        /**
         * ctx and callback are accepted but not stored; only the views are bound.
         */
        public ViewHolder(View rowView,final Context ctx,PickInstrumentsAdapter.ElementListener callback) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }

    }
}
