/*
 * Interns immutable prefix-to-namespace maps so that equal maps share one instance, using a
 * HashMap whose keys and values are the same objects. Every derived map is built by a bind or
 * unbind method of NamespacePrefixMapImpl, which copies the entry array, creates a new map and
 * passes it through intern; the existing map is never changed. Entries alternate prefix and
 * namespace and are kept sorted by prefix, which lets equals compare them position by position.
 * The empty map is registered at construction and again after every reset, so it stays the
 * canonical empty instance.
 */
package com.belnonex.xml.schema;

import java.util.ArrayList;
import java.util.HashMap;

final class PrefixMapInterner {
	private final AbstractPrefixMap emptyMap;
	/**
	 * Keyed by map equality; maps that were handed out before a reset are no longer found here.
	 */
	private final HashMap cache;

	/**
	 * Returns an empty map.
	 */
	public AbstractPrefixMap getEmptyMap() {
		return emptyMap;
	}

	/**
	 * Resets the internal cache.
	 */
	public void reset() {
		cache.clear();
		cache.put(emptyMap, emptyMap);
	}

	public PrefixMapInterner() {
		emptyMap = new NamespacePrefixMapImpl();
		cache = new HashMap();
		// register it
		cache.put(emptyMap, emptyMap);
	}

	/**
	 * NamespacePrefixMapImpl implementation backed by arrays.
	 * 
	 * This class maps prefixes to namespaces; the entries are kept sorted by
	 * prefix.
	 * 
	 * <pre>
	 * String[] : prefix1 Namespace1 prefix2 Namespace2 ...
	 * </pre>
	 * 
	 * The default namespace is held separately and is null when unbound.
	 * 
	 * @see PrefixMapInterner
	 */
	final class NamespacePrefixMapImpl extends AbstractPrefixMap {
		/**
		 * amount is 2n. pref[i*2] -> pref[i*2 + 1]
		 */
		private final String[] entries;
		/**
		 * Default namespace, null when unbound; it lives outside entries and is not one of the
		 * counted pairs.
		 */
		private final String namespace;
		/**
		 * Caches the hash code, which is valid because neither entries nor namespace ever change
		 * after construction.
		 */
		private boolean hasHashCode;
		private int hashCode;
		/**
		 * Keeps the owning interner so derived maps are created in, and interned into, the same
		 * cache.
		 */
		private final PrefixMapInterner interner = PrefixMapInterner.this;
		/**
		 * Creates an empty map.
		 */
		NamespacePrefixMapImpl() {
			this(new String[0], null);
		}
		/**
		 * This constructor is used by methods to derive a new map.
		 */
		private NamespacePrefixMapImpl(String[] entries, String namespace) {
			this.entries = entries;
			this.namespace = namespace;
			hasHashCode = false;
			hashCode = 0;
		}

		public final int getSize() {
			// Two array slots per pair, so six slots give a size of 3.
			return (entries.length >> 1);
		}

		public final String getPrefix(int index) {
			return entries[index << 1];
		}

		public final String getNamespace(int index) {
			return entries[(index << 1) | 1];
		}

		public final String getPrefix(String namespace) {
			// Scans only the odd namespace slots and returns the prefix of the first match.
			for (int i = 1; i < entries.length; i += 2) {
				if (namespace.equals(entries[i])) {
					return entries[i - 1];
				}
			}
			return null;
		}

		public final String getNamespace(String prefix) {
			for (int i = 0; i < entries.length; i += 2) {
				if (prefix.equals(entries[i])) {
					return entries[i + 1];
				}
			}
			return null;
		}

		public final String getDefaultNamespace() {
			return namespace;
		}

		public NamespacePrefixMap unbind(String prefix) {
			for (int i = 0; i < entries.length; i += 2) {
				if (prefix.equals(entries[i])) {
					// Copies around the matched pair, removing both its prefix and namespace
					// slots.
					String[] newData = new String[entries.length - 2];
					System.arraycopy(entries, 0, newData, 0, i);
					System.arraycopy(entries, i + 2, newData, i, entries.length - i - 2);
					return intern(interner.new NamespacePrefixMapImpl(newData, namespace));
				}
			}
			return this;
		}

		public NamespacePrefixMap bind(String prefix, String namespace) {
			for (int i = 0; i < entries.length; i += 2) {
				// The first prefix that sorts after the new one marks where the pair goes, keeping
				// the array sorted.
				int diff = prefix.compareTo(entries[i]);

				if (diff < 0) {
					// found the insertion point.
					String[] newData = new String[entries.length + 2];
					System.arraycopy(entries, 0, newData, 0, i);

					newData[i] = prefix;
					newData[i + 1] = namespace;
					// Binding "b" into {a, u1, c, u3} stops at "c" with i = 2 and yields {a, u1,
					// b, u2, c, u3}.
					System.arraycopy(entries, i, newData, i + 2, entries.length - i);

					return intern(interner.new NamespacePrefixMapImpl(newData, this.namespace));
				}
				if (diff == 0) {
					// collision
					if (namespace.equals(entries[i + 1])) {
						return this;
					}
					// adjust the entry
					String[] newData = entries.clone();
					// Rebinding a prefix to a new namespace replaces only the namespace slot in a
					// copy.
					newData[i + 1] = namespace;

					return intern(interner.new NamespacePrefixMapImpl(newData, this.namespace));
				}
			}
			// add to the last
			String[] newData = new String[entries.length + 2];
			// Reached when the new prefix sorts after every existing one, or when the map has no
			// entries.
			System.arraycopy(entries, 0, newData, 0, entries.length);
			newData[newData.length - 2] = prefix;
			newData[newData.length - 1] = namespace;

			return intern(interner.new NamespacePrefixMapImpl(newData, this.namespace));
		}

