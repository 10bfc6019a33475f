/*
 * Holds seven layout ID values as mutable public static ints, ascending with gaps such as
 * 0x7f0d003c to 0x7f0d0045.
 */
package resources;

public abstract class LayoutIds {
	 public static int layoutId1 = 0x7f0d0039;
	 public static int layoutId2 = 0x7f0d003b;
	 public static int layoutId3 = 0x7f0d003c;
	 public static int layoutId4 = 0x7f0d0045;
	 public static int layoutId5 = 0x7f0d0046;
	 public static int layoutId6 = 0x7f0d005c;
	 public static int layoutId7 = 0x7f0d005d;
}
