/*
 * Arranges its visible children in an evenly spaced grid of equally sized cells. onMeasure records
 * the largest child width and height in two fields and sizes every visible child to match.
 * onLayout runs after measuring and reads those fields. It picks the column count whose horizontal
 * and vertical gaps come closest to each other, then places children in row-major order. Children
 * marked GONE are skipped in both passes and take no cell.
 */
package utils.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

	public class DashboardLayout extends ViewGroup
	{

		public DashboardLayout(Context context)
		{
			super(context,null);
		}

		public DashboardLayout(Context context,AttributeSet attrs)
		{
			super(context,attrs,0);
		}

		public DashboardLayout(Context context,AttributeSet attrs,int defStyle)
		{
			super(context,attrs,defStyle);
		}

		/**
		 * Largest measured size among visible children, reset and refilled on every onMeasure;
		 * onLayout uses the values from the latest pass.
		 */
		private int maxChildWidth=0;
		private int maxChildHeight=0;

		@Override
		protected void onLayout(boolean changed,int l,int t,int r,int b)
		{
			final int width=r - l;
			final int height=b - t;
			final int children=getChildCount();
			int visibleChildren=0;

			for (int i=0; i < children; i++)
			{
				final View view=getChildAt(i);

				if (view.getVisibility() != View.GONE)
				{
					visibleChildren+=1;
				}
			}
			// With no visible children nothing is placed, which also keeps the later divisions by
			// numColumns and numRows from running with zero.
			if (visibleChildren == 0)
			{
				return;
			}
			int numRows=0;
			int numColumns=0;
			int bestWidth=0;
			int bestHeight=0;
			int bestSpaceDifference=Integer.MAX_VALUE;

			// add columns until the horizontal and vertical gaps stop getting closer to each other
			for (int columns=1; ; columns++)
			{
				final int rows=(visibleChildren - 1) / columns + 1;
				final int horizontalSpace=width - maxChildWidth * columns;
				final int verticalSpace=height - maxChildHeight * rows;
				final int horizontalSpacePerGap=horizontalSpace / (columns + 1);
				final int verticalSpacePerGap=verticalSpace / (rows + 1);
				final int spaceDifference=Math.abs(verticalSpacePerGap - horizontalSpacePerGap);
				int score;

				// A grid with empty trailing cells scores double, so a full grid beats a partial
				// one with similar gaps.
				if (rows * columns != visibleChildren)
				{
					score=spaceDifference * 2;
				}
				else
				{
					score=spaceDifference;
				}
				// Once the score stops improving, step back one column and recompute its values.
				// Example: a 300x400 layout, 100x100 children, four visible: one column scores
				// 100; two columns (gaps 33 and 66) score 33; three columns leave a partial grid
				// scoring 132, so two columns are kept.
				if (score >= bestSpaceDifference)
				{
					columns-=1;
					numRows=(visibleChildren - 1) / columns + 1;
					numColumns=columns;
					bestWidth=(width - maxChildWidth * columns) / (columns + 1);
					bestHeight=(height - maxChildHeight * numRows) / (numRows + 1);
					break;
				}
				numRows=rows;
				numColumns=columns;
				bestWidth=horizontalSpacePerGap;
				bestHeight=verticalSpacePerGap;
				bestSpaceDifference=score;

				// With one row, adding columns cannot balance the gaps further, so the search
				// ends.
				if (rows == 1)
				{
					break;
				}
			}

			// Gaps go negative when the cells don't fit, so they are clamped to zero.
			bestWidth=Math.max(0,bestWidth);
			bestHeight=Math.max(0,bestHeight);

			// Cell size is what remains after the gaps; in the example, colSize is (300 - 99) / 2
			// = 100 and rowSize is (400 - 198) / 2 = 101.
			final int colSize=(width - bestWidth * (numColumns + 1)) / numColumns;
			final int rowSize=(height - bestHeight * (numRows + 1)) / numRows;
			int index=0;

			for (int i=0; i < children; i++)
			{
				final View view=getChildAt(i);

				if (view.getVisibility() != View.GONE)
				{
					final int row=index / numColumns;
					final int col=index % numColumns;
					final int left=col * colSize + (col + 1) * bestWidth;
					final int top=row * rowSize + (row + 1) * bestHeight;
					// With no gap, the last column stretches to the layout's own width to absorb the
					// division remainder.
					final int right=(bestWidth == 0 && col == numColumns - 1) ? width : left + colSize;
					final int bottom=(bestHeight == 0 && row == numRows - 1) ? height : top + rowSize;

					view.layout(left,top,right,bottom);
					index+=1;
				}
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
		{
			maxChildWidth=0;
			maxChildHeight=0;

			final int availableWidth=MeasureSpec.getSize(widthMeasureSpec);
			// Both limits are upper bounds taken from the available width, so each child reports
			// its natural size.
			final int childSpecMode=MeasureSpec.AT_MOST;
			final int childWidthSpec=MeasureSpec.makeMeasureSpec(availableWidth,childSpecMode);
			final int childHeightSpec=MeasureSpec.makeMeasureSpec(availableWidth,childSpecMode);

			final int count=getChildCount();

			for (int i=0; i < count; i++)
			{
				final View child=getChildAt(i);

				if (child.getVisibility() != View.GONE)
				{
					child.measure(childWidthSpec,childHeightSpec);
					maxChildWidth=Math.max(maxChildWidth,child.getMeasuredWidth());
					maxChildHeight=Math.max(maxChildHeight,child.getMeasuredHeight());
				}
			}
			// The second pass measures every visible child at exactly the largest size, so all
			// cells match.
			final int finalWidthSpec=MeasureSpec.makeMeasureSpec(maxChildWidth,MeasureSpec.EXACTLY);
			final int finalHeightSpec=MeasureSpec.makeMeasureSpec(maxChildHeight,MeasureSpec.EXACTLY);

			for (int i=0; i < count; i++)
			{
				final View child=getChildAt(i);

				if (child.getVisibility() != View.GONE)
				{
					child.measure(finalWidthSpec,finalHeightSpec);
				}
			}
			setMeasuredDimension(resolveSize(maxChildWidth,widthMeasureSpec),resolveSize(maxChildHeight,heightMeasureSpec));
		}
	}
