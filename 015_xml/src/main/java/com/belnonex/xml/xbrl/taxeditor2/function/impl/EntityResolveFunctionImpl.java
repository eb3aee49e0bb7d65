/*
 * Chains several entity resolvers. Each lookup asks them in the order added and returns the first
 * non-null Source or Result, so earlier resolvers take precedence. Input and output lookups walk
 * the same list independently. When no resolver gives an answer, including when none are
 * registered, null is returned.
 */
package com.belnonex.xml.xbrl.taxeditor2.function.impl;

import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * 複数の EntityResolveFunction をまとめる実装です。
 */
public class EntityResolveFunctionImpl implements EntityResolveFunction {

	private List resolvers = new ArrayList();

	public EntityResolveFunctionImpl() {
		super();
	}

	public EntityResolveFunctionImpl(Object[] functions) {
		super();
		// Entries that are not EntityResolveFunction, nulls included, are dropped without notice.
		for (int i = 0; i < functions.length; i++) {
			if (functions[i] instanceof EntityResolveFunction) {
				addEntityResolver((EntityResolveFunction) functions[i]);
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
	public EntityResolveFunction getEntityResolver(int index) {
		return (EntityResolveFunction) resolvers.get(index);
	}

	/**
	 * Resolverを追加します。
	 * 
	 * @param function
	 */
	public void addEntityResolver(EntityResolveFunction function) {
		// Duplicates are allowed, and the order of adding is the order of asking.
		resolvers.add(function);
	}

	/**
	 * Resolverを削除します。
	 * 
	 * @param function
	 */
	public boolean removeEntityResolver(EntityResolveFunction function) {
		return resolvers.remove(function);
	}


	public Source resolveInputEntity(String publicId, String systemId){
		
		int size = size();
		
		for(int i=0; i< size; i++){
			EntityResolveFunction function = getEntityResolver(i);
			Source source = function.resolveInputEntity(publicId, systemId);
			// A null answer means the resolver did not handle the entity, so the next one is
			// tried.
			if(source!=null){
				return source;
			}
		}
		
		return null;
	}

	public Result resolveOutputEntity(String publicId, String systemId){

		
		int size = size();
		
		for(int i=0; i< size; i++){
			EntityResolveFunction function = getEntityResolver(i);
			Result result = function.resolveOutputEntity(publicId, systemId);
			if(result!=null){
				// Follows the same first-non-null rule as input entities.
				return result;
			}
		}
		
		return null;
	}

	
}
