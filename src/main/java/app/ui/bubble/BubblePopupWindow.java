/*
 * Popup that shows a caller-supplied content layout beside an anchor view. It can fill a
 * RecyclerView in that layout with a list of strings, where one row may be marked as selected.
 * Builder collects the layouts, anchor, items, selected index, dp offset and selection callback,
 * and build wires up the adapter and the content view. showAt measures the content and turns a
 * side and an alignment into showAsDropDown offsets relative to the anchor.
 */
package app.ui.bubble;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.base.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import callback.BitmapCallback;

import app.membership.DensityUtil;
import util.Logger;
import common.ViewUtils;

public class BubblePopupWindow extends PopupWindow {
    /**
     * Null until Builder.build or setAnchorView sets it; while it is null, showAt logs a message
     * and returns without showing.
     */
    @Nullable
    public View anchorView;
    /**
     * Gap in pixels between the anchor and the popup along the chosen direction; Builder converts
     * it from dp.
     */
    public int offset;

    public enum Alignment {
        START,
        CENTER,
        END
    }

    public enum Direction {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }

    /**
     * Binds one row per string. The popup reference lets a row click close the popup after the
     * selection is reported.
     */
    public static class BubbleItemAdapter extends RecyclerView.Adapter<BubbleItemAdapter.BubbleItemHolder> {
        public final BitmapCallback<Integer> callback;
        public final Context context;
        @LayoutRes
        public final int itemLayout;
        public final List<String> items;
        public final BubblePopupWindow popup;
        /**
         * Index of the row shown as checked; the Builder default of -1 matches no row.
         */
        public final int selectedIndex;

        public BubbleItemAdapter(Context context, BubblePopupWindow bubblePopupWindow, @LayoutRes int i, List<String> list, int i2, BitmapCallback<Integer> callback) {
            // The items are copied into a new list, so later changes to the caller's list do not
            // reach the adapter.
            this.items = new ArrayList<>();
            this.context = context;
            this.popup = bubblePopupWindow;
            this.itemLayout = i;
            this.items.clear();
            this.items.addAll(list);
            this.selectedIndex = i2;
            this.callback = callback;
        }

