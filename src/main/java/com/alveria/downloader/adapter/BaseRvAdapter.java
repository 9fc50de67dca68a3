/*
 * Base RecyclerView adapter that keeps the item list and creates one BindingHolder per row from
 * the subclass's binding. It wires click and long-click before handing the binding to bindData.
 * The inflater is created on the first onCreateViewHolder, before onCreateBinding runs, so
 * subclasses can use it there.
 */
package com.alveria.downloader.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类
 *
 * @param <T>  数据类型
 * @param <VB> 条目的ViewBinding
 */
public abstract class BaseRvAdapter<T, VB extends ViewBinding> extends RecyclerView.Adapter<BaseRvAdapter.BindingHolder<VB>> {
    /**
     * 创建条目ViewBinding所用的LayoutInflater
     */
    protected LayoutInflater inflater;
    /**
     * 正在绑定数据的条目
     */
    protected VB viewBinding;
    /**
     * Never null, because setDataList swaps in an empty list for null. The given list is kept by
     * reference, so later edits to it appear only after a notify call.
     */
    protected List<T> data = new ArrayList<>();
    private ItemClickListener<T> itemClickListener;
    private ItemClickListener<T> itemLongClickListener;

    public abstract int getLayoutId();

    public abstract VB onCreateBinding(ViewGroup parent);

    public abstract void bindData(VB binding, T item, int position);

    public abstract void onItemClick(T item);

    public void setDataList(List<T> dataList) {
        data = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemClickListener<T> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @NonNull
    @Override
    public BindingHolder<VB> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created from the parent's context on the first view creation and reused afterwards.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new BindingHolder<>(onCreateBinding(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<VB> holder, int position) {
        T item = data.get(position);
        // Points at the holder bound most recently and changes with every bind.
        viewBinding = holder.binding;
        holder.itemView.setOnClickListener(v -> {
            // The subclass hook runs first, then the external listener, with the position passed
            // at bind time.
            onItemClick(item);
            if (itemClickListener != null) {
                itemClickListener.clickItem(item, position);
            }
        });
        // A long-click listener is attached only if one is set when the row is bound.
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                itemLongClickListener.clickItem(item, position);
                return true;
            });
        }
        // 条目自己设置的监听优先
        bindData(holder.binding, item, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ItemClickListener<T> {
        void clickItem(T data, int position);
    }

    public static class BindingHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
        final VB binding;

        BindingHolder(VB binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
