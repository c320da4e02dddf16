package com.evnevex.musicalbum;

/**
 * Default colours of a mind-map node, read by NodeModel's field initialisers and by ThemeEntity's
 * default constructor. The original values are unknown: these are chosen defaults, picked so that
 * the white node text stays readable on the box and the branch lines show on a white background.
 */
public final class u97f3u7515u9ec0u8264u71eau7fe2u93a6u947b {

    /** Text box: fill colour, then stroke colour. */
    public static final class u533fu953cu7c17u7d77u7128u8502u63b2u9729u6859u9082 {
        public static final int 匿锼簗絷焨蔂掲霩桙邂 = 0xFF3A6EA5;
        public static final int 鄂銋睘嶌尌騌薾崢 = 0xFF24507E;
    }

    /** Font colour. */
    public static final class u9102u928bu7758u5d8cu5c0cu9a0cu85beu5d22 {
        public static final int 匿锼簗絷焨蔂掲霩桙邂 = 0xFFFFFFFF;
    }

    /** Branch line colour. */
    public static final class u8581u928fu5016u9e29u6bb6u8cd1u5c3bu7f63u54cdu908cu907b {
        public static final int 匿锼簗絷焨蔂掲霩桙邂 = 0xFF7A8A99;
    }
}
