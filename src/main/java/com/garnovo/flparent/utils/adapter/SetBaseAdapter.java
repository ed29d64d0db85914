/*
 * Abstract adapter that owns a LinkedList of items and offers replace, append, insert, remove and
 * clear, each ending in notifyDataSetChanged so the list view redraws; subclasses supply getView.
 */
package com.garnovo.flparent.utils.adapter;

import android.widget.BaseAdapter;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 用于给ListView/GridView做适配，只做最基础的默认数据处理；getView由子类实现
 */
public abstract class SetBaseAdapter<E> extends BaseAdapter {

	protected List<E> mListObject;

	public SetBaseAdapter() {
		mListObject = new LinkedList<E>();
	}

	@Override
	public int getCount() {
		return mListObject.size();
	}

	@Override
	public E getItem(int position) {
		return mListObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 替换列表中所有的数据
	 * @param newList
	 */
	public void replaceAll(Collection<E> newList) {
		mListObject.clear();
		// A null list just clears, leaving the adapter empty.
		if (newList != null)
			mListObject.addAll(newList);
		this.notifyDataSetChanged();
	}

	/**
	 * 添加一个数据列表到目前的一列后
	 * @param newList
	 */
	public void addAll(Collection<E> newList) {
		// A null list adds nothing but still notifies.
		if (newList != null)
			mListObject.addAll(newList);
		this.notifyDataSetChanged();
	}

	/**
	 * 同addAll
	 */
	public void addAllItem(Collection<E> newList) {
		addAll(newList);
	}

	/**
	 * 添加一个Item到数据列表后
	 * @param object
	 */
	public void addItem(E object) {
		// Null items are ignored and trigger no notify.
		if (object != null) {
			mListObject.add(object);
			this.notifyDataSetChanged();
		}
	}

	public void addItem(int pos, E object) {
		if (object != null) {
			// pos may range from 0 to the current size; List.add throws outside that.
			mListObject.add(pos, object);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 清除列表里的Item
	 */
	public void clear() {
		mListObject.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * 从列表中移除一个Item
	 * @param object
	 */
	public void removeItem(E object) {
		if (object != null) {
			// Removes only the first element equal to object by equals.
			mListObject.remove(object);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 获取所有的内容
	 * @return
	 */
	public List<E> getAllItem() {
		// Returns the held list itself, not a copy; changes made through it need a
		// notifyDataSetChanged call.
		return mListObject;
	}
}
