/*
 * Holds the attributes shared by table definition nodes and moves them between the model and the
 * XML resource element. setLocalVariableFromAttribute reads format, negate, scale, value, class
 * and tag selector from the resource's attributes, plus the id from the anchored element.
 * setResourceElementAttribute writes that set back, except the id. Four cancel flags let an
 * attribute that is present but empty survive a round trip as distinct from one that is absent.
 * getLayerSize measures nesting depth by recursing through the child axes of rule, composition and
 * aspect nodes, while setResourceElement and getNodeType are left for subclasses.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLCompositionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base class of definition node implementations.
 *
 */
public abstract class TLDefinitionNodeImpl extends TLResourceImpl implements TLDefinitionNode {

	/**
	 * Set only by the link-object constructor; it stays null for nodes built from a type alone.
	 */
	XWDLinkObject xwdLinkObject;

	private QNameValue format;

	private Integer scale;

	private BooleanValue negate;

	private String value;

	/**
	 * Kind of definition node, chosen at construction and not reassigned anywhere in this class.
	 */
	private TLDefinitionNodeType openType;

	private String id;

	private String cls;

	private String selectTag;

	/** format attribute cancel flag */
	private boolean isFormatCancelled;

	/** scale attribute cancel flag */
	private boolean isScaleCancelled;

	/** negate attribute cancel flag */
	private boolean isNegateCancelled;

	/** value attribute cancel flag */
	private boolean isValueCancelled;

	/**
	 * Owner table and owner axis are assigned from outside through their setters; this class only
	 * stores and returns them.
	 */
	TLTable ownerTable;

	TLDefinitionNode ownerAxis;

	/**
	 * Constructs a new instance. This object does not contain XML element
	 * contents.
	 *
	 * @param type
	 *            definition node type
	 */
	public TLDefinitionNodeImpl(TLDefinitionNodeType type) {
		// No link object is attached, so xwdLinkObject stays null and nothing is read from XML.
		this.openType = type;
	}

	/**
	 * Constructs from an existing link object.
	 *
	 * @param object
	 *            link object
	 * @param link
	 *            owner generic link
	 * @param type
	 *            definition node type
	 * @throws GNLDataModelException
	 */
	public TLDefinitionNodeImpl(XWDLinkObject object, GNLGenericLinkImpl link, TLDefinitionNodeType type) throws GNLDataModelException {
		super(object, link);
		this.xwdLinkObject = object;
		this.openType = type;
	}

	public TLDefinitionNodeType getDefinitionNodeType() {
		return openType;
	}

	public QNameValue getFormat() {
		return format;
	}

	public Integer getScale() {
		return scale;
	}

	public String getValue() {
		return value;
	}

	public String getId() {
		return id;
	}

	public BooleanValue isNegate() {
		return negate;
	}

	public void setFormat(QNameValue format) {
		this.format = format;
	}

