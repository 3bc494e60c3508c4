/*
 * Wraps a LinkedList. AbstractQueue builds add, remove and its other methods on the offer, poll,
 * peek, size and iterator given here, so they all go through the limit check in offer.
 */
package org.bitspark.android.utils;

import java.io.Serializable;
import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.LinkedList;

/** A queue holding at most limit entries: offering one more drops the oldest. Kept in the cache, so Serializable. */
public final class LimitQueue<E> extends AbstractQueue<E> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int limit;
    private final LinkedList<E> items = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean offer(E e) {
        // Drops the head first: with limit 3 holding a, b, c, offering d leaves b, c, d. With a
        // limit of 0 or less, polling the empty list does nothing, so one entry is still kept.
        if (items.size() >= limit) {
            items.poll();
        }
        return items.offer(e);
    }

    @Override
    public E poll() {
        return items.poll();
    }

    @Override
    public E peek() {
        return items.peek();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }

    /**
     * Replaces an entry in place, counting from the oldest at 0, without the limit check because
     * the size does not change. An index out of range throws IndexOutOfBoundsException.
     */
    public E set(int index, E e) {
        return items.set(index, e);
    }
}
