/*
 * Models a relationship node in a table definition. It reads the concept and name QNames from the
 * node's user attributes, and keeps two ordered lists, relationship sources and link roles, where
 * each entry is tagged as either a literal value or an expression. It also holds formula axis and
 * generations values, each with an expression variant. Two rename passes keep these references
 * current: changeReferenceVariableName rewrites the expression entries and the axis and
 * generations expressions through ModelChangeUtils, and changeReferenceElementName swaps matching
 * concept and literal relationship-source QNames. Output uses the newer table namespace unless the
 * linkbase declares only the older draft one.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChanger;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipSourceList;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * タブルコンセプト関係軸ノード
 */
public abstract class TLRelationshipNodeImpl extends TLPredefinedNodeImpl
		implements TLRelationshipNode, ModelChanger {
	/**
	 * Resolved from the name attribute by setLocalVariableFromAttribute, and stays null when that
	 * attribute is absent.
	 */
	private QNameValue name;
	/**
	 * Resolved from the conceptname attribute. changeReferenceElementName replaces the whole value
	 * when it matches the renamed element.
	 */
	private QNameValue conceptname;
	/**
	 * Fixed by the constructor and returned by getRelationshipAxisType, with no setter.
	 */
	private TLRelationshipNodeType relationshipType;
	/**
	 * Created lazily by addRelationshipSource, so getRelationshipSources returns null until the
	 * first add.
	 */
	private TLRelationshipChildListImpl relationshipSourceList;
	/**
	 * Created lazily by addLinkrole, so getLinkroles returns null until the first add.
	 */
	private TLRelationshipChildListImpl linkroleList;
	private String axis;
	/**
	 * changeReferenceVariableName rewrites this value in place when a renamed variable occurs in
	 * it.
	 */
	private String axisExpression; // XPath expr
	private String generations;
	/**
	 * changeReferenceVariableName rewrites this value in place in the same way as axisExpression.
	 */
	private String generationsExpression; // XPath expr

	/**
	 * Together with the local name below, this names the schema type that isVariableExpressionType
	 * accepts as an expression-typed child.
	 */
	private static final String NAMESPACE_VARIABLE_EXPRESSION = "http://xbrl.org/2008/variable";
	private static final String LOCAL_NAME_VARIABLE_EXPRESSION = "expression";

	public TLRelationshipNodeImpl(XWDLinkObject xwan, GNLGenericLinkImpl owner,
									   TLRelationshipNodeType relationshipType) throws GNLDataModelException {
		// The node kind given to the superclass is always the relationship node, and the caller's
		// subtype is stored separately.
		super(xwan, owner, TLClosedDefinitionNodeType.RELATIONSHIP_NODE);
		this.relationshipType = relationshipType;
	}

	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		// Superclass attributes are parsed first. Then every user attribute is scanned, and only
		// conceptname and name are kept; if either appears twice, the later value overwrites the
		// earlier one.
		super.setLocalVariableFromAttribute();

		UserAttrList attrlist = getXWandUserAttrList();
		int num = attrlist.getLength();
		for (int i = 0; i < num; i++) {
			String localName = attrlist.getLocalName(i);
			String value = attrlist.getValue(i);

			if (localName.equals("conceptname")) {
				// The prefixed value is turned into a QName with the linkbase and this node's
				// namespace prefix map.
				QName qname = Utility.convertQName(value, getXWandLinkbase(), getNamespacePrefixMap(), true)
						.getResultValue();
				setConceptname(new QNameValue(qname));
			}
			else if (localName.equals("name")) {
				QName qname = Utility.convertQName(value, getXWandLinkbase(), getNamespacePrefixMap(), true)
						.getResultValue();
				setName(new QNameValue(qname));
			}
		}
	}

	public int getLayerSize() {
		// Fixed at zero for this node type, whatever its lists hold.
		return 0;
	}

	/**
	 * Fixed at zero for this node type.
	 */
	public int getAbstractDescendantNum() {
		return 0;
	}

	public QNameValue getConceptname() {
		return conceptname;
	}

	public QNameValue getName() {
		return name;
	}

	public TLRelationshipNodeType getRelationshipAxisType() {
		return relationshipType;
	}

	public void setConceptname(QNameValue conceptname) {
		this.conceptname = conceptname;
	}

	public void setName(QNameValue name) {
		this.name = name;
	}

	/**
	 * Tells whether child element childNamespace:childLocalName, declared inside the content model
	 * of element namespace:localName, is typed as a variable expression. The answer is true
	 * whenever it cannot tell, for example when the parent has simple content or when the child is
	 * not found in the model group. A found child yields true only if its type is the expression
	 * type in the variable namespace.
	 */
	protected boolean isVariableExpressionType(String namespace,
														String localName, String childNamespace, String childLocalName) {
		ElementDecl element = gnlGenericLink.getXWandTaxonomySet().getElementDecl(namespace, localName);
		if (element == null)	// if not defined, return true
			return true;

		String complexTypeLocalName = element.getTypeLocalName();
		ContentType contentType = element.getOwnerXMLSchema()
				.getContentTypeByName(complexTypeLocalName);
		// content type 1 is not inspected further
		if (contentType.getContentType() != ContentType.CONTENT_TYPE_SIMPLE) {
			ComplexContent complexType = (ComplexContent) contentType;
			ModelGroup mg = complexType.getModelGroup();
			// Searches the whole model group, including nested groups, through the ParticleList
			// overload.
			ElementDecl childElement = getElementDecl(mg, childNamespace,
					childLocalName);
			if (childElement == null)
				return true;

			String typeNS = childElement.getTypeNamespaceURI();
			String typeLN = childElement.getTypeLocalName();
			return ((NAMESPACE_VARIABLE_EXPRESSION.equals(typeNS)) && (LOCAL_NAME_VARIABLE_EXPRESSION
					.equals(typeLN)));
		}

		return true;

	}

	/**
	 * Entry point of the recursive search: hands the group's particles to the list scan.
	 */
	private ElementDecl getElementDecl(ModelGroup mg, String namespace,
													String localName) {
		ParticleList plist = mg.getParticlesEx();
		return getElementDecl(plist, namespace, localName);
	}

	/**
	 * Leaf test that returns the declaration only when both namespace and local name match
	 * exactly, otherwise null.
	 */
	private ElementDecl getElementDecl(ElementDecl element, String namespace,
													String localName) {
		String nameSpace = element.getNamespace();
		String LocalName = element.getName();
		return ((nameSpace.equals(namespace)) && (LocalName.equals(localName))) ? element
				: null;
	}

	/**
	 * Follows an element reference to its declaration and then applies the same leaf test.
	 */
	private ElementDecl getElementDecl(ElementRef elementRef, String namespace,
													String localName) {
		ElementDecl ref = elementRef.getElementDecl();
		return getElementDecl(ref, namespace, localName);
	}

	/**
	 * Scans particles in order and returns the first match, or null for an empty list or no match.
	 * Nested choice, sequence and all groups are searched fully before the next sibling, so a
	 * match deep in an earlier group wins over a later direct declaration.
	 */
	private ElementDecl getElementDecl(ParticleList plist, String namespace,
													String localName) {
		ElementDecl element = null;

		int num = plist.size();
		for (int i = 0; i < num; i++) {
			Particle particle = plist.get(i);
			int type = particle.getParticleType();

			switch (type) {
				case Particle.PARTICLE_TYPE_CHOICE:
				case Particle.PARTICLE_TYPE_SEQUENCE:
				case Particle.PARTICLE_TYPE_ALL:
					// model groups
					ModelGroup subGroup = (ModelGroup) particle;
					element = getElementDecl(subGroup, namespace, localName);
					break;
				case Particle.PARTICLE_TYPE_ELEMENT_REF:
					ElementRef elementRef = (ElementRef) particle;
					element = getElementDecl(elementRef, namespace, localName);
					break;
				case Particle.PARTICLE_TYPE_ELEMENT_DECL:
					element = (ElementDecl) particle;
					element = getElementDecl(element, namespace, localName);
					break;
				default:
					// ignored
			}
			// A miss leaves element null, so the scan moves on to the next particle.
			if (element != null) {
				break;
			}
		}
		return element;
	}

	public void addRelationshipSource(String relationship, TLRelationshipChildElementType type) {
		if (relationshipSourceList == null)
			relationshipSourceList = new TLRelationshipChildListImpl();

		// The type tag stored with the entry decides which rename pass may rewrite it later.
		relationshipSourceList.add(relationship,type);
	}

	public TLLinkroleList getLinkroles() {
		return linkroleList;
	}

	public TLRelationshipSourceList getRelationshipSources() {
		return relationshipSourceList;
	}

	public void removeRelationshipSource(String relationship) {
		// A missing list or a null argument makes this a no-op.
		if (relationshipSourceList!=null && relationship!=null){
			remove(relationshipSourceList,relationship);
		}
	}

	public void addLinkrole(String linkrole,TLRelationshipChildElementType type) {
		if (linkroleList == null)
			linkroleList = new TLRelationshipChildListImpl();

		linkroleList.add(linkrole, type);
	}

	public void removeLinkrole(String linkrole) {
		// A missing list or a null argument makes this a no-op.
		if (linkroleList != null && linkrole != null) {
			remove(linkroleList,linkrole);
		}
	}

	/**
	 * Removes at most one entry, the first one equal to the string; the index loop only confirms
	 * that such an entry exists before list.remove does the work.
	 */
	private void remove(TLRelationshipChildListImpl list,
								 String relationshipSource) {
		int num = list.size();
		for (int i = 0; i < num; i++) {
			String relation = list.get(i);
			if (relation.equals(relationshipSource)) {
				list.remove(relationshipSource);
				break;
			}
		}

	}

	public String getFormulaAxis() {
		return axis;
	}

	public String getFormulaAxisExpression() {
		return axisExpression;
	}

	public String getGenerations() {
		return generations;
	}

	public String getGenerationsExpression() {
		return generationsExpression;
	}

	public void setFormulaAxis(String axis) {
		this.axis = axis;
	}

	public void setFormulaAxisExpression(String axisExpression) {
		this.axisExpression = axisExpression;
	}

	public void setGenerations(String generations) {
		this.generations = generations;
	}

	public void setGenerationsExpression(String generationsExpression) {
		this.generationsExpression = generationsExpression;
	}

	/**
	 * The child is created in the same table namespace that getCurrentResourceElement chooses for
	 * the linkbase.
	 */
	protected void createRelationshipChildElement(Linkbase linkbase,
														   Document doc, Element parent, String localName, String value) {
		// For example, a linkbase that declares only the older draft table namespace gets the
		// child in that namespace, while one that declares both, or neither, gets the newer
		// namespace.
		String tableNamespace = (linkbase.getNamespacePrefix("http://xbrl.org/2014/table") == null
				&& linkbase.getNamespacePrefix("http://xbrl.org/PWD/2013-05-17/table") != null)
				? "http://xbrl.org/PWD/2013-05-17/table" : "http://xbrl.org/2014/table";
		Element child = Utility.createElementNS(linkbase, doc,
				tableNamespace, localName);
		// The value becomes the child's only text, and the child is appended after any children
		// that parent already has.
		child.appendChild(doc.createTextNode(value));
		parent.appendChild(child);
	}

	/**
	 * Creates a resource element named localName in the first namespace the linkbase has a prefix
	 * for, trying the newer table namespace before the older draft one. If neither has a prefix,
	 * it falls back to the newer one. Each branch lets setResourceElement fill the element before
	 * returning it.
	 */
	public Element getCurrentResourceElement(Linkbase linkbase, Document doc,
														 String localName) {
		Element resourceElement = null;
		String prefix = linkbase
				.getNamespacePrefix("http://xbrl.org/2014/table");
		if (prefix != null) {
			resourceElement = Utility.createElementNS(linkbase, doc,
					"http://xbrl.org/2014/table", localName);
			setResourceElement(linkbase, doc, resourceElement);
			return resourceElement;
		}
		prefix = linkbase
				.getNamespacePrefix("http://xbrl.org/PWD/2013-05-17/table");
		if (prefix != null) {
			resourceElement = Utility.createElementNS(linkbase, doc,
					"http://xbrl.org/PWD/2013-05-17/table", localName);
			setResourceElement(linkbase, doc, resourceElement);
			return resourceElement;
		}
		resourceElement = Utility.createElementNS(linkbase, doc,
				"http://xbrl.org/2014/table", localName);
		setResourceElement(linkbase, doc, resourceElement);

		return resourceElement;
	}

	@Override
	public boolean changeReferenceVariableName(QName oldName, QName newName) {
		boolean result = false;

		if (relationshipSourceList != null) {
			int num = relationshipSourceList.size();
			for (int i = 0; i < num; i++) {
				TLRelationshipChildElementType type = relationshipSourceList.getType(i);
				// relationshipSourceの場合のみVariableNameを変換する
				if (type.equals(TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE_EXPRESSION)) {
					String value = relationshipSourceList.get(i);

					// Expression内を置き換え
					GNLLinkbase linkbase = getOwnerLinkbase();
					String replacedValue = ModelChangeUtils.replaceVariableNames(linkbase,value,oldName,newName);
					if (replacedValue != null) {
						// The old string is removed and the replacement is inserted at index i
						// with the same type, so the list keeps its size and order and the loop
						// bound num stays valid.
						relationshipSourceList.remove(value);
						relationshipSourceList.add(i,replacedValue,TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE_EXPRESSION);

						result = true;
					}
				}
			}
		}
		if (linkroleList != null) {
			int num = linkroleList.size();
			for (int i = 0; i < num; i++) {
				TLRelationshipChildElementType type = linkroleList.getType(i);
				// linkroleの場合のみVariableNameを変換する
				if (type.equals(TLRelationshipChildElementType.TYPE_LINKROLE_EXPRESSION)) {
					String value = linkroleList.get(i);

					// Expression内を置き換え
					GNLLinkbase linkbase = getOwnerLinkbase();
					String replacedValue = ModelChangeUtils.replaceVariableNames(linkbase,value,oldName,newName);
					if (replacedValue != null) {
						// As in the source loop, removing and then reinserting at i keeps the link
						// role list's size and order.
						linkroleList.remove(value);
						linkroleList.add(i,replacedValue,TLRelationshipChildElementType.TYPE_LINKROLE_EXPRESSION);

						result = true;
					}
				}
			}
		}
		// Only the expression forms are rewritten here; the literal axis and generations strings
		// are never touched.
		if (axisExpression != null) {
			String value = axisExpression;
			// Expression内を置き換え
			GNLLinkbase linkbase = getOwnerLinkbase();
			String replacedValue = ModelChangeUtils.replaceVariableNames(linkbase,value,oldName,newName);
			if (replacedValue != null) {
				axisExpression = replacedValue;

				result = true;
			}
		}
		if (generationsExpression != null) {
			String value = generationsExpression;
			// Expression内を置き換え
			GNLLinkbase linkbase = getOwnerLinkbase();
			String replacedValue = ModelChangeUtils.replaceVariableNames(linkbase,value,oldName,newName);
			if (replacedValue != null) {
				generationsExpression = replacedValue;

				result = true;
			}
		}

		return result;
	}

	/**
	 * Renames element references in the concept name and in entries tagged
	 * TYPE_RELATIONSHIP_SOURCE, and returns true if anything changed. Expression entries and link
	 * roles are not examined in this pass.
	 */
	public boolean changeReferenceElementName(QName oldName, QName newName) {
		boolean result = false;

		if (conceptname != null) {
			if (RNTableUtils.equalsQNameValue(oldName.getNamespaceURI(), oldName.getLocalName(),
					conceptname.getNamespaceURI(), conceptname.getLocalName())) {
				conceptname = new QNameValue(newName);

				result = true;
			}
		}
		if (relationshipSourceList != null) {
			int num = relationshipSourceList.size();
			for (int i = 0; i < num; i++) {
				TLRelationshipChildElementType type = relationshipSourceList.getType(i);
				// relationshipSourceの場合のみElementNameを変換する
				if (type.equals(TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE)) {
					String value = relationshipSourceList.get(i);
					// Each literal entry is parsed as a QName against the owner linkbase before it
					// is compared.
					QNameValue qnameValue = RNTableUtils.getQNameValue(value,getOwnerLinkbase());
					if (qnameValue == null) {
						// 無視
						continue;
					}
					if (RNTableUtils.equalsQNameValue(qnameValue.getNamespaceURI(), qnameValue.getLocalName(),
							oldName.getNamespaceURI(), oldName.getLocalName())) {
						// The new name is written back as a string for the owner linkbase and
						// replaces the old entry at the same index with the same type.
						String newValue = RNTableUtils.getQNameString(newName,getOwnerLinkbase());
						relationshipSourceList.remove(value);
						relationshipSourceList.add(i,newValue,TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE);

						result = true;
					}
				}
			}
		}

		return result;
	}
}
