/*
 * Tests ItemArray's bounds, equality and text form, and ItemPool's reuse of released arrays. A
 * minimal Item whose toString is its name lets the text form be compared as a literal string.
 */
package com.mivorio.dev705718.app742361;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ItemPoolTest {
    private static final class Named implements Item {
        final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void itemArrayKeepsItemsWithinCapacity() {
        Item a = new Named("a");
        ItemArray array = new ItemArray(4);
        assertNull(array.get(0));
        // Indexes 4 and -1 lie outside capacity 4, so both sets are expected to be ignored and
        // size to stay 0.
        array.set(4, a);
        array.set(-1, a);
        assertEquals(0, array.size);
        array.set(2, a);
        // A null at index 3 is expected not to grow size, which stays at 3 from the set at index
        // 2.
        array.set(3, null);
        assertEquals(3, array.size);
        assertSame(a, array.get(2));
        assertNull(array.get(3));
        assertEquals(ItemArray.class.getName() + "{0:null, 1:null, 2:a}", array.toString());

        ItemArray same = new ItemArray(4);
        same.set(2, a);
        assertEquals(array, same);
        assertEquals(array.hashCode(), same.hashCode());
        same.set(0, new Named("b"));
        assertNotEquals(array, same);
    }

    @Test
    public void poolReusesReleasedArraysCleared() {
        ItemPool pool = new ItemPool();
        // The array comes from an empty pool, and setting index 9 works, so its size becomes 10.
        ItemArray created = (ItemArray) pool.acquire();
        created.set(9, new Named("z"));
        assertEquals(10, created.size);
        ItemArray filled = new ItemArray(4);
        filled.set(1, new Named("a"));
        pool.release(created);
        pool.release(filled);

        // Release is expected to empty an array: size back to 0 and its slots nulled.
        assertEquals(0, filled.size);
        assertNull(filled.elements[1]);
        // Acquire hands back the most recently released array first, then the older one, then a
        // new one once the pool is empty.
        assertSame(filled, pool.acquire());
        assertSame(created, pool.acquire());
        assertNotSame(created, pool.acquire());
        for (int i = 0; i < 9; i++) {
            pool.release(new ItemArray());
        }
        assertEquals(new ItemArray(), pool.acquire());
    }
}
