/*
 * Add command that builds an existenceAssertion element in the existence-assertion namespace for
 * insertion into a linkbase through FormulaResourceAddCommandBase. The constructor stores the
 * test, aspectModel and implicitFiltering strings, and createResourceElement turns the present
 * ones into unqualified attributes on a new element.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/********************************************************
 * 存在アサーション追加コマンド
 ********************************************************/
public class ExistenceAssertionAddCommand extends FormulaResourceAddCommandBase
{
	/**
	 * Test expression text; empty and null are both treated as absent.
	 */
	private String testAttr;
	private String aspectModelAttr;
	private String implicitFilteringAttr;
	
	/********************************************************
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param linkbase このファイルを挿入するリンクベース
	 * @param idPrefix IDの接頭辞
	 * @param testAttr test属性
	 * @param aspectModelAttr aspectModel属性
	 * @param implicitFilteringAttr implicitFiltering属性
	 * @param docBuilder ドキュメントビルダー
	 ********************************************************/
	public ExistenceAssertionAddCommand(Object context, Linkbase linkbase, String idPrefix,
		String testAttr, String aspectModelAttr, String implicitFilteringAttr,
		DocumentBuilder docBuilder)
	{
		super(context, linkbase, idPrefix, docBuilder);
		this.testAttr            = testAttr;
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
		// New Document per call, used to create the returned element.
		Document document = docBuilder.newDocument();
		
		Element element = FormulaXMLUtils.createElementNS(linkbase, document, 
			"http://xbrl.org/2008/assertion/existence", 
			"existenceAssertion");
		
		// test is the only attribute here that skips empty strings: testAttr "" adds nothing,
		// while aspectModelAttr "" still adds aspectModel="".
		if(testAttr != null && testAttr.length() > 0)
			element.setAttributeNS(null, "test", testAttr);
			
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
		// Fixed prefix, independent of the idPrefix given to the constructor.
		return "existenceAssertion";	
	}
	
	/********************************************************
	 * 説明文字列を返します。
	 * @return 説明文字列
	 ********************************************************/
	public String getDescription()
	{
		return MessageCreator.createMessage("formulaEditor.labelExistenceAssertion");
	}

}
