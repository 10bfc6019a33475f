/*
 * Holds five style ID values as mutable public static ints, listed in ascending order.
 */
package resources;

public abstract class StyleIds {
    public static int styleId1 = 0x7f1100ed;
	 public static int styleId2 = 0x7f1101d0;
	 public static int styleId3 = 0x7f1101d3;
	 public static int styleId4 = 0x7f1101d8;
	 public static int styleId5 = 0x7f1101de;
}
