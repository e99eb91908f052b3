/*
 * RecyclerView adapter that shows Userdata items, one customdataforintrest row each, with the
 * item's title in a text view and an image loaded by Glide.
 */
package com.EvneZa;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class Dataforintrst extends RecyclerView.Adapter<Dataforintrst.myadapter>
{
    private Context context;
    private List<Userdata>data;
    /**
     * Every row loads this same address into its icon; the Userdata item supplies only the title.
     */
    String url="https://app.example/";
    public  Dataforintrst()
    {
    }
    /**
     * The list is kept by reference, so later changes to it show once the caller notifies the
     * adapter.
     */
    public Dataforintrst(Context context, List<Userdata>data)
    {
        this.context=context;
        this.data=data;
    }
    @NonNull
    @Override
    public myadapter onCreateViewHolder(@NonNull ViewGroup parant, int ViewType)
    {
        // The row is inflated with attachToRoot false so that the RecyclerView, not the inflater,
        // adds it to the parent.
        View view= LayoutInflater.from(parant.getContext()).inflate(R.layout.customdataforintrest,parant,false);
        return new myadapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myadapter holder, final int i)
    {
          final  Userdata data1 = data.get(i);
          holder.tittle.setText(data1.getTittle());
          Glide.with(holder.icon.getContext()).load(url).into(holder.icon);
    }

    @Override
    public int getItemCount()
    {

        return data.size();

    }

    public class myadapter extends RecyclerView.ViewHolder

        {
            ImageView icon;
            TextView tittle;
            public myadapter(@NonNull View itemView)
            {
                super(itemView);
                icon=(ImageView) itemView.findViewById(R.id.subs_icon);
                tittle=(TextView) itemView.findViewById(R.id.Heart);

            }
    }
}
