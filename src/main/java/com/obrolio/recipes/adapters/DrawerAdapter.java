/*
 * Feeds a RecyclerView with a navigation drawer made of one header row followed by one row per
 * title. getItemViewType marks position 0 as the header (type 0) and every later position as an
 * item (type 1). onCreateViewHolder inflates the matching layout, and DrawerHolder looks up only
 * that layout's views. onBindViewHolder then fills either the header fields or the item at
 * titles[position - 1]. Only item rows report clicks, through the listener given to the
 * constructor.
 */
package com.obrolio.recipes.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.ItemClickListener;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerHolder> {
    /**
     * Titles and icons are parallel arrays read at the same index, so icons needs at least as many
     * entries as titles or binding the last items fails.
     */
    private String[]    titles;
    private int headerIcon;
    private String headerName;
    private String balance;
    private int[] icons;
    ItemClickListener listener;

    public DrawerAdapter(String[] titles, int[] icons, String headerName, String balance, int headerIcon, ItemClickListener listener) {
        this.titles = titles;
        this.icons = icons;
        this.headerName = headerName;
        this.balance = balance;
        this.headerIcon = headerIcon;
        this.listener = listener;
    }

    @Override
    public DrawerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false);
            final DrawerHolder holder = new DrawerHolder(v, viewType);

            // The position is read from the holder when the click happens, so it follows any move
            // of the row, and it counts the header: the first drawer item reports 1, not 0.
            v.setOnClickListener(view -> listener.onItemClick(view, holder.getPosition()));

            return holder;
        } else if (viewType == 0) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_header, parent, false);
            return new DrawerHolder(v, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(DrawerHolder holder, int position) {
        if (holder.viewType == 1) {
            // Items follow the header, so they are shifted by one
            holder.title.setText(titles[position - 1]);
            holder.icon.setImageResource(icons[position - 1]);
        } else {
            holder.circleView.setImageResource(headerIcon);
            holder.headerName.setText(headerName);
            holder.balanceView.setText(balance);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, e.g. three titles give four rows at positions 0 to 3, and
        // position 2 shows titles[1] with icons[1].
        return titles.length + 1;
    }

    // 0 is the header view type, 1 a drawer item
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return 0;
        }
        return 1;
    }

    private boolean isHeader(int position) {
        return position == 0;
    }

    public static class DrawerHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        TextView headerName;
        TextView balanceView;
        ImageView circleView;
        int viewType;

        public DrawerHolder(View itemView, int viewType) {
            super(itemView);
            // Only the views of the inflated layout are looked up and the other group of fields
            // stays null, which is why binding branches on viewType.
            if (viewType == 1) {
                this.viewType = 1;
                title = (TextView) itemView.findViewById(R.id.tvDrawerName);
                icon = (ImageView) itemView.findViewById(R.id.ivDrawerIcon);
            } else {
                this.viewType = 0;
                headerName = (TextView) itemView.findViewById(R.id.name);
                balanceView = (TextView) itemView.findViewById(R.id.tvBalance);
                circleView = (ImageView) itemView.findViewById(R.id.circleView);
            }
        }
    }
}
