/*
 * Holds two consecutive string ID values as mutable public static ints.
 */
package resources;

public abstract class StringIds {
	 public static int stringId1 = 0x7f10005e;
	 public static int stringId2 = 0x7f10005f;
}
