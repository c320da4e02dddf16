package com.evnevex.musicalbum;

/**
 * Default colours of a mind-map node, read by NodeModel's field initialisers and by ThemeEntity's
 * default constructor. They are picked so that the white node text stays readable on the box and
 * the branch lines show on a white background.
 */
public final class NodeColors {

    /** Text box: fill colour, then stroke colour. */
    public static final class Box {
        /**
         * Opaque ARGB colours: the top byte 0xFF is full alpha.
         */
        public static final int FILL = 0xFF3A6EA5;
        /**
         * A darker shade of the fill, so it outlines the box.
         */
        public static final int STROKE = 0xFF24507E;
    }

    /** Font colour. */
    public static final class Font {
        public static final int COLOR = 0xFFFFFFFF;
    }

    /** Branch line colour. */
    public static final class Line {
        public static final int COLOR = 0xFF7A8A99;
    }
}
