/*
 * Holds eighteen dimension ID values as public static ints, listed in ascending order.
 */
package resources;

/**
 * Declared abstract with only static fields, so it cannot be instantiated directly; the fields are
 * not final, so they are not compile-time constants and cannot serve as switch case labels.
 */
public abstract class DimenIds {
	 public static int dimenId1  = 0x7f070060;
	 public static int dimenId2  = 0x7f070061;
	 public static int dimenId3  = 0x7f070064;
	 public static int dimenId4  = 0x7f070065;
	 public static int dimenId5  = 0x7f070066;
	 public static int dimenId6  = 0x7f070067;
	 public static int dimenId7  = 0x7f070068;
	 public static int dimenId8  = 0x7f07006c;
	 public static int dimenId9  = 0x7f070070;
	 public static int dimenId10 = 0x7f070071;
	 public static int dimenId11 = 0x7f070076;
	 public static int dimenId12 = 0x7f070083;
	 public static int dimenId13 = 0x7f070084;
	 public static int dimenId14 = 0x7f07008a;
	 public static int dimenId15 = 0x7f0700c7;
	 public static int dimenId16 = 0x7f0700ca;
	 public static int dimenId17 = 0x7f0700cc;
	 public static int dimenId18 = 0x7f0700cd;
}
