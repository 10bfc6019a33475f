/*
 * Groups 81 public static int index fields, whose values run from 0 to 27, with 65 public static
 * int arrays of ID values that other code reads by name. Nothing here is final, so an index field
 * or any array element can be reassigned at run time, and every later reader sees the change. The
 * arrays overlap: one value often sits in several of them, so editing one entry leaves its copies
 * elsewhere unchanged. Where an array mixes 0x0101-prefixed and 0x7f04-prefixed values, the 0x0101
 * ones come first.
 */
package resources;

/**
 * Abstract with only static members, so it cannot be instantiated directly; since no field is
 * final, none is a compile-time constant, and none can be a switch case label.
 */
public abstract class StyleableAttrs {

    /**
     * A value such as indexH1 = 27 only fits an array of at least 28 entries, and in this class
     * only attrsA (29), attrsN (127), attrsUpperH (34), attrsUpperJ0 (32), attrsG1 (28) and
     * attrsUpperM1 (30) are that long.
     */
    public static int indexA0 = 8;
    /**
     * indexA1 through indexH1 hold 20 to 27, continuing the values that indexh1 to indexz1 hold.
     */
    public static int indexA1 = 20;
    /**
     * No initializer, so Java sets it to 0; the same holds for indexJ1, indexS, indexU0, indexY0,
     * indexg0, indexh1, indexl0, indexq and indexs0, ten fields in all.
     */
    public static int indexB;
    /**
     * indexA0 to indexH0 hold 8 to 15, and indexa0 to indexe0 repeat 8 to 12, so pairs such as
     * indexC0 and indexc0 both equal 10.
     */
    public static int indexB0 = 9;
    public static int indexB1 = 21;
    /**
     * indexB (0), indexC, indexD and indexE hold 0 to 3.
     */
    public static int indexC = 1;
    public static int indexC0 = 10;
    public static int indexC1 = 22;
    public static int indexD = 2;
    public static int indexD0 = 11;
    public static int indexD1 = 23;
    public static int indexE = 3;
    public static int indexE0 = 12;
    public static int indexE1 = 24;
    public static int indexF0 = 13;
    public static int indexF1 = 25;
    public static int indexG0 = 14;
    public static int indexG1 = 26;
    public static int indexH0 = 15;
    public static int indexH1 = 27;
    /**
     * indexJ1 (0), indexK1 and indexL1 hold 0 to 2.
     */
    public static int indexJ1;
    public static int indexK1 = 1;
    public static int indexL1 = 2;
    /**
     * indexS (0) through indexZ hold 0 to 7, one value per letter.
     */
    public static int indexS;
    public static int indexT = 1;
    public static int indexU = 2;
    public static int indexU0;
    public static int indexV = 3;
    public static int indexW = 4;
    public static int indexX = 5;
    public static int indexY = 6;
    public static int indexY0;
    public static int indexZ = 7;
    public static int indexZ0 = 1;
    public static int indexa0 = 8;
    public static int indexa1 = 2;
    public static int indexb0 = 9;
    public static int indexc0 = 10;
    public static int indexd0 = 11;
    public static int indexe0 = 12;
    /**
     * indexg0 and indexl0 are both 0 and indexm0 and indexn0 follow with 1 and 2, while indexs0 is
     * 0 again and indext0 to indexz0 climb 1 to 7.
     */
    public static int indexg0;
    public static int indexh1;
    public static int indexi1 = 1;
    public static int indexj1 = 2;
    public static int indexk1 = 3;
    public static int indexl0;
    public static int indexl1 = 4;
    public static int indexm0 = 1;
    public static int indexm1 = 5;
    public static int indexn0 = 2;
    public static int indexn1 = 6;
    public static int indexo1 = 7;
    public static int indexp1 = 8;
    /**
     * indexq (0) through indexz hold 0 to 9, so together they fit any array of at least 10
     * entries, such as attrsP or attrsJ0.
     */
    public static int indexq;
    public static int indexq1 = 9;
    public static int indexr = 1;
    /**
     * indexr1 = 11 follows indexq1 = 9; no 1-suffixed field holds 10.
     */
    public static int indexr1 = 11;
    public static int indexs = 2;
    public static int indexs0;
    public static int indexs1 = 12;
    public static int indext = 3;
    public static int indext0 = 1;
    public static int indext1 = 13;
    public static int indexu = 4;
    public static int indexu0 = 2;
    public static int indexu1 = 14;
    public static int indexv = 5;
    public static int indexv0 = 3;
    public static int indexv1 = 15;
    public static int indexw = 6;
    public static int indexw0 = 4;
    public static int indexw1 = 16;
    public static int indexx = 7;
    public static int indexx0 = 5;
    public static int indexx1 = 17;
    public static int indexy = 8;
    public static int indexy0 = 6;
    public static int indexy1 = 18;
    public static int indexz = 9;
    public static int indexz0 = 7;
    public static int indexz1 = 19;
    /**
     * 29 entries, valid positions 0 to 28, in ascending order; it holds five of the six values of
     * attrsD, all but 0x7f040095, and the run 0x7f0400ab to 0x7f0400b0 that attrsUpperM1 also has.
     */
    public static int[] attrsA = {
            0x7f040034,
            0x7f040036,
            0x7f040037,
            0x7f0400ab,
            0x7f0400ac,
            0x7f0400ad,
            0x7f0400ae,
            0x7f0400af,
            0x7f0400b0,
            0x7f0400be,
            0x7f0400c6,
            0x7f0400c7,
            0x7f0400db,
            0x7f04010a,
            0x7f04010f,
            0x7f040116,
            0x7f040117,
            0x7f040119,
            0x7f040123,
            0x7f04012d,
            0x7f040189,
            0x7f040197,
            0x7f0401a8,
            0x7f0401ac,
            0x7f0401ad,
            0x7f0401e2,
            0x7f0401e5,
            0x7f04022c,
            0x7f040236,
    };
    /**
     * Single entry, so only position 0 is valid; its value 0x10100b3 also begins attrsUpperO and
     * attrsP0.
     */
    public static int[] attrsB = {
            0x10100b3
    };
    /**
     * Single entry; 0x101013f is also the first entry of attrsUpperG.
     */
    public static int[] attrsC = {
            0x101013f
    };
    /**
     * Six entries, positions 0 to 5; only 0x7f040095 is absent from attrsA.
     */
    public static int[] attrsD = {
            0x7f040034,
            0x7f040036,
            0x7f040095,
            0x7f04010a,
            0x7f0401e5,
            0x7f040236
    };
    /**
     * Two entries, positions 0 and 1.
     */
    public static int[] attrsE = {
            0x7f0400e1,
            0x7f040124,
    };
    /**
     * Eight entries: 0x10100f2, also found in attrsD1 and attrsUpperP1, then seven 0x7f04-prefixed
     * values in ascending order.
     */
    public static int[] attrsF = {
            0x10100f2,
            0x7f04005a,
            0x7f04005b,
            0x7f04017e,
            0x7f04017f,
            0x7f040194,
            0x7f0401c9,
            0x7f0401cb,
    };
    /**
     * Six entries, three 0x0101-prefixed then three 0x7f04-prefixed; 0x7f0400db recurs in attrsA,
     * attrsP, attrsUpperR, attrsUpperN0 and attrsUpperX0, so editing it here leaves those copies
     * as they are.
     */
    public static int[] attrsG = {
            0x10100d4,
            0x101048f,
            0x1010540,
            0x7f0400db,
            0x7f0400e2,
            0x7f040177,
    };
    /**
     * Four consecutive values, 0x7f0401d8 to 0x7f0401db, at positions 0 to 3.
     */
    public static int[] attrsH = {
            0x7f0401d8,
            0x7f0401d9,
            0x7f0401da,
            0x7f0401db,
    };
    /**
     * Two consecutive values at positions 0 and 1.
     */
    public static int[] attrsI = {
            0x7f040174,
            0x7f040175,
    };
    /**
     * Four entries, one 0x0101-prefixed value ahead of three 0x7f04-prefixed ones.
     */
    public static int[] attrsJ = {
            0x1010119,
            0x7f0401d5,
            0x7f04022a,
            0x7f04022b,
    };
    /**
     * Four entries; 0x1010142 at position 0 also appears in attrsC1.
     */
    public static int[] attrsK = {
            0x1010142,
            0x7f040227,
            0x7f040228,
            0x7f040229,
    };
    /**
     * Seven entries, all 0x0101-prefixed; 0x1010034 at position 0 also heads attrsM, attrsUpperH
     * and attrsUpperI1.
     */
    public static int[] attrsL = {
            0x1010034,
            0x101016d,
            0x101016e,
            0x101016f,
            0x1010170,
            0x1010392,
            0x1010393,
    };
    /**
     * 21 entries, positions 0 to 20; it holds the four 0x7f04-prefixed values that end attrsF1
     * (0x7f0400fa, 0x7f040103, 0x7f040205, 0x7f040220).
     */
    public static int[] attrsM = {
            0x1010034,
            0x7f04002e,
            0x7f04002f,
            0x7f040030,
            0x7f040031,
            0x7f040032,
            0x7f0400cc,
            0x7f0400cd,
            0x7f0400ce,
            0x7f0400cf,
            0x7f0400d1,
            0x7f0400d2,
            0x7f0400d3,
            0x7f0400d4,
            0x7f0400f7,
            0x7f0400fa,
            0x7f040103,
            0x7f040137,
            0x7f040178,
            0x7f040205,
            0x7f040220,
    };
    /**
     * 127 entries, positions 0 to 126, the longest array here: two 0x0101-prefixed values then 125
     * 0x7f04-prefixed ones, among them 0x7f0400a2 and 0x7f0400da, the same numbers as
     * AttrIds.attrId2 and attrId4.
     */
    public static int[] attrsN = {
            0x1010057,
            0x10100ae,
            0x7f040000,
            0x7f040001,
            0x7f040002,
            0x7f040003,
            0x7f040004,
            0x7f040005,
            0x7f040006,
            0x7f040007,
            0x7f040008,
            0x7f040009,
            0x7f04000a,
            0x7f04000b,
            0x7f04000c,
            0x7f04000e,
            0x7f04000f,
            0x7f040010,
            0x7f040011,
            0x7f040012,
            0x7f040013,
            0x7f040014,
            0x7f040015,
            0x7f040016,
            0x7f040017,
            0x7f040018,
            0x7f040019,
            0x7f04001a,
            0x7f04001b,
            0x7f04001c,
            0x7f04001d,
            0x7f04001e,
            0x7f04001f,
            0x7f040020,
            0x7f040023,
            0x7f040024,
            0x7f040025,
            0x7f040026,
            0x7f040027,
            0x7f04002d,
            0x7f040044,
            0x7f040053,
            0x7f040054,
            0x7f040055,
            0x7f040056,
            0x7f040057,
            0x7f04005c,
            0x7f04005d,
            0x7f040068,
            0x7f04006d,
            0x7f04009b,
            0x7f04009c,
            0x7f04009d,
            0x7f04009e,
            0x7f04009f,
            0x7f0400a0,
            0x7f0400a1,
            0x7f0400a2,
            0x7f0400a3,
            0x7f0400a5,
            0x7f0400b7,
            0x7f0400c3,
            0x7f0400c4,
            0x7f0400c5,
            0x7f0400c8,
            0x7f0400ca,
            0x7f0400d6,
            0x7f0400d7,
            0x7f0400d8,
            0x7f0400d9,
            0x7f0400da,
            0x7f040116,
            0x7f040122,
            0x7f04017a,
            0x7f04017b,
            0x7f04017c,
            0x7f04017d,
            0x7f040180,
            0x7f040181,
            0x7f040182,
            0x7f040183,
            0x7f040184,
            0x7f040185,
            0x7f040186,
            0x7f040187,
            0x7f040188,
            0x7f04019f,
            0x7f0401a0,
            0x7f0401a1,
            0x7f0401a7,
            0x7f0401a9,
            0x7f0401b0,
            0x7f0401b1,
            0x7f0401b2,
            0x7f0401b3,
            0x7f0401c0,
            0x7f0401c1,
            0x7f0401c2,
            0x7f0401c3,
            0x7f0401d2,
            0x7f0401d3,
            0x7f0401e9,
            0x7f040210,
            0x7f040211,
            0x7f040212,
            0x7f040213,
            0x7f040215,
            0x7f040216,
            0x7f040217,
            0x7f040218,
            0x7f04021c,
            0x7f04021d,
            0x7f040238,
            0x7f040239,
            0x7f04023a,
            0x7f04023b,
            0x7f040243,
            0x7f040245,
            0x7f040246,
            0x7f040247,
            0x7f040248,
            0x7f040249,
            0x7f04024a,
            0x7f04024b,
            0x7f04024c,
            0x7f04024d,
            0x7f04024e,
    };
    /**
     * Six entries; positions 1 to 4 hold the consecutive run 0x7f0400ea to 0x7f0400ed.
     */
    public static int[] attrsO = {
            0x7f040038,
            0x7f0400ea,
            0x7f0400eb,
            0x7f0400ec,
            0x7f0400ed,
            0x7f040110,
    };
    /**
     * Ten entries, positions 0 to 9; five of them (0x7f0400db, 0x7f040127, 0x7f04012c, 0x7f040132,
     * 0x7f040193) also occur in attrsUpperN0.
     */
    public static int[] attrsP = {
            0x7f0400db,
            0x7f040127,
            0x7f040129,
            0x7f04012b,
            0x7f04012c,
            0x7f040130,
            0x7f040131,
            0x7f040132,
            0x7f040136,
            0x7f040193,
    };
    /**
     * Four entries, positions 0 to 3.
     */
    public static int[] attrsUpperA = {
            0x7f04003e,
            0x7f04003f,
            0x7f040041,
            0x7f040042,
    };
    public static int[] attrsUpperF = {
            0x7f040028,
    };
    /**
     * 13 entries: 0x101013f and 0x1010140 first, then the runs 0x7f040060 to 0x7f040065 and
     * 0x7f0400b1 to 0x7f0400b5.
     */
    public static int[] attrsUpperG = {
            0x101013f,
            0x1010140,
            0x7f040060,
            0x7f040061,
            0x7f040062,
            0x7f040063,
            0x7f040064,
            0x7f040065,
            0x7f0400b1,
            0x7f0400b2,
            0x7f0400b3,
            0x7f0400b4,
            0x7f0400b5,
    };
    /**
     * 34 entries, positions 0 to 33: five 0x0101-prefixed values followed by 29 0x7f04-prefixed
     * ones.
     */
    public static int[] attrsUpperH = {
            0x1010034,
            0x10100ab,
            0x101011f,
            0x101014f,
            0x10101e5,
            0x7f04006a,
            0x7f04006b,
            0x7f04006c,
            0x7f04006e,
            0x7f04006f,
            0x7f040070,
            0x7f040072,
            0x7f040073,
            0x7f040074,
            0x7f040075,
            0x7f040076,
            0x7f040077,
            0x7f04007c,
            0x7f04007d,
            0x7f04007e,
            0x7f04008e,
            0x7f04008f,
            0x7f040090,
            0x7f040091,
            0x7f040092,
            0x7f040093,
            0x7f040094,
            0x7f04010e,
            0x7f04011a,
            0x7f04011e,
            0x7f0401b6,
            0x7f0401c7,
            0x7f04021e,
            0x7f040221,
    };
    /**
     * Six entries, positions 0 to 5.
     */
    public static int[] attrsUpperI = {
            0x7f040069,
            0x7f040078,
            0x7f040079,
            0x7f04007a,
            0x7f0401cc,
            0x7f0401cd,
    };
    /**
     * 16 entries; positions 3 to 9 hold the seven consecutive values 0x7f0400e3 to 0x7f0400e9.
     */
    public static int[] attrsUpperJ = {
            0x7f040098,
            0x7f040099,
            0x7f0400b6,
            0x7f0400e3,
            0x7f0400e4,
            0x7f0400e5,
            0x7f0400e6,
            0x7f0400e7,
            0x7f0400e8,
            0x7f0400e9,
            0x7f0401bb,
            0x7f0401bd,
            0x7f0401dd,
            0x7f04022c,
            0x7f04022d,
            0x7f040237,
    };
    public static int[] attrsUpperK = {
            0x7f04013d,
            0x7f04013e,
    };
    /**
     * Three entries, two 0x0101-prefixed then one 0x7f04-prefixed.
     */
    public static int[] attrsUpperL = {
            0x10101a5,
            0x101031f,
            0x7f040029,
    };
    /**
     * Four entries, one 0x0101-prefixed value first.
     */
    public static int[] attrsUpperM = {
            0x1010107,
            0x7f040058,
            0x7f04005e,
            0x7f04005f,
    };
    public static int[] attrsUpperN = {
            0x7f040133,
            0x7f0401dc,
    };
    /**
     * Seven entries; position 0 holds 0x10100b3, the lone value of attrsB.
     */
    public static int[] attrsUpperO = {
            0x10100b3,
            0x7f04013a,
            0x7f04013b,
            0x7f04013c,
            0x7f040168,
            0x7f040171,
            0x7f040172,
    };
    /**
     * Two entries equal to the first two of attrsUpperJ0, 0x7f040048 and 0x7f040049.
     */
    public static int[] attrsUpperP = {
            0x7f040048,
            0x7f040049,
    };
    /**
     * Eight entries, all 0x7f04-prefixed.
     */
    public static int[] attrsUpperQ = {
            0x7f04002b,
            0x7f04002c,
            0x7f04003a,
            0x7f04009a,
            0x7f0400d0,
            0x7f040106,
            0x7f0401d1,
            0x7f040223,
    };
    /**
     * 13 entries; 0x7f040038 and 0x7f040039 at positions 0 and 1 also sit in attrsR0 and
     * attrsUpperO1.
     */
    public static int[] attrsUpperR = {
            0x7f040038,
            0x7f040039,
            0x7f040043,
            0x7f0400db,
            0x7f0400ee,
            0x7f0400ef,
            0x7f04010e,
            0x7f040118,
            0x7f040190,
            0x7f0401ab,
            0x7f0401b6,
            0x7f0401c7,
            0x7f040242,
    };
    public static int[] attrsF0 = {
            0x7f04003d,
    };
    public static int[] attrsH0 = {
            0x7f04012e,
            0x7f040179,
    };
    /**
     * Seven consecutive values, 0x7f0400fb to 0x7f040101, at positions 0 to 6.
     */
    public static int[] attrsI0 = {
            0x7f0400fb,
            0x7f0400fc,
            0x7f0400fd,
            0x7f0400fe,
            0x7f0400ff,
            0x7f040100,
            0x7f040101,
    };
    /**
     * Ten entries: five 0x0101-prefixed, then five 0x7f04-prefixed.
     */
    public static int[] attrsJ0 = {
            0x1010532,
            0x1010533,
            0x101053f,
            0x101056f,
            0x1010570,
            0x7f0400f9,
            0x7f040102,
            0x7f040103,
            0x7f040104,
            0x7f040241,
    };
    /**
     * Three entries, two 0x0101-prefixed then 0x7f040105.
     */
    public static int[] attrsK0 = {
            0x1010109,
            0x1010200,
            0x7f040105,
    };
    /**
     * Nine entries: five 0x0101-prefixed then four 0x7f04-prefixed.
     */
    public static int[] attrsO0 = {
            0x10100af,
            0x10100c4,
            0x1010126,
            0x1010127,
            0x1010128,
            0x7f0400c7,
            0x7f0400c9,
            0x7f040192,
            0x7f0401c6,
    };
    /**
     * Four entries, all 0x0101-prefixed, starting with 0x10100b3 as attrsB and attrsUpperO do.
     */
    public static int[] attrsP0 = {
            0x10100b3,
            0x10100f4,
            0x10100f5,
            0x1010181,
    };
    /**
     * Two consecutive 0x0101-prefixed values.
     */
    public static int[] attrsQ0 = {
            0x10102ac,
            0x10102ad,
    };
    /**
     * 16 entries: four consecutive 0x0101-prefixed values at positions 0 to 3; the last two, at 14
     * and 15, equal the whole of attrsUpperI0.
     */
    public static int[] attrsR0 = {
            0x10101b7,
            0x10101b8,
            0x10101b9,
            0x10101ba,
            0x7f040038,
            0x7f040039,
            0x7f0400b9,
            0x7f040119,
            0x7f04011b,
            0x7f04011c,
            0x7f04011d,
            0x7f04011f,
            0x7f040120,
            0x7f0401b6,
            0x7f0401de,
            0x7f0401df,
    };
    /**
     * Two entries, identical to positions 14 and 15 of attrsR0.
     */
    public static int[] attrsUpperI0 = {
            0x7f0401de,
            0x7f0401df,
    };
    /**
     * 32 entries, positions 0 to 31; positions 18 to 27 hold the run 0x7f040206 to 0x7f04020f, and
     * it contains the values of AttrIds.attrId2 through attrId7 and attrId9, so a change to those
     * fields does not carry over here.
     */
    public static int[] attrsUpperJ0 = {
            0x7f040048,
            0x7f040049,
            0x7f040071,
            0x7f04007b,
            0x7f04007f,
            0x7f04009b,
            0x7f04009c,
            0x7f0400a2,
            0x7f0400a3,
            0x7f0400a4,
            0x7f0400da,
            0x7f0400f8,
            0x7f04018b,
            0x7f04018c,
            0x7f040198,
            0x7f0401bc,
            0x7f0401ce,
            0x7f040201,
            0x7f040206,
            0x7f040207,
            0x7f040208,
            0x7f040209,
            0x7f04020a,
            0x7f04020b,
            0x7f04020c,
            0x7f04020d,
            0x7f04020e,
            0x7f04020f,
            0x7f040214,
            0x7f040219,
            0x7f04021a,
            0x7f04021f,
    };
    /**
     * Six entries, all 0x0101-prefixed; five of them also appear in attrsUpperL0, all but
     * 0x10101e0.
     */
    public static int[] attrsUpperK0 = {
            0x101000e,
            0x10100d0,
            0x1010194,
            0x10101de,
            0x10101df,
            0x10101e0,
    };
    /**
     * 23 entries: thirteen 0x0101-prefixed values then ten 0x7f04-prefixed ones.
     */
    public static int[] attrsUpperL0 = {
            0x1010002,
            0x101000e,
            0x10100d0,
            0x1010106,
            0x1010194,
            0x10101de,
            0x10101df,
            0x10101e1,
            0x10101e2,
            0x10101e3,
            0x10101e4,
            0x10101e5,
            0x101026f,
            0x7f04000d,
            0x7f040021,
            0x7f040022,
            0x7f04002a,
            0x7f0400aa,
            0x7f04011f,
            0x7f040120,
            0x7f040199,
            0x7f0401c4,
            0x7f04023c,
    };
    /**
     * Nine entries; positions 1 to 6 hold the consecutive run 0x101012c to 0x1010131.
     */
    public static int[] attrsUpperM0 = {
            0x10100ae,
            0x101012c,
            0x101012d,
            0x101012e,
            0x101012f,
            0x1010130,
            0x1010131,
            0x7f0401aa,
            0x7f0401e0,
    };
    /**
     * 12 entries: three 0x0101-prefixed then nine 0x7f04-prefixed.
     */
    public static int[] attrsUpperN0 = {
            0x10100d4,
            0x10100dd,
            0x101011f,
            0x7f0400db,
            0x7f040109,
            0x7f040127,
            0x7f040128,
            0x7f04012a,
            0x7f04012c,
            0x7f04012f,
            0x7f040132,
            0x7f040193,
    };
    /**
     * Three entries; 0x1010176 also appears in attrsB1.
     */
    public static int[] attrsUpperO0 = {
            0x1010176,
            0x10102c9,
            0x7f04019a,
    };
    public static int[] attrsUpperP0 = {
            0x7f0401d7,
    };
    public static int[] attrsUpperQ0 = {
            0x7f04019b,
            0x7f04019e,
    };
    /**
     * 11 entries; positions 2 to 6 hold the run 0x7f0400f0 to 0x7f0400f4.
     */
    public static int[] attrsUpperR0 = {
            0x10100c4,
            0x10100f1,
            0x7f0400f0,
            0x7f0400f1,
            0x7f0400f2,
            0x7f0400f3,
            0x7f0400f4,
            0x7f040139,
            0x7f0401b4,
            0x7f0401d0,
            0x7f0401d6,
    };
    /**
     * Single entry, so only position 0 is valid.
     */
    public static int[] attrsUpperS0 = {
            0x7f040125,
    };
    public static int[] attrsUpperT0 = {
            0x7f040040,
    };
    /**
     * 17 entries: four 0x0101-prefixed then 13 0x7f04-prefixed.
     */
    public static int[] attrsUpperV0 = {
            0x10100da,
            0x101011f,
            0x1010220,
            0x1010264,
            0x7f04008e,
            0x7f0400a6,
            0x7f0400bf,
            0x7f040107,
            0x7f040121,
            0x7f040138,
            0x7f0401ae,
            0x7f0401af,
            0x7f0401be,
            0x7f0401bf,
            0x7f0401e1,
            0x7f0401e6,
            0x7f040244,
    };
    /**
     * Two entries with the same numbers as AttrIds.attrId7 and attrId8.
     */
    public static int[] attrsUpperW0 = {
            0x7f0401ce,
            0x7f0401cf,
    };
    /**
     * Three entries; 0x101011f at position 0 is also in attrsUpperH, attrsUpperN0 and
     * attrsUpperV0.
     */
    public static int[] attrsUpperX0 = {
            0x101011f,
            0x7f0400db,
            0x7f04018d,
    };
    /**
     * Five entries; 0x7f0401a8 at position 4 also appears in attrsA and attrsUpperM1.
     */
    public static int[] attrsB1 = {
            0x10100b2,
            0x1010176,
            0x101017b,
            0x1010262,
            0x7f0401a8,
    };
    /**
     * 14 entries: three 0x0101-prefixed then eleven 0x7f04-prefixed.
     */
    public static int[] attrsC1 = {
            0x1010124,
            0x1010125,
            0x1010142,
            0x7f0401c8,
            0x7f0401d4,
            0x7f0401e7,
            0x7f0401e8,
            0x7f0401ea,
            0x7f040224,
            0x7f040225,
            0x7f040226,
            0x7f04023e,
            0x7f04023f,
            0x7f040240,
    };
    /**
     * Three entries, all 0x0101-prefixed.
     */
    public static int[] attrsD1 = {
            0x1010002,
            0x10100f2,
            0x101014f,
    };
    /**
     * 25 entries: positions 0 to 21 hold the run 0x7f0401eb to 0x7f040200, then 0x7f040202 to
     * 0x7f040204 follow; 0x7f040201 is absent here but sits in attrsUpperJ0.
     */
    public static int[] attrsE1 = {
            0x7f0401eb,
            0x7f0401ec,
            0x7f0401ed,
            0x7f0401ee,
            0x7f0401ef,
            0x7f0401f0,
            0x7f0401f1,
            0x7f0401f2,
            0x7f0401f3,
            0x7f0401f4,
            0x7f0401f5,
            0x7f0401f6,
            0x7f0401f7,
            0x7f0401f8,
            0x7f0401f9,
            0x7f0401fa,
            0x7f0401fb,
            0x7f0401fc,
            0x7f0401fd,
            0x7f0401fe,
            0x7f0401ff,
            0x7f040200,
            0x7f040202,
            0x7f040203,
            0x7f040204,
    };
    /**
     * 16 entries: twelve 0x0101-prefixed values then the four 0x7f04-prefixed ones also present in
     * attrsM.
     */
    public static int[] attrsF1 = {
            0x1010095,
            0x1010096,
            0x1010097,
            0x1010098,
            0x101009a,
            0x101009b,
            0x1010161,
            0x1010162,
            0x1010163,
            0x1010164,
            0x10103ac,
            0x1010585,
            0x7f0400fa,
            0x7f040103,
            0x7f040205,
            0x7f040220,
    };
    /**
     * 28 entries, positions 0 to 27, so every value from 0 to 27 held by the index fields is in
     * range for it.
     */
    public static int[] attrsG1 = {
            0x101009a,
            0x1010150,
            0x7f04004a,
            0x7f04004b,
            0x7f04004c,
            0x7f04004d,
            0x7f04004e,
            0x7f04004f,
            0x7f040050,
            0x7f040051,
            0x7f040052,
            0x7f0400ba,
            0x7f0400bb,
            0x7f0400bc,
            0x7f0400bd,
            0x7f0400df,
            0x7f0400e0,
            0x7f04010b,
            0x7f04010c,
            0x7f04010d,
            0x7f040112,
            0x7f040114,
            0x7f040115,
            0x7f0401a2,
            0x7f0401a3,
            0x7f0401a4,
            0x7f0401a5,
            0x7f0401a6,
    };
    /**
     * Three entries; 0x1010034 again at position 0.
     */
    public static int[] attrsUpperI1 = {
            0x1010034,
            0x7f0400dd,
            0x7f0400de,
    };
    /**
     * 30 entries, positions 0 to 29; positions 5 to 10 hold 0x7f0400ab to 0x7f0400b0, a run also
     * in attrsA, and the last eight run consecutively from 0x7f04022e to 0x7f040235.
     */
    public static int[] attrsUpperM1 = {
            0x10100af,
            0x1010140,
            0x7f040059,
            0x7f040096,
            0x7f040097,
            0x7f0400ab,
            0x7f0400ac,
            0x7f0400ad,
            0x7f0400ae,
            0x7f0400af,
            0x7f0400b0,
            0x7f040189,
            0x7f04018a,
            0x7f04018e,
            0x7f040193,
            0x7f040195,
            0x7f040196,
            0x7f0401a8,
            0x7f0401e2,
            0x7f0401e3,
            0x7f0401e4,
            0x7f04022c,
            0x7f04022e,
            0x7f04022f,
            0x7f040230,
            0x7f040231,
            0x7f040232,
            0x7f040233,
            0x7f040234,
            0x7f040235,
    };
    /**
     * Five entries, two 0x0101-prefixed then three 0x7f04-prefixed.
     */
    public static int[] attrsUpperN1 = {
            0x1010000,
            0x10100da,
            0x7f04019c,
            0x7f04019d,
            0x7f040222,
    };
    public static int[] attrsUpperO1 = {
            0x10100d4,
            0x7f040038,
            0x7f040039,
    };
    /**
     * Three entries, all 0x0101-prefixed; 0x10100f2 at position 1 also appears in attrsF and
     * attrsD1.
     */
    public static int[] attrsUpperP1 = {
            0x10100d0,
            0x10100f2,
            0x10100f3,
    };
}
