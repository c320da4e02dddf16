package com.landaria.yifang.kessiphotopicker;

import java.util.Arrays;
import java.util.List;

/**
 * IMAGE_EXTENSIONS is fixed-size: add or remove throws UnsupportedOperationException.
 */
public class Constants {
    /**
     * File name endings the picker accepts as images; the match is case-sensitive, so both cases
     * are listed.
     */
    public static final List<String> IMAGE_EXTENSIONS = Arrays.asList(
            ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp",
            ".JPG", ".JPEG", ".PNG", ".GIF", ".BMP", ".WEBP");
}
