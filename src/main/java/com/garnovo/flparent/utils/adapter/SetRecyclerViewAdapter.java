/*
 * Base RecyclerView adapter that keeps its items in one LinkedList and answers size and lookups
 * from it, leaving view creation and binding to subclasses. Each add, remove, clear or replace
 * method that changes the list then calls notifyDataSetChanged, so the whole list is rebound.
 */
package com.garnovo.flparent.utils.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 用于给RecyclerView做适配，只做最基础的默认数据处理
 *
 */
public abstract class SetRecyclerViewAdapter<E, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<F> {
	
	private List<E> mListObject;
	
	public SetRecyclerViewAdapter() {
		mListObject = new LinkedList<E>();
	}
	
	@Override
	public int getItemCount() {
		return mListObject.size();
	}

	/**
	 * LinkedList.get walks the nodes, so cost grows with the index; an index outside 0..size-1
	 * throws IndexOutOfBoundsException.
	 */
	public E getItem(int i) {
		return mListObject.get(i);
	}

	/**
	 * 替换列表中所有的数据
	 * @param newList
	 */
	public void replaceAll(Collection<E> newList) {
		// A null collection leaves the list empty.
		mListObject.clear();
		if (newList != null)
			mListObject.addAll(newList);
		this.notifyDataSetChanged();
	}

	/**
	 * 添加一个数据列表到目前的一列后
	 * @param newList
	 */
	public void addAll(Collection<E> newList){
		if (newList != null)
			mListObject.addAll(newList);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 添加一个Item到数据列表后
	 * @param object
	 */
	public void add(E object) {
		if (object != null) {
			mListObject.add(object);
			this.notifyDataSetChanged();
		}
	}
	
	public void add(int pos, E object) {
		if (object != null) {
			mListObject.add(pos, object);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * 清除列表里的Item
	 */
	public void clear(){
		mListObject.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * 从列表中移除一个Item
	 * @param object
	 */
	public void remove(E object){
		if (object != null) {
			mListObject.remove(object);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 获取所有的内容
	 * @return
	 */
	public List<E> getAllItem() {
		// Returns the live list, so edits made through it skip notifyDataSetChanged.
		return mListObject;
	}
}