        /**
         * With no callback a click does nothing, not even dismiss. Otherwise the index is reported
         * first and the popup is closed after.
         */
        private void handleItemClick(int i, View view) {
            if (this.callback != null) {
                this.callback.invoke(i);
                this.popup.dismiss();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BubbleItemHolder bubbleItemHolder, int i) {
            String str = this.items.get(i);
            bubbleItemHolder.nameText.setText(str);
            if (bubbleItemHolder.checkIcon != null) {
                ViewUtils.setVisible(i == this.selectedIndex, bubbleItemHolder.checkIcon);
            }
            // The listener captures the position i at bind time, so a row that is rebound at
            // another position gets a new listener.
            bubbleItemHolder.itemView.setOnClickListener(view -> handleItemClick(i, view));
        }

        @Override
        @NonNull
        public BubbleItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new BubbleItemHolder(LayoutInflater.from(this.context).inflate(this.itemLayout, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public static class BubbleItemHolder extends RecyclerView.ViewHolder {
            @Nullable
            public ImageView checkIcon;
            public TextView nameText;

            public BubbleItemHolder(@NonNull View view) {
                super(view);
                // The item layout must contain tv_bubble_item_name, or setText in onBindViewHolder
                // fails on a null view.
                this.nameText = (TextView) view.findViewById(R.id.tv_bubble_item_name);
            }
        }
    }

    /**
     * items, itemLayout, onSelect and selectedIndex have no setters; they are public fields set
     * directly, and items is a LinkedList the caller fills before build.
     */
    public static class Builder {
        public View anchorView;
        @LayoutRes
        public int contentLayout;
        public final Context context;
        @LayoutRes
        public int itemLayout;
        public final List<String> items;
        public int offset;
        public BitmapCallback<Integer> onSelect;
        public int selectedIndex;

        public Builder(Context context) {
            this.contentLayout = 0;
            this.itemLayout = 0;
            this.offset = 0;
            this.items = new LinkedList<>();
            this.selectedIndex = -1;
            this.context = context;
        }

        public Builder setContentLayout(@LayoutRes int i) {
            this.contentLayout = i;
            return this;
        }

        public Builder setAnchorView(View view) {
            this.anchorView = view;
            return this;
        }

        public Builder setOffset(int i) {
            // The argument is in dp and is stored in pixels through DensityUtil.dp2px with the
            // builder's context.
            this.offset = DensityUtil.dp2px(this.context, i);
            return this;
        }

        public BubblePopupWindow build() {
            BubblePopupWindow bubblePopupWindow = new BubblePopupWindow(this.context);
            // contentLayout must be set to a real layout, because inflating the default id 0
            // throws.
            View inflate = View.inflate(this.context, this.contentLayout, null);
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_bubble_linear);
            // The list is optional: a content layout without rv_bubble_linear is shown as it is,
            // and the items and callback go unused.
            if (recyclerView != null) {
                BubbleItemAdapter bubbleItemAdapter = new BubbleItemAdapter(this.context, bubblePopupWindow, this.itemLayout, this.items, this.selectedIndex, this.onSelect);
                recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
                recyclerView.setAdapter(bubbleItemAdapter);
            }
            // anchorView may still be null at this point; showAt checks it before showing.
            bubblePopupWindow.setAnchorView(this.anchorView);
            bubblePopupWindow.setContentView(inflate);
            bubblePopupWindow.offset = this.offset;
            return bubblePopupWindow;
        }
    }

    public BubblePopupWindow(Context context) {
        super(context);
        this.offset = 0;
        this.anchorView = null;
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // A transparent background together with outside-touchable and focusable lets PopupWindow
        // close on a touch outside it or on Back.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    // WRAP_CONTENT is measured unspecified, any other size exactly
    public final int makeSpec(int i) {
        int mode = i == -2 ? 0 : 1073741824;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(i), mode);
    }

    public void setAnchorView(@NonNull View view) {
        this.anchorView = view;
    }

    public void showAt(Direction direction, Alignment alignment) {
        if (this.anchorView == null) {
            Logger.debug("BubbleDialog", "展示之前请先设置 AnchorView");
            return;
        }
        View contentView = getContentView();
        if (contentView == null) {
            Logger.debug("BubbleDialog", "contentView 为空");
            return;
        }
        // Measuring first gives the content's size before the popup is shown. The window's own
        // width and height decide whether each side is measured exactly or unbounded.
        contentView.measure(makeSpec(getWidth()), makeSpec(getHeight()));
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();
        int width = this.anchorView.getWidth();
        int height = this.anchorView.getHeight();
        int xOffset = 0;
        int yOffset = 0;
        // All offsets are relative to the default showAsDropDown position, which puts the popup's
        // top-left at the anchor's bottom-left corner.
        switch (direction) {
            case LEFT:
                xOffset = -measuredWidth - this.offset;
                switch (alignment) {
                    case START:
                        // An offset of -height lifts the popup's top up to the anchor's top.
                        yOffset = -height;
                        break;
                    case CENTER:
                        // For example, with an anchor 100 high and content 40 high, measuredHeight
                        // becomes 70 and yOffset -70. That puts the popup's top 30 below the
                        // anchor's top, centred.
                        measuredHeight += (height - measuredHeight) / 2;
                        // falls through
                    case END:
                        yOffset = -measuredHeight;
                        break;
                    default:
                        break;
                }
                break;
            case TOP:
                switch (alignment) {
                    case CENTER:
                        // For example, with an anchor 200 wide and content 120 wide, xOffset is
                        // 40. END lines up the right edges, and START keeps 0 for left edges.
                        xOffset = (width - measuredWidth) / 2;
                        break;
                    case END:
                        xOffset = width - measuredWidth;
                        break;
                    default:
                        break;
                }
                // Lifts the popup by its own height plus the anchor's, so its bottom sits offset
                // pixels above the anchor's top.
                yOffset = -(measuredHeight + height) - this.offset;
                break;
            case RIGHT:
                // Places the popup offset pixels past the anchor's right side; vertical alignment
                // follows the same rules as LEFT.
                xOffset = width + this.offset;
                switch (alignment) {
                    case START:
                        yOffset = -height;
                        break;
                    case CENTER:
                        measuredHeight += (height - measuredHeight) / 2;
                        // falls through
                    case END:
                        yOffset = -measuredHeight;
                        break;
                    default:
                        break;
                }
                break;
            case BOTTOM:
                switch (alignment) {
                    case CENTER:
                        xOffset = (width - measuredWidth) / 2;
                        break;
                    case END:
                        xOffset = width - measuredWidth;
                        break;
                    default:
                        break;
                }
                // Only the gap is needed here, since the default position is already below the
                // anchor.
                yOffset = this.offset;
                break;
            default:
                break;
        }
        showAsDropDown(this.anchorView, xOffset, yOffset);
    }
}
