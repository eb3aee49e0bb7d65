package com.belnonex.xml.xbrl.tool.formula.panel.search;

/**
 * 数式リンクモデルのリソースを検索するVisitor
 */
public interface FormulaResourceVisitor {

	/** 現在指しているオブジェクトを返します。 */
	public Object current();
	
	/** 現在の対象のラッパーを返します。 */
	public Object currentTargetWrapper();
	
	/** 次のオブジェクトがあれば次に移動して true を返します */
	public boolean next();
}
