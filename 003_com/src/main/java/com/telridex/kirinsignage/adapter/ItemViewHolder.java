package com.telridex.kirinsignage.adapter;

import android.view.View;
import android.widget.CompoundButton;

import java.util.Map;

/**
 * Contract for the row binders that VikAdapter creates by reflection, which needs a no-argument
 * constructor. initViews runs once per inflated view. Then, on every getView, the adapter calls
 * bindListeners, bindMoveListeners, bindItem, setHighlighted and setCheckBoxVisible in that order,
 * optionally setChecked, and finally setChoiceButtonVisible.
 */
public interface ItemViewHolder {
	public void bindItem(int position, Map<String, ?> itemData);

	public void bindListeners(CompoundButton.OnCheckedChangeListener checkChangeListener, View.OnClickListener leftImgClickListener, View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener);
	public void bindMoveListeners(View.OnClickListener btnUpClickListener, View.OnClickListener btnDownClickListener);
	
	public void initViews(View view);

	public void setHighlighted(boolean isHighlighted);

	public void setChecked(boolean isChecked);

	public void setCheckBoxVisible(boolean show);
	public void setChoiceButtonVisible(boolean show);
}
