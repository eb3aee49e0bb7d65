/*
 * Chains several user-link-name resolvers. resolveArcName asks each registered resolver in the
 * order added and returns the first non-null QName. It returns null when no resolver answers or
 * none is registered. The add and remove methods maintain the list.
 */
package com.belnonex.xml.xbrl.taxeditor2.function.impl;

import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数の UserLinkNameResolveFunction をまとめる実装です。
 */
public class UserLinkNameResolveFunctionImpl implements UserLinkNameResolveFunction {

	private List resolvers = new ArrayList();

	public UserLinkNameResolveFunctionImpl() {
		super();
	}

	public UserLinkNameResolveFunctionImpl(Object[] functions) {
		super();
		// Entries of other types, and nulls, are skipped; a null array throws
		// NullPointerException.
		for (int i = 0; i < functions.length; i++) {
			if (functions[i] instanceof UserLinkNameResolveFunction) {
				addUserLinkNameResolver((UserLinkNameResolveFunction) functions[i]);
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
	public UserLinkNameResolveFunction getUserLinkNameResolver(int index) {
		return (UserLinkNameResolveFunction) resolvers.get(index);
	}

	/**
	 * Resolverを追加します。
	 * 
	 * @param function
	 */
	public void addUserLinkNameResolver(UserLinkNameResolveFunction function) {
		resolvers.add(function);
	}

	/**
	 * Resolverを削除します。
	 * 
	 * @param function
	 */
	public boolean removeUserLinkNameResolver(UserLinkNameResolveFunction function) {
		// Removes only the first equal entry and reports whether one was found.
		return resolvers.remove(function);
	}

	public QName resolveArcName(short type, String furl, Anchor parent, Anchor child){

		int size = size();
		for(int i=0; i< size; i++){
			UserLinkNameResolveFunction resolver = getUserLinkNameResolver(i);

			QName name =  resolver.resolveArcName(type, furl, parent, child);
			// A null name lets the next resolver try; once one answers, later resolvers are not
			// called.
			if(name!=null){
				return name;
			}
		}

		return null;
	}


}
