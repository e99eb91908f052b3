// Stand-in for the auto image slider library (com.smarteist.autoimageslider), which the package
// registry does not serve. Supplies the pages of a SliderView: the slider asks for a new view
// holder for each page it builds, binds it to the page position and shows its itemView.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract int getCount();

    /** Makes and binds the holder of one page; SliderView adds its itemView to the pager. */
    ViewHolder createPage(ViewGroup parent, int position) {
        VH holder = onCreateViewHolder(parent);
        onBindViewHolder(holder, position);
        return holder;
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
