/*
 * Combines several child-user-link resolvers into one that accepts a link only when every
 * registered resolver accepts it. Resolvers are kept in a list in the order added, and accept asks
 * them in that order. It stops at the first rejection, so later resolvers are not called. With no
 * resolvers registered, accept returns true.
 */
package com.belnonex.xml.xbrl.taxeditor2.function.impl;

import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数の ChildUserLinkResolveFunction をまとめる実装です。
 */
public class ChildUserLinkResolveFunctionImpl implements ChildUserLinkResolveFunction {

	private List resolvers = new ArrayList();

	public ChildUserLinkResolveFunctionImpl() {
		super();
	}

	public ChildUserLinkResolveFunctionImpl(Object[] functions) {
		super();
		// Entries that are not ChildUserLinkResolveFunction, including nulls, are skipped
		// silently; a null array throws NullPointerException.
		for (int i = 0; i < functions.length; i++) {
			if (functions[i] instanceof ChildUserLinkResolveFunction) {
				addChildUserLinkResolver((ChildUserLinkResolveFunction) functions[i]);
			}
		}
	}

	/**
	 * 登録されているResolverの数を返します。
	 * 
	 * @return Resolverの数
	 */
	public int size() {
		return resolvers.size();
	}

	/**
	 * 登録されているResolverを返します。
	 * 
	 * @return Resolver
	 */
	public ChildUserLinkResolveFunction getChildUserLinkResolver(int index) {
		return (ChildUserLinkResolveFunction) resolvers.get(index);
	}

	/**
	 * Resolverを追加します。
	 * 
	 * @param function
	 */
	public void addChildUserLinkResolver(ChildUserLinkResolveFunction function) {
		resolvers.add(function);
	}

	/**
	 * Resolverを削除します。
	 * 
	 * @param function
	 */
	public boolean removeChildUserLinkResolver(ChildUserLinkResolveFunction function) {
		// Removes the first entry equal to the argument, so a resolver added twice stays
		// registered once.
		return resolvers.remove(function);
	}

	/**
	 * すべてのResolverが受け付けるか
	 */
	public boolean accept(short type, String furl, Anchor child, Anchor resourceAnchor) {

		int size = size();
		for(int i=0; i< size; i++){
			ChildUserLinkResolveFunction resolver = getChildUserLinkResolver(i);
			
			boolean accept = resolver.accept(type, furl, child, resourceAnchor);
			if(!accept){
				return accept;
			}
		}
		
		// Reached when all resolvers accept or the list is empty.
		return true;
	}


}
