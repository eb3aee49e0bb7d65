package com.belnonex.xml.xbrl.xwand.user;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Interface to editing relation links used in user-defined links. (generic
 * links).
 * 
 * <li>
 * <b>RelationLink's </b><br>
 * RelationLink's in a RelationLinkModel which is returned by each method in
 * this interface are as follow:
 * 
 * <pre>
 * [some methods] RelationLinkModel relationLinkModel = userRelationLink.getRootRelationLinkModel();
 *
 * RelationLink&lt;-----RelationLinkModel&lt;-----RelationLink(me)
 *                 |
 *                 +---RelationLink
 * </pre>
 * 
 * Each RelationLink has a pointer to the parent RelationLinkModel and you can
 * traverse RelationLinkModel Tree by using the getRootRelationLinkModel() and
 * getChildRelationLinkModels() methods in RelationLinkModel. And you can also
 * use {@link UserRelationLink#getRelationLinksByResource} and
 * {@link UserRelationLink#getRelationLinksByResourceName} methods in this
 * interface (returned value is LinkList) to get RelationLinkModel's in this
 * UserRelationLink.</li><br>
 * 
 * <li>
 * <b>Note that this interface does not editing TaxonomySet but
 * Instances.</b><br>
 * This interface edits arcs and resources but not edit Anchors related to this
 * arcs or resources. Editing Anchors and relation links which use these
 * Anchors, TaxonomySet internals, must be done in the UserXLinkDecl interface
 * which contains and manages these internals as the one AnchorList.</li><br>
 * 
 * <li>
 * <b>Internal XBRLUserResources in a Instance</b><br>
 * When getting a UserRelationLink instance from a Instance, XBRLUserResources
 * which are defined in another UserRelationLink are in the UserResources of
 * this UserRelationLink.</li>
 * 
 * @xwand.apidevelop
 */
public interface UserRelationLink extends RelationLink {

    /**
     * Adds a new relation Link into this UserRelationLink.
     * 
     * @param childAnchor
     *            Anchor to add into the children List.
     * @param arcDecl
     *            arc to add.
     * @param childNamespaceURI
     *            namespace URI of the resource to add.
     * @param childLocalName
     *            local name of the resource to add.
     * @param childID
     *            identifier of the resource to add.
     * @return added RelationLinkModel.
     * @xwand.see #insertChild
     */
    RelationLinkModel addChild(Anchor childAnchor, XLinkDecl arcDecl,
            String childNamespaceURI, String childLocalName, String childID);

    /**
     * Adds a new relation Link into this UserRelationLink.
     * 
     * @param parentAnchor
     *            Anchor that is destination of parent ResourceModel (which is
     *            the parent or ancestor of the RelationLinkModel you added or
     *            this UserRelationLink itself). If <code>null</code>, it is
     *            this RelationLink.
     * @param childAnchor
     *            Anchor to add into the children List.
     * @param arcDecl
     *            arc to add.
     * @param childNamespaceURI
     *            namespace URI of the resource to add.
     * @param childLocalName
     *            local name of the resource to add.
     * @param childID
     *            identifier of the resource to add.
     * @return added RelationLinkModel.
     * @xwand.see #addChild
     */
    RelationLinkModel insertChild(Anchor parentAnchor, Anchor childAnchor,
            XLinkDecl arcDecl, String childNamespaceURI, String childLocalName,
            String childID);

    /**
     * Resolves locators labeled with the specified label, then returns the
     * array of Links.
     * 
     * @param resource
     *            resource.
     * @return the LinkList, or <code>null</code>.
     * @see #getRelationLinksByResource(Resource, RelationLinkFilter, String,
     *      String)
     */
    LinkList getRelationLinksByResource(Resource resource);

    /**
     * Resolves locators labeled with the specified label, then returns the
     * array of Links which meet the specified conditions.
     * 
     * @param resource
     *            resource.
     * @param filter
     *            user-defined filter implements com.belnonex.xml.xbrl
     *            .xwand.common.RelationLinkFilter
     * @param arcNamespaceURI
     *            namespace URI of arcs, null is used for query-by-arc-rolename.
     * @param arcLocalName
     *            local name of arcs, null is used for query-by-arc-rolename.
     * @return the LinkList, or <code>null</code>.
     * @see #getRelationLinksByResource(Resource)
     */
    LinkList getRelationLinksByResource(Resource resource,
            RelationLinkFilter filter, String arcNamespaceURI, String arcLocalName);

    /**
     * Gets LinkList in which the name of <b>resources</b> equal to the
     * specified name or compatible with the specified name (matched
     * hierarchically in the type definition).
     * 
     * @param resourceNamespaceURI
     *            namespace URI of resources to be retrieved.
     * @param resourceLocalName
     *            local name of resources to be retrieved.
     * @return the LinkList, or <code>null</code>.
     */
    LinkList getRelationLinksByResourceName(String resourceNamespaceURI,
            String resourceLocalName);

    /**
     * Gets LinkList in which the name of <b>resources</b> equal to the
     * specified name or compatible with the specified name (matched
     * hierarchically in the type definition) , and defined in Links which match
     * the specified conditions.
     * 
     * @param resourceNamespaceURI
     *            namespace URI of resources to be retrieved.
     * @param resourceLocalName
     *            local name of resources to be retrieved.
     * @param filter
     *            filter to filter arcs and resources.
     * @param arcNamespaceURI
     *            namespace URI of arcs, null is used for query-by-arc-rolename.
     * @param arcLocalName
     *            local name of arcs, null is used for query-by-arc-rolename.
     * @return the LinkList, or <code>null</code>.
     */
    LinkList getRelationLinksByResourceName(String resourceNamespaceURI,
            String resourceLocalName, RelationLinkFilter filter,
            String arcNamespaceURI, String arcLocalName);

    /**
     * Gets the owner TaxonomySet of this UserRelationLink.
     * 
     * @return the owner TaxonomySet.
     * @see #getOwnerInstance()
     */
    TaxonomySet getOwnerTaxonomySet();

    /**
     * Gets the owner Instance of this UserRelationLink.
     * 
     * @return the owner Instance.
     * @see #getOwnerTaxonomySet()
     */
    Instance getOwnerInstance();
}
