/*
 * Add command that builds a factVariable element in the variable namespace. The constructor
 * normalises fallbackValue so that an empty string counts as absent, and createResourceElement
 * writes bindAsSequence every time but nils, matches, id and fallbackValue only when they carry
 * something.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/********************************************************
 * 事実変数追加コマンド
 ********************************************************/
public class FactVariableAddCommand extends FormulaResourceAddCommandBase
{
	/**
	 * Written on every element as "true" or "false".
	 */
	private boolean bindAsSequence;
	private String  fallbackValue;
	/**
	 * Written only when true; false leaves the attribute off, and matches follows the same rule.
	 */
	private boolean nils;
	private boolean matches;
	/**
	 * Optional id attribute; null or empty means none is written.
	 */
	private String  id;
	
	/********************************************************
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param linkbase このファイルを挿入するリンクベース
	 * @param idPrefix IDの接頭辞
	 * @param id id
	 * @param bindAsSequence bindAsSequence
	 * @param nils nils
	 * @param matches matches
	 * @param fallbackValue fallbackValue(null,0長文字列の場合は指定なし)
	 * @param docBuilder ドキュメントビルダー
	 ********************************************************/
	public FactVariableAddCommand(Object context, Linkbase linkbase, String idPrefix, String id,
		boolean bindAsSequence, boolean nils, boolean matches, String fallbackValue,
		DocumentBuilder docBuilder)
	{
		super(context, linkbase, idPrefix, docBuilder);
		this.id              = id;
		this.bindAsSequence  = bindAsSequence;
		// Empty text is folded into null here, so createResourceElement needs only a null test;
		// e.g. "" and null both leave fallbackValue off.
		this.fallbackValue   = (fallbackValue!=null && fallbackValue.length()!=0) ? fallbackValue : null;
		this.nils            = nils;
		this.matches         = matches;
	}
	
	/********************************************************
	 * リソースのElementを作成します。
	 * @param docBuilder ドキュメントビルダー
	 * @return　リソースのElement
	 ********************************************************/
	protected Element createResourceElement(DocumentBuilder docBuilder)
	{
		Document document = docBuilder.newDocument();
		
		Element element = FormulaXMLUtils.createElementNS(linkbase, document, 
			"http://xbrl.org/2008/variable", 
			"factVariable");
		
		// bindAsSequence is the only attribute set unconditionally: false still produces
		// bindAsSequence="false".
		element.setAttributeNS(null, "bindAsSequence", String.valueOf(bindAsSequence));
		
		if(id != null && id.length() > 0)
			element.setAttributeNS(null, "id", id);
			
		// nils and matches are only ever written as "true"; with both false and no id or fallback,
		// the element carries just bindAsSequence.
		if(nils)
			element.setAttributeNS(null, "nils", String.valueOf(nils));
		if(matches)
			element.setAttributeNS(null, "matches", String.valueOf(matches));
		if(fallbackValue != null)
			element.setAttributeNS(null, "fallbackValue", fallbackValue);
		
		return element;
	}
	
	/********************************************************
	 * リソースのID接頭辞を返します。
	 * @return　リソースのID接頭辞
	 ********************************************************/
	protected String getIdPrefix()
	{
		// Fixed prefix, independent of both the idPrefix and the id passed to the constructor.
		return "factVariable";	
	}
	
	/********************************************************
	 * 説明文字列を返します。
	 * @return 説明文字列
	 ********************************************************/
	public String getDescription()
	{
		return MessageCreator.createMessage("formulaEditor.labelFactVariable");
	}

}
