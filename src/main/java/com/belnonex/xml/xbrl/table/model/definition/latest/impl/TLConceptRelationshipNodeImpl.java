/*
 * Models a concept-relationship definition node of a table linkbase. Reading fills the
 * relationship-source and linkrole lists inherited from TLRelationshipNodeImpl and the local
 * arcrole, linkname and arcname strings; writing turns that state back into child elements.
 * setLocalVariableFromChildElement parses the resource's child elements, sorting each value into a
 * plain or an Expression slot. setResourceElement emits them again in a fixed order through
 * createRelationshipChildElement, preferring the plain form when both are set.
 * getDefaultResourceElement chooses the namespace and element name for a new resource from the
 * prefixes the linkbase declares, and changeReferenceVariableName keeps the expression strings in
 * step when a referenced variable is renamed.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipSourceList;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.utils.TableStringUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TLConceptRelationshipNodeImpl extends TLRelationshipNodeImpl implements TLConceptRelationshipNode {

	/**
	 * Plain and Expression variants are held in separate fields. setResourceElement writes only
	 * one per pair, the plain one if it is non-null, so setting both means the expression is not
	 * written out.
	 */
	private String arcrole;
	private String arcroleExpression;
	private String linkname;
	private String linknameExpression;
	private String arcname;
	private String arcnameExpression;

	/**
	 * Constructs from an existing link object.
	 *
	 * @param object link object
	 * @param link owner generic link
	 * @throws GNLDataModelException
	 */
	public TLConceptRelationshipNodeImpl(XWDLinkObject object, GNLGenericLinkImpl link) throws GNLDataModelException {
		// Fixes the relationship node type to CONCEPT_RELATIONSHIP_NODE for every instance built
		// from a link object.
		super(object, link, TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE);
	}

	/**
	 * Creates a link resource element.
	 *
	 * @param linkbase link resource parent
	 * @param doc document
	 * @return new link resource element
	 */
	public static Element getDefaultResourceElement(Linkbase linkbase, Document doc) {

		// Namespaces are tried in a fixed order and the first one the linkbase has a prefix for
		// wins. A linkbase declaring several table namespaces therefore gets the element in the
		// earliest matching one in this chain.
		String ns = null;
		String localName = null;

		if (linkbase.getNamespacePrefix("http://xbrl.org/2014/table") != null) {
			ns = "http://xbrl.org/2014/table";
			localName = "conceptRelationshipNode";
		} else if (linkbase.getNamespacePrefix("http://xbrl.org/PWD/2013-05-17/table") != null) {
			ns = "http://xbrl.org/PWD/2013-05-17/table";
			localName = "conceptRelationshipNode";
		} else if (linkbase.getNamespacePrefix("http://xbrl.org/PWD/2013-01-16/table") != null) {
			ns = "http://xbrl.org/PWD/2013-01-16/table";
			localName = "conceptRelationshipNode";
		} else {
			// The 2011 table namespace uses the older "axis" element name.
			ns = "http://xbrl.org/2011/table";
			localName = "conceptRelationshipAxis";
		}

		return Utility.createElementNS(linkbase, doc, ns, localName);
	}

	/**
	 * Copies values from the child elements of the link resource element.
	 *
	 * @throws GNLDataModelException
	 */
	protected void setLocalVariableFromChildElement() throws GNLDataModelException {

		// Only element children are visited. Each one's text is gathered and then routed by local
		// name into a list or a field, and any unrecognised name is ignored.
		List eleList = Utility.getChildElementNodeList(getChildNodes());
		int count = eleList.size();

		for (int i = 0; i < count; i++) {
			Element itemElem = (Element) eleList.get(i);
			String childName = itemElem.getLocalName();


			NodeList list = itemElem.getChildNodes();
			if (list == null) {
				continue;
			}
			int listCount = list.getLength();
			// Text and CDATA pieces are folded together with TableStringUtils.bind, starting from
			// an empty value, so an element with no text still reaches the routing below.
			// Comments, processing instructions and nested elements contribute nothing.
			String value = "";
			for (int j = 0; j < listCount; j++) {
				Node itemNode = list.item(j);

				if (itemNode.getNodeType() == Node.TEXT_NODE || itemNode.getNodeType() == Node.CDATA_SECTION_NODE) {

					String nodeValue = itemNode.getNodeValue();
					value = TableStringUtils.bind(value, nodeValue);
				}
			}


			// Names are matched by local name alone, so the plain form is read from any namespace.
			// Only elements in the fallback namespace, the one getDefaultResourceElement uses when
			// no other is declared, may be reclassified as expressions.
			if (childName.equals("relationshipSource")) {

				if (itemElem.getNamespaceURI().equals("http://xbrl.org/2011/table")) {

					// In that namespace the same element name can hold either a literal or an
					// expression. The inherited isVariableExpressionType check decides the slot;
					// for example, relationshipSource is added with
					// TYPE_RELATIONSHIP_SOURCE_EXPRESSION when it reports true.
					if (!isVariableExpressionType("http://xbrl.org/2011/table", "conceptRelationshipAxis",
                                                 "http://xbrl.org/2011/table", "relationshipSource")) {
                        this.addRelationshipSource(value, TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE);
                    } else {
                        this.addRelationshipSource(value, TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE_EXPRESSION);
                    }

				} else {
					this.addRelationshipSource(value, TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE);
				}

			} else if (childName.equals("relationshipSourceExpression")) {

				// Explicit Expression elements always go to the expression slot, whatever their
				// namespace.
				this.addRelationshipSource(value, TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE_EXPRESSION);

			} else if (childName.equals("linkrole")) {

				if (itemElem.getNamespaceURI().equals("http://xbrl.org/2011/table")) {
					if (!isVariableExpressionType("http://xbrl.org/2011/table", "conceptRelationshipAxis",
                                                     "http://xbrl.org/2011/table", "linkrole")) {
                        this.addLinkrole(value, TLRelationshipChildElementType.TYPE_LINKROLE);
                    } else {
                        this.addLinkrole(value, TLRelationshipChildElementType.TYPE_LINKROLE_EXPRESSION);
                    }

				} else {
					this.addLinkrole(value, TLRelationshipChildElementType.TYPE_LINKROLE);
				}

			} else if (childName.equals("linkroleExpression")) {

				this.addLinkrole(value, TLRelationshipChildElementType.TYPE_LINKROLE_EXPRESSION);

			} else if (childName.equals("arcrole")) {

				if (itemElem.getNamespaceURI().equals("http://xbrl.org/2011/table")) {
					if (!isVariableExpressionType("http://xbrl.org/2011/table", "conceptRelationshipAxis",
                                                     "http://xbrl.org/2011/table", "arcrole")) {
                        // Scalar fields are overwritten, so if an element repeats, its last
                        // occurrence wins. The source and linkrole lists instead accumulate every
                        // occurrence.
                        this.setArcrole(value);
                    } else {
                        this.setArcroleExpression(value);
                    }
				} else {
					this.setArcrole(value);
				}

			} else if (childName.equals("arcroleExpression")) {

				this.setArcroleExpression(value);

			} else if (childName.equals("formulaAxis") || childName.equals("axis")) {

				if (itemElem.getNamespaceURI().equals("http://xbrl.org/2011/table")) {
					if (!isVariableExpressionType("http://xbrl.org/2011/table", "conceptRelationshipAxis",
                                                     "http://xbrl.org/2011/table", "axis")) {
                        this.setFormulaAxis(value);
                    } else {
                        this.setFormulaAxisExpression(value);
                    }
				} else {
					this.setFormulaAxis(value);
				}

			} else if (childName.equals("formulaAxisExpression")) {

				this.setFormulaAxisExpression(value);

			} else if (childName.equals("generations")) {

				if (itemElem.getNamespaceURI().equals("http://xbrl.org/2011/table")) {
					if (!isVariableExpressionType("http://xbrl.org/2011/table", "conceptRelationshipAxis",
                                                     "http://xbrl.org/2011/table", "generations")) {
                        this.setGenerations(value);
                    } else {
                        this.setGenerationsExpression(value);
                    }
				} else {
					this.setGenerations(value);
				}

			} else if (childName.equals("generationsExpression")) {

				this.setGenerationsExpression(value);

			} else if (childName.equals("linkname")) {

				if (itemElem.getNamespaceURI().equals("http://xbrl.org/2011/table")) {
					if (!isVariableExpressionType("http://xbrl.org/2011/table", "conceptRelationshipAxis",
                                                     "http://xbrl.org/2011/table", "linkname")) {
                        this.setLinkname(value);
                    } else {
                        this.setLinknameExpression(value);
                    }
				} else {
					this.setLinkname(value);
				}

			} else if (childName.equals("linknameExpression")) {

				this.setLinknameExpression(value);

			} else if (childName.equals("arcname")) {

				if (itemElem.getNamespaceURI().equals("http://xbrl.org/2011/table")) {
					if (!isVariableExpressionType("http://xbrl.org/2011/table", "conceptRelationshipAxis",
                                                     "http://xbrl.org/2011/table", "arcname")) {
                        this.setArcname(value);
                    } else {
                        this.setArcnameExpression(value);
                    }
				} else {
					this.setArcname(value);
				}

			} else if (childName.equals("arcnameExpression")) {

				this.setArcnameExpression(value);
			}
		}
	}

	/**
	 * Widens the inherited method to public without changing its behaviour.
	 */
	public void addRelationshipSource(String relationshipSource, TLRelationshipChildElementType type) {
		super.addRelationshipSource(relationshipSource, type);
	}

	public String getArcname() {
		return arcname;
	}

	public String getArcnameExpression() {
		return arcnameExpression;
	}

	public String getArcrole() {
		return arcrole;
	}

	public String getArcroleExpression() {
		return arcroleExpression;
	}

	public String getLinkname() {
		return linkname;
	}

	public String getLinknameExpression() {
		return linknameExpression;
	}

	/**
	 * Returns node type (CONCEPT_RELATIONSHIP_NODE).
	 *
	 * @return concept relationship node type
	 */
	public NodeType getNodeType() {
		return NodeType.CONCEPT_RELATIONSHIP_NODE;
	}

	public void setArcname(String arcname) {
		this.arcname = arcname;
	}

	public void setArcnameExpression(String arcnameExpression) {
		this.arcnameExpression = arcnameExpression;
	}

	public void setArcrole(String arcrole) {
		this.arcrole = arcrole;
	}

	public void setArcroleExpression(String arcroleExpression) {
		this.arcroleExpression = arcroleExpression;
	}

	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}

	public void setLinknameExpression(String linknameExpression) {
		this.linknameExpression = linknameExpression;
	}

	/**
	 * Removes the first matching entry from the list.
	 *
	 * @param lst relationship child list
	 * @param target value to remove
	 */
	private void remove(TLRelationshipChildListImpl lst, String target) {
		// Walks entries by index comparing with equals. On the first hit it delegates removal by
		// value to the list and stops, leaving any later duplicates in place.
		int count = lst.size();
		for (int i = 0; i < count; i++) {
			if (lst.get(i).equals(target)) {
				lst.remove(target);
				break;
			}
		}
	}

	/**
	 * Sets this link resource element contents.
	 *
	 * @param linkbase owner linkbase
	 * @param doc document
	 * @param resEle resource element
	 */
	public void setResourceElement(Linkbase linkbase, Document doc, Element resEle) {

		// Common attributes are written first. Children are then appended in a fixed order:
		// relationship sources, linkroles, arcrole, formula axis, generations, linkname, arcname.
		setResourceElementAttribute(resEle);

		TLRelationshipSourceList relationshipSourceList = this.getRelationshipSources();
		if (relationshipSourceList != null) {
			int count = relationshipSourceList.size();
			for (int i = 0; i < count; i++) {
				String relationshipSource = relationshipSourceList.get(i);
				TLRelationshipChildElementType type = relationshipSourceList.getType(i);

				// Any entry whose type is not TYPE_RELATIONSHIP_SOURCE, including a null type, is
				// written as relationshipSourceExpression.
				if (TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE.equals(type)) {
					this.createRelationshipChildElement(linkbase,
							doc,
							resEle,
							"relationshipSource",
							relationshipSource);
				} else {
					this.createRelationshipChildElement(linkbase,
							doc,
							resEle,
							"relationshipSourceExpression",
							relationshipSource);
				}
			}
		}

		TLLinkroleList linkroleList = this.getLinkroles();
		if (linkroleList != null) {
			int count = linkroleList.size();
			for (int i = 0; i < count; i++) {
				String linkrole = linkroleList.get(i);
				TLRelationshipChildElementType type = linkroleList.getType(i);

				// As with sources, only TYPE_LINKROLE yields a plain linkrole element; every other
				// type becomes linkroleExpression.
				if (TLRelationshipChildElementType.TYPE_LINKROLE.equals(type)) {
					this.createRelationshipChildElement(linkbase, doc, resEle, "linkrole", linkrole);
				} else {
					this.createRelationshipChildElement(linkbase, doc, resEle, "linkroleExpression", linkrole);
				}
			}
		}

		// The plain value wins. With arcrole set to a and arcroleExpression set to b, only an
		// arcrole element with text a is emitted and b is not written; with both null nothing is
		// written.
		if (arcrole != null) {
			this.createRelationshipChildElement(linkbase, doc, resEle, "arcrole", arcrole);
		} else if (arcroleExpression != null) {
			this.createRelationshipChildElement(linkbase, doc, resEle, "arcroleExpression", arcroleExpression);
		}

		// Axis and generations live in the superclass and are read through getters, but follow the
		// same plain-over-expression rule.
		String axis = getFormulaAxis();
		String axisExpression = getFormulaAxisExpression();

		if (axis != null) {
			// Always written under the formulaAxis name, even when the value was read from an axis
			// element.
			this.createRelationshipChildElement(linkbase, doc, resEle, "formulaAxis", axis);
		} else if (axisExpression != null) {
			this.createRelationshipChildElement(linkbase, doc, resEle, "formulaAxisExpression", axisExpression);
		}

		String generations = getGenerations();
		String generationsExpression = getGenerationsExpression();

		if (generations != null) {
			this.createRelationshipChildElement(linkbase, doc, resEle, "generations", generations);
		} else if (generationsExpression != null) {
			this.createRelationshipChildElement(linkbase, doc, resEle, "generationsExpression", generationsExpression);
		}

		if (linkname != null) {
			this.createRelationshipChildElement(linkbase,
					doc,
					resEle,
					"linkname",
					linkname);
		} else if (linknameExpression != null) {
			this.createRelationshipChildElement(linkbase,
					doc,
					resEle,
					"linknameExpression",
					linknameExpression);
		}

		if (arcname != null) {
			this.createRelationshipChildElement(linkbase,
					doc,
					resEle,
					"arcname",
					arcname);
		} else if (arcnameExpression != null) {
			this.createRelationshipChildElement(linkbase,
					doc,
					resEle,
					"arcnameExpression",
					arcnameExpression);
		}
	}

	/**
	 * Sets common attributes to the passed link resource element.
	 *
	 * @param e link resource element
	 */
	protected void setResourceElementAttribute(Element e) {
		super.setResourceElementAttribute(e);
	}


	public Element getCurrentResourceElement(Linkbase linkbase, Document doc) {
		return super.getCurrentResourceElement(linkbase, doc, "conceptRelationshipNode");
	}


	public boolean changeReferenceVariableName(QName srcName, QName destName) {
		// Starts from the superclass result for inherited content. Here only the three Expression
		// strings are rewritten; the plain arcrole, linkname and arcname are left as they are.
		boolean isChanged = super.changeReferenceVariableName(srcName, destName);

		if (arcroleExpression != null) {
			String newValue = ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(),arcroleExpression, srcName, destName);
			// A null from replaceVariableNames is taken as no replacement, leaving both the field
			// and the flag untouched. Any non-null result is stored and marks the node changed.
			if (newValue != null) {
				arcroleExpression = newValue;
				isChanged = true;
			}
		}
		if (linknameExpression != null) {
			String newValue = ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(),linknameExpression, srcName, destName);
			if (newValue != null) {
				linknameExpression = newValue;
				isChanged = true;
			}
		}
		if (arcnameExpression != null) {
			String newValue = ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(),arcnameExpression, srcName, destName);
			if (newValue != null) {
				arcnameExpression = newValue;
				isChanged = true;
			}
		}
		// True if the superclass or any one of the three expressions reported a change.
		return isChanged;
	}


	public boolean changeReferenceElementName(QName oldName, QName newName) {
		return super.changeReferenceElementName(oldName, newName);
	}
}
