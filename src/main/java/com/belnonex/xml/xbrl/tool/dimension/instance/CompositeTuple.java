package com.belnonex.xml.xbrl.tool.dimension.instance;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.LocatorList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.util.Map;

/**
 * タプルオブジェクトの複合体
 */
public class CompositeTuple extends CompositeInstanceElement implements Tuple {

	/**
	 * A shared empty list. get returns null for any index instead of throwing.
	 */
	private static final InstanceElementList EMPTY_INSTANCE_ELEMENT_LIST = new InstanceElementList() {
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElementList#get(int)
		 */
		public InstanceElement get(int i) {
			return null;
		}

		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElementList#size()
		 */
		public int size() {
			return 0;
		}

		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElementList#contains(com.belnonex.xml.xbrl.xwand.instance.InstanceElement)
		 */
		public boolean contains(InstanceElement n) {
			return false;
		}
	};
	
	/**
	 * A shared empty declaration list. Like the one above, get returns null for any index.
	 */
	private static final ElementDeclList EMPTY_DECL_LIST = new ElementDeclList() {
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList#get(int)
		 */
		public ElementDecl get(int i) {
			return null;
		}

		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList#size()
		 */
		public int size() {
			return 0;
		}

		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList#contains(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
		 */
		public boolean contains(ElementDecl o) {
			return false;
		}
	};
	
	/**
	 * This is the same array passed to the superclass. The first entry supplies the declaration,
	 * name, namespace and prefix.
	 */
	private Tuple[] tuple;

