/*
 * Button whose setTypeface discards the typeface it is given and applies the one TypefaceCache
 * loads and caches for the asset path held in path.
 */
package com.lanlera.light.views.widget.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 自定义字体（从assets加载）
 */
public class CButton extends Button {

	public CButton(Context context) {
		super(context);
	}

	public CButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public CButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setTypeface(Typeface tf) {
		String path = "";
		tf = TypefaceCache.getTypeface(path, getContext());
		super.setTypeface(tf);
	}
}
