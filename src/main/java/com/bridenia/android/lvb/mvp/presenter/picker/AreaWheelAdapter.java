/*
 * Feeds Area names to a wheel picker as text items drawn in the text_dark color.
 */
package com.bridenia.android.lvb.mvp.presenter.picker;

import android.content.Context;

import com.lanlera.light.tool.collection.CollectionUtils;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.city.Area;
import com.bridenia.android.lvb.util.widget.wheel.adapter.BaseWheelTextAdapter;

import java.util.List;

/**
 * Area series adapter
 *
 */
public class AreaWheelAdapter extends BaseWheelTextAdapter {
	// the areas shown in the wheel
	private List<Area> areas;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public AreaWheelAdapter(Context context, List<Area> items) {
		super(context);
		areas = items;
	}

	/**
	 * An index outside 0..count-1 returns null rather than throwing. A null or empty list gives a
	 * count of 0, so with such a list every index returns null.
	 */
	@Override
	protected CharSequence getItemText(int index) {
		return index >= 0 && index < getItemCount() ? areas.get(index).getName()
				: null;
	}

	@Override
	public int getItemCount() {
		return CollectionUtils.isCollectionEmpty(areas) ? 0 : areas.size();
	}

	@Override
	public int getTextColor() {
		return R.color.text_dark;
	}
}
