package com.belnonex.xml.xsc;

/**
 * Maps strings to ints. Bound entries take sequential numbers from _count. Unbound entries hold -1
 * until bind() gives them the next number.
 */
class StringIntMap extends KeyIntMap
{
	/**
	 * The table, resized as necessary. Length MUST Always be a power of two.
	 */
	Entry[] _table;
	/**
	 * The number of bound key-value mappings contained in this map.
	 */
	int _count;
	private final static int CANDIDATE_CACHE_SIZE = 128 * 1024;

	StringIntMap(int initialCapacity, float loadFactor)
	{
		super(initialCapacity, loadFactor);
		_table = new Entry[_capacity];
	}

	StringIntMap(int initialCapacity)
	{
		this(initialCapacity, 0.75f);
	}

	StringIntMap()
	{
		this(16, 0.75f);
	}

	void clear()
	{
		for (int i = 0; i < _table.length; ++i)
			_table[i] = null;
		_size = 0;
		_count = 0;
	}


	/**
	 * Adds a string-to-integer mapping. No check is made for an existing mapping of the key.
	 * @param key a string
	 * @param suggestion if true, the new entry is bound to the next count value. If false, the
	 *    entry is added unbound, and is not added at all when this map is already very large.
	 * @return the added Entry, or null if the entry was not added.
	 */
	final Entry add(String key, boolean suggestion)
	{
		// Unbound candidates are refused once more than 262144 entries (twice
		// CANDIDATE_CACHE_SIZE) are held. Bound entries are always added.
		if (!suggestion && _size > CANDIDATE_CACHE_SIZE * 2)
			return null;
		int hash = hashHash(key.hashCode());
		int i = indexFor(hash, _table.length);
		return addEntry(key, hash, suggestion ? _count : -1, i);
	}

	final Entry get(String key)
	{
		return this.get(key, hashHash(key.hashCode()));
	}

	private final Entry get(String key, int hash)
	{
		int index = indexFor(hash, _table.length);
		for (Entry e = _table[index]; null != e; e = e._next)
		{
			// Reference equality is tried first as a shortcut before equals.
			if ((e._hash == hash) && ((key == e._key) || key.equals(e._key)))
				return e;
		}
		return null;
	}

	private Entry addEntry(String key, int hash, int value, int bucketIndex)
	{
		Entry e = _table[bucketIndex];
		Entry added = new Entry(key, hash, value, e);
		_table[bucketIndex] = added;
		// _size is compared before it is incremented. With a threshold of 12, the 13th add doubles
		// the table.
		if (_size++ >= _threshold)
		{
			this.resize(2 * _table.length);
		}
		return added;
	}

	final void resize(int newCapacity)
	{
		// At 1048576 buckets the table stops growing, and the threshold is lifted so that no
		// further resize is attempted.
		this._capacity = newCapacity;
		// maximum capacity reached
		if (this._table.length == 1048576)
		{
			this._threshold = Integer.MAX_VALUE;
			return;
		}
		Entry[] newArray = new Entry[this._capacity];
		this.transfer(newArray);
		this._table = newArray;
		this._threshold = (int) (this._capacity * this._loadFactor);
	}

	private final void transfer(Entry[] newArray)
	{
		Entry[] src = this._table;
		int newCapacity = newArray.length;
		for (int i = 0; i < src.length; i++)
		{
			Entry entry = src[i];
			if (null != entry)
			{
				src[i] = null;
				do
				{
					Entry next = entry._next;
					// Each entry is pushed onto the head of its new bucket, so chain order may be
					// reversed.
					int j = indexFor(entry._hash, newCapacity);
					entry._next = newArray[j];
					newArray[j] = entry;
					entry = next;
				} while (null != entry);
			}
		}
	}

	/**
	 * Drops every unbound entry and rehashes the bound ones into a table of the same length.
	 * _count is not changed, so bound numbers keep their values.
	 */
	final void prune()
	{
		Entry[] newArray = new Entry[this._table.length];
		Entry[] src = this._table;
		int newCapacity = newArray.length;
		int size = 0;
		for (int i = 0; i < src.length; i++)
		{
			Entry e = src[i];
			src[i] = null;
			while (null != e)
			{
				Entry next = e._next;
				if (e.bound == false)
					e._next = null;
				else
				{
					int j = indexFor(e._hash, newCapacity);
					e._next = newArray[j];
					newArray[j] = e;
					++size;
				}
				e = next;
			}
		}
		this._table = newArray;
		this._size = size;
	}  

	/**
	 * A class for the element of this hashtable.
	 */
	class Entry extends KeyIntMap.BaseEntry
	{
		final String _key;
		Entry _next;
		boolean bound;

		//Creates additional entry.
		private Entry(String key, int hash, int value, Entry next)
		{
			super(hash, value);
			_key = key;
			_next = next;
			// Only an entry created with a value other than -1 is bound and advances _count.
			if (bound = (value != -1))
				++_count;
		}

		final void bind()
		{
			if (!bound)
			{
				// Binding takes the next number. Binding again keeps the first one.
				value = _count++;
				bound = true;
			}
		}
	}
}
