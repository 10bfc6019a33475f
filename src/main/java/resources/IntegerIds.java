/*
 * Holds two integer ID values as mutable public static ints.
 */
package resources;

public abstract class IntegerIds {
	 public static int integerId1 = 0x7f080069;
	 public static int integerId2 = 0x7f0800a3;
}
