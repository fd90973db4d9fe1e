/*
 * Base RecyclerView adapter over a list it keeps by reference, so changes made through it also
 * change the caller's list. Each add, insert, remove or clear sends the matching fine-grained
 * notification.
 */
package com.draviren.views;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<T, V extends RecyclerView.ViewHolder>
		extends RecyclerView.Adapter<V> {

	private List<T> items;

	public BaseListAdapter(List<T> items) {
		this.items = items;
	}


	public void add(T item) {
		items.add(item);
		notifyItemInserted(getItemCount() - 1);
	}
	
	public void setItems(List<T> list) {
		this.items = list;
		notifyDataSetChanged();
	}
	
	public void clearItems() {
		int count = getItemCount();
		items.clear();
		notifyItemRangeRemoved(0, count);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	public T getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}


	public int indexOf(T item) {
		return items.indexOf(item);
	}


	public void insert(T item, int index) {
		items.add(index, item);
		notifyItemInserted(index);
	}


	public void remove(T item) {
		// The index is taken before removal, because afterwards the old position can no longer be
		// found.
		int index = indexOf(item);
		items.remove(item);
		notifyItemRemoved(index);
	}
}
