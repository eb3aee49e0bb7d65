/*
 * Keeps providers in registration order and answers each lookup by scanning them in turn. A
 * provider counts only if it supports the type and returns a non-null function. findFunction stops
 * at the first such provider, while findFunctions collects every one.
 */
package com.belnonex.xml.xbrl.framework.common.function;

import java.util.ArrayList;
import java.util.List;

/**
 * 関数マネージャのデフォルト実装です。
 */
public class DefaultFunctionManager implements FunctionManager {

	private List providers = new ArrayList();

	public void addFunctionProvider(FunctionProvider provider) {
		// Nulls are dropped here so the scans need no null check; duplicates are allowed, so the
		// same function can appear twice in findFunctions.
		if (provider != null)
			providers.add(provider);
	}

	public void removeFunctionProvider(FunctionProvider provider) {
		// Removes only the first occurrence if a provider was added more than once.
		providers.remove(provider);
	}

	public Object findFunction(FunctionType type) {
		for (int i = 0; i < providers.size(); i++) {
			FunctionProvider provider = (FunctionProvider) providers.get(i);
			if (provider.isFunctionTypeSupported(type)) {
				Object function = provider.getFunction(type);
				if (function != null)
					return function;
			}
		}
		return null;
	}

	public Object[] findFunctions(FunctionType type) {
		List result = new ArrayList();
		for (int i = 0; i < providers.size(); i++) {
			FunctionProvider provider = (FunctionProvider) providers.get(i);
			if (provider.isFunctionTypeSupported(type)) {
				Object function = provider.getFunction(type);
				if (function != null)
					result.add(function);
			}
		}
		// An empty array, never null, when nothing matches; callers copy it into a typed array.
		return result.toArray();
	}
}
