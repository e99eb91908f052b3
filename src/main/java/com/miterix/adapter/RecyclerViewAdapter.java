/*
 * Shows a list of Anime items in a RecyclerView, each row with the item's title and an image
 * loaded by Glide. The image address is the item's image path appended to
 * GlobalVariables.URLAvatar.
 */
package com.miterix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvneZa.GlobalVariables;
import com.EvneZa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewholder>{

    private Context context;
    private List<Anime> mData;
    /**
     * The base address is read once, when the adapter is built; later reassignments of
     * GlobalVariables.URLAvatar do not reach this adapter.
     */
    String url = GlobalVariables.URLAvatar;

    public RecyclerViewAdapter(Context context, List<Anime> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater mInflter=LayoutInflater.from(context);
        // Rows take the parent's layout parameters, but RecyclerView adds them itself.
        view=mInflter.inflate( R.layout.customdataforintrest, parent, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewholder holder, int position) {

        holder.inttitle.setText(mData.get(position).getTitle());
        // DiskCacheStrategy.ALL keeps both the downloaded file and the resized result on disk, so
        // scrolling back reuses them instead of fetching again.
        Glide.with(context).load(url+mData.get(position).getImage_url()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.intimage);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewholder extends RecyclerView.ViewHolder{

        TextView inttitle;
        ImageView intimage;

        public MyViewholder(@NonNull View itemView) {
            super(itemView);

            // The title goes into the view with id Heart and the image into subs_icon.
            inttitle = itemView.findViewById( R.id.Heart );
            intimage = itemView.findViewById( R.id.subs_icon );

        }
    }
}
