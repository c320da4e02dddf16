package com.evnevex.musicalbum;

import com.alipay.sdk.m.x.e;

import java.util.Stack;

public class ReleaseStack {
    public Stack<e> stack = new Stack<>();

    public e pop() {
        return stack.pop();
    }

    public void push(e element) {
        stack.push(element);
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    /**
     * Calls a() (release) on each element from bottom to top, following Stack iteration order, then
     * empties the stack.
     */
    public void releaseAll() {
        if (isEmpty()) {
            return;
        }
        for (e element : stack) {
            element.a();
        }
        stack.clear();
    }

}
