/*
 * Holds one list of rows for a ListView and exposes it through several setter and getter names
 * that all act on that same list. bind is the one place that points every alias field at a new
 * list. Every change ends with notifyDataSetChanged, so the list view reads the rows again.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over one list. Subclasses read it under the names list, items, dataList, data and
 * mDatas; all five always point at the same list, and every setter below replaces it for all of
 * them. The inflater likewise goes by inflater, mInflater and ViewInflater. Subclasses only
 * supply getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

  protected Context context;
  protected LayoutInflater inflater;
  protected LayoutInflater mInflater;
  protected LayoutInflater ViewInflater;

  protected List<T> list;
  protected List<T> items;
  protected List<T> dataList;
  protected List<T> data;
  protected List<T> mDatas;

  public BaseListAdapter(Context context) {
    this(context, new ArrayList<T>());
  }

  public BaseListAdapter(Context context, List<T> list) {
    this.context = context;
    inflater = mInflater = ViewInflater = LayoutInflater.from(context);
    bind(list);
  }

  private void bind(List<T> newList) {
    list = items = dataList = data = mDatas = newList;
  }

  /**
   * Keeps the given list itself, so later changes to it show after notifyDataSetChanged. Null
   * leaves the adapter empty.
   */
  public void setData(List<T> newList) {
    bind(newList);
    notifyDataSetChanged();
  }

  public void setDatas(List<T> newList) {
    setData(newList);
  }

  public void setItems(List<T> newList) {
    setData(newList);
  }

  public void updateItems(List<T> newList) {
    setData(newList);
  }

  public List<T> getData() {
    return list;
  }

  public List<T> getDatas() {
    return list;
  }

  public List<T> getItems() {
    return list;
  }

  /**
   * Replaces a null list with a new empty one on first use and rebinds all aliases, so adding
   * after setData(null) works. Adds go into the bound list itself, so that list must support add
   * and addAll.
   */
  private List<T> editable() {
    if (list == null) {
      bind(new ArrayList<T>());
    }
    return list;
  }

  public void addItem(T item) {
    editable().add(item);
    notifyDataSetChanged();
  }

  public void addItems(List<T> newItems) {
    if (newItems != null) {
      editable().addAll(newItems);
    }
    notifyDataSetChanged();
  }

  public void insertItems(List<T> newItems, int index) {
    if (newItems != null) {
      // index must run from 0 to the current size, as List.addAll(int, Collection) requires.
      editable().addAll(index, newItems);
    }
    notifyDataSetChanged();
  }

  public void removeItem(int index) {
    list.remove(index);
    notifyDataSetChanged();
  }

  public void clear() {
    if (list != null) {
      // Clears the bound list in place, so a caller still holding it sees it empty too.
      list.clear();
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return list == null ? 0 : list.size();
  }

  /**
   * Null for a position outside the list, so a click on a header or footer row finds no item.
   */
  @Override
  public T getItem(int position) {
    if (list == null || position < 0 || position >= list.size()) {
      return null;
    }
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so a row's id changes when rows before it are added or removed.
    return position;
  }
}
