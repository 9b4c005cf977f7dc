/*
 * Supplies one category's horizontal row of instrument tiles. Each bind reads two preferences. The
 * owned instruments decide whether the blockade overlay is shown, and the session's current
 * instrument program decides whether the check overlay is shown. Taps become ElementListener
 * calls: the button picks by key, the blockade asks to buy the whole Instrument, and the check
 * reports a re-pick.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.instruments.Instrument;
import com.lorlera.music.piano.classic.mozart.preferences.InstrumentsOwned;
import com.lorlera.music.piano.classic.mozart.preferences.Session;

import java.util.ArrayList;

public class PickInstrumentsAdapter extends RecyclerView.Adapter<PickInstrumentsAdapter.ViewHolder> {

    ElementListener callback;
    Context ctx;
    ArrayList<Instrument> instruments;
    /**
     * A drawable resource id set on every tile's button; the category supplies one, so all tiles
     * in a row share the image.
     */
    int buttonIcon;

    public PickInstrumentsAdapter(Context context, ElementListener callback, ArrayList<Instrument> instruments,int buttonIcon) {
        this.ctx = context;
        this.callback = callback;
        this.instruments = instruments;
        this.buttonIcon = buttonIcon;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.entry_pick_instrument, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Ownership is checked by key on every bind. With owned keys {1, 4}, key 4 hides the
        // blockade and key 2 shows it, so taps on it go to the buy path.
        if(InstrumentsOwned.getInstance(ctx).getInstruments().contains(instruments.get(position).key)) {
            viewHolder.mSqrBlockade.setVisibility(View.GONE);
        } else {
            viewHolder.mSqrBlockade.setVisibility(View.VISIBLE);
        }

        // The check appears only on the tile whose key equals the stored instrument program.
        if (Session.getInstance(ctx).getInstrumentProgram() == instruments.get(position).key) {
            viewHolder.mCheck.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCheck.setVisibility(View.GONE);
        }

        viewHolder.mSqrBtn.setImageResource(buttonIcon);

        viewHolder.mInstrumentName.setText(instruments.get(position).name);

        // Listeners are replaced on each bind, so a recycled holder never keeps an earlier tile's
        // listeners. Each listener captures position as it was at bind time, and this class never
        // modifies the list.
        viewHolder.mSqrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onInstrumentPick(instruments.get(position).key);
            }
        });
        viewHolder.mSqrBlockade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole Instrument is passed because the buy dialog needs its price and key,
                // not just the key.
                callback.onInstrumentBuy(instruments.get(position));
            }
        });
        viewHolder.mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the check of the current instrument carries no key, since the session
                // already holds it.
                callback.onInstrumentPickedAgain();
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list yields an empty row instead of an exception.
        return instruments != null ? instruments.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.InstrumentPickEntry_Blockade)
        RelativeLayout mSqrBlockade;
        @Bind(R.id.InstrumentPickEntry_Button)
        ImageButton mSqrBtn;
        @Bind(R.id.InstrumentPickEntry_Name)
        TextView mInstrumentName;
        @Bind(R.id.InstrumentPickEntry_CheckRl)
        RelativeLayout mCheck;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }

    }
    /**
     * PickInstrumentFragment implements this and ignores all three calls while its buy dialog flag
     * is set.
     */
    public interface ElementListener{
        void onInstrumentPick(int instrument);
        void onInstrumentBuy(Instrument instrument);
        void onInstrumentPickedAgain();
    }
}
