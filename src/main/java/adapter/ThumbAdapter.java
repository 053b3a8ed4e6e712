/*
 * Shows the image files of a list of ThumbItem entries in a RecyclerView, one ImageView per item.
 * addItem and removeItem change the adapter's own list and tell the RecyclerView which position
 * moved. Every bind reads and decodes the item's file again, on the calling thread.
 */
package adapter;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import model.ThumbItem;

/** Grid of captured frames, each drawn from its image file. */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.Holder> {
    /**
     * getItems returns this same list, so changes made through it are not announced to the
     * RecyclerView.
     */
    private final List<ThumbItem> items = new ArrayList<>();

    public List<ThumbItem> getItems() {
        return items;
    }

    public void addItem(ThumbItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes only the first item whose path matches; when none matches, nothing changes.
     */
    public void removeItem(String path) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).path.equals(path)) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // The cell height is a quarter of the screen width times 9/16. For example, 1080 px gives
        // 270, and 270 * 9 / 16 gives 151 after integer division.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size * 9 / 16));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height. For example, a 1920x1080
        // frame becomes 480x270.
        options.inSampleSize = 4;
        // A file that cannot be opened clears the image, so a reused view does not keep the
        // previous item's frame.
        try (InputStream in = new BufferedInputStream(new FileInputStream(items.get(position).path))) {
            ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeStream(in, null, options));
        } catch (IOException e) {
            ((ImageView) holder.itemView).setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
