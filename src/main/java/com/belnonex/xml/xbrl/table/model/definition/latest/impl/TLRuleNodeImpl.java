/*
 * Models a table rule node: a closed definition node that holds formula aspect rules, both
 * directly and inside named rule sets, plus an optional merge flag and an ordered list of child
 * definition nodes, each paired with its subtree link model. Loading goes through
 * setLocalVariableFromAttribute and setLocalVariableFromChildElement, which turn the merge
 * attribute and the child elements into fields. Writing goes the other way through
 * getCurrentResourceElement and setResourceElement. Read methods such as getAspects and
 * getAspectsWithAncestors build fresh lists that keep one aspect per rule type, or one per
 * dimension QName, and the source read first wins. addChildAxis builds the arc to a new child in
 * the underlying linkbase, and the two rename methods pass name changes down to every aspect that
 * supports them.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.CommonResourceGeneratorImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.impl.FLAspectConceptImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLAspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLAspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.impl.FLAspectEntityIdentifierImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectListImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.location.impl.FLAspectLocationImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccEmptyImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccFragmentsImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccXpathImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl.FLAspectPeriodImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl.FLAspectUnitImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChanger;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangerForAspectRule;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLCompositionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSetList;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.PredefinedAxisInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Both constructors pass RULE_NODE to the superclass. The class takes part in model-wide renames
 * through the ModelChanger methods changeReferenceVariableName and changeReferenceElementName.
 */
public class TLRuleNodeImpl extends AbstractClosedDefinitionNodeImpl implements TLRuleNode, ModelChanger {

    /**
     * Null means the merge attribute is absent. setResourceElementAttribute then writes no merge
     * attribute.
     */
    private BooleanValue merge;
    
    /**
     * Holds the direct children in insertion order. Each entry pairs a child node with the subtree
     * link model that connects it to this node.
     */
    private List<PredefinedAxisInfo> childList;

    /**
     * Holds the aspects declared directly on this node, in document order. Duplicates of one kind
     * are kept here; they are only dropped when getAspects and related methods build their merged
     * lists.
     */
    private List<FLAspect> aspectList;
    
    /**
     * Holds the named rule sets in document order. getAspects takes aspects from them only for the
     * names the caller passes.
     */
    private TLRuleSetList ruleSetList;
    
    //Relation link models created by addChildAxis().
    private Map<TLDefinitionNode, RelationLinkModel> addedObjectMap = new HashMap<TLDefinitionNode, RelationLinkModel>();

    /**
     * Constructor.
     */
    public TLRuleNodeImpl() {
        // These three fields have no initializers, so values stored into them while the superclass
        // constructor runs are not reset afterwards. The null checks below therefore create empty
        // lists only where nothing was stored yet.
        super( TLClosedDefinitionNodeType.RULE_NODE );
        if ( childList == null ) {
            childList = new ArrayList<PredefinedAxisInfo>();
        }
        if ( aspectList == null ) {
            aspectList = new ArrayList<FLAspect>();
        }
        if ( ruleSetList == null ) {
            ruleSetList = new TLRuleSetListImpl();
        }
    }

    /**
     * Constructor.
     */
    public TLRuleNodeImpl( XWDLinkObject xwdObject, GNLGenericLinkImpl gnlGenericLink ) 
    throws GNLDataModelException {
        // Same null-guarded setup as the no-argument constructor. Any aspects or rule sets filled
        // in during superclass construction are kept.
        super( xwdObject, gnlGenericLink, TLClosedDefinitionNodeType.RULE_NODE );
        if ( childList == null ) {
            childList = new ArrayList<PredefinedAxisInfo>();
        }
        if ( aspectList == null ) {
            aspectList = new ArrayList<FLAspect>();
        }
        if ( ruleSetList == null ) {
            ruleSetList = new TLRuleSetListImpl();
        }
    }
    
    /**
     * Adds new aspect.
     */
    public void addAspect( FLAspect aspect ) {
        // This lazy creation lets the method work even if it is called before the constructor body
        // has run its own null checks.
        if ( aspectList == null ) {
            aspectList = new ArrayList<FLAspect>();
        }
        // No duplicate check happens here. Two aspects of the same kind can both be stored, and
        // only the first one survives in getAspects.
        aspectList.add( aspect );
    }

