// Stand-in for the devlight NavigationTabBar; a row (or, when taller than wide, a column) of tappable tabs with icon and title.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends LinearLayout {

    private List<Model> models = new ArrayList<>();
    private int index = -1;
    private OnTabBarSelectedIndexListener listener;

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModels(List<Model> models) {
        this.models = models;
        index = -1;
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(models.get(i).title);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            tab.setBackgroundColor(models.get(i).color);
            tab.setOnClickListener(v -> select(position));
            addView(tab, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        }
        refresh();
    }

    // No animation runs, so a selection never has to be forced.
    public void setModelIndex(int index, boolean force) {
        this.index = index;
        refresh();
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    // No tab is selected, so a tap on any tab selects it again.
    public void deselect() {
        index = -1;
        refresh();
    }

    // A bar taller than wide shows its tabs in a column.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setOrientation(MeasureSpec.getSize(heightMeasureSpec) > MeasureSpec.getSize(widthMeasureSpec) ? VERTICAL : HORIZONTAL);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean isSelected() {
        return index != -1;
    }

    private void select(int position) {
        if (position == index) {
            return;
        }
        listener.onStartTabSelected(models.get(position), position);
        index = position;
        refresh();
        // onEndTabSelected follows onStartTabSelected at once in this stub, since no animation
        // runs; in the devlight bar it comes only when the selection animation ends.
        listener.onEndTabSelected(models.get(position), position);
    }

    private void refresh() {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            Drawable icon = i == index ? models.get(i).selectedIcon : models.get(i).icon;
            icon.setBounds(0, 0, size, size);
            TextView tab = (TextView) getChildAt(i);
            tab.setCompoundDrawables(null, icon, null, null);
            tab.setAlpha(i == index ? 1f : 0.6f);
        }
    }

    public static class Model {

        private Drawable icon, selectedIcon;
        private int color;
        private String title = "";

        public static class Builder {

            private final Model model = new Model();

            public Builder(Drawable icon, int color) {
                model.icon = icon;
                model.selectedIcon = icon;
                model.color = color;
            }

            public Builder selectedIcon(Drawable icon) {
                model.selectedIcon = icon;
                return this;
            }

            public Builder title(String title) {
                model.title = title;
                return this;
            }

            public Model build() {
                return model;
            }
        }
    }

    public interface OnTabBarSelectedIndexListener {

        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }
}
