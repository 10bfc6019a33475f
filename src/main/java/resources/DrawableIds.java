/*
 * Holds four drawable ID values as mutable public static ints.
 */
package resources;

public abstract class DrawableIds {
	   public static int drawableId1  = 0x7f020001;
	   public static int drawableId2  = 0x7f020002;
	   public static int drawableId3  = 0x7f02000e;
	   public static int drawableId4  = 0x7f02000f;
}
