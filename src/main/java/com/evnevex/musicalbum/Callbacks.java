/*
 * Holds a nested callback interface that receives one string of text.
 */
package com.evnevex.musicalbum;

public class Callbacks {

    public interface TextCallback {
        void onText(String text);
    }
}
