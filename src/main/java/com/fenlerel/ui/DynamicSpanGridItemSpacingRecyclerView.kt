/*
 * Grid RecyclerView whose column count follows its width. On each layout update it divides the
 * width left after the padding and one spacing by item width plus spacing. It pushes that count to
 * the GridLayoutManager, then lets the base class size the gaps.
 */
package com.fenlerel.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.fenlerel.base.R

/**
 * This [GridItemSpacingRecyclerView] extension calculates the column count from the available
 * width divided by the item width plus the item spacing.
 */
class DynamicSpanGridItemSpacingRecyclerView(
	context: Context,
	attrs: AttributeSet?,
	defStyleAttr: Int
) : GridItemSpacingRecyclerView(context, attrs, defStyleAttr) {

	val itemSpacing: Int

	final override fun getAvailableWidth() =
		measuredWidth - itemSpacing - paddingStart - paddingEnd

	final override fun updateLayout() {
		// Example: measuredWidth 1020, spacing 20, no padding gives 1000 available; item 300 + 20
		// = 320, and 1000 / 320 = 3 columns.
		val itemWidth = itemWidth + itemSpacing

		fun getSpanCount(): Int {
			val availableWidth = getAvailableWidth()
			if (itemWidth <= 0) return 1
			return (availableWidth / itemWidth).coerceAtLeast(1)
		}

		// Set the column count which will be used by GridLayoutManager as the span count
		columnCount = getSpanCount()
		(layoutManager as GridLayoutManager).spanCount = columnCount
		super.updateLayout()
	}

	init {
		val typedArray =
			context.theme.obtainStyledAttributes(attrs, R.styleable.singleAttr, 0 /*default*/, 0/*default*/)
		// Spacing comes from the first attribute of the single-attribute style, 0 px when unset.
		itemSpacing = typedArray.getDimensionPixelOffset(0, 0)
		typedArray.recycle()
	}
}
