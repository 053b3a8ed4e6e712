/*
 * Shows cloud pictures as full-screen pages in a ViewPager2. The list arrives through
 * IntentExtras, and the pager opens at the page given by "img_pos". Each page is a bare ImageView,
 * and Glide loads it from that file's url when the page is bound. A missing or empty list finishes
 * the screen before any view is set.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.List;

import app.timer.IntentExtras;

/** Pages through cloud pictures (the list handed over through IntentExtras), starting at "img_pos". */
public class CloudImagePagerActivity extends BaseActivity {

    public List<CloudFile> files;
    public ViewPager2 pager;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        files = (List<CloudFile>) IntentExtras.get(this);
        // Finishes before a pager with no pages could be shown.
        if (files == null || files.isEmpty()) {
            finish();
            return;
        }
        pager = new ViewPager2(this);
        setContentView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // ViewPager2 requires its pages to match the parent's size, so each ImageView
                // fills the pager.
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Glide is tied to the item view, so a page's load follows that view's life. The
                // file's url is loaded as it stands.
                Glide.with(holder.itemView).load(files.get(position).url).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return files.size();
            }
        });
        // Jumps to "img_pos" without the page animation. Without the extra it opens on the first
        // picture.
        pager.setCurrentItem(getIntent().getIntExtra("img_pos", 0), false);
    }
}
