// Stand-in for the rubikstudio lucky wheel's item: its text, icon and colour.
package rubikstudio.library.model;

public class LuckyItem {

    public String topText;
    public int icon;
    public int color;
}
