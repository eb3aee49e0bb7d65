/*
 * Interns immutable namespace prefix maps so that each distinct set of bindings is held once per
 * cache. Every map starts from the empty root. Each bind or unbind builds a new map and passes it
 * through intern, which returns the instance already stored for equal contents or stores the new
 * one. All maps share the cache's Hashtable, guarded by synchronizing on that table. reset drops
 * every stored map except the root.
 */
package com.belnonex.xml.schemacorpus;

import java.util.Hashtable;

final class NamespaceMapCache {
	/**
	 * Keys and values are the same map objects, so a lookup by an equal map returns its canonical
	 * instance.
	 */
	private final Hashtable cache=new Hashtable();
	
	private final AbstractNamespacePrefixMap root=new NamespacePrefixMapImpl();
	
	public NamespaceMapCache() {
		cache.put(root, root);
	}
	
	public AbstractNamespacePrefixMap getRootMap() {
		return root;
	}
	
	public void reset() {
		synchronized(cache) {
			cache.clear();
			// The root is put back because the Hashtable was cleared. Maps handed out before the
			// reset stay usable but are no longer canonical.
			cache.put(root, root);
		}
	}
	
	final class NamespacePrefixMapImpl extends AbstractNamespacePrefixMap {
		/**
		 * Holds [prefix, namespace] pairs kept sorted by prefix. No method writes into this array
		 * after construction, so bindDefault and unbindDefault can share it between maps.
		 */
		private final String[] bindings;
		private final String defaultNamespace;
		
		NamespacePrefixMapImpl() {
			this.bindings=new String[0];
			this.defaultNamespace=null;
		}
		
		private NamespacePrefixMapImpl(String[] bindings,String defaultNamespace) {
			this.bindings=bindings;
			this.defaultNamespace=defaultNamespace;
		}

		public final int getSize() {
			return bindings.length>>1;
		}

		
		/**
		 * Pair i sits at slots 2i and 2i+1. For i=2, the prefix is bindings[4] and the namespace
		 * is bindings[5].
		 */
		public final String getPrefix(int i) {
			return bindings[(i << 1)];
		}
		
		
		public final String getNamespace(int i) {
			return bindings[(i << 1) | 1];
		}
		
		/**
		 * Scans only the odd namespace slots and returns the prefix of the first match, or null.
		 * namespace must not be null.
		 */
		public final String getPrefix(String namespace) {
			for (int i=1;i<bindings.length;i+=2) {
				if (namespace.equals(bindings[i]))
					return bindings[i-1];
			}
			return null;
		}
		
		public final String getNamespace(String prefix) {
			for (int i=0;i<bindings.length;i+=2) {
				if (prefix.equals(bindings[i]))
					return bindings[i+1];
			}
			return null;
			
		}
		
		public final String getDefaultNamespace() {
			return defaultNamespace;
		}
		
		/**
		 * Removes the pair by copying around it. With [a,u1,b,u2,c,u3], unbind("b") finds i=2,
		 * copies the first 2 slots and then slots 4 and 5, giving [a,u1,c,u3]. An absent prefix
		 * returns this unchanged.
		 */
		public NamespacePrefixMap unbind(String prefix) {
			for (int i=0;i<bindings.length;i+=2) {
				if (prefix.equals(bindings[i])) {
					String[] result=new String[bindings.length-2];
					System.arraycopy(bindings, 0, result, 0, i);
					System.arraycopy(bindings, i+2, result, i, bindings.length-i-2);
					return intern(new NamespacePrefixMapImpl(result,defaultNamespace));
				}
			}
			return this;
		}
		
		/**
		 * Rebinding a prefix to the same namespace returns this. A new namespace for an existing
		 * prefix clones the array, so the original map stays unchanged.
		 */
		public NamespacePrefixMap bind(String prefix, String namespace) {
			int i;
			
			// bindings are kept sorted by prefix as [prefix, namespace] pairs
			for (i=0;i<bindings.length;i+=2) {
				int compare=prefix.compareTo(bindings[i]);
				if (compare<0) {
					break;
				} else if (compare==0) {
					if (namespace.equals(bindings[i+1])) {
						return this;
					}
					String[] result=(String[])bindings.clone();
					result[i+1]=namespace;
					return intern(new NamespacePrefixMapImpl(result,defaultNamespace));
				}
			}
			// Inserts at the first prefix that sorts after the new one. Inserting b into
			// [a,u1,c,u3] breaks at i=2 and gives [a,u1,b,u2,c,u3].
			String[] result=new String[bindings.length+2];
			System.arraycopy(bindings, 0, result, 0, i);
			result[i]=prefix;
			result[i+1]=namespace;
			System.arraycopy(bindings, i, result, i+2, bindings.length-i);
			
			return intern(new NamespacePrefixMapImpl(result,defaultNamespace));
			
		}
		
		/**
		 * namespace must not be null, since equals is called on it.
		 */
		public NamespacePrefixMap bindDefault(String namespace) {
			if (namespace.equals(defaultNamespace)) return this;
			return intern(new NamespacePrefixMapImpl(bindings, namespace));
		}
		
		public NamespacePrefixMap unbindDefault() {
			if (defaultNamespace==null) return this;
			
			return intern(new NamespacePrefixMapImpl(bindings, null));
		}
		
		/**
		 * The XOR over all strings ignores their order. Equal maps therefore hash alike, which the
		 * Hashtable lookup in intern needs.
		 */
		public int hashCode() {
			
			int hashCode=(defaultNamespace!=null)?defaultNamespace.hashCode():0;
			
			for (int i=0;i<bindings.length;i++) {
				hashCode ^= bindings[i].hashCode();
			}
			
			return hashCode;
		}
		
		/**
		 * Compares the default namespace, with null equal only to null, and then every slot in
		 * order. Sorted insertion makes the same bindings produce the same order.
		 */
		public boolean equals(Object strange) {
			if (strange==null || !(strange instanceof NamespacePrefixMapImpl)) return false;
			NamespacePrefixMapImpl another=(NamespacePrefixMapImpl)strange;
			if (defaultNamespace==null) {
				if (another.defaultNamespace!=null)
					return false;
			} else if (!defaultNamespace.equals(another.defaultNamespace)) {
				return false;
			}
			
			if (bindings.length!=another.bindings.length)
				return false;
			
			for (int i=0;i<bindings.length;i++) {
				if (!(bindings[i].equals(another.bindings[i]))) return false;
			}
			return true;
		}
		
		
		/**
		 * The lookup and the put happen under one lock on the shared table, so two threads
		 * interning equal maps get back the same instance.
		 */
		NamespacePrefixMap intern(NamespacePrefixMap map) {
			synchronized(cacheOf(NamespaceMapCache.this)) {
				NamespacePrefixMap value=(NamespacePrefixMap)cacheOf(NamespaceMapCache.this).get(map);
				
				if (value!=null) {
					return value;
				} else {
					cacheOf(NamespaceMapCache.this).put(map, map);
					
					return map;
				}
			}
		}
	}

	static Hashtable cacheOf(NamespaceMapCache map) {
		return map.cache;
	}
}
