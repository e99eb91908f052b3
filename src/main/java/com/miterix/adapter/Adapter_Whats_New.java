/*
 * Shows each string of the given list as one RecyclerView row, using the adapter_whatsnew layout.
 */
package com.miterix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EvneZa.R;

import java.util.ArrayList;

public class Adapter_Whats_New extends RecyclerView.Adapter<Adapter_Whats_New.MyViewHolder> {

    ArrayList<String> data;
    Context mContext;

    public Adapter_Whats_New(Context mContext, ArrayList<String> data) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public Adapter_Whats_New.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout
        // parameters, while RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_whatsnew, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Binding only sets the text, so a recycled holder needs no other reset.
        holder.textViewName.setText(data.get(position));

    }

    @Override
    public int getItemCount() {
        // The count reads the list passed to the constructor, which is held by reference.
        return data.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the TextView is looked up once per
     * holder.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;

        public MyViewHolder(View itemView) {

            super(itemView);

            this.textViewName = (TextView) itemView.findViewById(R.id.watsnewtxt);

        }
    }
}
