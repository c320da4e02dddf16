/*
 * A LinkedList used as a bounded stack through addFirst and removeFirst. Adding to a full list
 * first drops the tail element. Each addFirst calls onPushed, and a removeFirst that empties the
 * list calls onEmpty.
 */
package com.melleren.siweidaotu.widget;

import com.evnevex.musicalbum.StackListener;

import java.util.LinkedList;

/**
 * description ： 固定容量清单
 */
public class FixSizeLinkedList<T> extends LinkedList<T> {

    private final int capacity;

    public FixSizeLinkedList(int capacity, StackListener listener) {
        super();
        this.capacity = capacity;
        this.listener = listener;
    }

    private final StackListener listener;

    @Override
    public void addFirst(T t) {
        if (size() + 1 > capacity) {
            super.removeLast();
        }
        super.addFirst(t);
        if (size() > 0) {
            listener.onPushed();
        }
    }

    @Override
    public T removeFirst() {
        T first = super.removeFirst();
        if (size() == 0) {
            listener.onEmpty();
        }
        return first;
    }
}
