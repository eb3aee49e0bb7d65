/*
 * Add command that builds a formula element in the formula namespace from optional value,
 * aspectModel and implicitFiltering strings, for insertion through FormulaResourceAddCommandBase.
 * The constructor only stores the strings; createResourceElement makes a new Document and adds
 * each non-null one as an unqualified attribute.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/********************************************************
 * 数式追加コマンド
 ********************************************************/
public class FormulaAddCommand extends FormulaResourceAddCommandBase
{
	/**
	 * Value expression text; null omits the attribute, but an empty string is still written.
	 */
	private String valueAttr;
	private String aspectModelAttr;
	private String implicitFilteringAttr;
	
	/********************************************************
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param linkbase このファイルを挿入するリンクベース
	 * @param idPrefix IDの接頭辞
	 * @param valueAttr value属性
	 * @param aspectModelAttr aspectModel属性
	 * @param implicitFilteringAttr implicitFiltering属性
	 * @param docBuilder ドキュメントビルダー
	 ********************************************************/
	public FormulaAddCommand(Object context, Linkbase linkbase, String idPrefix,
		String valueAttr, String aspectModelAttr, String implicitFilteringAttr,
		DocumentBuilder docBuilder)
	{
		super(context, linkbase, idPrefix, docBuilder);
		this.valueAttr            = valueAttr;
		this.aspectModelAttr     = aspectModelAttr;
		this.implicitFilteringAttr = implicitFilteringAttr;
	}
	
	/********************************************************
	 * リソースのElementを作成します。
	 * @param docBuilder ドキュメントビルダー
	 * @return　リソースのElement
	 ********************************************************/
	protected Element createResourceElement(DocumentBuilder docBuilder)
	{
		// New Document per call; the returned element is created in it.
		Document document = docBuilder.newDocument();
		
		Element element = FormulaXMLUtils.createElementNS(linkbase, document, 
			"http://xbrl.org/2008/formula", 
			"formula");
		
		// Null is the only absent marker for all three attributes, unlike the existence
		// assertion's test, which also skips empty text: valueAttr "" yields value="".
		if(valueAttr != null)
			element.setAttributeNS(null, "value", valueAttr);
			
		if(aspectModelAttr != null)
			element.setAttributeNS(null, "aspectModel", aspectModelAttr);
			
		if(implicitFilteringAttr != null)
			element.setAttributeNS(null, "implicitFiltering", implicitFilteringAttr);
		
		return element;
	}
	
	/********************************************************
	 * リソースのID接頭辞を返します。
	 * @return　リソースのID接頭辞
	 ********************************************************/
	protected String getIdPrefix()
	{
		// Fixed prefix independent of the constructor's idPrefix.
		return "formula";	
	}
	
	/********************************************************
	 * 説明文字列を返します。
	 * @return 説明文字列
	 ********************************************************/
	public String getDescription()
	{
		return MessageCreator.createMessage("formulaEditor.labelFormula");
	}

}
