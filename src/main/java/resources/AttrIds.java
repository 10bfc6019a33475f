/*
 * Holds nine attribute ID values as mutable static ints; eight of them, all but attrId1, also
 * appear in StyleableAttrs.attrsUpperJ0 or attrsUpperW0.
 */
package resources;

public abstract class AttrIds {
	 public static int attrId1  = 0x7f040047;
	 public static int attrId2  = 0x7f0400a2;
	 public static int attrId3  = 0x7f0400a4;
	 public static int attrId4  = 0x7f0400da;
	 public static int attrId5  = 0x7f0400f8;
	 public static int attrId6  = 0x7f04018b;
	 public static int attrId7  = 0x7f0401ce;
	 public static int attrId8  = 0x7f0401cf;
	 public static int attrId9  = 0x7f04021f;
}
