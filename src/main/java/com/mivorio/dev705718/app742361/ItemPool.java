/*
 * Supplies ItemArray instances for ObjectPool. create builds an array with capacity slots, clear
 * empties a used array so it reads as new, and newArray returns a typed ItemArray array of the
 * given length.
 */
package com.mivorio.dev705718.app742361;

import android.support.v7.widget.RecyclerView;

public final class ItemPool extends ObjectPool {

        private int capacity = ItemArray.DEFAULT_CAPACITY;
        public RecyclerView.AdapterDataObserver observer;
        
        @Override
        protected final Object create() {
                // capacity starts at ItemArray's default, so new arrays keep what is set in them.
                return new ItemArray(this.capacity);
        }
        
        @Override
        protected final void clear(Object instance) {
                final ItemArray array = (ItemArray) instance;

                if (array.elements != null) {
                        // Counting size down nulls slots size-1 to 0, so size 3 clears slots 2, 1
                        // and 0 and ends at 0. The allocated array is kept.
                        while (array.size > 0) {
                                array.elements[--array.size] = null;
                        }
                }
        }

        @Override
        protected final Object[] newArray(int size) {
                return new ItemArray[size];
        }
        
}
