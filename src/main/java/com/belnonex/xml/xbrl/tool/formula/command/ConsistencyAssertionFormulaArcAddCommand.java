/*
 * Command that adds a generic arc from a consistency assertion to a formula, using the
 * consistency-assertion-formula arcrole. The formula is either passed in directly or supplied
 * through a CommandArgumentProvider instead of a ready FLFormula. The arc's element name,
 * namespace and arcrole come from the three protected getters it overrides, and getModel wraps the
 * link model that owns the added arc.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/********************************************************
 * 一貫性アサーションとアサーション式間のarc要素追加コマンド
 ********************************************************/
public class ConsistencyAssertionFormulaArcAddCommand extends FormulaArcAddCommandBase
{
	/********************************************************
	 * コンストラクタ
	 ********************************************************/
	public ConsistencyAssertionFormulaArcAddCommand(Object context, FLConsistencyAssertion consistencyAssertion,
		FLFormula formula, Linkbase linkbase, String idPrefix)
	{
		// Direct form: both models are passed straight to the base class in the order assertion,
		// formula.
		super(context, consistencyAssertion, formula, linkbase, idPrefix);
	}
	
	/********************************************************
	 * コンストラクタ
	 ********************************************************/
	public ConsistencyAssertionFormulaArcAddCommand(Object context, FLConsistencyAssertion consistencyAssertion,
		CommandArgumentProvider formulaAddCommand, Linkbase linkbase, String idPrefix)
	{
		// Deferred form: the formula comes from the provider rather than from a model known at
		// construction.
		super(context, consistencyAssertion, formulaAddCommand, linkbase, idPrefix);
	}
	
	/********************************************************
	 * コマンド実行処理を行う
	 ********************************************************/
	public void execute() throws CommandExecutionException
	{
		// Only delegates; unlike the parameter arc command, no attribute is set on the arc
		// afterwards.
		super.execute();
	}
	
	/********************************************************
	 * 説明文字列を返します。
	 * @return 説明文字列
	 ********************************************************/
	public String getDescription()
	{
		return MessageCreator.createMessage(
			"formulaEditor.comAddConsistencyAssertionFormulaArc");
	}
	
	/********************************************************
	 * 編集後のモデルを返します。
	 * @return 編集後のモデル
	 ********************************************************/
	public Model getModel()
	{
		// Reads addedLinkInformation from the base class; the owner link model is cast to
		// RelationLinkModel, which throws ClassCastException if it is another kind, and wrapped
		// with the fixed value 3.
		return new FormulaRelationLinkModelModel(
			(RelationLinkModel)addedLinkInformation.getOwnerLinkModel(), 
			3);
	}
	
	/********************************************************
	 * arc要素のローカル名を返します。
	 ********************************************************/
	protected String getArcLocalName()
	{
		return "arc";
	}
	
	/********************************************************
	 * arc要素のネームスペースURIを返します。
	 ********************************************************/
	protected String getArcNamespaceURI()
	{
		// Generic arc namespace paired with local name arc; the arcrole alone tells this arc apart
		// from other generic arcs such as the element-label one.
		return "http://xbrl.org/2008/generic";
	}
	
	/********************************************************
	 * arcroleを返します。
	 ********************************************************/
	protected String getArcrole()
	{
		return "http://xbrl.org/arcrole/2008/consistency-assertion-formula";
	}
}
