/*
 * Runs the instance cleanup steps that the option map switches on, always in the same order:
 * duplicate contexts, unused contexts, duplicate units, unused units, then unused namespaces. Each
 * step runs only when its option's value equals "yes". Each step goes to a context, unit or
 * namespace optimizer that is created on first use and then kept in a field. Every optimizer gets
 * the same result handler, error handler and option map.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.impl;

import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerErrorHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerException;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResultHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Map;

public class InstanceOptimizerExtractor {
	Map propMap;
	InstanceOptimizerErrorHandler errorHandler;
	InstanceOptimizerResultHandler resultHandler;
	ContextOptimizer contextOptimizer;
	UnitOptimizer unitOptimizer;
	NSOptimizer nsOptimizer;
	public InstanceOptimizerExtractor(Map propMap, InstanceOptimizerErrorHandler errorHandler, InstanceOptimizerResultHandler resultHandler) {
		this.propMap = propMap;
		this.errorHandler = errorHandler;
		this.resultHandler = resultHandler;
	}
	/**
	 * Each of the five option keys must be present in propMap, because get returns null for a
	 * missing key and calling equals on it would throw. The namespace step runs last, so it checks
	 * the contexts and units that the earlier steps left in place.
	 */
	public void extract(Instance instance)throws InstanceOptimizerException {
		if (propMap.get("removeDuplicatedContext").equals("yes")) {
			// Both context steps share one ContextOptimizer, and it is created here only if an
			// earlier call has not already made it.
			if (contextOptimizer == null) {
				contextOptimizer = new ContextOptimizer(resultHandler, errorHandler, propMap);
			}
			contextOptimizer.removeDuplicatedContext(instance);
		}
		if (propMap.get("removeUnusedContext").equals("yes")) {
			if (contextOptimizer == null) {
				contextOptimizer = new ContextOptimizer(resultHandler, errorHandler, propMap);
			}
			contextOptimizer.removeUnusedContext(instance);
		}
		if (propMap.get("removeDuplicatedUnit").equals("yes")) {
			if (unitOptimizer == null) {
				unitOptimizer = new UnitOptimizer(resultHandler, errorHandler, propMap);
			}
			unitOptimizer.removeDuplicatedUnit(instance);
		}
		if (propMap.get("removeUnusedUnit").equals("yes")) {
			if (unitOptimizer == null) {
				unitOptimizer = new UnitOptimizer(resultHandler, errorHandler, propMap);
			}
			unitOptimizer.removeUnusedUnit(instance);
		}
		if (propMap.get("removeUnusedNamespace").equals("yes")) {
			if (nsOptimizer == null) {
				nsOptimizer = new NSOptimizer(resultHandler, errorHandler, propMap);
			}
			nsOptimizer.removeUnusedNamespace(instance);
		}
	}
}
