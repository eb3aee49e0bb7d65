package com.belnonex.xml.xmlschema.component;

/**
 * Interns names. An index is the insertion order into the name array and stays fixed until clear.
 * Each of the 169 buckets holds indices into that array.
 */
class XSNamePool {

	public static final int ENTRY_GLOW_UNIT = 32;
	private static final int HASH_ENTRIES = 169;
	private int[][] m_HashTable = null;
	private int[] m_nEntryNextIndex = null, m_nEntrySize = null;
	private static final short STACK_GLOW_UNIT = 64;
	private String[] name = null;
	private int m_nNextStackIndex = 0, m_nStackSize = 0, m_nIterateIndex;

	public XSNamePool() {}

	//	This method adds a name, then returns its index in the name pool.
	public int addName(String nameEntry) {
		int hashKey, index;

		//	First, check if the same name already exists in the pool or not.
		if ((index = getIndex(nameEntry)) != -1) {
			return index;
		}

		//	If no hash entries exist for pool, a set of hash entries for the pool are allocated.
		if (m_HashTable == null) {
			m_HashTable = new int[HASH_ENTRIES][];
			m_nEntryNextIndex = new int[HASH_ENTRIES];
			m_nEntrySize = new int[HASH_ENTRIES];
			for (int nn = 0; nn < HASH_ENTRIES; nn++) {
				m_nEntrySize[nn] = m_nEntryNextIndex[nn] = 0;
			}
		}

		// Names must be non-empty, because hashKey reads the last character.
		hashKey = hashKey(nameEntry, nameEntry.length());

		//	Adds the entry after making enough room in the hash if necessary.
		if (m_nEntryNextIndex[hashKey] >= m_nEntrySize[hashKey]) {
			int newEntry[] = new int[(m_nEntrySize[hashKey] += ENTRY_GLOW_UNIT)];
			for (int nn = 0; nn < m_nEntryNextIndex[hashKey]; nn++) {
				newEntry[nn] = m_HashTable[hashKey][nn];
			}
			m_HashTable[hashKey] = newEntry;
		}
		m_HashTable[hashKey][m_nEntryNextIndex[hashKey]++] = m_nNextStackIndex;

		//	Stacks the name in a stack pool, making room if necessary.
		if (m_nNextStackIndex >= m_nStackSize) {
			m_nStackSize += STACK_GLOW_UNIT;
			String nameStack[] = new String[m_nStackSize];
			for (int nn = 0; nn < m_nNextStackIndex; nn++) {
				nameStack[nn] = name[nn];
			}
			name = nameStack;
		}
		name[m_nNextStackIndex++] = nameEntry;

		return m_nNextStackIndex-1;
	}

	//	This method returns an index of the name.
	public int getIndex(String nameEntry)
	{
		int nameIndex = -1;

		if (m_nNextStackIndex > 0) {
			int hashKey = hashKey(nameEntry, nameEntry.length());
			// Searches from the newest entry in the bucket. Each name is stored once, so only one
			// entry can match.
			for (int count = m_nEntryNextIndex[hashKey] - 1; count >= 0; --count) {
				if (name[m_HashTable[hashKey][count]].equals(nameEntry)) {
					nameIndex = m_HashTable[hashKey][count];
					break;
				}
			}
		}
		return nameIndex;
	}

	public String getAt(int nIndex) {
		if (nIndex < 0 || nIndex >= m_nNextStackIndex) {
			return null;
		} else {
			return name[nIndex];
		}
	}

	private final int hashKey(String nameEntry, int nLen) {
		// Hashes the last two characters, e.g. "ab" gives (98*31+97) % 169 = 93. A single
		// character is used twice, e.g. "a" gives (97*31+97) % 169 = 62.
		return (nameEntry.charAt(--nLen) * 31 +
					nameEntry.charAt(Math.max(0, nLen - 1))) % HASH_ENTRIES;
	}

	private final int size() { return m_nNextStackIndex; }

	/**
	 * Only the counters are reset. The arrays and old string references are kept, but getAt cannot
	 * return them because it is bounded by m_nNextStackIndex.
	 */
	public final void clear() {
		if (m_nNextStackIndex > 0) {
			m_nNextStackIndex = 0;
			for (int count = 0; count < HASH_ENTRIES; count++) {
				m_nEntryNextIndex[count] = 0;
			}
		}
	}
}
