package com.pelreNo.cryptodroid.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once the last item is on screen, and not again until more items have arrived.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    LinearLayoutManager layoutManager;
    // the item count at the last call of onLoadMore
    int requestedAt;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = layoutManager.getItemCount();
        if (count > requestedAt && layoutManager.findLastVisibleItemPosition() == count - 1) {
            requestedAt = count;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
