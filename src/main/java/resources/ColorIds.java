/*
 * Holds eight color ID values as public static ints that other code reads by field name; colorId2
 * through colorId5 are four consecutive values.
 */
package resources;

public abstract class ColorIds {
	 public static int colorId1  = 0x7f060048;
	 public static int colorId2  = 0x7f06004c;
	 public static int colorId3  = 0x7f06004d;
	 public static int colorId4  = 0x7f06004e;
	 public static int colorId5  = 0x7f06004f;
	 public static int colorId6  = 0x7f060080;
	 public static int colorId7  = 0x7f060081;
	 public static int colorId8  = 0x7f060083;
}
