/*
 * Base for list adapters over a list the caller owns: the count and items read that list directly,
 * while subclasses supply getView and may use mHtmlUtils for rich text.
 */
package com.sobot.chat.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.sobot.chat.utils.HtmlUtils;

import java.util.List;

/**
 * 列表Adapter的基类，持有上下文和数据集合
 */
public abstract class ChatBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList;
    protected HtmlUtils mHtmlUtils;

    public ChatBaseAdapter(Context context, List<T> list) {
        this.mContext = context;
        // The list is kept by reference, so the owner's later changes show after
        // notifyDataSetChanged.
        this.mDataList = list;
        this.mHtmlUtils = new HtmlUtils(context);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when entries are inserted before it.
        return position;
    }
}
