/*
 * Base RecyclerView adapter that splits one list into five view kinds and leaves the data to
 * subclasses. A subclass answers five position predicates and supplies the two counts plus a
 * create and a bind method for each kind. getItemViewType, onCreateViewHolder and onBindViewHolder
 * send each position through the same predicate order, and onAttachedToRecyclerView gives each
 * kind its grid width. The predicates should mark every position from 0 to getItemCount() - 1 with
 * one kind, since the first true one wins everywhere.
 */
package com.jd.smartservicetwo.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * View type codes; CATE_TYPE is 0, the same value the base Adapter returns by default.
     */
    public static final int CATE_TYPE = 0, ITEM_TYPE = 1, SHOP_CATE_TYPE = 2, SHOP_ITEM_TYPE = 3,NO_CARD_TYPE = 4;

    @Override
    public int getItemViewType(int position) {
        // No-card is tested first, so a position that several predicates accept gets the earliest
        // match in this order.
        if (isNoCardType(position)) {
            return NO_CARD_TYPE;
        }
        if (isCateType(position)) {
            return CATE_TYPE;
        }
        if (isItemType(position)) {
            return ITEM_TYPE;
        }
        if (isShopCateType(position)) {
            return SHOP_CATE_TYPE;
        }
        if (isShopItemType(position)) {
            return SHOP_ITEM_TYPE;
        }
        // Reached only when no predicate accepts the position; the base method returns 0, which
        // this class treats as CATE_TYPE.
        return super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = null;
        if (viewType == NO_CARD_TYPE) {
            result = onCreateNoCardViewHolder(parent);
        } else if (viewType == CATE_TYPE) {
            result = onCreateCateViewHolder(parent);
        } else if (viewType == ITEM_TYPE) {
            result = onCreateItemViewHolder(parent);
        } else if (viewType == SHOP_CATE_TYPE) {
            result = onCreateShopCateViewHolder(parent);
        } else if (viewType == SHOP_ITEM_TYPE) {
            result = onCreateShopItemViewHolder(parent);
        }
        // Stays null for any view type outside the five codes.
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The predicates are checked again in the same order as getItemViewType, so the bind
        // branch matches the holder created for that position.
        if (isNoCardType(position)) {
            onBindNoCardViewHolder(holder, position);
        } else if (isCateType(position)) {
            onBindCateViewHolder(holder, position);
        } else if (isItemType(position)) {
            onBindItemViewHolder(holder, position);
        } else if (isShopCateType(position)) {
            onBindShopCateViewHolder(holder, position);
        } else if (isShopItemType(position)) {
            onBindShopItemViewHolder(holder, position);
        }

    }

    @Override
    public int getItemCount() {
        // Category rows and content rows together make up the list; for example 2 categories and 7
        // contents give positions 0 to 8.
        return getCateCount()+getContentCount();
    }

    public abstract int getCateCount();

    public abstract int getContentCount();

    public abstract RecyclerView.ViewHolder onCreateCateViewHolder(ViewGroup parent);

    public abstract void onBindCateViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract boolean isCateType(int position);

    public abstract boolean isItemType(int position);

    public abstract boolean isShopCateType(int position);

    public abstract boolean isShopItemType(int position);

    public abstract boolean isNoCardType(int position);

    public abstract RecyclerView.ViewHolder onCreateShopCateViewHolder(ViewGroup parent);

    public abstract void onBindShopCateViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateShopItemViewHolder(ViewGroup parent);

    public abstract void onBindShopItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateNoCardViewHolder(ViewGroup parent);

    public abstract void onBindNoCardViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Span sizes are set only for a grid, and any other layout manager is left alone. The
        // layout manager must already be on the RecyclerView when the adapter attaches, or no
        // lookup is installed.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Category, shop category and no-card rows take the full row width.
                    if (isCateType(position) || isNoCardType(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (isShopCateType(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (isShopItemType(position)) {
                        // With a 15-span grid, 3 spans fit five shop items per row, and the
                        // default of 5 below fits three items per row.
                        return 3;
                    }
                    return 5;
                }
            });
        }
    }
}
