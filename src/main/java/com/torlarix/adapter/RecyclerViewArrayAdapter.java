package com.torlarix.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Abstract implementation of {@link RecyclerView.Adapter} for managing an array of data.
 *
 * @param <T>  type of data backed by items in the list
 * @param <VH> type of {@link RecyclerView.ViewHolder} to display items
 */
public abstract class RecyclerViewArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

  /**
   * Holds the list passed to bindData, not a copy. Changes made to that list afterwards need a
   * notify call to show.
   */
  private List<T> items;

  /**
   * Binds data to the adapter.
   *
   * @param items data to bind to adapter
   */
  public void bindData(List<T> items) {
    this.items = items;
    // Redraws all rows, because the new list may share nothing with the old one.
    notifyDataSetChanged();
  }

  /**
   * Retrieves the item at the position.
   */
  final T getItem(int position) {
    return items.get(position);
  }

  List<T> getItems() {
    return items;
  }

  @Override
  public int getItemCount() {
    // Gives 0 until bindData is called, so getItem is never reached while items is null.
    return items != null ? items.size() : 0;
  }

  @Override
  public final void onBindViewHolder(@NonNull VH holder, int position) {
    onBindViewHolder(holder, getItem(position));
  }

  protected abstract void onBindViewHolder(@NonNull VH holder, T item);
}
