/*
 * Turns a flat adapter that also implements StickyHeaderCallback into a grid that has a header row
 * before each group. A WrapperAdapter maps every grid position to a Cell (header, filler or item)
 * and rebuilds that map whenever the inner adapter reports a change. Header cells are wrapped in a
 * HeaderFrame that measures at the whole grid's width, and clicks on them go to the
 * OnHeaderClickListener. Other adapters are passed straight to GridView.
 */
package com.dalterex.app.ui.widget.gridview.StickyGrid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that puts a full-width header row before each group of items with the same header id
 * (adapters that implement StickyHeaderCallback). The header takes the first cell of its row and
 * is drawn across the row; the other cells of that row and the cells after a group's last item
 * are empty.
 */
public class StickyGridHeadersGridView extends GridView {

    public interface OnHeaderClickListener {
        void onHeaderClick(AdapterView<?> parent, View header, long headerId);
    }

    private OnHeaderClickListener headerClickListener;
    /**
     * The column count used for padding. It stays 0 until setNumColumns runs, and padRow takes a
     * remainder by it, so the columns must be set before a header adapter is attached. A later
     * change takes effect only at the next rebuild.
     */
    private int columns;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Values below 1, AUTO_FIT among them, count as one column for padding.
        columns = Math.max(1, numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // An adapter that implements StickyHeaderCallback must also be a BaseAdapter, because of
        // the cast.
        super.setAdapter(adapter instanceof StickyHeaderCallback ? new WrapperAdapter((BaseAdapter) adapter) : adapter);
    }

    /** One cell of the wrapped grid: a header, an empty filler, or an item of the adapter. */
    private static final class Cell {
        static final int HEADER = 0;
        static final int FILLER = 1;
        static final int ITEM = 2;
        final int kind;
        /**
         * The inner adapter's position for headers and items, and -1 for fillers.
         */
        final int position;

        Cell(int kind, int position) {
            this.kind = kind;
            this.position = position;
        }
    }

    /** Lets its child span the whole grid width. */
    private final class HeaderFrame extends FrameLayout {
        HeaderFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Once the grid is laid out, the header is measured at the grid's full width, so it
            // spreads over the filler cells to its right.
            int width = StickyGridHeadersGridView.this.getWidth();
            if (width <= 0) {
                // Before the first layout the width is 0, so the cell's width times the columns
                // stands in for the grid's width. For example 120 px and 3 columns give 360.
                width = MeasureSpec.getSize(widthMeasureSpec) * columns;
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private final class WrapperAdapter extends BaseAdapter {
        private final BaseAdapter inner;
        private final StickyHeaderCallback headers;
        /**
         * Indexed by grid position, with one Cell for every position GridView asks for.
         */
        private final List<Cell> cells = new ArrayList<>();
        /** The adapter's count when the cells were laid out; the list may change before it tells. */
        private int builtCount;

        WrapperAdapter(BaseAdapter inner) {
            this.inner = inner;
            this.headers = (StickyHeaderCallback) inner;
            // Inner changes are passed on only after rebuild, so the cells already match the new
            // data when GridView asks again.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                    notifyDataSetInvalidated();
                }
            });
            rebuild();
        }

        /**
         * For 3 columns, items 0 and 1 under header A and item 2 under header B, the cells become
         * H F F, 0 1 F, H F F, 2 F F, which is 12 cells in 4 rows.
         */
        private void rebuild() {
            cells.clear();
            int count = inner.getCount();
            builtCount = count;
            // Long.MIN_VALUE acts as "no header yet", so the first item normally opens a header.
            long lastId = Long.MIN_VALUE;
            for (int i = 0; i < count; i++) {
                long id = headers.getHeaderId(i);
                if (id != lastId) {
                    // Padding before the header starts it on a new row, and padding after it
                    // leaves the header alone in its row.
                    padRow();
                    cells.add(new Cell(Cell.HEADER, i));
                    padRow();
                    lastId = id;
                }
                cells.add(new Cell(Cell.ITEM, i));
            }
            // Fills out the last row so that the count is always a multiple of columns.
            padRow();
        }

        private void padRow() {
            while (cells.size() % columns != 0) {
                cells.add(new Cell(Cell.FILLER, -1));
            }
        }

        @Override
        public int getCount() {
            // The inner list can change size before its observer fires, so a mismatched count
            // triggers a rebuild here before the size is reported.
            if (builtCount != inner.getCount()) {
                rebuild();
            }
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            Cell cell = cells.get(position);
            // Returns null for headers, fillers and item cells whose position is past the current
            // inner count.
            return cell.kind == Cell.ITEM && cell.position < inner.getCount() ? inner.getItem(cell.position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are wrapped grid positions, not the inner adapter's ids.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Types 0 and 1 are reserved for headers and fillers, so the inner types move up by 2.
            // An inner adapter with one type gives 3 in total.
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            Cell cell = cells.get(position);
            // A header or item cell past the inner count counts as a filler, which matches the
            // plain view that getView returns for it.
            if (cell.kind != Cell.FILLER && cell.position >= inner.getCount()) {
                return Cell.FILLER;
            }
            if (cell.kind == Cell.ITEM) {
                return inner.getItemViewType(cell.position) + 2;
            }
            return cell.kind;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only item cells react to GridView's item clicks. Header clicks go through the
            // frame's own listener.
            return cells.get(position).kind == Cell.ITEM;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Cell cell = cells.get(position);
            if (cell.kind == Cell.ITEM && cell.position < inner.getCount()) {
                return inner.getView(cell.position, convertView, parent);
            }
            if (cell.kind != Cell.HEADER || cell.position >= inner.getCount()) {
                // For the filler type, the recycled view is a plain View from an earlier filler,
                // so it is returned unchanged.
                return convertView != null ? convertView : new View(getContext());
            }
            // The frame's old child is passed back as the convertView, and the frame is re-filled
            // only when the callback returns a different view.
            HeaderFrame frame = convertView instanceof HeaderFrame ? (HeaderFrame) convertView : new HeaderFrame(getContext());
            View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
            View header = headers.getHeaderView(cell.position, old, frame);
            if (header != old) {
                frame.removeAllViews();
                frame.addView(header);
            }
            // The id is read at bind time. A click reports it together with the frame as the
            // header view.
            long headerId = headers.getHeaderId(cell.position);
            frame.setOnClickListener(v -> {
                if (headerClickListener != null) {
                    headerClickListener.onHeaderClick(StickyGridHeadersGridView.this, v, headerId);
                }
            });
            return frame;
        }
    }
}
