/*
 * Models one concept element of the versioning-dimensions namespace. It ties a taxonomy element
 * declaration, and optionally the matching dimensional primary item, to at most one network or DRS
 * network child, and turns that pairing into a list of element declarations. The setters keep the
 * declaration and the primary item in step, and the two network setters keep the children mutually
 * exclusive. getAllElementDecls reads the axis and link settings through the getters, finds the
 * declaration's relationships with findChildLinkModels or findParentLinkModels, and walks them
 * with collectDescendantElementDecls. The name attribute is not stored text; it is computed from
 * the declaration on each read.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.insasp.Concept;
import com.belnonex.xml.xbrl.ver.insasp.DRSNetwork;
import com.belnonex.xml.xbrl.ver.insasp.DRSNetworkAttributeHolder;
import com.belnonex.xml.xbrl.ver.insasp.Network;
import com.belnonex.xml.xbrl.ver.insasp.NetworkAttributeHolder;
import com.belnonex.xml.xbrl.ver.util.DimensionUtils;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ConceptImpl
    extends VersioningComponentIDAttributeImpl
    implements Concept
{
    private static final long serialVersionUID = 8103806423225696191L;
    /**
     * Child kinds allowed under a concept. Row i of CHILD_COMP_OCCURS belongs to entry i here, and
     * the two tables are combined once into CHILD_COMP_OCCRS. The tables accept either child on
     * its own; the rule that both may not appear together is kept by setNetwork and setDRSNetwork
     * instead.
     */
    public static final VersioningComponentType[] CHILD_COMPONENT_TYPES = new VersioningComponentType[]
    {
        COMPONENT_TYPE_NETWORK,
        COMPONENT_TYPE_DRS_NETWORK
    };
    public static final int[][] CHILD_COMP_OCCURS = new int[][]
    {
        { 0, 1 }, // COMPONENT_TYPE_NETWORK
        { 0, 1 }, // COMPONENT_TYPE_DRS_NETWORK
    };
    public static final ComponentOccurrence[] CHILD_COMP_OCCRS = VersioningUtils.createComponentOccurrences(
        CHILD_COMPONENT_TYPES, CHILD_COMP_OCCURS);

    /**
     * Declaration this concept names. It feeds the name attribute getters and is the start node of
     * every relationship lookup, and it stays null until a setter assigns it.
     */
    private ElementDecl m_elemDecl;
    /**
     * Primary item whose declaration must equal m_elemDecl whenever the item is non-null; each
     * setter restores that match after it changes one side.
     */
    private PrimaryItem m_priItem;
    /**
     * Cached in init so that isEditable and the getValue overrides can recognise the name
     * attribute by identity.
     */
    private Attribute m_nameAttr;

    public ConceptImpl(Report ownerReport, String id, String xmlFilePath, int lineNumber,
        InnerInformation innerInformation, VersioningOption options)
    {
        super(ownerReport, id, xmlFilePath, lineNumber, innerInformation, options);
    }
    @Override
    public void init()
    {
        super.init();
        m_nameAttr = getAttribute(null, "name");
        // A missing name attribute is not an error here: a debug message is written only when a
        // schema node exists (getSchemaNode() other than -1), and m_nameAttr stays null.
        if(m_nameAttr == null && getSchemaNode() != -1)
        {
            VersioningUtils.debug("m_nameAttrfがnull", this);
        }
    }
    @Override
    protected String getComponentNamespaceURI_int()
    {
        return "http://xbrl.org/2013/versioning-dimensions";
    }
    @Override
    protected String getComponentLocalName_int()
    {
        return "concept";
    }

    public ElementDecl getElementDecl()
    {
        return m_elemDecl;
    }
    public void setElementDecl(ElementDecl value)
    {
        // The check runs before any field changes, so a declaration that is not a primary item
        // throws and leaves the concept untouched. Null is accepted and clears the declaration.
        if(value != null && !DimensionUtils.isPrimaryItem(value))
        {
            throw createError_ERROR_NOT_ITEM(value);
        }
        this.m_elemDecl = value;
        // A primary item that points at a different declaration is dropped instead of being left
        // out of step. setPrimaryItem(null) does not call back here, so this ends after one step.
        if(m_priItem != null && m_priItem.getElementDecl() != m_elemDecl)
        {
            setPrimaryItem(null); // 関連するプライマリも消去する。
        }
        addNamespaceDeclarationIfAccessible(value);
    }
    public PrimaryItem getPrimaryItem()
    {
        return m_priItem;
    }
    public void setPrimaryItem(PrimaryItem value)
    {
        this.m_priItem = value;
        // Setting a primary item pulls its declaration in through setElementDecl, which then finds
        // both sides matching and does not call back. Example: item P with declaration D replaces
        // declaration E, so m_elemDecl becomes D and P stays. Null clears only the item and keeps
        // the declaration.
        if(m_priItem != null && m_priItem.getElementDecl() != m_elemDecl)
        {
            setElementDecl(m_priItem.getElementDecl()); // 関連する要素も変える。
        }
    }

    public Network getNetwork()
    {
        return (Network)getComponent(COMPONENT_TYPE_NETWORK);
    }
    public void setNetwork(Network value)
    {
        // Clearing with null is always allowed; a non-null network is refused while a DRS network
        // exists, so a caller must clear that one first.
        if(value != null && getDRSNetwork() != null)
        {
            // networkとdrsNetworkは排他的
            throw createError_ERROR_INVALID_CHILD(value);
        }
        // replaceChild swaps the current network, which may be null, for the new value.
        replaceChild(getNetwork(), value);
    }

    public DRSNetwork getDRSNetwork()
    {
        return (DRSNetwork)getComponent(COMPONENT_TYPE_DRS_NETWORK);
    }
    public void setDRSNetwork(DRSNetwork value)
    {
        // Mirror of setNetwork: refused while a plain network exists.
        if(value != null && getNetwork() != null)
        {
            // drsNetworkとnetworkは排他的
            throw createError_ERROR_INVALID_CHILD(value);
        }
        replaceChild(getDRSNetwork(), value);
    }

    public String getAxis()
    {
        // A plain network is read first, and a DRS network only when there is none; with neither
        // child the result is null.
        DRSNetworkAttributeHolder netwk = getNetwork();
        if(netwk == null)
        {
            netwk = getDRSNetwork();
        }
        return netwk != null ? netwk.getAxis() : null;
    }

    public String getLinkrole()
    {
        DRSNetworkAttributeHolder netwk = getNetwork();
        if(netwk == null)
        {
            netwk = getDRSNetwork();
        }
        return netwk != null ? netwk.getLinkrole() : null;
    }

    public String getArcrole()
    {
        // Only a plain network carries its own arcrole and link and arc names. For a DRS network
        // fixed definition-linkbase values are returned, here the domain-member arcrole, and with
        // neither child the result is null.
        NetworkAttributeHolder netwk = getNetwork();
        if(netwk == null && getDRSNetwork() != null)
        {
            return "http://xbrl.org/int/dim/arcrole/domain-member";
        }
        return netwk != null ? netwk.getArcrole() : null;
    }

    public String getLinkNamespaceURI()
    {
        NetworkAttributeHolder netwk = getNetwork();
        if(netwk == null && getDRSNetwork() != null)
        {
            return "http://www.xbrl.org/2003/linkbase";
        }
        return netwk != null ? netwk.getLinkNamespaceURI() : null;
    }

    public String getLinkLocalName()
    {
        NetworkAttributeHolder netwk = getNetwork();
        if(netwk == null && getDRSNetwork() != null)
        {
            return "definitionLink";
        }
        return netwk != null ? netwk.getLinkLocalName() : null;
    }

    public String getArcNamespaceURI()
    {
        NetworkAttributeHolder netwk = getNetwork();
        if(netwk == null && getDRSNetwork() != null)
        {
            return "http://www.xbrl.org/2003/linkbase";
        }
        return netwk != null ? netwk.getArcNamespaceURI() : null;
    }

    public String getArcLocalName()
    {
        NetworkAttributeHolder netwk = getNetwork();
        if(netwk == null && getDRSNetwork() != null)
        {
            return "definitionArc";
        }
        return netwk != null ? netwk.getArcLocalName() : null;
    }

    public LinkModelList getParentRelationLinkModels()
    {
        // The result is an empty list, not null, when there is no declaration, no network child,
        // or no match.
        return findParentLinkModels(getElementDecl(), null);
    }

    public LinkModelList getChildRelationLinkModels()
    {
        return findChildLinkModels(getElementDecl(), null);
    }

    public ElementDeclList getAllElementDecls()
    {
        ElementDeclListImpl elemList = new ElementDeclListImpl();

        final String axis = getAxis();

        ElementDecl self = getElementDecl();

        // child要素を優先採用。
        boolean parent = false;
        // When the declaration has no child relationships, its parent relationships are searched
        // instead, and parent records that this fallback was taken; this decides below which end
        // of each relationship is used.
        LinkModelList linkModels = getChildRelationLinkModels();
        if(linkModels.size() == 0)
        {
            linkModels = getParentRelationLinkModels();
            parent = true;
        }

        // selfまたはこれと等しい場合にはselfを取得する。
        if(axis == null || StringUtils.containsAxisSelf(axis))
        {
            // A null axis counts as self. With no network child the result is therefore just the
            // declaration, or empty when that is null too.
            if(self != null && !elemList.contains(self))
            {
                elemList.add(self);
            }
        }

        // child要素のネットワークを取得する。再帰リンク構造は無視する。
        HashSet<RelationLink> usedLinks = new HashSet<RelationLink>();
        // usedLinks is shared by every iteration and every recursive call. Many relationships
        // share the same start node, so only the first visit collects from it and later visits
        // return at once; the same set also stops cycles.
        final int n = linkModels.size();
        for(int i = 0; i < n; ++i)
        {
            RelationLinkModel linkModel = (RelationLinkModel)linkModels.get(i);

            // parent、child、ともにこれらのlinkModelの親子関係により、記載順とtreeのレベルが
            // 決定する。
            RelationLink linkNode = (parent) ? linkModel.getChildRelationLink() :
                linkModel.getParentRelationLink();
            // From child relationships the parent end is taken, and from parent relationships the
            // child end. An axis naming child collects one level, descendant turns on recursion,
            // and an axis naming neither adds nothing beyond self.
            if(StringUtils.containsAxisChild(axis) || StringUtils.containsAxisDescendant(axis))
            {
                collectDescendantElementDecls(linkNode, null, elemList,
                    StringUtils.containsAxisDescendant(axis), usedLinks);
            }
        }

        return elemList;
    }

    /**
     * recuriveにnetworkを調べてElementDeclを収集する。
     */
    private void collectDescendantElementDecls(RelationLink linkNode, String role,
        ElementDeclListImpl elemList, boolean recursive, Set<RelationLink> usedLinks)
    {
        // すでに使用されたかどうか。
        if(usedLinks.contains(linkNode))
        {
            return;
        }
        // Marked before the children are read, so a path that leads back to this node stops at the
        // check above.
        usedLinks.add(linkNode);

        // An anchor that is not an element declaration ends the walk at this node.
        if(linkNode.getAnchor() instanceof ElementDecl)
        {
            // A null role makes findChildLinkModels use the concept's own linkrole.
            LinkModelList linkModels = findChildLinkModels((ElementDecl)linkNode.getAnchor(), role);
            final int n = linkModels.size();
            for(int i = 0; i < n; ++i)
            {
                RelationLinkModel linkModel = (RelationLinkModel)linkModels.get(i);
                RelationLink childNode = linkModel.getChildRelationLink();
                ElementDecl elemDecl = (childNode.getAnchor() instanceof ElementDecl) ?
                    (ElementDecl)childNode.getAnchor() : null;
                // Duplicates are skipped, so the list keeps first-visit order.
                if(elemDecl != null && !elemList.contains(elemDecl))
                {
                    elemList.add(elemDecl);
                }
                if(recursive)
                {
                    // Only under a DRS network can a relationship's target role move the next
                    // level into another link role. Otherwise, or when that role is null or empty,
                    // the current role is kept. Example: walking role R over an arc with target
                    // role T searches the child's relationships in T next.
                    String childRole = (getDRSNetwork() != null) ? DimensionUtils.getTargetRole(linkModel) : null;
                    if(!StringUtils.isNullOrEmpty(childRole))
                    {
                        collectDescendantElementDecls(childNode, childRole, elemList, recursive, usedLinks);
                    }
                    else
                    {
                        collectDescendantElementDecls(childNode, role, elemList, recursive, usedLinks);
                    }
                }
            }
        }
    }
    private LinkModelList findParentLinkModels(ElementDecl ownElemDecl, String role)
    {
        // Without a declaration, or without either network child, there is nothing to search, and
        // the shared empty list is returned.
        if(ownElemDecl != null && (getNetwork() != null || getDRSNetwork() != null))
        {
            String linkrole = getLinkrole();
            String arcrole = getArcrole();

            String linkNamespaceURI = getLinkNamespaceURI();
            String linkLocalName = getLinkLocalName();
            String arcNamespaceURI = getArcNamespaceURI();
            String arcLocalName = getArcLocalName();

            List<RelationLinkModel> linkModels;
            // A non-empty role replaces the concept's linkrole, but the arcrole still comes from
            // getArcrole.
            if(!StringUtils.isNullOrEmpty(role))
            {
                linkModels = getParentRelationLinkModels(ownElemDecl, (short) -1, role, arcrole);
            }
            else // 推奨ロールを優先する。
            {
                linkModels = getParentRelationLinkModels(ownElemDecl, (short) -1, linkrole, arcrole);
            }
            // The filters act on linkModels itself, narrowing it by link element name and then by
            // arc element name. These names come from the plain network, or are the fixed DRS
            // values.
            filterLinkModelsByXLinkDecl(linkModels, linkNamespaceURI, linkLocalName);
            filterLinkModelsByArc(linkModels, arcNamespaceURI, arcLocalName);

            // この段階で空のため、意図的に生成する。
            LinkModelListImpl list = new LinkModelListImpl();
            for(RelationLinkModel linkModel : linkModels)
            {
                list.add(linkModel);
            }

            // An empty result falls through to EMPTY_LINK_MODEL_LIST, so every miss returns that
            // one shared object.
            if(list.size() > 0)
            {
                return list;

            }
        }
        return EMPTY_LINK_MODEL_LIST;
    }
    /**
     * Same steps as findParentLinkModels, but for relationships in which ownElemDecl is the
     * parent.
     */
    private LinkModelList findChildLinkModels(ElementDecl ownElemDecl, String role)
    {
        if(ownElemDecl != null && (getNetwork() != null || getDRSNetwork() != null))
        {
            String linkrole = getLinkrole();
            String arcrole = getArcrole();

            String linkNamespaceURI = getLinkNamespaceURI();
            String linkLocalName = getLinkLocalName();
            String arcNamespaceURI = getArcNamespaceURI();
            String arcLocalName = getArcLocalName();

            List<RelationLinkModel> linkModels;
            if(!StringUtils.isNullOrEmpty(role))
            {
                linkModels = getChildRelationLinkModels(ownElemDecl, (short) -1, role, arcrole);
            }
            else // 推奨ロールを優先する。
            {
                linkModels = getChildRelationLinkModels(ownElemDecl, (short) -1, linkrole, arcrole);
            }
            filterLinkModelsByXLinkDecl(linkModels, linkNamespaceURI, linkLocalName);
            filterLinkModelsByArc(linkModels, arcNamespaceURI, arcLocalName);

            // この段階で空のため、意図的に生成する。
            LinkModelListImpl list = new LinkModelListImpl();
            for(RelationLinkModel linkModel : linkModels)
            {
                list.add(linkModel);
            }

            if(list.size() > 0)
            {
                return list;
            }
        }
        return EMPTY_LINK_MODEL_LIST;
    }

    @Override
    public VersioningComponent cloneComponent(Report ownerReport, VersioningComponent cloneSourceComponent)
    {
        Concept destElem = (Concept)super.cloneComponent(ownerReport, cloneSourceComponent);
        // The declaration is copied before the primary item; the item's setter then keeps the two
        // in step on the clone.
        destElem.setElementDecl(getElementDecl());
        destElem.setPrimaryItem(getPrimaryItem());
        return destElem;
    }
    public VersioningComponentType[] getChildComponentTypes()
    {
        return CHILD_COMPONENT_TYPES;
    }
    @Override
    public VersioningComponentType getComponentType()
    {
        return COMPONENT_TYPE_CONCEPT;
    }

    @Override
    protected ComponentOccurrence[] getChildComponentOccurrences()
    {
        return CHILD_COMP_OCCRS;
    }

    @Override
    protected boolean isSequence()
    {
        return false;
    }

    @Override
    public boolean isLocalElement()
    {
        return true;
    }

    @Override
    public boolean isEditable(Attribute attribute)
    {
        // The name attribute is read-only because its text is derived from m_elemDecl; change it
        // through setElementDecl or setPrimaryItem.
        if(attribute == m_nameAttr)
        {
            return false;
        }
        else
        {
            return super.isEditable(attribute);
        }
    }

    @Override
    public String getValue(Attribute attribute, String defaultNamespaceURI)
    {
        if(attribute == m_nameAttr)
        {
            // The qualified name is rebuilt from the declaration on each read, so it follows any
            // later setElementDecl.
            return getQName(m_elemDecl);
        }
        else
        {
            return super.getValue(attribute, defaultNamespaceURI);
        }
    }

    @Override
    public String getValueNamespaceURI(Attribute attribute, String defaultNamespaceURI)
    {
        if(attribute == m_nameAttr)
        {
            return (m_elemDecl != null) ? m_elemDecl.getNamespace() : null;
        }
        else
        {
            return super.getValueNamespaceURI(attribute, defaultNamespaceURI);
        }
    }

    @Override
    public String getValueLocalName(Attribute attribute, String defaultNamespaceURI)
    {
        if(attribute == m_nameAttr)
        {
            return (m_elemDecl != null) ? m_elemDecl.getName() : null;
        }
        else
        {
            return super.getValueLocalName(attribute, defaultNamespaceURI);
        }
    }

    @Override
    public String getValuePrefix(Attribute attribute, String defaultNamespaceURI)
    {
        if(attribute == m_nameAttr)
        {
            // The prefix is looked up from namespace declarations on this node and its ancestors.
            // It is null when there is no declaration or the declaration has no namespace.
            return (m_elemDecl != null && m_elemDecl.getNamespace() != null) ?
                getPrefixByNamespaceURIFromAncestorOrSelf(m_elemDecl.getNamespace()) : null;
        }
        else
        {
            return super.getValuePrefix(attribute, defaultNamespaceURI);
        }
    }
}
