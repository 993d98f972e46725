// Stand-in for the rubikstudio lucky wheel's item (the name the app calls it by): a the text, b the icon, c the colour.
package rubikstudio.library.a;

public class a_2 {

    public String a;
    public int b;
    public int c;
}