		public NamespacePrefixMap bindDefault(String namespace) {
			// Returning this for an unchanged binding avoids creating and interning a duplicate.
			if (namespace.equals(this.namespace)) {
				return this;
			}
			return intern(interner.new NamespacePrefixMapImpl(entries, namespace));
		}

		public NamespacePrefixMap unbindDefault() {
			if (namespace == null) {
				return this;
			}
			return intern(interner.new NamespacePrefixMapImpl(entries, null));
		}
	
		/**
		 * Builds the map directly when this map is empty; otherwise defers to
		 * the AbstractPrefixMap method.
		 */
		public NamespacePrefixMap bind(String[] newEntries, int newEntriesLen) {
			// The fast path applies only to a completely empty map; anything else goes through the
			// inherited method.
			if ((!((entries.length) == (0))) || (namespace != null)) {
				return super.bind(newEntries, newEntriesLen);
			}
			// optimize for binding empty map with prefix
        
			// constructs the array
			NamespacePrefixMap result = this;
			if(newEntries != null){
				ArrayList arrayList = new ArrayList();
				String newDefaultNamespace = null;
				for (int i = 0; i < newEntriesLen; i++) {
					String prefix = newEntries[2 * i];
					// Pairs with a null prefix are skipped, and an empty prefix sets the default
					// namespace instead of adding a pair.
					if (prefix != null) {
						String namespace = newEntries[2 * i + 1];
						if (prefix.length() == 0) {
							newDefaultNamespace = namespace;
						} else {
							arrayList.add(prefix);
							arrayList.add(namespace);
						}
					}
				}
            
				// If nothing was bound, the empty map itself is returned unchanged.
				if ((arrayList.size() != 0) || (newDefaultNamespace != null)) {
					String[] buffer = new String[arrayList.size()];
					arrayList.toArray(buffer);
					// The sort works on pair indices, so it is given the last pair index rather
					// than the array length.
					int length = buffer.length >> 1;
					if (length > 1) {
						sortEntries(buffer, 0, length - 1);
					}
                
					result = intern(interner.new NamespacePrefixMapImpl(buffer, newDefaultNamespace));
				}
			}
			return result;
		}
		
		/**
		 * XOR makes the hash independent of entry order; equals still requires identical order.
		 */
		public int hashCode() {
			if (hasHashCode) {
				return hashCode;
			}
			int i = (namespace == null) ? 0 : namespace.hashCode();
			for (int index = 0; index < entries.length; index++) {
				i ^= entries[index].hashCode();
			}
			hasHashCode = true;
			hashCode = i;
			return i;
		}

		public boolean equals(Object o) {
			if ((o == null) || (!(o instanceof NamespacePrefixMapImpl))) {
				return false;
			}
			NamespacePrefixMapImpl rhs = (NamespacePrefixMapImpl) o;

			if (namespace == null) {
				if (rhs.namespace != null) {
					return false;
				}
			} else if (!namespace.equals(rhs.namespace)) {
				return false;
			}

			// Equal maps need matching default namespaces and the same pairs in the same
			// positions.
			if (entries.length != rhs.entries.length) {
				return false;
			}
			for (int index = 0; index < entries.length; index++) {
				if (!entries[index].equals(rhs.entries[index])) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Picks up an intern object of the specified object.
		 * 
		 * @return intern object.
		 */
		NamespacePrefixMap intern(NamespacePrefixMap map) {
			// Returns an already cached equal map when one exists, otherwise caches and returns
			// the given map.
			Object o = cacheOf(interner).get(map);
			if (o != null) {
				return (NamespacePrefixMap) o;
			}
			cacheOf(interner).put(map, map);
			return map;
		}
	}
  
	/**
	 * Sorts the entries in place.
	 */
	private static void quickSort(String[] buffer, int i0, int i1) {
		// Bounds are pair indices; each recursive call excludes the pivot pair, which is already
		// in place.
		if (i0 < i1) {
			int q = partition(buffer, i0, i1);
			quickSort(buffer, i0, q - 1);
			quickSort(buffer, q + 1, i1);
		}
	}

	/**
	 * Partition function for quick sort.
	 */
	private static int partition(String[] buffer, int i0, int i1) {
		// The pivot is the prefix of the last pair, i1; only prefix slots are compared.
		String x = buffer[i1 << 1];
		int i = i0 - 1;
		for (int j = i0; j < i1; j++) {
			if (buffer[j << 1].compareTo(x) <= 0) {
				i++;
				if (i != j) {
					swapEntries(buffer, i, j);
				}
			}
		}
		i++;
		// Moves the pivot pair just after the last pair that sorted at or below it, and returns
		// that index.
		swapEntries(buffer, i, i1);
		return i;
	}

	/**
	 * Swaps two entries.
	 */
	private static void swapEntries(String[] buffer, int i, int j) {
		// Converts pair indices to prefix slots, then swaps the following namespace slots as well,
		// so pairs stay together.
		i = i << 1;
		j = j << 1;
		String t = buffer[i];
		buffer[i] = buffer[j];
		buffer[j] = t;
		i++;
		j++;
		t = buffer[i];
		buffer[i] = buffer[j];
		buffer[j] = t;
	}

	/**
	 * For NamespacePrefixMapImpl.
	 */
	static void sortEntries(String[] buffer, int i0, int i1) {
		quickSort(buffer, i0, i1);
	}

	/**
	 * For NamespacePrefixMapImpl.
	 */
	static HashMap cacheOf(PrefixMapInterner self) {
		return self.cache;
	}
}
