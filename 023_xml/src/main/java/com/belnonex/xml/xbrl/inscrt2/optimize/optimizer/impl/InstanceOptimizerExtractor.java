/*
 * Runs the optimization passes chosen in the options map over one instance, in a fixed order:
 * duplicate contexts, unused contexts, duplicate units, unused units, then unused namespaces. Each
 * pass runs only when its option is exactly "yes". The two context passes share one lazily created
 * optimizer, and so do the two unit passes, so state gathered by a duplicate pass is still there
 * when the matching unused pass runs.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.impl;

import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerErrorHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerException;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResultHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Map;

public class InstanceOptimizerExtractor{

	Map options;
	InstanceOptimizerErrorHandler errorHandler;
	InstanceOptimizerResultHandler resultHandler;
	ContextOptimizer contextOptimizer;
	UnitOptimizer unitOptimizer;
	NSOptimizer nsOptimizer;

	/**
	 * @param options
	 * @param errorHandler
	 * @param resultHandler
	 */
	public InstanceOptimizerExtractor(
		Map options,
		InstanceOptimizerErrorHandler errorHandler,
		InstanceOptimizerResultHandler resultHandler) {
		// The map is stored by reference. Every option read in extract must be present in it,
		// since a null from get would fail on equals. InstanceOptimizer fills all six keys by
		// default.
		super();
		this.options = options;
		this.errorHandler = errorHandler;
		this.resultHandler = resultHandler;
	}
	/**
	 * @param xbrl
	 */
	public void extract(Instance xbrl) throws InstanceOptimizerException {

		/*コンテキストの重複を削除する場合*/
		if(options.get("removeDuplicatedContext").equals("yes")){
			// Created on first use and reused by the unused-context pass, so contexts the
			// duplicate pass already processed or kept are not removed or reported again.
			if (this.contextOptimizer == null){
				this.contextOptimizer = new ContextOptimizer(resultHandler, errorHandler, options);
			}
			this.contextOptimizer.removeDuplicatedContext(xbrl);			
		}

		/*不正なcontextの削除指定がある場合*/
		if(options.get("removeUnusedContext").equals("yes")){
			if (this.contextOptimizer == null){
					this.contextOptimizer = new ContextOptimizer(resultHandler, errorHandler, options);
			}
			this.contextOptimizer.removeUnusedContext(xbrl);			
		}

		/*ユニットの重複を削除する場合*/
		if(options.get("removeDuplicatedUnit").equals("yes")){
			if (this.unitOptimizer == null){
					this.unitOptimizer = new UnitOptimizer(resultHandler, errorHandler, options);
			}
			this.unitOptimizer.removeDuplicatedUnit(xbrl);		
		}

		/*不正なユニットの削除指定がある場合*/
		if(options.get("removeUnusedUnit").equals("yes")){
			if (this.unitOptimizer == null){
					this.unitOptimizer = new UnitOptimizer(resultHandler, errorHandler, options);
			}
				this.unitOptimizer.removeUnusedUnit(xbrl);			
		}


		/*不正なネームスペースの削除指定がある場合*/
		if(options.get("removeUnusedNamespace").equals("yes")){
			if (this.nsOptimizer == null){
					this.nsOptimizer = new NSOptimizer(resultHandler, errorHandler, options);
			}
				this.nsOptimizer.removeUnusedNamespace(xbrl);			
		}
	}

}
