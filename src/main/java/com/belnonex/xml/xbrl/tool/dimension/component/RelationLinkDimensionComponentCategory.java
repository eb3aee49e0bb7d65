package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Set;

/**
 * This class is the category of dimension component from relation link.
 */
public class RelationLinkDimensionComponentCategory implements DimensionComponentCategory {
    static {
        // Registers the resource bundle once, when the class loads, so that getName can resolve
        // "dimensiontool.labelItem" for every instance.
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME, DimensionToolResourceKeys.class.getClassLoader());
    }
    private DefaultStructuredDimensionComponent root;
    /**
     * Starts at 1. This class only stores the value and returns it; it never reads it itself.
     */
    private int parentOrderType=1;
    private boolean abstractElementsIgnored;
    private RelationLinkInformationTreeCreator treeCreator;
    /**
     * Decides whether an arc's preferred label role marks a period start.
     */
    private SpecialLabelRoleManager labelRoleManager=SpecialLabelRoleManagerDefault.getDefault();
    private TreeCreateHandlerImpl treeCreateHandler;
    private short linkType;
    private String xlinkRole;
    private Set rootElementSet;

    /**
     * Implementation class of {@link TreeCreateHandler}.
     */
    private class TreeCreateHandlerImpl implements TreeCreateHandler{
        /**
         * Holds the tree being built. init replaces it before every build.
         */
        DefaultStructuredDimensionComponent root;

        /**
         * Reset the root of the tree.
         */
        public void init() {
            // Each build starts from a fresh empty root, so a rebuild never appends to the nodes
            // of an earlier build.
            root=new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());
        }

        /**
         * Create new node.
         */
        public Object createNode(Object parent) {
            Object result;
            // Only a LinkModel becomes a new component. Any other object is returned as it is.
            if (parent instanceof LinkModel) {
                LinkModel linkModel=(LinkModel)parent;
                RelationLink link=(RelationLink)linkModel.getLink();
                com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl elementDecl=(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)link.getAnchor();
                boolean enabled=true;
                String preferredLabel=null;
                boolean periodStart=false;
                LinkInformation linkInfo=linkModel.getLinkInformation();
                // A preferred label is read only from presentation links that carry link
                // information. For every other link the label stays null and periodStart stays
                // false.
                if (link instanceof PresentationLink && linkInfo!=null) {
                    PresentationArc arc=(PresentationArc)linkInfo.getArc();
                    if (arc!=null) {
                        preferredLabel=arc.getPreferredLabel();
                        // periodStart is true only for an element with the "instant" period type
                        // whose preferred label the role manager reports as a period start.
                        periodStart="instant".equals(elementDecl.getPeriodType())&&labelRoleManager.isPeriodStart(arc.getPreferredLabel());
                    }
                }
                ElementDeclDimensionComponent ddc=new ElementDeclDimensionComponent(elementDecl, periodStart, enabled, preferredLabel);
                result=new DefaultStructuredDimensionComponent(ddc);
            } else {
                result=parent;
            }
            return result;
        }

        /**
         * Add the child to the parent, or to the root if the parent is not a component.
         */
        public void addChild(Object parent, Object child) {
            // A child that is not a structured component is dropped. A child whose parent is not a
            // component becomes a top-level node under root.
            if (child instanceof DefaultStructuredDimensionComponent) {
                DefaultStructuredDimensionComponent sddc=(DefaultStructuredDimensionComponent)child;
                if (parent instanceof DefaultStructuredDimensionComponent) {
                    ((DefaultStructuredDimensionComponent)parent).add(sddc);
                } else {
                    this.root.add(sddc);
                }
            }
        }

        /**
         * @return false;
         */
        public boolean isLeaf(Object obj) {
            // Reports no node as a leaf.
            return false;
        }

        /**
         * Return the root structured of dimension component.
         *
         * @return - the root structured of dimension component.
         */
        public DefaultStructuredDimensionComponent getRoot() {
            return this.root;
        }
    }

    /**
     * Constructor of {@link RelationLinkDimensionComponentCategory}
     *
     * @param taxonomySet - The taxonomy set.
     */
    public RelationLinkDimensionComponentCategory(TaxonomySet taxonomySet) {
        this.treeCreator=new RelationLinkInformationTreeCreator(taxonomySet);
        // Abstract elements are ignored by default.
        abstractElementsIgnored=true;
        // Starts with an empty root, so getRootStructuredDimensionComponent returns a non-null
        // tree before the first update.
        root=new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());
        // The link type and role start as the tree creator's own defaults until initialize
        // overrides them.
        this.linkType=treeCreator.getLinkType();
        this.xlinkRole=treeCreator.getLinkRole();
        this.treeCreateHandler=new TreeCreateHandlerImpl();
    }

    /**
     * Update inside of the dimension component.
     */
    public void update() {
        updateImpl();
    }

    private void updateImpl() {
        // The handler is reset before the creator runs, so every node of this build lands under
        // the new root.
        treeCreateHandler.init();
        treeCreator.createTreeNode(treeCreateHandler);
        // root is swapped only after createTreeNode returns. If the build throws, the previous
        // tree stays in place.
        this.root=treeCreateHandler.getRoot();
    }

    /**
     * Return the string of a localized item label of the dimension component.
     *
     * @return - The string of a localized item label of the dimension component.
     */
    public String getName(){
    	return MessageCreator.createMessage("dimensiontool.labelItem");
    }

    /**
     * Return the object to be presented (the localized name).
     *
     * @return The object to be presented.
     */
    public Object getPresentationObject(){
        return getName();
    }
    /**
     * Return the viewing style of parent.
     *
     * @return The viewing style of parent.
     */
    public int getPresentationParentViewType() {
        return this.parentOrderType;
    }
    /**
     * Set the viewing style of parent
     *
     * @param parentOrderType - Viewing style
     */
    public void setPresentationParentViewType(int parentOrderType) {
        this.parentOrderType=parentOrderType;
    }
    /**
     * Return whether the preferred label is enabled (presentation link type).
     *
     * @return true or false
     */
    public boolean isPreferredLabelEnabled() {
        // Preferred labels apply only when linkType is 1, which the doc comment names the
        // presentation link type.
        return this.linkType==1;
    }
    /**
     * Return whether the abstract elements are ignored.
     *
     * @return true or false
     */
    public boolean isAbstractElementsIgnored(){
        return this.abstractElementsIgnored;
    }
    /**
     * Set whether the abstract element is targeted or not.
     *
     * @param abstractElementsIgnored - It is true to ignore the arstract element.
     */
    public void setAbstractElementsIgnored(boolean abstractElementsIgnored) {
        this.abstractElementsIgnored=abstractElementsIgnored;
        // Every call rebuilds the whole tree, even when the value does not change.
        update();
    }
    /**
     * Return the root structured dimension component.
     *
     * @return The root structured dimension component.
     */
    public StructuredDimensionComponent getRootStructuredDimensionComponent() {
        return this.root;
    }
    /**
     * Return the ID of the category.
     *
     * @return Category's ID。
     */
    public String getId() {
        // Shares the ID "RelationLink" with StaticRelationLinkDimensionComponentCategory.
        return "RelationLink";
    }
    /**
     * Category initialization。
     *
     * @param linkType link type, a value expressed by {@link RelationLink}．
     * @param xlinkRole link role
     * @param rootElementSet Collection of root elements．
     */
    public void initialize(short linkType,String xlinkRole, Set rootElementSet) {
        this.linkType=linkType;
        this.xlinkRole=xlinkRole;
        this.rootElementSet=rootElementSet;
        // The settings are pushed into the tree creator before update, because the build reads
        // them from the creator and not from these fields.
        this.treeCreator.setLinkType(linkType);
        this.treeCreator.setLinkRole(xlinkRole);
        this.treeCreator.setRootElementDecls(rootElementSet);
        update();
    }
    /**
     *
     * @return linkType of the dimension component.
     */
    public short getLinkType() {
        return this.linkType;
    }
    /**
     * Return the set of root elements.
     *
     * @return rootElementSet of the dimension component.
     */
    public Set getRootElementSet() {
        return this.rootElementSet;
    }
    /**
     *
     * @return xlinkRole of the dimension component.
     */
    public String getXlinkRole() {
        return this.xlinkRole;
    }
    /**
     *
     * @return Whether or not the sorting can be the component.
     */
    public boolean isSortEnabled() {
        return false;
    }
    /**
     * clone this dimension component category.
     *
     * @return The clone of this dimension component category.
     */
    public DimensionComponentCategory cloneThis() {
        // The clone shares the taxonomy set, link type, role and root element set. parentOrderType
        // and abstractElementsIgnored go back to the constructor defaults of 1 and true.
        DimensionComponentCategory dcc=new RelationLinkDimensionComponentCategory(this.treeCreator.getTaxonomySet());
        ((RelationLinkDimensionComponentCategory)dcc).initialize(this.linkType, this.xlinkRole, this.rootElementSet);
        return dcc;
    }

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory#cloneThis(boolean)
	 */
	public DimensionComponentCategory cloneThis(boolean isValueRestricted) {
		// isValueRestricted is ignored, and the result is the same as cloneThis().
		return cloneThis();
	}

}

// RelationLinkDimensionComponentCategory
