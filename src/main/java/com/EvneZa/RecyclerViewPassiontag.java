/*
 * Binds a list of ModelPassionTag items to rows inflated from passiontagcatname, each row holding
 * one chip and one chip group. onBindViewHolder writes the tag name into the holder's chip and
 * installs a listener on the chip group. The constructor keeps the list it is given by reference,
 * so getItemCount reports that list's current size.
 */
package com.EvneZa;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.chip.Chip;
import android.support.design.chip.ChipGroup;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.adapter.ModelPassionTag;

import java.util.ArrayList;

public class RecyclerViewPassiontag extends RecyclerView.Adapter<RecyclerViewPassiontag.MyViewHolder>{

    public Context context;
    private ArrayList<ModelPassionTag> moviesList;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public Chip chip;
        ChipGroup chipGroup;


        public MyViewHolder(View view) {
            super(view);

            chip = (Chip) view.findViewById(R.id.tagcatNameView);
            chipGroup = (ChipGroup) view.findViewById(R.id.chipGroup);
        }

    }

    public RecyclerViewPassiontag(ArrayList<ModelPassionTag> list, Context context)   {
            moviesList=list;
            this.context = context;
        }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {



        // The row is inflated with the parent so it gets the right layout params, but it is not
        // attached; RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.passiontagcatname, viewGroup, false);


        return new RecyclerViewPassiontag.MyViewHolder(itemView);
    }
        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            final ModelPassionTag product = moviesList.get(position);
            holder.chip.setText(String.valueOf(product.getTagcatname()));
            // Each bind sets a new listener, replacing the one left by the item this holder showed
            // before.
            holder.chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ChipGroup chipGroup, int i) {
                    // The checked chip id is a view id, not a child index
                    Chip checkedChip = (Chip) holder.chipGroup.findViewById(holder.chipGroup.getCheckedChipId());
                    // When a chip is checked, holder.chip is pointed at it, so the next bind of
                    // this holder writes its tag name onto that chip rather than onto the row's
                    // original one; if the lookup finds no chip, holder.chip stays as it was.
                    if (checkedChip != null) {
                        holder.chip = checkedChip;
                    }
                }
            });
        }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
