/*
 * TextView whose setTypeface consults shouldUseCustomFont; because that returns false here, the
 * given typeface passes through unchanged, and only a subclass overriding it to return true gets
 * the cached asset font for path.
 */
package com.lanlera.light.views.widget.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义字体（从assets加载）
 */
public class CTextView extends TextView {

	public CTextView(Context context) {
		super(context);
	}

	public CTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public CTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean shouldUseCustomFont() {
		return false;
	}

	@Override
	public void setTypeface(Typeface tf) {
		String path = "";

	    //Use custom font if shouldUseCustomFont() returns true, defaults to normal font
	    super.setTypeface(shouldUseCustomFont() ? TypefaceCache.getTypeface(path, getContext()) : tf);
	}
}
