/*
 * Wraps another visitor and skips every object that the subclass rejects in acceptCurrent. current
 * and currentTargetWrapper are passed through unchanged.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.search;

/**
 * あるフィルタ条件を満たすオブジェクトにのみ移動するVisitor
 * {@link FormulaResourceVisitor}ラッパーの抽象クラスです。
 * 
 */
public abstract class FilteredFormulaResourceVisitor  implements FormulaResourceVisitor{

	private FormulaResourceVisitor visitor;
	
	public FilteredFormulaResourceVisitor(FormulaResourceVisitor visitor){
		this.visitor = visitor;
	}
	
	/** ラップされたvisitor の current() を返します。 */
	public Object current() {
		return visitor.current();
	}

	/** ラップされたvisitor の currentTargetWrapper() を返します。 */
	public Object currentTargetWrapper() {
		return visitor.currentTargetWrapper();
	}

	/** 次へ移動し、acceptCurrent()が真であれば true を返します。
	 * acceptCurrent()が偽であれば次のオブジェクトに移動し同様の処理を行います。
	 */
	public boolean next() {
		// Only positions reached through next() are filtered; the wrapped visitor's starting
		// position is never tested with acceptCurrent.
		while(visitor.next()){
			if(acceptCurrent())return true;
		}
		return false;
	}

	/** currentのフィルタ条件を受け入れるかどうか */
	protected abstract boolean acceptCurrent();
}
