/*
 * Base for filter menu items whose new filter is a single element carrying only an id attribute.
 * createFilterElement asks the subclass's getElementQName for the element name, builds the element
 * in a fresh DOM document, and gives it an id from the first editable formula linkbase. It returns
 * the element for AddFilterMenuItemInfoBase.createCommand to wrap in add and arc commands.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 空の要素からなるフィルタ追加メニューの基底クラスです。
 */
public abstract class AddEmptyElementFilterMenuItemInfoBase
		extends AddFilterMenuItemInfoBase {

	public static final String ID="menu.formula.edit.addAndFilter";

	public AddEmptyElementFilterMenuItemInfoBase(){
		super(ID);

		setMenuString(MessageCreator.createMessage("formulaEditor.labelAndFilter"));

	}

	/** {@inheritDoc} */
	protected Element createFilterElement(EditorPane pane,
			FormulaLinkbaseEditability editability,
			DefaultMutableTreeNode[] nodes){
		// Each call starts a new owner document from the editability's document builder.
		Document ownerDocument=editability.getDocumentBuilder().newDocument();
		Linkbase linkbase=editability.getFirstEditableFormulaLinkbase();
		QName qname=getElementQName();

		Element result=FormulaXMLUtils.createElementNS(linkbase,
				ownerDocument,
				qname.getNamespaceURI(),
				qname.getLocalName());
		// The id attribute is set without a namespace. Its value comes from createId, given the
		// same linkbase and the element's local name.
		result.setAttributeNS(null,"id",FormulaResourceUtils.createId(linkbase,qname.getLocalName()));

		return result;
	}

	/**
	 * 要素名をQNameで返します。
	 * @return 要素名
	 */
	protected abstract QName getElementQName();
}
