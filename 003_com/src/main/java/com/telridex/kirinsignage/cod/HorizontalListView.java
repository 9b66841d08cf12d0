package com.telridex.kirinsignage.cod;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的点播列表：子项由适配器生成，可获得焦点，点击时回调OnItemClickListener
 * （parent为null，id为适配器的getItemId）。
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout itemsLayout;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private int lastFocusIndex = 0;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemsLayout);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuildItems();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void rebuildItems() {
        itemsLayout.removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(i, null, itemsLayout);
            item.setFocusable(true);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastFocusIndex = position;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            item.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) lastFocusIndex = position;
                }
            });
            itemsLayout.addView(item);
        }
    }

    /**
     * 选中并滚动到第index个数据项
     */
    public void selectChildByDataId(int index) {
        if (index < 0 || index >= itemsLayout.getChildCount()) return;
        final View child = itemsLayout.getChildAt(index);
        lastFocusIndex = index;
        child.requestFocus();
        smoothScrollTo(child.getLeft(), 0);
    }

    /**
     * 让最后获得焦点的数据项重新获得焦点
     */
    public void selectLastFocusChild() {
        selectChildByDataId(Math.min(lastFocusIndex, itemsLayout.getChildCount() - 1));
    }
}
