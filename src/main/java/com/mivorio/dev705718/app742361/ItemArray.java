/*
 * Holds Items in an array of fixed length initialCapacity that is allocated on the first set. size
 * tracks one past the highest index given a non-null item, set ignores indexes outside the
 * capacity, and get returns null for any index at or past size.
 */
package com.mivorio.dev705718.app742361;

import java.util.Arrays;

public final class ItemArray implements ItemStore {

	/*package*/ static final int DEFAULT_CAPACITY = 10;

	/*package*/ Item[] elements;
	/*package*/ int size;

	private int initialCapacity;
	
	public ItemArray() {
		this(DEFAULT_CAPACITY);
	}
	
    public ItemArray(int initialCapacity)
    {
    	this.initialCapacity = initialCapacity;
    }

	@Override
	public final Item get(int index) 
	{
		return (index >= 0 && index < this.size && this.elements != null) ? this.elements[index] : null;
	}

	@Override
	public final void set(int index, Item item) 
	{
		// The array never grows, so with capacity 10 a call to set index 10 does nothing.
		if (index < 0 || index >= this.initialCapacity)
			return;
		
		if (this.elements == null)
			this.elements = new Item[this.initialCapacity];
		this.elements[index] = item;
		// Setting null never shrinks size: after set(4, x) then set(4, null), size stays 5 and
		// get(4) returns null.
		if (item != null && index >= this.size)
			this.size = index + 1;
	}
	
	// Object -------------------------------------------------------------------------------------
	
	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		
		if (o == null) {
			return false;
		}
		
		if (!getClass().equals(o.getClass())) {
			return false;
		}
		
		ItemArray r = (ItemArray) o;
		
		// Arrays.equals treats two null arrays as equal, so two arrays that were never filled
		// compare equal.
		if (!IntUtil.equal(size, r.size) || !Arrays.equals(elements, r.elements)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public final int hashCode() {
		return HashUtil.hash(HashUtil.hash(23, size), elements);
	}
	
	@Override
	public final String toString() {
		String result = getClass().getName() + "{";
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				result += ", ";
			}
			
			if (elements[i] == null) {
				result += i + ":null";
			} else {
				result += i + ":" + elements[i].toString();
			}
		}
		
		result += "}";
		
		return result;
	}
}
