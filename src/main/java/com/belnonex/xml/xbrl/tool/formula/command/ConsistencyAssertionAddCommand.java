/*
 * Add command that builds a new consistencyAssertion element in the consistency-assertion
 * namespace and hands it to FormulaResourceAddCommandBase for insertion into the given linkbase.
 * The constructor only stores the three optional attribute strings; createResourceElement, a
 * protected override, turns them into unqualified attributes when invoked with a DocumentBuilder.
 * getIdPrefix and getDescription supply the fixed ID prefix and the localized label for this
 * resource kind.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/********************************************************
* 一貫性アサーション追加コマンド
********************************************************/
public class ConsistencyAssertionAddCommand extends FormulaResourceAddCommandBase
{      
    /**
     * Raw value for the strict attribute; null means the attribute is left off the element.
     */
    private String strictAttr;

   /**
    * Raw value for the absoluteAcceptanceRadius attribute; null means the attribute is left off.
    */
   private String absoluteAcceptanceRadiusAttr;
   
   /**
    * Raw value for the proportionalAcceptanceRadius attribute; null omits the attribute.
    */
   private String proportionalAcceptanceRadius;
   
    /********************************************************
    * コンストラクタ
    * @param context コンテキスト
    * @param linkbase このファイルを挿入するリンクベース
    * @param idPrefix IDの接頭辞
    * @param strictAttr      strict属性
    * @param docBuilder ドキュメントビルダー
    ********************************************************/
    public ConsistencyAssertionAddCommand(Object context, Linkbase linkbase, String idPrefix,
                                   String strictAttr,
                                   String absoluteAcceptanceRadiusAttr,
                                   String proportionalAcceptanceRadius, 
                                   DocumentBuilder docBuilder)
    {
        // The context, linkbase, idPrefix and docBuilder go to the superclass; the attribute
        // values are kept here for createResourceElement.
        super(context, linkbase, idPrefix, docBuilder);
        this.strictAttr                  = strictAttr;
        this.absoluteAcceptanceRadiusAttr = absoluteAcceptanceRadiusAttr;
        this.proportionalAcceptanceRadius = proportionalAcceptanceRadius;
    }
    
    /********************************************************
    * リソースのElementを作成します。
    * @param docBuilder ドキュメントビルダー
    * @return　リソースのElement
    ********************************************************/
    protected Element createResourceElement(DocumentBuilder docBuilder)
    {
        // Each call creates a new empty Document from the builder, and the returned element is
        // created in it.
        Document document = docBuilder.newDocument();
        
        Element element = FormulaXMLUtils.createElementNS(linkbase, document, 
            "http://xbrl.org/2008/assertion/consistency",
            "consistencyAssertion");
            
        // Only null suppresses an attribute; an empty string is still written, e.g. strictAttr ""
        // yields strict="" on the element, and the same holds for the two radius attributes below.
        if(strictAttr != null)
            element.setAttributeNS(null, "strict", strictAttr);
            
        if(absoluteAcceptanceRadiusAttr != null)
            element.setAttributeNS(null, "absoluteAcceptanceRadius", 
                                   absoluteAcceptanceRadiusAttr);
                                   
        if(proportionalAcceptanceRadius != null)
            element.setAttributeNS(null, "proportionalAcceptanceRadius", 
                                   proportionalAcceptanceRadius);
                                   
        return element;
    }
    
    /********************************************************
    * リソースのID接頭辞を返します。
    * @return　リソースのID接頭辞
    ********************************************************/
    protected String getIdPrefix()
    {
        // Fixed prefix for this resource kind, independent of the idPrefix passed to the
        // constructor.
        return "consistencyAssertion";        
    }
    
    /********************************************************
    * 説明文字列を返します。
    * @return 説明文字列
    ********************************************************/
    public String getDescription()
    {
        // Localized label looked up by message key.
        return MessageCreator.createMessage("formulaEditor.labelConsistencyAssertion");
    }

}
