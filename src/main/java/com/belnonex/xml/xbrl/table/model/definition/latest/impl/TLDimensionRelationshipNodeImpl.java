/*
 * Models a table-linkbase dimension relationship node and converts it between DOM child elements
 * and fields: relationship sources, link roles, dimension, formula axis and generations.
 * setLocalVariableFromChildElement reads each child element's text and passes it to the plain or
 * the expression setter. setResourceElement writes those values back as child elements in a fixed
 * sequence. The two rename hooks keep the stored dimension QName and the dimension expression
 * current when referenced elements or variables are renamed. getDefaultResourceElement picks the
 * element's namespace from the table namespaces the linkbase declares.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipSourceList;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.utils.TableStringUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DimensionRelationshipNodeImplクラス
 * 
 */
public class TLDimensionRelationshipNodeImpl extends TLRelationshipNodeImpl implements TLDimensionRelationshipNode {

	/**
	 * Dimension as QName text in the linkbase's prefix form; setResourceElement writes it in
	 * preference to dimensionExpression, and changeReferenceElementName rewrites it when the
	 * referenced element is renamed.
	 */
	private String dimension;
	/**
	 * Expression form of the dimension; setResourceElement writes it only when dimension is null,
	 * and changeReferenceVariableName updates the variable names inside it.
	 */
	private String dimensionExpression;

	/**
	 * The DIMENSION_RELATIONSHIP type handed to the superclass marks this node kind for the shared
	 * relationship-node code.
	 */
	public TLDimensionRelationshipNodeImpl(XWDLinkObject link, GNLGenericLinkImpl owner) throws GNLDataModelException {
		super(link, owner, TLRelationshipNodeType.DIMENSION_RELATIONSHIP);
	}

	public static Element getDefaultResourceElement(Linkbase taxonomy, Document targetDocument) {
		Element element;
		// Namespaces are tested from newest to oldest, so a linkbase that declares several table
		// namespaces gets the 2014 element; with none of the three, the 2011 form is used, whose
		// local name is dimensionRelationshipAxis rather than dimensionRelationshipNode.
		if (taxonomy.getNamespacePrefix("http://xbrl.org/2014/table") != null) {
			// 2014バージョンの場合
			element = Utility.createElementNS(taxonomy, targetDocument, "http://xbrl.org/2014/table", "dimensionRelationshipNode");
		} else if (taxonomy.getNamespacePrefix("http://xbrl.org/PWD/2013-05-17/table") != null) {
			// 2013/05バージョンの場合
			element = Utility.createElementNS(taxonomy, targetDocument, "http://xbrl.org/PWD/2013-05-17/table", "dimensionRelationshipNode");
		} else if (taxonomy.getNamespacePrefix("http://xbrl.org/PWD/2013-01-16/table") != null) {
			// 2013/01バージョンの場合
			element = Utility.createElementNS(taxonomy, targetDocument, "http://xbrl.org/PWD/2013-01-16/table", "dimensionRelationshipNode");
		} else {
			// 2011バージョンの場合
			element = Utility.createElementNS(taxonomy, targetDocument, "http://xbrl.org/2011/table", "dimensionRelationshipAxis");
		}
		return element;
	}

