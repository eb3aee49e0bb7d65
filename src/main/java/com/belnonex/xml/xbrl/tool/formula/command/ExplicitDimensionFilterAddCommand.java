/*
 * Add command that builds an explicitDimension filter element: a dimension child holding the
 * dimension QName, then one member child per member QName. Each member also gets linkrole, arcrole
 * and axis children when its linkrole and axis are both present. The single-value constructor
 * wraps its arguments into one-element arrays and forwards to the array constructor, which only
 * stores them. createResourceElement does the building, and createQNameElement renders each QName
 * as a qname element whose text is the QName string for the target linkbase.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/********************************************************
 * 明示的ディメンションフィルタ追加コマンド
 ********************************************************/
public class ExplicitDimensionFilterAddCommand extends FormulaResourceAddCommandBase
{
	/**
	 * Required dimension; always written, whether or not members exist.
	 */
	private QName   dimensionQName;
    /**
     * Member QNames in output order; null means the filter has a dimension and no member elements.
     */
    private QName[] memberQNames;
    /**
     * Parallel to memberQNames: entry i is the linkrole for member i. When non-null it must be at
     * least as long as memberQNames, or indexing throws ArrayIndexOutOfBoundsException.
     */
    private String[] dimensionXLinkRoles;
    /**
     * One arcrole shared by every member that gets linkrole, arcrole and axis children.
     */
    private String arcrole;
    /**
     * Parallel to memberQNames like dimensionXLinkRoles; entry i is the axis for member i, and the
     * same length rule applies.
     */
    private String[] axes;
	
	/********************************************************
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param linkbase このファイルを挿入するリンクベース
	 * @param idPrefix IDの接頭辞
	 * @param dimensionQName　ディメンションQName
     * @param memberQName メンバーQName。無い場合はnull。
     * @param dimensionXLinkRole ディメンションのlinkrole。無い場合はnull。
     * @param arcrole arcrole属性の値。
     * @param axis axis属性値またはnull（memberQNameがnullの場合に無視される）
	 * @param docBuilder ドキュメントビルダー
	 ********************************************************/
	public ExplicitDimensionFilterAddCommand(Object context, Linkbase linkbase, String idPrefix, 
                                      QName dimensionQName, 
                                      QName memberQName, 
                                      String dimensionXLinkRole,
                                      String arcrole,
                                      String axis,
                                      DocumentBuilder docBuilder)
	{
        // Each non-null single value becomes a one-element array and null stays null; e.g. member
        // m with linkrole null and axis "child" yields one member that fails the linkrole check
        // and is written with only its qname.
        this(context, linkbase, idPrefix, dimensionQName,
             memberQName != null ? new QName[]{memberQName} : null,
             dimensionXLinkRole != null ? new String[]{dimensionXLinkRole} : null, arcrole,
             axis != null ? new String[]{axis} : null,
             docBuilder);
	}
    
    /********************************************************
     * コンストラクタ
     * @param context コンテキスト
     * @param linkbase このファイルを挿入するリンクベース
     * @param idPrefix IDの接頭辞
     * @param dimensionQName　ディメンションQName
     * @param memberQNames メンバーQName。無い場合はnull。
     * @param dimensionXLinkRoles ディメンションのlinkrole。無い場合はnull。
     * @param arcrole arcrole属性の値。
     * @param axes axis属性値またはnull（memberQNameがnullの場合に無視される）
     * @param docBuilder ドキュメントビルダー
     ********************************************************/
    public ExplicitDimensionFilterAddCommand(Object context, Linkbase linkbase, String idPrefix, 
                                      QName dimensionQName, 
                                      QName[] memberQNames, 
                                      String[] dimensionXLinkRoles,
                                      String arcrole,
                                      String[] axes,
                                      DocumentBuilder docBuilder)
    {
        // Arrays are stored as given, not copied, so later changes to them by the caller show up
        // in the built element.
        super(context, linkbase, idPrefix, docBuilder);
        this.dimensionXLinkRoles = dimensionXLinkRoles;
        this.dimensionQName = dimensionQName;
        this.memberQNames= memberQNames;
        this.axes = axes;
        this.arcrole = arcrole;
    }
    
