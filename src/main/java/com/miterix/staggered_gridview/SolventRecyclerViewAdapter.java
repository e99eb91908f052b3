/*
 * Feeds a RecyclerView from a list of ItemObjects. Each row inflates the stagger_solvent_list
 * layout and gets a SolventViewHolders that carries the list and the counter for click handling.
 * Picasso then loads the row's photo from the item's URL.
 */
package com.miterix.staggered_gridview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.EvneZa.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SolventRecyclerViewAdapter extends RecyclerView.Adapter<SolventViewHolders> {
    String photoUrl="";
    private List<ItemObjects> itemList;
    private Context context;
    /**
     * Passed unchanged to every holder, where it decides which screen a tap opens.
     */
    private int mCounter=0;

    public SolventRecyclerViewAdapter(Context context, List<ItemObjects> itemList,int mMyCounter) {
        this.itemList = itemList;
        this.context = context;
        this.mCounter=mMyCounter;
    }

    @Override
    public SolventViewHolders onCreateViewHolder(final ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stagger_solvent_list, null);
        SolventViewHolders rcv = new SolventViewHolders(layoutView,itemList,mCounter,context);
        return rcv;
    }

    @Override
    public void onBindViewHolder(SolventViewHolders holder, int position) {

        ItemObjects itemObjects=itemList.get(position);

        // Overwritten on every bind, so it only holds the URL bound last.
        this.photoUrl=itemObjects.getPhoto();
        Picasso.with(context).load(photoUrl).into(holder.countryPhoto);
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }
}