	/**
	 * Walks the element children in document order, joins each one's text through
	 * TableStringUtils.bind and sends the result to a setter chosen by local name; a repeated
	 * dimension, axis or generations element overwrites the earlier value, while sources and link
	 * roles accumulate, and unrecognised names are ignored.
	 */
	protected void setLocalVariableFromChildElement() throws GNLDataModelException {

		List<Element> elemList = Utility.getChildElementNodeList(getChildNodes());
		int nodeLen = elemList.size();

		for (int ix = 0; ix < nodeLen; ix++) {
			// Element情報の取得
			Element element = elemList.get(ix);
			// Matching uses the local name only, so the namespace matters just for the 2011
			// branches below.
			String nodeName = element.getLocalName();
			NodeList children = element.getChildNodes();
			if (children == null) {
				continue;
			}
			// An element with no text content still yields the empty string, not null, so the
			// setter always receives a value.
			String value = "";
			int childLen = children.getLength();
			for (int jx = 0; jx < childLen; jx++) {
				Node child = children.item(jx);
				// Only text and CDATA children contribute; comments and nested elements are
				// skipped, so a value split by a comment is joined from its text pieces.
				if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
					value = TableStringUtils.bind(value, child.getNodeValue());
				}
			}
			// 一致するスロット値の設定・値の設定
			if (nodeName.equals("relationshipSource")) {
				// In the 2011 table namespace one element name can carry either a literal or an
				// expression, and isVariableExpressionType decides which; the later namespaces use
				// separate *Expression element names instead, handled by the branches that follow
				// each test.
				if (element.getNamespaceURI().equals("http://xbrl.org/2011/table")) {
					if (!isVariableExpressionType("http://xbrl.org/2011/table", "dimensionRelationshipAxis", "http://xbrl.org/2011/table", "relationshipSource")) {
						addRelationshipSource(value, TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE);
					} else {
						addRelationshipSource(value, TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE_EXPRESSION);
					}
				} else {
					addRelationshipSource(value, TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE);
				}
			} else if (nodeName.equals("relationshipSourceExpression")) {
				addRelationshipSource(value, TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE_EXPRESSION);
			} else if (nodeName.equals("linkrole")) {
				if (element.getNamespaceURI().equals("http://xbrl.org/2011/table")) {
					if (!isVariableExpressionType("http://xbrl.org/2011/table", "dimensionRelationshipAxis", "http://xbrl.org/2011/table", "linkrole")) {
						addLinkrole(value, TLRelationshipChildElementType.TYPE_LINKROLE);
					} else {
						addLinkrole(value, TLRelationshipChildElementType.TYPE_LINKROLE_EXPRESSION);
					}
				} else {
					addLinkrole(value, TLRelationshipChildElementType.TYPE_LINKROLE);
				}
			} else if (nodeName.equals("linkroleExpression")) {
				addLinkrole(value, TLRelationshipChildElementType.TYPE_LINKROLE_EXPRESSION);
			} else if (nodeName.equals("dimension")) {
				if (element.getNamespaceURI().equals("http://xbrl.org/2011/table")) {
					if (!isVariableExpressionType("http://xbrl.org/2011/table", "dimensionRelationshipAxis", "http://xbrl.org/2011/table", "dimension")) {
						setDimension(value);
					} else {
						setDimensionExpression(value);
					}
				} else {
					setDimension(value);
				}
			} else if (nodeName.equals("dimensionExpression")) {
				setDimensionExpression(value);
			} else if (nodeName.equals("formulaAxis") || nodeName.equals("axis")) {
				if (element.getNamespaceURI().equals("http://xbrl.org/2011/table")) {
					if (!isVariableExpressionType("http://xbrl.org/2011/table", "dimensionRelationshipAxis", "http://xbrl.org/2011/table", "axis")) {
						setFormulaAxis(value);
					} else {
						setFormulaAxisExpression(value);
					}
				} else {
					setFormulaAxis(value);
				}
			} else if (nodeName.equals("formulaAxisExpression")) {
				setFormulaAxisExpression(value);
			} else if (nodeName.equals("generations")) {
				if (element.getNamespaceURI().equals("http://xbrl.org/2011/table")) {
					if (!isVariableExpressionType("http://xbrl.org/2011/table", "dimensionRelationshipAxis", "http://xbrl.org/2011/table", "generations")) {
						setGenerations(value);
					} else {
						setGenerationsExpression(value);
					}
				} else {
					setGenerations(value);
				}
			} else if (nodeName.equals("generationsExpression")) {
				setGenerationsExpression(value);
			}
		}
	}

	/**
	 * The QName of a dimension element in the source taxonomy of table relationships or expression specifying the dimension.
	 */
	public String getDimension() {
		return dimension;
	}

	/**
	 * The QName of a dimension element in the source taxonomy of table relationships or expression specifying the dimension.
	 * 
	 * @param dimension
	 *            the dimension to set
	 */
	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	/**
	 * The QName of a dimension element in the source taxonomy of table relationships or expression specifying the dimension.
	 */
	public String getDimensionExpression() {
		return dimensionExpression;
	}

	/**
	 * @param dimensionExpression
	 *            the dimensionExpression to set
	 */
	public void setDimensionExpression(String dimensionExpression) {
		this.dimensionExpression = dimensionExpression;
	}

	/**
	 * Writes the attributes first, then appends children in this order: relationship sources, link
	 * roles, dimension, formula axis, generations.
	 */
	@Override
	public void setResourceElement(Linkbase taxonomy, Document targetDocument, Element element) {

		setResourceElementAttribute(element);

		// relationshipSources 設定
		TLRelationshipSourceList relationshipSources = getRelationshipSources();
		if (relationshipSources != null) {
			int size = relationshipSources.size();

			for (int i = 0; i < size; i++) {
				String source = relationshipSources.get(i);
				// The type stored beside each value picks the element name; any type other than
				// TYPE_RELATIONSHIP_SOURCE is written as relationshipSourceExpression.
				TLRelationshipChildElementType type = relationshipSources.getType(i);

				if (TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE.equals(type)) {
					createRelationshipChildElement(taxonomy, targetDocument, element, "relationshipSource", source);
				} else {
					createRelationshipChildElement(taxonomy, targetDocument, element, "relationshipSourceExpression", source);
				}
			}
		}
		// Linkroles 設定
		TLLinkroleList linkroles = getLinkroles();
		if (linkroles != null) {
			int size = linkroles.size();

			for (int i = 0; i < size; i++) {
				String linkrole = linkroles.get(i);
				// Likewise any type other than TYPE_LINKROLE becomes linkroleExpression.
				TLRelationshipChildElementType type = linkroles.getType(i);

				if (TLRelationshipChildElementType.TYPE_LINKROLE.equals(type)) {
					createRelationshipChildElement(taxonomy, targetDocument, element, "linkrole", linkrole);
				} else {
					createRelationshipChildElement(taxonomy, targetDocument, element, "linkroleExpression", linkrole);
				}
			}
		}
		// dimension 設定
		String dim;
		// At most one dimension child is written; when both fields are set, only the literal
		// dimension reaches the output.
		if (dimension != null) {
			dim = dimension;
			createRelationshipChildElement(taxonomy, targetDocument, element, "dimension", dim);
		} else if (dimensionExpression != null) {
			dim = dimensionExpression;
			createRelationshipChildElement(taxonomy, targetDocument, element, "dimensionExpression", dim);
		}
		// formulaAxis 設定
		String fa = getFormulaAxis();
		String fae = getFormulaAxisExpression();
		// The same rule as for dimension: the literal formula axis wins over the expression, and
		// neither is written when both are null.
		if (fa != null) {
			createRelationshipChildElement(taxonomy, targetDocument, element, "formulaAxis", fa);
		} else if (fae != null) {
			createRelationshipChildElement(taxonomy, targetDocument, element, "formulaAxisExpression", fae);
		}
		// generations 設定
		String gns = getGenerations();
		String gnse = getGenerationsExpression();
		// Generations follow the same precedence, literal before expression.
		if (gns != null) {
			createRelationshipChildElement(taxonomy, targetDocument, element, "generations", gns);
		} else if (gnse != null) {
			createRelationshipChildElement(taxonomy, targetDocument, element, "generationsExpression", gnse);
		}
	}

	@Override
	protected void setResourceElementAttribute(Element element) {
		// Adds nothing to the inherited attribute handling.
		super.setResourceElementAttribute(element);
	}

	public Element getCurrentResourceElement(Linkbase taxonomy, Document document) {
		// Delegates the lookup with the fixed local name dimensionRelationshipNode.
		return super.getCurrentResourceElement(taxonomy, document, "dimensionRelationshipNode");
	}

	@Override
	public boolean changeReferenceVariableName(QName oldRefName, QName newRefName) {

		// The superclass result is kept, so the method reports true if either the inherited fields
		// or dimensionExpression changed.
		boolean isChange = super.changeReferenceVariableName(oldRefName, newRefName);

		if (dimensionExpression != null) {
			String work = ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(), dimensionExpression, oldRefName, newRefName);
			// A non-null result from replaceVariableNames is taken as the rewritten expression;
			// null leaves the expression and the change flag as they were.
			if (work != null) {
				dimensionExpression = work;
				isChange = true;
			}
		}

		return (isChange);
	}

	@Override
	public boolean changeReferenceElementName(QName oldElementName,	QName newElementName) {
		boolean isChange = super.changeReferenceElementName(oldElementName, newElementName);
		
		if (dimension != null) {
			
			// The dimension text is resolved to a namespace and local name through the owner
			// linkbase's prefixes; when it matches the old element, it is replaced by the new
			// QName in prefix form from the same linkbase. dimensionExpression is not examined
			// here.
			QNameValue qNameValue = RNTableUtils.getQNameValue(dimension, getOwnerLinkbase());
			if (qNameValue != null) {
				if (RNTableUtils.equalsQNameValue(oldElementName.getNamespaceURI(), oldElementName.getLocalName(),
						qNameValue.getNamespaceURI(), qNameValue.getLocalName())) {
					dimension = RNTableUtils.getQNameString(newElementName, getOwnerLinkbase());
					isChange = true;
				}
			}
		}

		return isChange;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public NodeType getNodeType() {
		// Fixed for this class, regardless of which table namespace the element uses.
		return NodeType.DIMENSION_RELATIONSHIP_NODE;
	}
}