	/********************************************************
	 * リソースのElementを作成します。
	 * @param docBuilder ドキュメントビルダー
	 * @return　リソースのElement
	 ********************************************************/
	protected Element createResourceElement(DocumentBuilder docBuilder)
	{
		// Fresh Document from the builder; every element below is created in it and attached under
		// explicitDimensionElement.
		Document document = docBuilder.newDocument();
		
		Element explicitDimensionElement = FormulaXMLUtils.createElementNS(linkbase, document, 
			"http://xbrl.org/2008/filter/dimension", 
			"explicitDimension");
            
        Element dimensionElement = FormulaXMLUtils.createElementNS(linkbase, document, 
            "http://xbrl.org/2008/filter/dimension", 
            "dimension");
            
        // The dimension QName goes inside its own dimension wrapper before any member, fixing the
        // child order: dimension first, then members.
        dimensionElement.appendChild(createQNameElement(document, this.dimensionQName));
        
        explicitDimensionElement.appendChild(dimensionElement);
        
        // With no members the filter holds only the dimension, and axes and linkroles are never
        // read.
        if(memberQNames != null)
        {
            int size = memberQNames.length;
            
            for (int i = 0; i < size; i++)
            {
                QName memberQName = memberQNames[i];
                // Index i reads the parallel arrays; a null array gives null for every member,
                // which skips the extra children.
                String linkrole = dimensionXLinkRoles != null ? dimensionXLinkRoles[i] : null;
                
                Element memberElement = FormulaXMLUtils.createElementNS(linkbase, document, 
                    "http://xbrl.org/2008/filter/dimension", 
                    "member");
                
                memberElement.appendChild(createQNameElement(document, memberQName));
                
                explicitDimensionElement.appendChild(memberElement);
                
                String axis = axes != null ? axes[i] : null;
                
                // Both linkrole and axis are needed; with only one, e.g. linkrole set and axes
                // null, the member keeps just its qname child and the arcrole field is not used.
                if(linkrole != null && axis != null)
                {
                    // Children are added in the order linkrole, arcrole, axis.
                    Element linkroleElement = FormulaXMLUtils.createElementNS(linkbase, document, 
                        "http://xbrl.org/2008/filter/dimension", 
                        "linkrole");
                    
                    linkroleElement.appendChild(document.createTextNode(linkrole));
                    
                    memberElement.appendChild(linkroleElement);
                    
                    Element arcroleElement = FormulaXMLUtils.createElementNS(linkbase, document, 
                        "http://xbrl.org/2008/filter/dimension", 
                        "arcrole");
                    
                    // The shared arcrole field is written for every member that reaches this
                    // branch.
                    arcroleElement.appendChild(document.createTextNode(arcrole));
                    
                    memberElement.appendChild(arcroleElement);
                    
                    Element axisElement = FormulaXMLUtils.createElementNS(linkbase, document, 
                        "http://xbrl.org/2008/filter/dimension", 
                        "axis");
                    
                    axisElement.appendChild(document.createTextNode(axis));
                    
                    memberElement.appendChild(axisElement);
                }
            }
        }
		
		return explicitDimensionElement;
	}
	
    /**
     * Wraps a QName in a qname element of the dimension filter namespace, its text the string
     * FormulaResourceUtils gives for this linkbase; used for both the dimension and each member.
     */
    private Element createQNameElement(Document document, QName qname)
    {
		Element element = FormulaXMLUtils.createElementNS(linkbase, document, 
			"http://xbrl.org/2008/filter/dimension", 
			"qname");
            
        element.appendChild(document.createTextNode(
            FormulaResourceUtils.getQNameString(linkbase, qname)));
         
        return element;
	}
	
	/********************************************************
	 * リソースのID接頭辞を返します。
	 * @return　リソースのID接頭辞
	 ********************************************************/
	protected String getIdPrefix()
	{
		// Fixed prefix independent of the constructor's idPrefix.
		return "explicitDimension";	
	}
	
	/********************************************************
	 * 説明文字列を返します。
	 * @return 説明文字列
	 ********************************************************/
	public String getDescription()
	{
		return MessageCreator.createMessage("formulaEditor.labelExplicitDimensionFilter");
	}

}
