/*
 * Chains several role resolvers behind three lookups: arcroles between two anchors, arcroles from
 * an anchor to a resource, and roles of a locator and resource. Each lookup asks every registered
 * resolver in the order added and returns the first non-null string. A resolver that returns null
 * passes the question on, so its place in the list decides which answer wins when several could
 * answer. With no resolvers or no answer the result is null. The three lookups share one list but
 * do not affect each other.
 */
package com.belnonex.xml.xbrl.taxeditor2.function.impl;

import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数の RoleResolveFunction をまとめる実装です。
 */
public class RoleResolveFunctionImpl implements RoleResolveFunction {

	private List resolvers = new ArrayList();

	public RoleResolveFunctionImpl() {
		super();
	}

	public RoleResolveFunctionImpl(Object[] functions) {
		super();
		// Only RoleResolveFunction entries are kept; other types and nulls are skipped.
		for (int i = 0; i < functions.length; i++) {
			if (functions[i] instanceof RoleResolveFunction) {
				addRoleResolver((RoleResolveFunction) functions[i]);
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
	public RoleResolveFunction getRoleResolver(int index) {
		return (RoleResolveFunction) resolvers.get(index);
	}

	/**
	 * Resolverを追加します。
	 * 
	 * @param function
	 */
	public void addRoleResolver(RoleResolveFunction function) {
		// Appends to the end, so a resolver added later is asked only after all earlier ones
		// return null.
		resolvers.add(function);
	}

	/**
	 * Resolverを削除します。
	 * 
	 * @param function
	 */
	public boolean removeRoleResolver(RoleResolveFunction function) {
		return resolvers.remove(function);
	}

	/**
	 * 登録されているResolverで最初に得られたアークロールを返却します。
	 */
	public String resolveArcrole(short type, String arcrole, Anchor from, Anchor to) {

		int size = size();
		
		for(int i=0; i< size; i++){
			RoleResolveFunction function = getRoleResolver(i);
			
			String result = function.resolveArcrole(type, arcrole, from, to);
			// With resolvers A and B, where A returns null and B returns a value, B's value is
			// returned and any later resolver is not asked.
			if(result!=null){
				return result;
			}
		}
		
		return null;
		
	}

	/**
	 * 登録されているResolverで最初に得られたアークロールを返却します。
	 */
	public String resolveArcrole(short type, String arcrole, Anchor from, Resource resource) {
		int size = size();
		
		for(int i=0; i< size; i++){
			RoleResolveFunction function = getRoleResolver(i);
			
			String result = function.resolveArcrole(type, arcrole, from, resource);
			if(result!=null){
				return result;
			}
		}
		
		return null;
	}

	/**
	 * 登録されているResolverで最初に得られたロールを返却します。
	 */
	public String resolveRole(short type, String role, Anchor locator, Resource resource) {
		int size = size();
		
		for(int i=0; i< size; i++){
			RoleResolveFunction function = getRoleResolver(i);
			
			String result = function.resolveRole(type, role, locator, resource);
			// The first non-null role wins, as in the arcrole lookups.
			if(result!=null){
				return result;
			}
		}
		
		return null;
	}

	
	
}