	public void setNegate(BooleanValue negate) {
		this.negate = negate;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isCancelledFormat() {
		return this.isFormatCancelled;
	}

	public boolean isCancelledNegate() {
		return this.isNegateCancelled;
	}

	public boolean isCancelledScale() {
		return this.isScaleCancelled;
	}

	public boolean isCancelledValue() {
		return this.isValueCancelled;
	}

	/**
	 * Sets this link resource element contents. For subclasses.
	 *
	 * @param linkbase
	 *            owner linkbase
	 * @param doc
	 *            document
	 * @param resEle
	 *            resource element
	 */
	public void setResourceElement(Linkbase linkbase, Document doc, Element resEle) {
		// Subclasses do actual processing.
	}


	public void setOwnerTable(TLTable table) {
		this.ownerTable = table;
	}


	public TLTable getOwnerTable() {
		return this.ownerTable;
	}

	/**
	 * Sets values from link resource element attributes. Enumerates all of the
	 * attributes and stores values to the appropriate local variables.
	 *
	 * @throws GNLDataModelException
	 */
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {

		// Inherited attributes are read first. This loop then handles only the attributes named
		// below and ignores any other.
		super.setLocalVariableFromAttribute();

		UserAttrList attrList = getXWandUserAttrList();
		int count = attrList.getLength();

		for (int i = 0; i < count; i++) {

			String attrName = attrList.getLocalName(i);
			String attrValue = attrList.getValue(i);

			if (attrName.equals("format")) {

				// An attribute that is present but empty means cancelled: the value is cleared and
				// the flag set, so setResourceElementAttribute writes it back as an empty
				// attribute rather than dropping it.
				if (attrValue != null && attrValue.length() == 0) {
					this.setFormat(null);
					this.isFormatCancelled = true;
				} else {
					// The prefixed name is resolved against the linkbase and the node's prefix
					// map, and the result value is taken directly.
					QName qName = Utility.convertQName(attrValue, this.getXWandLinkbase(), this.getNamespacePrefixMap(),
							true).getResultValue();
					QNameValue qValue = new QNameValue(qName);
					this.setFormat(qValue);
					this.isFormatCancelled = false;
				}

			} else if (attrName.equals("negate")) {

				if (attrValue != null && attrValue.length() == 0) {
					this.setNegate(null);
					this.isNegateCancelled = true;
				} else if (attrValue != null && (attrValue.equals("true") || attrValue.equals("false"))) {
					Boolean boolVal = Boolean.valueOf(attrValue);
					BooleanValue value = new BooleanValue(boolVal);
					this.setNegate(value);
					this.isNegateCancelled = false;
				}

			} else if (attrName.equals("scale")) {

				if (attrValue != null && attrValue.length() == 0) {
					this.setScale(null);
					this.isScaleCancelled = true;
				} else {
					// For example, a scale of 3 parses to 3 and clears the flag. A scale of x
					// fails to parse, so scale becomes null while the cancel flag keeps its
					// previous value.
					try {
						int iValue = Integer.parseInt(attrValue);
						this.setScale(iValue);
						this.isScaleCancelled = false;
					} catch (NumberFormatException nfe) {
						this.setScale(null);
					}
				}

			} else if (attrName.equals("value")) {

				if (attrValue != null && attrValue.length() == 0) {
					this.setValue(null);
					this.isValueCancelled = true;
				} else {
					this.setValue(attrValue);
					this.isValueCancelled = false;
				}
			} else if (attrName.equals("class")) {
				// class and the tag selector have no cancel flag: an empty value is stored as
				// null, and the attribute is then removed on write.
				if (attrValue != null && attrValue.length() == 0) {
					this.setClassAttribute(null);
				} else {
					this.setClassAttribute(attrValue);
				}
			} else if (attrName.equals("tagSelector") || attrName.equals("selectTag")) {
				if (attrValue != null && attrValue.length() == 0) {
					this.setSelectTagAttribute(null);
				} else {
					this.setSelectTagAttribute(attrValue);
				}
			}
		}

		// The id comes from the anchored resource element rather than the user attribute list; DOM
		// getAttribute gives an empty string when the element has no id. With no anchor, id keeps
		// its previous value.
		ResourceAnchor anchor = (ResourceAnchor) this.getXWandAnchor();
		if (anchor != null) {
			Element element = anchor.getResourceAsElement();
			this.id = element.getAttribute("id");
		}
	}

	/**
	 * Sets common attributes to the passed link resource element.
	 *
	 * @param e
	 *            link resource element
	 */
	protected void setResourceElementAttribute(Element e) {

		// Each of the four flagged attributes follows three cases. A stored value is written as
		// text, a null value with its cancel flag is written as an empty attribute, and otherwise
		// the attribute is removed so an earlier value on the element does not remain.
		if (this.format != null) {
			e.setAttributeNS(null, "format", this.format.toString());
		} else if (this.format == null && this.isFormatCancelled) {
			e.setAttributeNS(null, "format", "");
		} else {
			e.removeAttributeNS(null, "format");
		}

		if (this.scale != null) {
			e.setAttributeNS(null, "scale", this.scale.toString());
		} else if (this.scale == null && this.isScaleCancelled) {
			e.setAttributeNS(null, "scale", "");
		} else {
			e.removeAttributeNS(null, "scale");
		}

		if (this.negate != null) {
			e.setAttributeNS(null, "negate", this.negate.toString());
		} else if (this.negate == null && this.isNegateCancelled) {
			e.setAttributeNS(null, "negate", "");
		} else {
			e.removeAttributeNS(null, "negate");
		}

		if (this.value != null) {
			e.setAttributeNS(null, "value", value);
		} else if (this.value == null && this.isValueCancelled) {
			e.setAttributeNS(null, "value", "");
		} else {
			e.removeAttributeNS(null, "value");
		}

		// class and tagSelector have only the write-or-remove cases.
		if (this.cls != null) {
			e.setAttributeNS(null, "class", cls);
		} else {
			e.removeAttributeNS(null, "class");
		}

		if (this.selectTag != null) {
			e.setAttributeNS(null, "tagSelector", selectTag);
		} else {
			e.removeAttributeNS(null, "tagSelector");
		}
	}

	/**
	 * Gets class attribute value.
	 *
	 * @return class attribute value.
	 */
	public String getClassAttribute() {
		return cls;
	}

	/**
	 * Sets class attribute value.
	 *
	 * @param cls
	 *            class value
	 */
	public void setClassAttribute(String cls) {
		this.cls = cls;
	}

	/**
	 * Returns the underlying link object.
	 *
	 * @return xwdLinkObject
	 */
	public XWDLinkObject getXwdLinkObject() {

		return this.xwdLinkObject;
	}


	public void setSelectTagAttribute(String selectTag) {
		this.selectTag = selectTag;
	}


	public String getSelectTagAttribute() {
		return this.selectTag;
	}


	public void setOwnerAxis(TLDefinitionNode ownerAxis) {
		this.ownerAxis = ownerAxis;
	}


	public TLDefinitionNode getOwnerAxis() {
		return this.ownerAxis;
	}


	/**
	 * Returns the depth of nested child axes below this node, starting the traversal from this
	 * node.
	 */
	public int getLayerSize() {
		return this.getLayerSizeTraverse(this);
	}


	private int getLayerSizeTraverse(TLDefinitionNode target) {
		// Only rule, composition and aspect nodes have their child axes counted; every other
		// closed or open node type gives 0. A target that is not a closed node is cast to an open
		// node.
		if (target instanceof TLClosedDefinitionNode) {
			TLClosedDefinitionNode axis = (TLClosedDefinitionNode) target;
			if (axis.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
				return this.getLayerSizeTraverse2(((TLRuleNode) target).getChildAxes());
			} else if (axis.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.COMPOSITION_NODE)) {
				return this.getLayerSizeTraverse2(((TLCompositionNode) target).getChildAxes());
			} else {
				return 0;
			}
		} else {
			TLOpenDefinitionNode axis = (TLOpenDefinitionNode) target;
			if (axis.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
				return this.getLayerSizeTraverse2(((TLAspectNode) target).getChildAxes());
			} else {
				return 0;
			}
		}
	}


	private int getLayerSizeTraverse2(GNLLinkObjectList targets) {
		// Takes the largest child depth and adds one when there is at least one child. Example: a
		// rule node whose children are a childless node (0) and a rule node with one childless
		// child (0+1=1) gets max(0,1)+1=2. An empty list gives 0.
		int max = 0;
		int count = targets.size();
		for (int i = 0; i < count; i++) {
			// Each child is cast to a closed definition node, and its own getLayerSize recurses
			// further down.
			TLClosedDefinitionNode item = (TLClosedDefinitionNode) targets.get(i);
			int itemCount = item.getLayerSize();
			if (max < itemCount) {
				max = itemCount;
			}
		}

		if (targets.size() > 0) {
			max++;
        }

		return max;
	}


	/**
	 * Subclasses report their layout node type.
	 */
	public abstract NodeType getNodeType();
}
