package com.belnonex.xml.xsc;

/**
 * Base of the open hash maps from keys to ints: capacity (a power of two), load factor, size and
 * resize threshold, and the hashing the subclasses share.
 */
abstract class KeyIntMap
{
	static final int DEFAULT_CAPACITY = 16;
	static final int MAXIMUM_CAPACITY = 1 << 30;
	static final float DEFAULT_LOAD_FACTOR = 0.75f;

	int _capacity;
	int _size;
	int _threshold;
	final float _loadFactor;

	/**
	 * The capacity is the least power of two not below initialCapacity.
	 */
	KeyIntMap(int initialCapacity, float loadFactor)
	{
		if (initialCapacity < 0)
			throw new IllegalArgumentException("Illegal initial capacity: " + initialCapacity);
		if (initialCapacity > MAXIMUM_CAPACITY)
			initialCapacity = MAXIMUM_CAPACITY;
		if (loadFactor <= 0 || Float.isNaN(loadFactor))
			throw new IllegalArgumentException("Illegal load factor: " + loadFactor);
		int capacity = 1;
		while (capacity < initialCapacity)
			capacity <<= 1;
		_capacity = capacity;
		_loadFactor = loadFactor;
		_threshold = (int)(_capacity * _loadFactor);
		_size = 0;
	}

	KeyIntMap(int initialCapacity)
	{
		this(initialCapacity, DEFAULT_LOAD_FACTOR);
	}

	KeyIntMap()
	{
		this(DEFAULT_CAPACITY, DEFAULT_LOAD_FACTOR);
	}

	final int size()
	{
		return _size;
	}

	/**
	 * Spreads the bits of a hash code, so that the low bits used by indexFor depend on all of them.
	 */
	static final int hashHash(int h)
	{
		h += ~(h << 9);
		h ^= (h >>> 14);
		h += (h << 4);
		h ^= (h >>> 10);
		return h;
	}

	static final int indexFor(int h, int length)
	{
		return h & (length - 1);
	}

	/**
	 * An entry: the spread hash of its key and its value.
	 */
	static class BaseEntry
	{
		final int _hash;
		int value;

		BaseEntry(int hash, int value)
		{
			_hash = hash;
			this.value = value;
		}
	}
}
