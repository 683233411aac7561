/*
 * Keeps a RecyclerView and a separate empty view so that exactly one of them is visible. Setting
 * an adapter moves one shared data observer onto it. That observer, setAdapter and setEmptyView
 * all rerun the same check against the adapter's item count. setEmptyData then fills the empty
 * view's title and loader, so setEmptyView must be called first.
 */
package com.sg.sollerel.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.sollerel.R;

/**
 * RecyclerView that shows its empty view instead of itself while it has no adapter or an empty one.
 */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * One observer is shared across adapters. Only inserts, removals and full changes can alter
     * the item count, so only those recheck visibility.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistering first stops the previous adapter from toggling this view. It also lets the
        // same adapter be set again without registering the observer twice, which the adapter's
        // observable rejects.
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Puts the text into the empty view's title and shows its loader while loading.
     */
    public void setEmptyData(String text, boolean loading) {
        // Needs an empty view already set that contains both tvEmptyTitle and pbLoader.
        TextView title = emptyView.findViewById(R.id.tvEmptyTitle);
        ProgressBar loader = emptyView.findViewById(R.id.pbLoader);
        title.setText(text);
        loader.setVisibility(loading ? VISIBLE : GONE);
    }

    private void updateEmptyView() {
        // Without an empty view nothing changes. Otherwise a null adapter, or one with 0 items,
        // shows the empty view and hides the list; 1 item or more does the opposite.
        if (emptyView != null) {
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
