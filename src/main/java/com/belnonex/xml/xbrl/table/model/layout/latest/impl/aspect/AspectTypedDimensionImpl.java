/*
 * Represents a typed dimension aspect: the DOM element holding the typed value, the dimension
 * declaration kept by the base class, and the domain element declaration. getValue serialises the
 * element's children into one string, and isSimpleType asks the schema corpus whether the domain
 * element is simply typed. The five-argument constructor delegates to the six-argument one with
 * hasValue set to true.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xsc.SchemaCorpus;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>AspectTypedDimensionImpl</code> es una clase que implementa
 * la interfaz <code>AspectTypedDimension</code>.<br>
 *
 *
 */
public class AspectTypedDimensionImpl extends AbstractDimensionAspect implements AspectTypedDimension {
	/**
	 * Declaration of the domain element that carries typed values; isSimpleType reads its schema
	 * node and corpus.
	 */
	private ElementDecl domainElementDecl;
	
	private Element element;

	/**
	 * constructor
	 * @param element
	 * @param typedDimensionItemDecl
	 * @param domainElementDecl
	 * @param headerCell
	 * @param headerType
	 */

	public AspectTypedDimensionImpl(Element element, ElementDecl typedDimensionItemDecl, ElementDecl domainElementDecl, HeaderCell headerCell, HeaderType headerType) {
		this(element, typedDimensionItemDecl, domainElementDecl, true, headerCell,headerType);
	}
	
	/**
	 * constructor
	 * @param element
	 * @param typedDimensionItemDecl
	 * @param domainElementDecl
	 * @param hasValue
	 * @param headerCell
	 * @param headerType
	 */
	public AspectTypedDimensionImpl(Element element, ElementDecl typedDimensionItemDecl, ElementDecl domainElementDecl, boolean hasValue, HeaderCell headerCell,HeaderType headerType) {
		super(typedDimensionItemDecl, hasValue, headerCell, headerType);
		this.element = element;
		this.domainElementDecl = domainElementDecl;
	}
	
	
	public AspectType getType() {
		return AspectType.TYPED_DIMENSION;
	}

	
	public Element getElement() {
		return element;
	}
	
	/**
	 * Returns false when there is no domain declaration, no schema corpus, or an element node
	 * index of -1; the cast requires the declaration to be an ElementDeclInt.
	 */
	public boolean isSimpleType(){
		ElementDeclInt edecl = (ElementDeclInt)domainElementDecl;
		if(edecl!=null){
			int eli = edecl.getElementNode();
			SchemaCorpus sco = edecl.getSchemaCorpus();
			if(sco!=null && eli!=-1){
				return sco.isSimpleTypedElement(eli);
			}
		}
		return false;
	}

	// 子ノードの文字列表現を連結して返します
	public String getValue() {
		if(element!=null){
			NodeList nl = element.getChildNodes();
			StringBuffer valuesb = new StringBuffer();
			int sz = nl.getLength();
			for(int i = 0; i<sz; i++){
				Node child = nl.item(i);
				if(child!=null)valuesb.append(XMLUtils.nodeToString(child)); 
			}
			return valuesb.toString();
		}else{
			return "";
		}
	}

	/**
	 * Returns the raw element, not the string built by getValue.
	 */
	public Object getAspect() {
		return getElement();
	}

	public ElementDecl getTypedDimensionItemDecl() {
		return getDimensionItemDecl();
	}

	public ElementDecl getDomainElementDecl() {
		return domainElementDecl;
	}
}
