/*
 * Holds twelve view ID values as mutable public static ints, in ascending order with consecutive
 * runs such as viewId7 to viewId9 (0x7f0a01ca to 0x7f0a01cc).
 */
package resources;

public abstract class ViewIds {
	 public static int viewId1  = 0x7f0a0091;
	 public static int viewId2  = 0x7f0a0092;
	 public static int viewId3  = 0x7f0a00fb;
	 public static int viewId4  = 0x7f0a0118;
	 public static int viewId5  = 0x7f0a0135;
	 public static int viewId6  = 0x7f0a0136;
	 public static int viewId7  = 0x7f0a01ca;
	 public static int viewId8  = 0x7f0a01cb;
	 public static int viewId9  = 0x7f0a01cc;
	 public static int viewId10 = 0x7f0a0203;
	 public static int viewId11 = 0x7f0a0204;
	 public static int viewId12 = 0x7f0a0205;
}
