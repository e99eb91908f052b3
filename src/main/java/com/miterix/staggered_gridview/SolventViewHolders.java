/*
 * Row holder that shows one photo and turns a tap into navigation. The mode value given at
 * construction decides the result: the tapped item's URL, ID and position go to an add-image
 * screen, go to an image-report screen, or the network message is shown instead. The item list
 * lives in a static field shared by every holder, so every click indexes into the list of the
 * holder constructed last.
 */
package com.miterix.staggered_gridview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.EvneZa.AddImageActivity;
import com.EvneZa.GlobalVariables;
import com.EvneZa.ImageReportActivity;
import com.EvneZa.R;

import java.util.ArrayList;
import java.util.List;

public class SolventViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static String ImageId="";
    public static List<ItemObjects> itemList;
    public ImageView countryPhoto;
    int value= 0;
    private Context mContext;
    public SolventViewHolders(View itemView,List<ItemObjects> itemList,int value)
    {
        super(itemView);

        SolventViewHolders.itemList=itemList;
        this.value = value;
        itemView.setOnClickListener(this);
        countryPhoto = (ImageView) itemView.findViewById(R.id.country_photo);

    }

    public SolventViewHolders(View itemView,List<ItemObjects> itemList,int value,Context mContext)
    {
        super(itemView);

        SolventViewHolders.itemList=new ArrayList<>();
        // itemList is static, so this writes the shared field and replaces the empty list assigned
        // just above.
        this.itemList=itemList;
        this.value = value;
        this.mContext=mContext;
        itemView.setOnClickListener(this);
        countryPhoto = (ImageView) itemView.findViewById(R.id.country_photo);

    }
    @Override
    public void onClick(final View v) {


        // getAdapterPosition is read at tap time, so the index follows the row's current adapter
        // position; all three extras are sent as strings.
        if (value == 1) {
            Intent intent = new Intent(v.getContext(), AddImageActivity.class);
            intent.putExtra("imageURL", "" + itemList.get(getAdapterPosition()).getPhoto());
            intent.putExtra("imageID", "" + itemList.get(getAdapterPosition()).getID());
            intent.putExtra("position", "" + getAdapterPosition());
            v.getContext().startActivity(intent);
        } else if(value == 2) {

            Intent intent = new Intent(v.getContext(), ImageReportActivity.class);

            intent.putExtra("imageURL", "" + itemList.get(getAdapterPosition()).getPhoto());
            intent.putExtra("imageID", "" + itemList.get(getAdapterPosition()).getID());
            intent.putExtra("position", "" + getAdapterPosition());
            v.getContext().startActivity(intent);
        }else {
            Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
        }
    }




}
