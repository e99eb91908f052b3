/*
 * Feeds an image slider from a list of ItemObjects: each slide loads the item's photo with Glide
 * and shows its position as "n of total". The view holder keeps the image and caption views, found
 * once per inflated slide.
 */
package com.miterix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvneZa.R;
import com.bumptech.glide.Glide;
import com.miterix.staggered_gridview.ItemObjects;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

import org.json.JSONObject;

public class SliderAdapterExample extends
        SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    private List<ItemObjects> list;
    int gid;

    public SliderAdapterExample(Context context, List<ItemObjects> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with no parent, so the root layout parameters from the layout file are not
        // applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    private JSONObject jsonObject;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        // Positions start at 0, so the first of five slides reads "1 of 5".
        viewHolder.textViewDescription.setText((position + 1)+" of "+list.size());
        // The result of getPhoto is passed to Glide as it is, with no base address added.
        Glide.with(context)
                .load(list.get(position).getPhoto())
                .into(viewHolder.imageViewBackground);

    }

    @Override
    public int getCount() {
        // The count is read live from the list, so slide count and captions follow its current
        // size.
        return list.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        TextView textViewDescription;


        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            // Keeps the slide's root view so that users of the holder can reach it.
            this.itemView = itemView;
        }
    }
}
