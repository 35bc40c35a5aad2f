/*
 * Shows a list of History entries as RecyclerView rows, one inflated rv_item_history view per
 * entry. Binding reads the entry at the given position and fills the type stripe color, text, key,
 * cipher name and date. Each ViewHolder listens for clicks on its whole row and passes the row
 * position to the listener given through setOnItemClickListener. The list is used as passed in, so
 * the item count follows its current size.
 */
package com.pelreNo.cryptodroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreNo.cryptodroid.R;
import com.pelreNo.cryptodroid.object.History;

import java.util.List;

public class HistoryRvAdapter extends RecyclerView.Adapter<HistoryRvAdapter.ViewHolder> {

    Context context;
    List<History> alHistory;
    OnItemClickListener mItemClickListener;

    public HistoryRvAdapter(Context context, List<History> alHistory) {
        this.context = context;
        this.alHistory = alHistory;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // get rv item view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_history, parent, false);

        // return adapter ready to bind item view holder
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // get item
        History ali = alHistory.get(position);

        // fill the card view data, include view background color
        if (ali.isEncipher()) {
            // Enciphered entries get one stripe color and deciphered entries another, so the two
            // kinds can be told apart.
            holder.vType.setBackgroundColor(Color.parseColor("#CCFF33"));
        } else {
            holder.vType.setBackgroundColor(Color.parseColor("#B30059"));
        }

        holder.tvText.setText(ali.getCipherText());
        holder.tvKey.setText(String.format("Key: %s", ali.getKey()));
        holder.tvCryptoType.setText(ali.getCipherName());
        holder.tvDateTime.setText(ali.getDate());
    }

    @Override
    public int getItemCount() {
        return alHistory.size();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        // get click listener
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        // click listener interface role
        void onItemClick(View v, int p);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View vType;
        TextView tvText, tvKey, tvCryptoType, tvDateTime;

        public ViewHolder(View v) {
            super(v);

            // get all required resources id for update
            vType = v.findViewById(R.id.tvType);
            tvText = v.findViewById(R.id.tvText);
            tvKey = v.findViewById(R.id.tvKey);
            tvCryptoType = v.findViewById(R.id.tvCryptoType);
            tvDateTime = v.findViewById(R.id.tvDateTime);
            // The holder itself handles clicks, so it can report its own current position.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // fire onClick function in the interface when layout view is clicked
            if (mItemClickListener != null) {
                // getAdapterPosition gives the row's current position, which can be
                // RecyclerView.NO_POSITION (-1) while the item is being removed.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
