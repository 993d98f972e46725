// Stand-in for the FluentAppBar library; the main menu's items in a row, the secondary menu's below it behind a "More" toggle.
package com.vlstr.fluentappbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class FluentAppBar extends LinearLayout {

    private final LinearLayout mainRow, secondary;

    public FluentAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF5F5F5);
        mainRow = new LinearLayout(context);
        secondary = new LinearLayout(context);
        secondary.setOrientation(VERTICAL);
        secondary.setVisibility(GONE);
        TextView more = itemView("More", null, true);
        more.setOnClickListener(v -> secondary.setVisibility(secondary.getVisibility() == GONE ? VISIBLE : GONE));
        mainRow.addView(more, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mainRow);
        addView(secondary);
    }

    // The main menu, shown in the bar.
    public void setNavigationMenu(int menuRes, OnClickListener listener) {
        addItems(menuRes, listener, true);
    }

    // The secondary menu, shown when the bar is expanded.
    public void setSecondaryMenu(int menuRes, OnClickListener listener) {
        addItems(menuRes, listener, false);
    }

    // Nothing is blurred here: the radius becomes the bar's shadow.
    public void setBlurRadius(int radius) {
        setElevation(radius);
    }

    // The secondary menu hides.
    public void collapse() {
        secondary.setVisibility(GONE);
    }

    private void addItems(int menuRes, OnClickListener listener, boolean inRow) {
        PopupMenu popup = new PopupMenu(getContext(), this);
        Menu menu = popup.getMenu();
        popup.getMenuInflater().inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            TextView view = itemView(menu.getItem(i).getTitle(), menu.getItem(i).getIcon(), inRow);
            view.setTag(menu.getItem(i).getItemId());
            view.setOnClickListener(listener);
            if (inRow) {
                mainRow.addView(view, mainRow.getChildCount() - 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            } else {
                secondary.addView(view);
            }
        }
    }

    private TextView itemView(CharSequence title, Drawable icon, boolean inRow) {
        float dp = getResources().getDisplayMetrics().density;
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setGravity(inRow ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        view.setPadding((int) (8 * dp), (int) (6 * dp), (int) (8 * dp), (int) (6 * dp));
        view.setCompoundDrawablePadding((int) (6 * dp));
        if (icon != null) {
            icon.setBounds(0, 0, (int) (20 * dp), (int) (20 * dp));
            view.setCompoundDrawables(inRow ? null : icon, inRow ? icon : null, null, null);
        }
        return view;
    }
}
