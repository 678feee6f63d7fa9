/*
 * Provides a TextView that reads an integer typeface code from its XML attributes and applies the
 * matching font from TypefaceCache, using code 2 when the attribute is absent.
 */
package pelnetro.com.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import pelnetro.com.R;

public class TypefacedTextViewBold extends TextView
{
	public TypefacedTextViewBold(Context context)
	{
		// Created from code with no attribute set, so the default font stays.
		super(context);
	}
	public TypefacedTextViewBold(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if(attrs!=null)
		{
			final TypedArray attributes=context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextViewBold);
			// typeface attribute, bold by default
			final int TYPEFACE_CODE=attributes.getInt(R.styleable.TypefacedTextViewBold_typeface, 2);
			// Recycled straight after the int is read, before the font lookup, which needs nothing
			// else from the array.
			attributes.recycle();

			// Layout previews skip asset loading; a code outside 0 to 3 gets a null typeface from
			// TypefaceCache.get.
			if(!isInEditMode())
			{
				try {
					final Typeface typeface = TypefaceCache.get(context.getAssets(), TYPEFACE_CODE);
					setTypeface(typeface);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
