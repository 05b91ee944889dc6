/*
 * Generic RecyclerView adapter that keeps the full item list and a shown list; position and count
 * always come from the shown list. The shown list starts as the caller's Vector itself and is
 * replaced by a new filtered Vector on each filter call. Subclasses create holders, bind one item
 * and decide which items pass a query.
 */
package com.norvario.core.base.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Vector;

/**
 * A list adapter over items, with rows of rowLayout. It attaches itself to the list. Until
 * filter is called every item shows; after it, those for which inFilter holds.
 */
public abstract class BaseAdapter<VH extends BaseViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    private final Vector<T> items;
    /**
     * Shares the caller's Vector until the first filter call. After that it is a separate copy, so
     * later changes to items appear only when filter runs again.
     */
    private Vector<T> shown;
    private final int rowLayout;

    public BaseAdapter(Context context, RecyclerView list, Vector<T> items, int rowLayout) {
        this.context = context;
        this.items = items;
        this.shown = items;
        this.rowLayout = rowLayout;
        list.setAdapter(this);
    }

    protected abstract VH instantiateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBind(VH holder, T item, int position);

    protected abstract boolean inFilter(T item, String query);

    protected View getView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(rowLayout, parent, false);
    }

    public void filter(String query) {
        Vector<T> result = new Vector<>();
        // Each call filters the full list, not the last result, so a wider query brings items
        // back. If nothing matches, the list shows empty.
        for (T item : items) {
            if (inFilter(item, query)) {
                result.add(item);
            }
        }
        shown = result;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return instantiateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Refreshes the holder's view fields before each bind.
        holder.bindViews();
        onBind(holder, shown.get(position), position);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}
