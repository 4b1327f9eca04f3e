/*
 * An array-backed stack of released instances: release clears an object and pushes it, acquire
 * pops the most recently released one or calls create when the stack is empty. Subclasses supply
 * create, clear and the typed array.
 */
package com.mivorio.dev705718.app742361;

/**
 * Keeps released instances for reuse; acquire hands one out or creates a new one.
 */
public abstract class ObjectPool {

        private Object[] pool;
        private int count;

        protected abstract Object create();

        protected abstract void clear(Object instance);

        protected abstract Object[] newArray(int size);

        public final Object acquire() {
                if (count == 0) {
                        return create();
                }
                // Nulling the vacated slot stops the pool from referencing an object already
                // handed out.
                final Object instance = pool[--count];
                pool[count] = null;
                return instance;
        }

        public final void release(Object instance) {
                clear(instance);
                // The array starts at 4 slots and doubles when full, so the fifth release grows it
                // to 8 after copying the first four.
                if (pool == null || count == pool.length) {
                        final Object[] grown = newArray(pool == null ? 4 : pool.length * 2);
                        if (pool != null) {
                                System.arraycopy(pool, 0, grown, 0, count);
                        }
                        pool = grown;
                }
                pool[count++] = instance;
        }
}