    /**
     * Adds a ruleSet.
     */
    public void addRuleSet( TLRuleSet ruleSet ) {
        // The casts require the concrete TLRuleSetListImpl and TLRuleSetImpl types. Any other
        // implementation fails with a ClassCastException.
        if ( ruleSetList == null ) {
            ruleSetList = new TLRuleSetListImpl();
        }
        ( ( TLRuleSetListImpl )ruleSetList ).add( ruleSet );
        ( ( TLRuleSetImpl )ruleSet ).setOwnerRuleNode( this );
    }
    
    /**
     * Removes the ruleSet.
     */
    public void removeRuleSet( TLRuleSet ruleSet ) {
        // With no list there is nothing to remove, so the call does nothing.
        if ( ruleSetList == null ) {
            return;
        }
        ( ( TLRuleSetListImpl )ruleSetList ).remove( ruleSet );
    }
    
    /**
     * Builds a new arc from this node to the child, registers it, and returns the new subtree link
     * model. The generator registration runs outside the try block, so its exceptions reach the
     * caller unchanged. Every step inside the try depends on the concrete Impl classes through
     * casts.
     */
    public TLDefinitionNodeSubtreeLinkModel addChildAxis(
            TLLinkbase linkbase, TLLinkDecl tlLinkDecl, TLDefinitionNode child )
    throws GNLDataModelException {
        
        //Add the child to the resource generator.
        ( ( CommonResourceGeneratorImpl )gnlGenericLink ).addChild( this, child );
        
        // Each failure inside this block is rethrown as a GNLDataModelException with a message
        // from TLErrorMessageFormat. Cast failures land in the generic branch below.
        try {
            Linkbase xwandLinkbase = ( ( TLLinkbaseImpl )linkbase ).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ( ( TLLinkDeclImpl )tlLinkDecl ).getXWandXLinkDecl();
            
            // Both anchors must be ResourceAnchor instances. The child anchor also requires the
            // child to be a TLDefinitionNodeImpl.
            ResourceAnchor fromAnchor = ( ResourceAnchor )getXWandAnchor();
            ResourceAnchor toAnchor = ( ResourceAnchor )( ( TLDefinitionNodeImpl )child ).getXWandAnchor();
            
            // The user relation links for both ends are looked up under the same link declaration.
            // That way the new arc joins two resources inside one extended link.
            UserRelationLink fromUserRelationLink = 
                ( ( TLTableLinkImpl )gnlGenericLink ).getUserRelationLink(
                        xwandLinkDecl, fromAnchor );
            UserRelationLink toUserRelationLink = 
                ( ( TLTableLinkImpl )gnlGenericLink ).getUserRelationLink(
                        xwandLinkDecl, toAnchor );
            
            // The _20 and _11 triples give the namespace, the arc local name and the arcrole for
            // the two table schema versions. The local name is the same in both.
            final String ns_20 = "http://xbrl.org/2014/table";
            final String lln_20 = "definitionNodeSubtreeArc";
            final String arcrole_20 = "http://xbrl.org/arcrole/2014/definition-node-subtree";
            
            final String ns_11 = "http://xbrl.org/PWD/2013-05-17/table";
            final String lln_11 = "definitionNodeSubtreeArc";
            final String arcrole_11 = "http://xbrl.org/arcrole/PWD/2013-05-17/definition-node-subtree";

            // The version is chosen from this node's own resource element, not from the linkbase.
            // The new arc therefore matches the schema of the node it starts from.
            String linkbaseNamespace = fromAnchor.getResourceAsElement().getNamespaceURI();
            
            String namespace;
            String localLinkName;
            String arcrole;
            // Only an exact match with the ns_11 value picks the older triple. Any other
            // namespace, including an unexpected one, falls back to the _20 triple.
            if ( linkbaseNamespace.equals( "http://xbrl.org/PWD/2013-05-17/table" ) ) {
                namespace = ns_11;
                localLinkName = lln_11;
                arcrole = arcrole_11;
            } else {
                namespace = ns_20;
                localLinkName = lln_20;
                arcrole = arcrole_20;
            } 
            
            // An empty attribute table, so the arc is created with no extra attributes.
            Hashtable<String,UserAttrList> linkModelAttrList = new Hashtable<String,UserAttrList>();
        
            RelationLinkModel relationLinkModel = Utility.createRelationLinkModel(
                    xwandLinkbase.getOwnerTaxonomySet(),
                    xwandLinkbase,
                    xwandLinkDecl,
                    fromUserRelationLink,
                    toUserRelationLink,
                    namespace,
                    localLinkName,
                    arcrole,
                    linkModelAttrList );
            
            // Records which relation link model was created for this child, keyed by the child
            // node.
            addedObjectMap.put( child, relationLinkModel );
            
            // The link model is built from the same relation link model that was just stored in
            // the map.
            GNLLinkModel gnlLinkModel = ( ( TLTableLinkImpl )gnlGenericLink ).createGNLLinkModel( relationLinkModel );
            
            // The overload called next sets the owner axis as well, so the owner is set before the
            // child goes into childList.
            child.setOwnerAxis( this );
            addChildAxis( child, ( TLDefinitionNodeSubtreeLinkModel )gnlLinkModel );
            return ( TLDefinitionNodeSubtreeLinkModel )gnlLinkModel;
        
        } catch ( GNLDataModelException e ) {
            // Keeps the original code and arguments but replaces the message with the formatted
            // text, and chains the original as the cause.
            int code = e.code;
            Object[] arguments = e.arguments;
            String message = TLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, message, e);
        } catch ( Exception e ) {
            // Any other exception becomes this fixed code with no arguments, with the original
            // chained as the cause.
            int code = 16389;
            Object[] arguments = new Object[] {};
            String message = TLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, message, e);
        }
    }    
    
    /**
     * Adds the child axis.
     */
    public void addChildAxis( TLDefinitionNode child, 
            TLDefinitionNodeSubtreeLinkModel tlDefinitionNodeSubtreeLinkModel ) {
        // Sets the owner link that getAspectsWithAncestorsTraverse follows upward. Without it the
        // child would not inherit this node's aspects.
        child.setOwnerAxis( this );
        PredefinedAxisInfo predefinedAxisInfo = 
            new PredefinedAxisInfo( child, tlDefinitionNodeSubtreeLinkModel );
        // Appends at the end. No check is made for a child that is already present.
        childList.add( predefinedAxisInfo );
    }

    /**
     * Returns the aspect list.
     */
    public FLAspectList getAspects() {
        // A null name array means no rule set contributes, so only the node's own aspects are
        // returned, deduplicated.
        return getAspects( null );
    }

    /**
     * Returns the aspect list.
     */
    public FLAspectList getAspects( String[] ruleSetNames ) {
        // A new list is built on every call, so callers can change it without touching this node.
        // The aspect objects themselves are shared.
        FLAspectListImpl aspectList = new FLAspectListImpl();
        // Rule-set aspects are gathered before the node's own aspects, so a rule-set aspect wins
        // over an own aspect of the same kind. For example, with names {"a"}, a period aspect in
        // set "a" and an own period aspect, only the set's period aspect is kept.
        if ( ruleSetNames != null ) {
            int length = ruleSetNames.length;
            for ( int i = 0; i < length; i++ ) {
                // get(name) returns every rule set with that name, so several same-named sets all
                // contribute, in list order. The names are processed in array order.
                TLRuleSetList ruleSetList = this.ruleSetList.get( ruleSetNames[i] );
                int size = ruleSetList.size();
                for ( int j = 0; j < size; j++ ) {
                    TLRuleSet ruleSet = ruleSetList.get( j );
                    FLAspectList aspectList2 = ruleSet.getAspects();
                    int number = aspectList2.size();
                    for ( int k = 0; k < number; k ++ ) {
                        FLAspect aspect = aspectList2.get( k );
                        if ( !compare( aspect, aspectList ) ) {
                            aspectList.add( aspect );
                        }
                    }
                }
            }
        }
        // The node's own aspects come last. Each is added only if compare finds no aspect of its
        // kind already in the list.
        int size = this.aspectList.size();
        for ( int i = 0; i < size; i++ ) {
            FLAspect aspect = this.aspectList.get( i );
            if ( !compare( aspect, aspectList ) ) {
                aspectList.add( aspect );
            }
        }
        return aspectList;
    }
    
    /**
     * Returns the aspect list.
     */
    public FLAspectList getAspectList() {
        // Returns a copy of only the directly declared aspects, in order. Unlike getAspects it
        // skips rule sets and keeps duplicates.
        FLAspectListImpl flAspectList = new FLAspectListImpl();
        int size = aspectList.size();
        for ( int i = 0; i < size; i++ ) {
            flAspectList.add( aspectList.get( i ) );
        }
        return flAspectList;
    }
    
    /**
     * Returns the aspect list and the aspect list of ancestors.
     */
    public FLAspectList getAspectsWithAncestors() {
        // With null names, only the own aspects of this node and of each rule-node ancestor are
        // merged.
        return getAspectsWithAncestors( null );
    }

    /**
     * Returns the aspect list and the aspect list of ancestors.
     */
    public FLAspectList getAspectsWithAncestors( String[] ruleSetNames ) {
        // The node's own part comes from getAspects( ruleSetNames ), so the names apply to this
        // node's rule sets as well as the ancestors'. The cast holds because getAspects always builds an
        // FLAspectListImpl. Own aspects are added first, so they win over an ancestor's aspect of
        // the same kind, and a nearer ancestor wins over a farther one.
        FLAspectListImpl aspectList = ( FLAspectListImpl )getAspects( ruleSetNames );
        // Ancestor aspects are appended into the same list, deduplicated against everything
        // already collected.
        getAspectsWithAncestorsTraverse( this, ruleSetNames, aspectList );
        return aspectList;
    }
    
    /**
     * Returns the number of the descendants of the node with the abstract=true.
     */
    public int getAbstractDescendantNum() {
        // Counts every abstract node in the whole subtree below this node. The node itself is not
        // counted.
        return getAbstractDescendantNumTraverse( this );
    }
    
    /**
     * Returns the number of the descendants of the node with the abstract=true.
     */
    private int getAbstractDescendantNumTraverse( TLDefinitionNode definitionNode ) {
        // Nodes that are not rule, composition or aspect nodes have no child axes to check, so
        // they give 0.
        int abstractDescendantNum = 0;
        if ( definitionNode instanceof TLRuleNode ) {
            GNLLinkObjectList childList = ( ( TLRuleNode )definitionNode ).getChildAxes();
            abstractDescendantNum = getAbstractDescendantNumTraverse2( childList );
        } else if ( definitionNode instanceof TLCompositionNode ) {
            GNLLinkObjectList childList = ( ( TLCompositionNode )definitionNode ).getChildAxes();
            abstractDescendantNum = getAbstractDescendantNumTraverse2( childList );
        } else if ( definitionNode instanceof TLAspectNode ) {
            GNLLinkObjectList childList = ( ( TLAspectNode )definitionNode ).getChildAxes();
            abstractDescendantNum =  getAbstractDescendantNumTraverse2( childList );
        }
        return abstractDescendantNum;
    }

    /**
     * Returns the number of the descendants of the node with the abstract=true.
     */
    private int getAbstractDescendantNumTraverse2( GNLLinkObjectList linkObjectList ) {
        int abstractDescendantNum = 0;
        
        // Each child is cast to TLClosedDefinitionNode, so every child axis must be a closed
        // definition node. Any other kind fails with a ClassCastException.
        int size = linkObjectList.size();
        for ( int i = 0; i < size; i++ ) {
            TLClosedDefinitionNode closedDefinitionNode = ( TLClosedDefinitionNode )linkObjectList.get( i );
            // A null abstract value counts as not abstract.
            if ( closedDefinitionNode.isAbstract() != null ) {
                if ( closedDefinitionNode.isAbstract().booleanValue() ) {
                    abstractDescendantNum++;
                }
            }
            // The child's own count adds its deeper descendants. For example, an abstract child
            // whose two children include one abstract node gives 1 plus 1, which is 2.
            abstractDescendantNum += closedDefinitionNode.getAbstractDescendantNum();
        }
        return abstractDescendantNum;
    }

    /**
     * Adds the aspects of the rule node ancestors of the <code>definitionNode</code> to the aspect list.
     */
    private void getAspectsWithAncestorsTraverse( TLDefinitionNode definitionNode, 
            String[] ruleSetNames, FLAspectListImpl aspectList ) {
        // The walk goes up one owner per call. It stops at the first owner that is null or is not
        // a closed definition node.
        TLDefinitionNode ownerAxis = definitionNode.getOwnerAxis();
        if ( ownerAxis != null && ownerAxis instanceof TLClosedDefinitionNode ) {
            TLClosedDefinitionNode closedDefinitionNode = ( TLClosedDefinitionNode )ownerAxis;
            // Only rule-node owners add aspects. Other closed owners, such as composition nodes,
            // are passed through, and the walk goes on to their owners.
            if ( closedDefinitionNode.getClosedDefinitionNodeType() == 
                TLClosedDefinitionNodeType.RULE_NODE ) {
                // The ancestor's getAspects applies the same rule-set names. Its own deduplicated
                // result is then merged against the running list.
                FLAspectList tmpAspectList = ( ( TLRuleNode )closedDefinitionNode ).getAspects( ruleSetNames );
                int length = tmpAspectList.size();
                for ( int i = 0; i < length; i++ ) {
                    FLAspect aspect = tmpAspectList.get( i );
                    if ( !compare( aspect, aspectList ) ) {
                        aspectList.add( aspect );
                    }
                }
            }
            // Recurses from the owner, so nearer ancestors are merged first and win over farther
            // ones of the same kind.
            getAspectsWithAncestorsTraverse( ownerAxis, ruleSetNames, aspectList );
        }
    }
    
    /**
     * Compares the specified aspect with the aspects of aspect list.
     */
    private boolean compare( FLAspect aspect, FLAspectList aspectList ) {
        int size = aspectList.size();
        for ( int i = 0; i < size; i++ ) {
            FLAspect tmpAspect = aspectList.get( i );
            if ( tmpAspect.getAspectRuleType() ==  aspect.getAspectRuleType() ) {
                if ( aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION ) {
                    QNameValue qname = 
                        ( ( FLAspectDimension )aspect ).getDimensionQNameValue();
                    QNameValue qname2 = 
                        ( ( FLAspectDimension )tmpAspect ).getDimensionQNameValue();
                    // If either dimension QName is null the pair never counts as a match. A
                    // dimension aspect with no QName is therefore always added.
                    if ( ( qname != null && qname2 != null ) && 
                            RNTableUtils.equalsQNameValue(
                                    qname.getNamespaceURI(), qname.getLocalName(),
                                    qname2.getNamespaceURI(), qname2.getLocalName() ) ) {
                        return true;
                    }
                } else {
                    // For every non-dimension rule type, a type match alone counts as a duplicate,
                    // whatever the aspects' contents.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the list of the child axes.
     */
    public GNLLinkObjectList getChildAxes() {
        // Uses the inherited helper to turn childList into the node list that
        // getAbstractDescendantNumTraverse and others read.
        return getChildAxesList( childList );
    }

    /**
     * Returns the list of the child axis linkmodels.
     */    
    public GNLLinkModelList getChildAxisLinkModels( GNLLinkFilter filter ) {
        // The filter is passed on to the inherited helper, which picks the link models from
        // childList.
        return getChildAxisLinkModelList( childList, filter );
    }
    
    /**
     * Inserts the child axis.
     */
    public TLDefinitionNodeSubtreeLinkModel insertChildAxis( TLDefinitionNode parent, TLDefinitionNode child ) 
    throws TableLinkbaseProcessException {
        // Delegates to the inherited insertAxis on this node's childList, with the given parent
        // and child.
        return insertAxis( childList, parent, child );
    }

    /**
     * Removes all aspects.
     */
    public void removeAllAspects() {
        // Clears only the directly declared aspects. The aspects inside rule sets stay.
        aspectList.clear();
    }
    
    /**
     * Removes the aspect.
     */
    public void removeAspect( FLAspect aspect ) {
        // Object.equals decides the match, and at most one occurrence is removed.
        if ( aspectList.contains( aspect ) ) {
            aspectList.remove( aspect );
        }
    } 
    
    /**
     * Removes the arc from the resource generator first, then removes the child entry from
     * childList, so the linkbase and this node's list change together.
     */
    public void removeChildAxis( TLDefinitionNode child ) {
        ( ( CommonResourceGeneratorImpl )gnlGenericLink ).removeArcAndChildWhenIsolated( this, child );
        removeAxis( childList, child );
    }

    /**
     * Removes all child axes.
     */
    public void removeAllChildAxis() {
        // Only childList is cleared. The resource generator and the arcs are not touched.
        childList.clear();
    }
    
    /**
     * Sets the abstract.
     */
    public void setAbstract( BooleanValue abstractValue ) {
        // Stores into the inherited abs field, which isAbstract reads in
        // getAbstractDescendantNumTraverse2.
        this.abs = abstractValue;
    }

    /**
     * Returns the default resource element.
     */
    public static Element getDefaultResourceElement( Linkbase linkbase, Document doc ) {
        // Returns an empty ruleNode element with no attributes or content. The namespace is chosen
        // the same way as in getCurrentResourceElement.
        final String ns_20 = "http://xbrl.org/2014/table";
        
        final String ns_11 = "http://xbrl.org/PWD/2013-05-17/table";
        final String lln_11 = "ruleNode";
        
        //<table:ruleNode>
        Element tlRuleNode;
        
        // Prefers the ns_20 namespace when the linkbase declares a prefix for it, then ns_11. If
        // neither is declared, it defaults to ns_20.
        if ( linkbase.getNamespacePrefix( ns_20 ) != null ) {
            tlRuleNode = 
                Utility.createElementNS( linkbase, doc, ns_20, lln_11 );
        } else if ( linkbase.getNamespacePrefix( ns_11 ) != null ) {
            tlRuleNode = 
                Utility.createElementNS( linkbase, doc, ns_11, lln_11 );
        } else {
            tlRuleNode = 
                Utility.createElementNS( linkbase, doc, ns_20, lln_11 );
        }
        return tlRuleNode;
    }
    
    /**
     * Sets the resource element.
     */
    public void setResourceElement( Linkbase linkbase, Document doc, Element parentElement ) {
        
        // Writes order: the inherited attributes and merge first, then own aspects, then rule
        // sets. Own aspects therefore always come before the ruleSet children in the output.
        setResourceElementAttribute( parentElement );
        
        //Add the elements of aspects.
        int size = aspectList.size();
        // Each aspect must be an FLAspectImpl. It is written under the formula namespace string
        // passed here.
        for ( int i = 0; i < size; i++ ) {
            ( ( FLAspectImpl )aspectList.get( i ) ).
            setResourceElement( linkbase, doc, parentElement, "http://xbrl.org/2008/formula" );
        }
       
        //Add the rule sets.
        int size2 = ruleSetList.size();
        // Each rule set must be a TLRuleSetImpl. It writes its own element and aspects under
        // parentElement.
        for ( int j = 0; j < size2; j++ ) {
            ( ( TLRuleSetImpl )ruleSetList.get( j ) ).setResourceElement( linkbase, doc, parentElement );
        }        
    }
    
    /**
     * Sets the resource element attribute.
     */
    protected void setResourceElementAttribute( Element tlKeyNode ) {
        super.setResourceElementAttribute( tlKeyNode );
        // A null merge leaves the attribute out. Otherwise BooleanValue.toString gives the written
        // text.
        if ( merge != null ) {
            tlKeyNode.setAttributeNS( null, "merge", merge.toString() );
        }
    }

    /**
     * Returns the new resource element.
     */
    public Element getCurrentResourceElement( Linkbase linkbase, Document doc ) {
        // Builds a complete ruleNode element: it picks the namespace by declared prefix, with
        // ns_20 first and ns_20 as the default, then fills in attributes and children through
        // setResourceElement.
        final String ns_20 = "http://xbrl.org/2014/table";
        final String lln_20 = "ruleNode";
        
        final String ns_11 = "http://xbrl.org/PWD/2013-05-17/table";
        final String lln_11 = "ruleNode";
        
        //<tlRuleNode>
        Element xpef;

        if ( linkbase.getNamespacePrefix( ns_20 ) != null ) {
            xpef = Utility.createElementNS( linkbase, doc, ns_20, lln_20 );
            setResourceElement( linkbase, doc, xpef );
        } else if ( linkbase.getNamespacePrefix( ns_11 ) != null ) {
            xpef = Utility.createElementNS( linkbase, doc, ns_11, lln_11 );
            setResourceElement( linkbase, doc, xpef );
        } else {
            xpef = Utility.createElementNS( linkbase, doc, ns_20, lln_20 );
            setResourceElement( linkbase, doc, xpef );
        }
        return xpef;
    }
    
    
    /**
     * Splits the child elements into rule sets and aspects. Any element whose local name is
     * ruleSet, in any namespace, becomes a rule set. Every other element goes to createFLAspect.
     */
    protected void setLocalVariableFromChildElement() throws GNLDataModelException {
        Linkbase userLinkbase = getXWandLinkbase();
        List<Element> elementList = Utility.getChildElementNodeList( getChildNodes() );
        
        // This guard lets parsing run even if it happens before the constructor body has created
        // the list.
        if ( ruleSetList == null ) {
            ruleSetList = new TLRuleSetListImpl(); 
        }
        
        int size = elementList.size();
        for ( int i = 0; i < size; i++ ) {
            Element aspect = elementList.get( i );
            if ( aspect.getLocalName().equals( "ruleSet" ) ) {
                TLRuleSetImpl ruleSet = 
                    new TLRuleSetImpl( getXWandLinkbase(), getGNLGenericLink(), aspect, this );
                if ( ruleSet != null ) {
                    ( ( TLRuleSetListImpl )ruleSetList ).add( ruleSet );
                }
            } else {
                FLAspect flAspect = createFLAspect( 
                        aspect, 
                        gnlGenericLink, userLinkbase );
                // Elements that createFLAspect does not recognise return null and are skipped
                // without an error.
                if ( flAspect != null ) {
                    addAspect( flAspect );
                }
            }
        }
    }

    /**
     * Reads the inherited attributes first, then reads merge. Only the local name is compared, so
     * a merge attribute in any namespace is accepted.
     */
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        
        super.setLocalVariableFromAttribute();
        
        UserAttrList userAttributeList = getXWandUserAttrList();
        
        int length = userAttributeList.getLength();
        for (int i = 0; i < length; i++) {
            String localName = userAttributeList.getLocalName(i);
            String value = userAttributeList.getValue(i);
            if (localName.equals("merge")) {
                // An empty value clears merge, so no merge attribute is written later. Only the
                // exact strings "true" and "false" are parsed. Any other value leaves merge
                // unchanged.
                if (value != null && value.length() == 0) {
                    setMerge(null);
                } else if ( value != null && (value.equals("true") || value.equals("false"))) {
                    setMerge( new BooleanValue( Boolean.valueOf(value) ) );
                }
            }
        }
    }
    
    /**
     * Maps a child element to an aspect class by both local name and namespace. Nine names are
     * recognised in the formula namespace, and location only in the tuple namespace. A known name
     * in the wrong namespace returns null.
     */
    private FLAspect createFLAspect( Element aspect, 
                                     GNLGenericLinkImpl gnlGenericLink, 
                                     Linkbase xwandLinkbase ) 
    throws GNLDataModelException {
        String localName = aspect.getLocalName();
        String namespace = aspect.getNamespaceURI();
        FLAspect flAspect = null;
        if ( "concept".equals( localName ) && 
                "http://xbrl.org/2008/formula".equals( namespace ) ) {
            flAspect = new FLAspectConceptImpl( aspect, gnlGenericLink, xwandLinkbase );
        } else if ( "entityIdentifier".equals( localName ) && 
                "http://xbrl.org/2008/formula".equals( namespace ) ) {
            flAspect = new FLAspectEntityIdentifierImpl( aspect, gnlGenericLink, xwandLinkbase );
        } else if ( "explicitDimension".equals( localName ) && 
                "http://xbrl.org/2008/formula".equals( namespace ) ) {
            flAspect = new FLAspectExplicitDimensionImpl( aspect, gnlGenericLink, xwandLinkbase );
        } else if ( "typedDimension".equals( localName ) && 
                "http://xbrl.org/2008/formula".equals( namespace ) ) {
            flAspect = new FLAspectTypedDimensionImpl( aspect, gnlGenericLink, xwandLinkbase );
        } else if ( "occFragments".equals( localName ) && 
                "http://xbrl.org/2008/formula".equals( namespace ) ) {
            flAspect = new FLAspectOccFragmentsImpl( aspect, gnlGenericLink, xwandLinkbase );
        } else if ( "occXpath".equals( localName ) && 
                "http://xbrl.org/2008/formula".equals( namespace ) ) {
            flAspect = new FLAspectOccXpathImpl( aspect, gnlGenericLink, xwandLinkbase );
        } else if ( "period".equals( localName ) && 
                "http://xbrl.org/2008/formula".equals( namespace ) ) {
            flAspect = new FLAspectPeriodImpl( aspect, gnlGenericLink, xwandLinkbase );
        } else if ( "unit".equals( localName ) && 
                "http://xbrl.org/2008/formula".equals( namespace ) ) {
            flAspect = new FLAspectUnitImpl( aspect, gnlGenericLink, xwandLinkbase );
        } else if ( "occEmpty".equals( localName ) && 
                "http://xbrl.org/2008/formula".equals( namespace ) ) {
            flAspect = new FLAspectOccEmptyImpl( aspect, gnlGenericLink, xwandLinkbase );
        } else if ( "location".equals( localName ) && 
                "http://xbrl.org/2010/formula/tuple".equals( namespace ) ) {
            flAspect = new FLAspectLocationImpl( aspect, gnlGenericLink, xwandLinkbase );
        } 
        return flAspect;
    }

    /**
     * Searches the whole subtree for childNode by reference identity, not equals. It goes into
     * rule and composition children and returns true at the first hit.
     */
    public boolean contains(TLDefinitionNode childNode) {
        int size = childList.size();
        for ( int i = 0; i < size; i++ ) {
            PredefinedAxisInfo pre = childList.get( i );
            TLDefinitionNode axis = pre.getAxis();
            // Aspect nodes and other non-closed children are compared directly but not searched
            // deeper.
            if ( childNode == axis ) {
                return true;
            } else if ( axis instanceof TLClosedDefinitionNode ) {
                TLClosedDefinitionNode n = ( TLClosedDefinitionNode )axis;
                if ( n.getClosedDefinitionNodeType().equals( TLClosedDefinitionNodeType.RULE_NODE ) ) {
                    boolean flg = ( ( TLRuleNode )axis ).contains( childNode );
                    if ( flg ) {
                        return flg;
                    }
                } else if ( n.getClosedDefinitionNodeType().equals( TLClosedDefinitionNodeType.COMPOSITION_NODE ) ) {
                    boolean flg = ( ( TLCompositionNode )axis ).contains( childNode );
                    if ( flg ) {
                        return flg;
                    }
                }
            }
        }
        return false;
    }

    public void setMerge(BooleanValue merge) {
        this.merge = merge;
    }

    public BooleanValue isMerge() {
        return merge;
    }

    public TLRuleSetList getRuleSets() {
        return ruleSetList;
    }

    /**
     * @see TLRuleNode#getChildFragment
     */
    public DocumentFragment getChildFragment() {
        return getChildNodes();
    }
    
    /**
     * Passes the rename to each own aspect and to each aspect in every rule set that implements
     * ModelChangerForAspectRule. Every aspect is visited even after one reports a change. The
     * result is true if any aspect changed.
     */
    public boolean changeReferenceVariableName(QName oldName, QName newName) {
        
        boolean changed = false;
        
        if ( aspectList != null ) {
            int size = aspectList.size();
            for( int i = 0; i < size; i++ ) {
                FLAspect tmp = aspectList.get( i );
                if ( tmp instanceof ModelChangerForAspectRule ) {
                    if ( ( ( ModelChangerForAspectRule )tmp ).changeReferenceVariableName( getOwnerLinkbase(), oldName, newName ) ) {
                        changed = true;
                    }
                } 
            }
        }
        if ( ruleSetList != null ) {
            int size = ruleSetList.size();
            for( int i = 0; i < size; i++ ) {
                // getAspects here returns a rule set's own aspects with no deduplication against
                // the node's aspects, so each aspect is renamed in place.
                FLAspectList tmpList = ruleSetList.get( i ).getAspects();
                int size2 = tmpList.size();
                for( int j = 0; j < size2; j++ ) {
                    FLAspect tmp = tmpList.get( j );
                    if ( tmp instanceof ModelChangerForAspectRule ) {
                        if ( ( ( ModelChangerForAspectRule )tmp ).changeReferenceVariableName( getOwnerLinkbase(), oldName, newName ) ) {
                            changed = true;
                        }
                    } 
                }
            }
        }
        return changed;
    }

    /**
     * Change the element name.
     */
    public boolean changeReferenceElementName(QName oldName, QName newName) {
        // Same traversal as changeReferenceVariableName, but for element names. Own aspects are
        // done first, then each rule set's aspects, with no short-circuit.
        boolean changed = false;
        if ( aspectList != null ) {
            int size = aspectList.size();
            for( int i = 0; i < size; i++ ) {
                FLAspect tmp = aspectList.get( i );
                if ( tmp instanceof ModelChangerForAspectRule ) {
                    if ( ( ( ModelChangerForAspectRule )tmp ).changeReferenceElementName( getOwnerLinkbase(), oldName, newName ) ) {
                        changed = true;
                    }
                } 
            }
        }
        if ( ruleSetList != null ) {
            int size = ruleSetList.size();
            for( int i = 0; i < size; i++ ) {
                FLAspectList tmpList = ruleSetList.get( i ).getAspects();
                int size2 = tmpList.size();
                for( int j = 0; j < size2; j++ ) {
                    FLAspect tmp = tmpList.get( j );
                    if ( tmp instanceof ModelChangerForAspectRule ) {
                        if ( ( ( ModelChangerForAspectRule )tmp ).changeReferenceElementName( getOwnerLinkbase(), oldName, newName ) ) {
                            changed = true;
                        }
                    } 
                }
            }
        }
        return changed;
    }

    /**
     * Adds the child only when both arguments have the table types. Any other pair is ignored
     * without an error or a result.
     */
    public void addChild( GNLResource child, GNLLinkModel linkModel ) {
        if ( child instanceof TLDefinitionNode && 
                linkModel instanceof TLDefinitionNodeSubtreeLinkModel ) {
            addChildAxis( ( TLDefinitionNode )child, ( TLDefinitionNodeSubtreeLinkModel )linkModel );
        } 
    }

    /**
     * Fixed value used by layout code to tell node kinds apart, matching the RULE_NODE type given
     * to the superclass.
     */
    public NodeType getNodeType() {
        return NodeType.RULE_NODE;
    } 
    
}
