/*
 * Places child views as equal squares in a grid whose column count, row count and spacing come
 * from XML attributes or setters. onMeasure takes the square side from the tighter axis and works
 * out an offset that centres each square in its grid cell along the looser axis. It stores these
 * in fields that onLayout reads, so a measure pass must come before layout. Only children carrying
 * SquareGridLayoutParams are measured and placed, each at the spot its column, row and spans
 * choose.
 */
package ig.tetravex.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenratro.tetravex.R;

public class SquareGridLayout extends ViewGroup {
    /**
     * Set in onMeasure: the grid cell fields are the view's full share per column and row, the
     * cell size is the square's side, and the offsets centre squares along the looser axis.
     */
    private float mGridCellWidth;
    private float mGridCellHeight;
    private int mXOffset;
    private int mYOffset;
    private int mColumnCount;
    private int mRowCount;
    private int mCellSize;
    private int mCellSpacing;

    public SquareGridLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.SquareGridLayout, 0, 0);
        try {
            // attribute indices within the SquareGridLayout styleable: columns, rows, spacing
            mColumnCount = typedArray.getInt(0, 0);
            mRowCount = typedArray.getInt(1, 0);
            // Missing counts default to 0, which sends onMeasure down its pass-through branch;
            // spacing defaults to 5 px on each side of a square.
            mCellSpacing = typedArray.getInt(2, 5);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Integer division, then spacing taken off both sides: 300 px over 3 columns with spacing 5
     * gives 100 - 10 = 90.
     */
    private static int calculateCellSize(final int minSideSize, final int minSideItemCount, final int cellSpacing) {
        return minSideSize / minSideItemCount - cellSpacing * 2;
    }

    /**
     * Half the space left in one grid cell: 500 px over 4 rows with a 90 px square and spacing 5
     * gives (125 - 90 - 10) / 2 = 12.
     */
    private static int calculateOffset(final int maxSideSize, final int maxSideItemCount, final int cellSize, final int cellSpacing) {
        return (maxSideSize / maxSideItemCount - cellSize - cellSpacing * 2) / 2;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Sizes are derived from the given width and height, so a side with no bound, as inside a
        // scrolling parent, cannot be handled.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("Cannot calculate layout size with UNSPECIFIED sizes");
        }

        // Zero counts would divide by zero below, so the layout just takes the given size.
        if (mColumnCount == 0 || mRowCount == 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            return;
        }

        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);

        mGridCellWidth = (float) w / mColumnCount;
        mGridCellHeight = (float) h / mRowCount;
        // The narrower grid cell limits the square, and a tie takes the height branch. With 300 x
        // 500 px and 3 x 4 cells, 100 < 125, so the square fits the width and rows get a vertical
        // offset.
        if (mGridCellWidth < mGridCellHeight) {
            mCellSize = calculateCellSize(w, mColumnCount, mCellSpacing);
            mXOffset = 0;
            mYOffset = calculateOffset(h, mRowCount, mCellSize, mCellSpacing);
        } else {
            mCellSize = calculateCellSize(h, mRowCount, mCellSpacing);
            mXOffset = calculateOffset(w, mColumnCount, mCellSize, mCellSpacing);
            mYOffset = 0;
        }

        setMeasuredDimension(
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST
                        ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
                        : widthMeasureSpec,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                        ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
                        : heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getLayoutParams() == null || !(child.getLayoutParams() instanceof SquareGridLayoutParams))
                continue;
            // Each grid child is measured as exactly one square cell.
            child.measure(
                    MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Positions are relative to this layout, which is what child.layout expects, so the left
        // and top arguments go unused.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getLayoutParams() == null || !(child.getLayoutParams() instanceof SquareGridLayoutParams))
                continue;
            final SquareGridLayoutParams lp = (SquareGridLayoutParams) child.getLayoutParams();
            // A cell starts at its grid line plus offset plus spacing: column 2 with 100 px grid
            // cells, no offset and spacing 5 starts at 205.
            final int cLeft = (int) (lp.getColumn() * mGridCellWidth + mXOffset + mCellSpacing);
            final int cTop = (int) (lp.getRow() * mGridCellHeight + mYOffset + mCellSpacing);
            // A span of 1 uses the square side, while larger spans use (span - 1) grid cells: a
            // column span of 3 with 100 px grid cells reaches 200 px past cLeft.
            final int cRight = (int) ((lp.getColumnSpan() == 1 ? mCellSize : (lp.getColumnSpan() - 1) * mGridCellWidth)
                    + cLeft);
            final int cBottom = (int) ((lp.getRowSpan() == 1 ? mCellSize : (lp.getRowSpan() - 1) * mGridCellHeight)
                    + cTop);
            child.layout(cLeft, cTop, cRight, cBottom);
        }
    }

    /**
     * Params of any other type fail this check, and the group then builds new ones through
     * generateLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(final LayoutParams p) {
        return p instanceof SquareGridLayoutParams;
    }

    @Override
    protected SquareGridLayoutParams generateDefaultLayoutParams() {
        return new SquareGridLayoutParams();
    }

    /**
     * Called when children are inflated from XML, so their column, row and span attributes are
     * read here.
     */
    @Override
    public SquareGridLayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new SquareGridLayoutParams(getContext(), attrs);
    }

    @Override
    protected SquareGridLayoutParams generateLayoutParams(final LayoutParams p) {
        return new SquareGridLayoutParams((SquareGridLayoutParams) p);
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    /**
     * Count and spacing setters request no new layout; they take effect on the next measure pass.
     */
    public void setColumnCount(final int columnCount) {
        this.mColumnCount = columnCount;
    }

    public int getRowCount() {
        return mRowCount;
    }

    public void setRowCount(final int rowCount) {
        this.mRowCount = rowCount;
    }

    public int getCellSpacing() {
        return mCellSpacing;
    }

    public void setCellSpacing(final int cellSpacing) {
        this.mCellSpacing = cellSpacing;
    }

    public static class SquareGridLayoutParams extends ViewGroup.LayoutParams {
        private int mColumn;
        private int mRow;
        private int mColumnSpan;
        private int mRowSpan;

        public SquareGridLayoutParams() {
            super(0, 0);
        }

        /**
         * Values pass through the setters, so negative positions become 0 and spans below 1 become
         * 1; missing spans default to 1.
         */
        public SquareGridLayoutParams(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            final TypedArray typedArray = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.SquareGridLayoutParams, 0, 0);
            try {
                // attribute indices within the SquareGridLayoutParams styleable: column, row, column span, row span
                setColumn(typedArray.getInt(0, 0));
                setRow(typedArray.getInt(1, 0));
                setColumnSpan(typedArray.getInt(2, 1));
                setRowSpan(typedArray.getInt(3, 1));
            } finally {
                typedArray.recycle();
            }
        }

        /**
         * Copies the fields directly, without the setters' clamps.
         */
        public SquareGridLayoutParams(final SquareGridLayoutParams p) {
            super(p.width, p.height);
            mColumn = p.getColumn();
            mRow = p.getRow();
            mColumnSpan = p.getColumnSpan();
            mRowSpan = p.getRowSpan();
        }

        public int getColumn() {
            return mColumn;
        }

        public void setColumn(final int column) {
            this.mColumn = column < 0 ? 0 : column;
        }

        public int getRow() {
            return mRow;
        }

        public void setRow(final int row) {
            this.mRow = row < 0 ? 0 : row;
        }

        public int getColumnSpan() {
            return mColumnSpan;
        }

        public void setColumnSpan(final int columnSpan) {
            this.mColumnSpan = columnSpan < 1 ? 1 : columnSpan;
        }

        public int getRowSpan() {
            return mRowSpan;
        }

        public void setRowSpan(final int rowSpan) {
            this.mRowSpan = rowSpan < 1 ? 1 : rowSpan;
        }
    }

}
