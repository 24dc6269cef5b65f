/*
 * RecyclerView that owns a GridLayoutManager and a SpacingItemDecoration, and keeps the
 * decoration's gap width matched to the view's width. Attributes read at construction set the
 * column count, item width, optional fixed width and which edges get spacing. Every measure pass
 * and every width change recomputes the gap through updateItemSizes. updateLayout also posts a
 * task to the main handler.
 */
package com.fenlerel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlerel.base.R
import unnamed.BaseApplication
import unnamed.LifecycleCleanupTask
import unnamed.Request2
import unnamed.SpacingItemDecoration

/**
 * A RecyclerView that lays out its children with its own [GridLayoutManager] and adds space
 * between the items through an item decoration. The column count, the item width and which
 * edges get spacing are read from the XML attributes.
 */
open class GridItemSpacingRecyclerView(
	context: Context,
	attrs: AttributeSet?,
	defStyleAttr: Int
) : RecyclerView(context, attrs, defStyleAttr) {

	var includeSideEdges = true
	var includeTopBottomEdges = true
	/**
	 * -1 means no fixed width; the decoration's fixedWidth then equals the computed gap.
	 */
	private var fixedItemWidth = -1
	/**
	 * Built in init with the edge flags as they were then; later changes to those vars do not
	 * reach it.
	 */
	private val itemDecoration: SpacingItemDecoration
	var itemWidth = 0
	var getItemOffsets: Request2? = null

	/**
	 * Every change is reported to [onColumnCountChanged]
	 */
	var columnCount = 1
		set(value) {
			field = value
			onColumnCountChanged?.invoke(value)
		}

	// A non-null lookup is applied to the GridLayoutManager
	var spanSizeLookup: GridLayoutManager.SpanSizeLookup? = null
		set(value) {
			field = value
			if (value != null) {
				(layoutManager as GridLayoutManager).spanSizeLookup = value
			}
		}

	var onColumnCountChanged: ((numberOfColumns: Int) -> Unit)? = null

	open fun updateLayout() {
		updateItemSizes(getAvailableWidth())
		BaseApplication.mainHandler.post(LifecycleCleanupTask(this, 28))
	}

	fun updateItemSizes(availableWidth: Int) {
		val totalSpaceSize =
			availableWidth -
					itemWidth * columnCount
		val adding = if (includeSideEdges)
			1
		else
			-1
		// Example: available 1000, item 300, 3 columns leaves 100; with side edges that is 4 gaps
		// of 25, without them 2 gaps of 50.
		val spaceCount = columnCount + adding
		val additionalSpaceSize =
			if (spaceCount != 0)
				totalSpaceSize /
						spaceCount
			else
				0
		itemDecoration.width = additionalSpaceSize
		itemDecoration.fixedWidth =
				if (fixedItemWidth != -1)
					fixedItemWidth
				else
					additionalSpaceSize
	}

	final override fun onMeasure(
		widthMeasureSpec: Int,
		heightMeasureSpec: Int
	) {
		val widthSize =
			View.MeasureSpec.getSize(widthMeasureSpec)
		// Takes the width from the spec, because measuredWidth is only updated by the super call
		// below.
		updateItemSizes(widthSize - paddingStart - paddingEnd)
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
	}

	open fun getAvailableWidth(): Int {
		return measuredWidth - paddingStart - paddingEnd
	}

	final override fun onSizeChanged(
		w: Int,
		h: Int,
		oldw: Int,
		oldh: Int
	) {
		super.onSizeChanged(w, h, oldw, oldh)
		// Only width changes matter, so a height-only resize skips the layout update.
		if (oldw == w)
			return
		updateLayout()
	}

	init {
		val typedArray1 =
			context.theme.obtainStyledAttributes(attrs, R.styleable.multiAttrs, 0, 0)
		includeSideEdges = typedArray1.getBoolean(1, true)
		includeTopBottomEdges = typedArray1.getBoolean(2, true)
		fixedItemWidth = typedArray1.getDimensionPixelSize(4, -1)
		itemWidth = typedArray1.getDimensionPixelSize(3, 0)
		// Goes through the setter, but onColumnCountChanged is still null during init.
		columnCount = typedArray1.getInteger(0, 1)
		typedArray1.recycle()
		itemDecoration = SpacingItemDecoration(
			this,
			includeSideEdges,
			includeTopBottomEdges
		)
		addItemDecoration(itemDecoration)

		val context1 = this.context
		// The manager starts with the column count read above; subclasses may change its spanCount
		// later.
		layoutManager = GridLayoutManager(context1, columnCount)
	}
}
