/*
 * Writes a rendering table model into a linkbase as XLink resources, locators and rendering arcs.
 * output clears the anchor cache and replaces every root relation link of the taxonomy set with
 * one for the document root. It then walks the model depth first through outputConstructArcs and
 * outputComponents. getResourceAnchor turns each visited construct into one resource, locator and
 * anchor, and caches them so a construct reached by several paths is written once. createArc joins
 * two anchors with a renderingArc that carries an arcrole and a 1-based order, and records the
 * same link as a parent-child edge in the taxonomy set's relation tree of type 0.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.rendering.model.create.DefaultRenderingResourceElementCreatorManager;
import com.belnonex.xml.xbrl.xwand.rendering.model.create.RenderingResourceElementCreator;
import com.belnonex.xml.xbrl.xwand.rendering.model.create.RenderingResourceElementCreatorManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RenderingLinkbaseCreator {

    /**
     * Maps each model object to the anchor built for it, using HashMap equality. It is cleared at
     * the start of each output call, so anchors from one call are not reused by the next.
     */
    private Map resourceAnchorMap = new HashMap();
    /**
     * Supplies the element creator for each model object; getResourceAnchor throws when it finds
     * none.
     */
    private RenderingResourceElementCreatorManager elementCreatorManager = new DefaultRenderingResourceElementCreatorManager();

    /**
     * tableLinkbase 中の DocumentRoot,components を linkbaseに出力する.
     * @param tableLinkbase テーブルLinkbase
     * @param linkbase 出力先Linkbase
     */
    public void output(DocumentRoot tableLinkbase,Linkbase linkbase){
        // Cleared first, because the cached anchors belong to the linkbase of the previous call.
        this.resourceAnchorMap.clear();

        TaxonomySet ts = linkbase.getOwnerTaxonomySet();

        // Generic link that receives every resource, locator and arc written below. It is added to
        // the linkbase before any of them are created.
        UserXLinkDecl ext = linkbase.createUserXLinkDecl("http://xbrl.org/2008/generic","link");
        linkbase.addXLinkDecl(ext);

        // ルートリレーションを削除.
        LinkList rootConstructList = ts.getRootUserRelationLinks();
        // Always removes index 0, so the loop ends only if each removal shrinks this same list
        // returned by the taxonomy set.
        while(rootConstructList.size() > 0){
            ts.removeRootUserRelationLink((UserRelationLink)rootConstructList.get(0));
        }

        //　ルートリレーションを作成.
        ts.addRootRelationLink((short)0,ts.createRelationLink((short)0,getResourceAnchor(ext,tableLinkbase)));

        // Starts the depth-first walk at the document root; the root's anchor is already cached by
        // the call above.
        outputConstructArcs(ext,tableLinkbase);
    }

    /**
     * construct配下のアークを出力する.
     */
    private void outputConstructArcs(UserXLinkDecl ext, Construct construct){
        // Comes from the cache when a parent has already linked to this construct, so the same
        // anchor is reused.
        ResourceAnchor construct_from = getResourceAnchor(ext,construct);
        
        {// Filter
            Filter[] filters = construct.getFilters();
            // Order restarts at 1 for each group: two filters and one rule give filter arcs 1 and
            // 2 and rule arc 1. Filters and rules get arcs but are not walked further.
            for(int i=0;i<filters.length;i++){
                createArc(
                    ext,
                    construct_from,
                    getResourceAnchor(ext,filters[i]),
                    "http://www.xbrl.org/2008/rendering/arc/construct-filter",
                    i+1
                );
            }
        }
        {// Rule
            Rule[] rules = construct.getRules();
            for(int i=0;i<rules.length;i++){
                createArc(
                    ext,
                    construct_from,
                    getResourceAnchor(ext,rules[i]),
                    "http://www.xbrl.org/2008/rendering/arc/construct-rule",
                    i+1
                );
            }
        }

        // テーブルlinkbase用.
        if(construct instanceof DocumentRoot){ // ContainerList
            // Each body container is linked with root-body and then walked, so its whole subtree
            // is written before the next container.
            ContainerList containers = ((DocumentRoot)construct).getContents();
            int size = containers.size();
            for(int j=0;j < size;j++){
                Container container = containers.get(j);
                
                createArc(
                    ext,
                    construct_from,
                    getResourceAnchor(ext,container),
                    "http://www.xbrl.org/2008/rendering/arc/root-body",
                    j+1
                );
                outputConstructArcs(ext,container);
            }
        }

        // テーブルlinkbase用.
        if(construct instanceof Component){ // ComponentList
            // Related components are linked with component-construct arcs and walked in turn. No
            // visited set is kept, so the related-component graph must be acyclic for the walk to
            // end.
            Component component = (Component)construct;
            outputComponents(ext,component,component.getRelatedComponents(),"http://www.xbrl.org/2008/rendering/arc/component-construct");
        }

        // These type checks are independent and not chained with else-if, so an object that is
        // both a Component and a Container gets both related-component arcs and
        // contained-component arcs.
        if(construct instanceof Container){
            ComponentList components = ((Container)construct).getContainedComponents();
            int size = components.size();
            for(int j=0;j < size;j++){
                Component component = components.get(j);
                ResourceAnchor componentAnchor = getResourceAnchor(ext,component);
                String arcrole;
                // 100 はコンテナ型のコンポーネント.
                if(component.getComponentType() == Component.COMPONENT_TYPE_CONTAINER){
                    arcrole = "http://www.xbrl.org/2008/rendering/arc/container-container";
                } else {
                    arcrole = "http://www.xbrl.org/2008/rendering/arc/container-component";
                }
                
                // Position j+1 gives 1-based order among this container's children.
                createArc(
                    ext,
                    construct_from,
                    componentAnchor,
                    arcrole,
                    j+1
                );

                outputConstructArcs(ext,component);
            }
        }

    }

    /**
     * Links component to each entry of list with the given arcrole and order i+1, then walks each
     * entry. An empty list writes no arcs, but the component's own anchor is still created.
     */
    private void outputComponents(UserXLinkDecl ext,Component component,ComponentList list,String arcRole){
        ResourceAnchor component_from = getResourceAnchor(ext,component);

        int size = list.size();
        for(int i=0;i<size;i++){

            Component relComponent = list.get(i);

            createArc(
                ext,
                component_from,
                getResourceAnchor(ext,relComponent),
                arcRole,
                i+1
            );

            outputConstructArcs(ext,relComponent);
        }

    }

    /**
     * Finds or creates a relation node of type 0 for each end, so each anchor keeps one node that
     * can gain several parents and children. It then writes the arc into ext and attaches the same
     * link information to the parent-to-child edge. order is a double, so the int positions passed
     * in convert exactly.
     */
    private void createArc(UserXLinkDecl ext, ResourceAnchor from, ResourceAnchor to,String arcrole, double order){
        // ext's owner document must be a Linkbase for this cast to succeed.
        TaxonomySet ts = ((Linkbase)ext.getOwnerDocument()).getOwnerTaxonomySet();
        
        // The cast needs each anchor's definition locator to be a UserLocator, which
        // getResourceAnchor sets.
        UserLocator fromLocator = (UserLocator)from.getDefinitionLocator();
        RelationLink fromConstructRoot = ts.getRelationLinkByAnchor((short)0,from);
        if(fromConstructRoot == null){
            fromConstructRoot = ts.createRelationLink((short)0,from);
        }

        UserLocator toLocator = (UserLocator)to.getDefinitionLocator();
        RelationLink toConstructRoot = ts.getRelationLinkByAnchor((short)0,to);
        if(toConstructRoot == null){
            toConstructRoot = ts.createRelationLink((short)0,to);
        }
        
        UserArc arc =
            ext.createUserArc("http://www.xbrl.org/2008/rendering","renderingArc");
        arc.setArcrole(arcrole);
        arc.setOrder(order);

        LinkInformation linkInfo = ext.createLinkInformation(fromLocator,toLocator,arc);

        ext.addLinkInformation(linkInfo);

        fromConstructRoot.addChild(toConstructRoot);
        fromConstructRoot.addLinkInformation(toConstructRoot,linkInfo);

    }

    /**
     * Returns the cached anchor for construct, or builds one. The creator renders construct as a
     * DOM element. The element's children become the content of a new resource with the same name,
     * and its attributes are spread over a new locator. An anchor then joins the locator and the
     * resource. Throws IllegalArgumentException when no creator supports the construct.
     */
    private ResourceAnchor getResourceAnchor(UserXLinkDecl ext,RenderingResource construct){

        ResourceAnchor resourceAnchor = (ResourceAnchor)this.resourceAnchorMap.get(construct);

        if(resourceAnchor != null){
            return resourceAnchor;
        }

        RenderingResourceElementCreator creator = this.elementCreatorManager.getRenderingResourceElementCreator(construct);
        
        if(creator == null){
            throw new IllegalArgumentException("Not supported object : " + construct);
        }
        
        Linkbase linkbase =
            (Linkbase)ext.getOwnerDocument();
        // The element serves only as a template: its children are copied and its attributes are
        // mapped, but the element itself is not attached to the resource.
        Element constructElement = creator.createResourceElement(
                this.elementCreatorManager,
                (Linkbase)ext.getOwnerDocument(),
                construct
        );
        UserResource resource = linkbase.getOwnerTaxonomySet()
            .createUserResource(
                constructElement.getNamespaceURI(),
                constructElement.getLocalName()
            );
                    
        DocumentFragment content =
            constructElement.getOwnerDocument().createDocumentFragment();
        NodeList list = constructElement.getChildNodes();
        int listLength = list.getLength();
        // importNode with deep set to true copies each child, so the element's own child list
        // stays the same while it is iterated. An element with no children gives an empty
        // resource.
        for(int i=0;i<listLength;i++){
            Node node = list.item(i);
            Node resNode =
                constructElement.getOwnerDocument().importNode(node, true);
            content.appendChild(resNode);
        }
        resource.setChildNodes(content);
                    
        UserLocator resourceLocator =
            ext.createUserLocator(
                resource.getNamespaceURI(),
                resource.getLocalName()
            );
        
        // The label and title come from the model, because the element's xlink attributes are
        // skipped below.
        resourceLocator.setLabel(construct.getResourceLabel());
        resourceLocator.setTitle(construct.getResourceTitle());
        UserAttrList userAttrList =
            resourceLocator.getUserAttrs();
        
        if(construct instanceof BaseAttrs){
            BaseAttrs baseAttrs = (BaseAttrs)construct;
            
            // Set before the attribute loop, so an unqualified id attribute on the element
            // replaces getID().
            resourceLocator.setId(baseAttrs.getID());
            // A null style ID or name leaves that attribute unset.
            if(baseAttrs.getStyleID() != null){
                userAttrList.setAttribute(null,"styleID",baseAttrs.getStyleID());
            }
            if(baseAttrs.getName() != null){
                userAttrList.setAttribute(null,"name",baseAttrs.getName());
            }
        }
        
        //属性を rendering:locator の属性にコピーする.
        NamedNodeMap attrMap = constructElement.getAttributes();
        int length = attrMap.getLength();
        for(int i=0;i<length;i++){
            Attr attr = (Attr)attrMap.item(i);
            // An attribute with no namespace or an empty namespace goes to the locator id if it is
            // named id; otherwise it goes to the user attributes with its namespace value
            // unchanged. Attributes in the XLink namespace are dropped.
            if(
                attr.getNamespaceURI() == null ||
                "".equals(attr.getNamespaceURI())
            ) {
                if("id".equals(attr.getLocalName())){
                    resourceLocator.setId(attr.getValue());
                } else {
                    userAttrList.setAttribute(
                        attr.getNamespaceURI(),
                        attr.getLocalName(),
                        attr.getValue()
                    );
                }
            } else if( "http://www.w3.org/1999/xlink".equals(attr.getNamespaceURI()) ){
                // skip.
            } else {
                // Attributes in any other namespace are copied unchanged.
                userAttrList.setAttribute(
                    attr.getNamespaceURI(),
                    attr.getLocalName(),
                    attr.getValue()
                );
            }
        }

        
        ResourceAnchor anchor = linkbase.createResourceAnchor(resourceLocator);
        anchor.setDefinitionLocator(resourceLocator);
        // A failure in setResource is printed together with the element's XML and is not rethrown,
        // so the anchor is still cached and returned.
        try{
            anchor.setResource(resource);
        }catch(Exception ex){
            ex.printStackTrace();
            System.err.println(
                    XMLUtils.nodeToString(constructElement)
            );
        }
        // Cached only once the anchor is complete; later calls for the same construct return this
        // object.
        this.resourceAnchorMap.put(construct,anchor);
        return anchor;
    }


}
