/*
 * Extends BaseListAdapter with RecyclerView-style view holders for a ListView. The constructor
 * reads the holder class from the subclass's second generic argument. getView creates a holder by
 * reflection when no recycled view is given and files it in viewHolders under its item view's
 * hashCode. For a recycled view, the holder is looked up under that same hashCode before
 * bindViewHolder runs. Each bind records the row position in the holder, which getViewHolderAt
 * scans for.
 */
package com.iflytek.zkk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class VHBaseAdapter<E, VH extends VHBaseAdapter.ViewHolder> extends
    BaseListAdapter<E> {

  /**
   * Base for holders; mPosition is package-private and written by bindItem on each bind, and
   * subclasses read it through getPosition.
   */
  static public abstract class ViewHolder{
    public final View itemView;
    int mPosition;
    public ViewHolder(View itemView) {
      this.itemView = itemView;
    }

    public int getPosition() {
      return mPosition;
    }
  }

  protected final SparseArray<VH> viewHolders = new SparseArray<VH>();

  protected final SparseIntArray layoutIds = new SparseIntArray();

  protected Class<VH> viewHolderClass;

  @SuppressWarnings("unchecked")
  public VHBaseAdapter(Context context) {
    // Layout id 0 is passed because rows are inflated from layoutIds in inflateItemView, not from
    // BaseListAdapter's layoutResId.
    init(context, 0);
    // the second type argument of the concrete subclass is the ViewHolder class
    Type genType = getClass().getGenericSuperclass();
    // Unlike the recycler adapter, a non-parameterized superclass leaves viewHolderClass null here
    // instead of throwing.
    if(genType instanceof ParameterizedType){
      Type[] params = ((ParameterizedType)genType).getActualTypeArguments();
      if (params != null && params.length > 1) {
        this.viewHolderClass = (Class<VH>) params[1];
      }
    }
  }

  public void setLayoutId(int layoutId) {
    layoutIds.clear();
    layoutIds.put(0, layoutId);
  }

  public void addLayoutId(int layoutId) {
    int key = layoutIds.size();
    layoutIds.put(key , layoutId);
  }

  public void setLayoutIds(int[] layoutIds) {
    this.layoutIds.clear();
    for (int i=0; i< layoutIds.length; i++) {
      this.layoutIds.put(i, layoutIds[i]);
    }
  }

  @Override
  public int getViewTypeCount() {
    // ListView reads this count when the adapter is set, so layouts should be registered before
    // that.
    return this.layoutIds.size();
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }


  protected View inflateItemView(ViewGroup parent, int viewType) {
    return LayoutInflater.from(this.context).inflate(this.layoutIds.get(viewType), parent, false);
  }

  protected VH createViewHolder(ViewGroup parent, int viewType) {
    VH viewHolder = null;
    try {
      Class<?>[] args = new Class[]{View.class};
      final Constructor<VH> c;
      c = this.viewHolderClass.getConstructor(args);
      // Inflated against the parent for layout params but not attached, since ListView attaches
      // the returned row itself.
      Object[] objs = new Object[]{inflateItemView(parent, viewType)};
      c.setAccessible(true);
      viewHolder = c.newInstance(objs);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      return viewHolder;
    } catch (InstantiationException e) {
      e.printStackTrace();
      return viewHolder;
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      return viewHolder;
    } catch (InvocationTargetException e) {
      e.printStackTrace();
      return viewHolder;
    } finally {
      // The finally block runs on every path, so after a reflection failure the hook receives
      // null.
      onViewHolderCreated(viewHolder, viewType);
    }
    return viewHolder;
  }

  protected void onViewHolderCreated(VH viewHolder, int viewType) {
  }

  private final void bindItem(VH holder, E item, int position) {
    // The position is stored before the subclass runs, so getPosition is current inside
    // bindViewHolder.
    holder.mPosition = position;
    bindViewHolder(holder, item, position);
  }

  protected abstract void bindViewHolder(VH holder, E item, int position);

  public VH findViewHolder(View view) {
    if(view == null){
      return null;
    }
    // Only views returned by getView are found, because only getView fills the map, keyed by the
    // view's hashCode.
    return (VH) this.viewHolders.get(view.hashCode());
  }

  public VH getViewHolderAt(int position) {
    // Linear scan over all created holders; each keeps the position of its last bind, and the
    // first match wins.
    for (int i = 0; i < this.viewHolders.size(); i++) {
      VH holder = this.viewHolders.valueAt(i);
      if (holder != null && holder.mPosition == position) {
        return holder;
      }
    }
    return null;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View convertedView = convertView;
    E item = getItem(position);
    if (convertedView != null) {
      if (item != null) {
        // The holder is found under the recycled view's hashCode, so convertView must be an item
        // view this adapter created.
        VH holder = viewHolders.get(convertedView.hashCode());
        bindItem(holder, item, position);
      }
    } else {
     VH holder = createViewHolder(parent, getItemViewType(position));
      if(holder != null) {
        viewHolders.put(holder.itemView.hashCode(), holder);
        if (item != null) {
          bindItem(holder, item, position);
        }
      }
      // When holder creation failed, null is returned as the row view.
      convertedView = holder == null ? null : holder.itemView;
    }
    return convertedView;
  }

  @Deprecated
  @Override
  public void bindView(int position, View convertView, E item) {
  }

}
