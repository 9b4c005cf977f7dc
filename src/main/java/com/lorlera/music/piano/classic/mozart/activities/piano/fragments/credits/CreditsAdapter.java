/*
 * Shows credits entries as RecyclerView rows. Each pair's first string fills a row title and its
 * spannable second fills the row content. The holder binds its two TextViews once when it is
 * created, and each bind only sets text on them.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.credits;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;

import java.util.ArrayList;

public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.ViewHolder> {

    private ArrayList<Pair<String, SpannableStringBuilder>> creditsList;
    private Context ctx;

    public CreditsAdapter(Context ctx, ArrayList<Pair<String, SpannableStringBuilder>> list) {
        this.ctx = ctx;
        this.creditsList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_credits, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.title.setText(creditsList.get(position).first);
        // The movement method lets the link spans respond to taps; CreditsFragment builds those
        // spans from lines that contain http. Without it the links still render but do nothing.
        viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.content.setText(creditsList.get(position).second);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return creditsList != null ? creditsList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.CreditsEntry_Title)
        TextView title;
        @Bind(R.id.CreditsEntry_Content)
        TextView content;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }
}
