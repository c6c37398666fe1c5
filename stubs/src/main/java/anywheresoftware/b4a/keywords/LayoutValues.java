// Stand-in for the B4A runtime's LayoutValues (anywheresoftware.b4a.keywords.LayoutValues).
package anywheresoftware.b4a.keywords;

/**
 * Holds nothing here, unlike B4A's LayoutValues, which carries the screen's width, height and
 * scale.
 */
public class LayoutValues {
}
