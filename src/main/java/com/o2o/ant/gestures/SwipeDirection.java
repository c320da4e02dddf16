/*
 * Lists the four directions a swipe can be classified into.
 */
package com.o2o.ant.gestures;

/**
 * Swipe Direction.
 */
public enum SwipeDirection {
    DOWN,
    LEFT,
    RIGHT,
    UP;
}
