/*
 * Interface for reading and writing Items by integer index.
 */
package com.mivorio.dev705718.app742361;

public interface ItemStore {
	Item get(int index);

	void set(int index, Item item);
}