	/**
	 * コンストラクタ
	 * @param tuple タプル
	 */
	public CompositeTuple(Tuple[] tuple) {
		// The superclass builds the child list from these tuples before this.tuple is assigned.
		super(tuple);
		this.tuple = tuple;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#canAddAsChild(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
	 */
	public boolean canAddAsChild(ElementDecl type) {
		// The composite accepts no new child type, whatever the members would accept.
		return false;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#hasAllRequiredChildren()
	 */
	public boolean hasAllRequiredChildren() {
		// Always false, regardless of the members' content.
		return false;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#validateChildren()
	 */
	public InstanceElementList validateChildren() {
		// Reports no invalid children. It returns the shared empty list, never null.
		return EMPTY_INSTANCE_ELEMENT_LIST;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#getCandChildren()
	 */
	public ElementDeclList getCandChildren() {
		// There are no candidates from the schema or from the taxonomy set.
		return EMPTY_DECL_LIST;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#getCandChildrenFromTaxonomySet()
	 */
	public ElementDeclList getCandChildrenFromTaxonomySet() {
		return EMPTY_DECL_LIST;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#getId()
	 */
	public String getId() {
		// The composite has no id. setId discards its argument.
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#setId(java.lang.String)
	 */
	public void setId(String id) {
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#getElementDecl()
	 */
	public ElementDecl getElementDecl() {
		// Taken from the first tuple only. The members are never checked to share this
		// declaration.
		return tuple[0].getElementDecl();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#isNil()
	 */
	public boolean isNil() {
		// Never nil. setNil and setNilSpecified ignore their arguments.
		return false;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#setNil(boolean)
	 */
	public void setNil(boolean isNil) {
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#isNilSpecified()
	 */
	public boolean isNilSpecified() {
		return false;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Attributed#getUserAttrs()
	 */
	public UserAttrList getUserAttrs() {
		// Returns null here, not an empty list as validateChildren does.
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.UserNode#s_equals(com.belnonex.xml.xbrl.xwand.common.UserNode)
	 */
	public boolean s_equals(UserElement node) {
		// The composite never compares equal to, or counts as a duplicate of, any element, itself
		// included.
		return false;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.UserElement#p_equals(com.belnonex.xml.xbrl.xwand.common.UserElement)
	 */
	public boolean p_equals(UserElement element) {
		return false;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.UserElement#isDuplicate(com.belnonex.xml.xbrl.xwand.common.UserElement)
	 */
	public boolean isDuplicate(UserElement element) {
		return false;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.UserElement#getElementType()
	 */
	public short getElementType() {
		// A fixed value for every composite. The members' own element types are not consulted.
		return InstanceElement.ELEMENT_TYPE_TUPLE;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Anchor#getAnchorType()
	 */
	public short getAnchorType() {
		// A fixed value. The members' anchor types are not consulted.
		return Anchor.ANCHOR_TYPE_USER_ELEMENT;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Anchor#getName()
	 */
	public String getName() {
		// The name, namespace and prefix all come from tuple[0].
		return tuple[0].getName();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Anchor#getNamespace()
	 */
	public String getNamespace() {
		return tuple[0].getNamespace();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Anchor#getPrefix()
	 */
	public String getPrefix() {
		return tuple[0].getPrefix();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkAnchor#getChildModels(short, com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter, java.lang.String, java.lang.String)
	 */
	public LinkModelList getChildModels(short relationType,
			RelationLinkFilter filter, String arcrole, String localName) {
		// Every link, resource, locator and label query in this class returns null rather than an
		// empty list, so callers must check for null.
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkAnchor#getChildren(short)
	 */
	public LinkList getChildren(short relationType) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Link#getLink(short)
	 */
	public Link getLink(short relationType) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkAnchor#getParentModels(short, com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter, java.lang.String, java.lang.String)
	 */
	public LinkModelList getParentModels(short relationType,
			RelationLinkFilter filter, String arcrole, String localName) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkAnchor#getParents(short)
	 */
	public LinkList getParents(short relationType) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.ResourceLinkAnchor#getResourceModels(short, com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter, java.lang.String, java.lang.String, java.lang.String)
	 */
	public LinkModelList getResourceModels(short relationType,
			ResourceLinkFilter filter, String arcrole, String namespace,
			String localName) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.ResourceLinkAnchor#getResourceModels(short, com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter, java.lang.String, java.lang.String)
	 */
	public LinkModelList getResourceModels(short relationType,
			ResourceLinkFilter filter, String namespace, String localName) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.ResourceLinkAnchor#getResources(short)
	 */
	public ResourceList getResources(short relationType) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkAnchor#getResourceLinkModels(short, com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public LinkModelList getResourceLinkModels(short relationType,
			ResourceLinkFilter filter, String arcrole, String namespace,
			String localName, String role) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkAnchor#getResourceLinkModels(short, com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter, java.lang.String, java.lang.String)
	 */
	public LinkModelList getResourceLinkModels(short relationType,
			ResourceLinkFilter filter, String namespace, String localName) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Anchor#getReferencingLocators(short)
	 */
	public LocatorList getReferencingLocators(short relationType) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.UserElement#isDuplicate(com.belnonex.xml.xbrl.xwand.common.UserElement, java.util.Map)
	 */
	public boolean isDuplicate(UserElement element, Map models) {
		return false;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.UserElement#s_equals(com.belnonex.xml.xbrl.xwand.common.UserElement, java.util.Map)
	 */
	public boolean s_equals(UserElement element, Map models) {
		return false;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkAnchor#addResource(short, com.belnonex.xml.xbrl.xwand.common.Resource, com.belnonex.xml.xbrl.xwand.common.XLinkDecl, java.lang.String, java.lang.String)
	 */
	public ResourceLinkModel addResource(short relationType,
			Resource newResource, XLinkDecl key, String arcrole, String role) {
		// Unlike the superclass's child edits, which throw, adding a resource or link child here
		// is silently ignored and returns null.
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#getLabel(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public Label getLabel(String lang, String arcrole, String labelNamespace,
			String labelLocalName) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#getLabel(java.lang.String, java.lang.String)
	 */
	public Label getLabel(String lang, String roleOrLabelId) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#getStandardLabel(java.lang.String)
	 */
	public Label getStandardLabel(String lang) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#setNilSpecified(boolean)
	 */
	public void setNilSpecified(boolean isNilSpecified) {
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Anchor#addChild(short, com.belnonex.xml.xbrl.xwand.common.Anchor, com.belnonex.xml.xbrl.xwand.common.XLinkDecl, java.lang.String)
	 */
	public RelationLinkModel addChild(short relationType, Anchor newChild,
			XLinkDecl key, String arcrole) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Anchor#getChildRelationLinkModels(short, com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter, java.lang.String, java.lang.String)
	 */
	public LinkModelList getChildRelationLinkModels(short relationType,
			RelationLinkFilter filter, String ns, String arcrole) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Anchor#getParentRelationLinkModels(short, com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter, java.lang.String, java.lang.String)
	 */
	public LinkModelList getParentRelationLinkModels(short relationType,
			RelationLinkFilter filter, String ns, String arcrole) {
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Anchor#insertChild(short, com.belnonex.xml.xbrl.xwand.common.Anchor, com.belnonex.xml.xbrl.xwand.common.Anchor, com.belnonex.xml.xbrl.xwand.common.XLinkDecl, java.lang.String)
	 */
	public RelationLinkModel insertChild(short relationType, Anchor newChild,
			Anchor refChild, XLinkDecl key, String arcrole) {
		return null;
	}
}
