/*
 * Renders one segment or scenario child element as a column name and a display string. Both are
 * computed in initialize, at construction and again whenever the editor view is replaced.
 * Dimension members in the xbrldi namespace get labels from the editor view when their qualified
 * names resolve to taxonomy declarations. Anything else falls back to a fixed non-dimensional
 * label and the serialized element. Prefixes resolve through xmlns attributes on the element and
 * its ancestors, then through the owning instance of the context.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SSElementStringConverter
extends ContextStringConverter
implements EditorViewHolder{
    boolean includeNamespaces;
    Context context;
    Element element;
    EditorView editorView;
    String label;
    String displayValue;

    static{
        // Registers the bundle so that MessageCreator can resolve the non-dimensional label key.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,
        InstanceCreatorResourceKeys.class.getClassLoader());
    }

    public SSElementStringConverter(Context context,Element element,EditorView editorView,boolean includeNamespaces){
        this.includeNamespaces = includeNamespaces;
        this.context = context;
        this.element = element;
        this.editorView = editorView;
        initialize();
    }

    /**
     * Both conversion methods ignore their argument and return the value prepared for the element
     * given at construction.
     */
    public String convertContextToString(Context context){
        return displayValue;
    }

    private void initialize(){
        // Only xbrldi elements with a non-empty dimension attribute take the dimensional path. The
        // label falls back to the raw qualified name when no declaration is found or no editor
        // view is set.
        if("http://xbrl.org/2006/xbrldi".equals(element.getNamespaceURI())){
            String qualifiedName = element.getAttributeNS(null,"dimension");
            if(qualifiedName != null && qualifiedName.length()>0){
                ElementDecl elementDecl = resolveElementDecl(element,qualifiedName);
                if(elementDecl != null && editorView != null){
                    label = editorView.getLabelString(elementDecl);
                }else{
                    label = qualifiedName;
                }
                if("explicitMember".equals(element.getLocalName())){
                    qualifiedName = XMLUtils.getElementContent(element);
                    elementDecl = resolveElementDecl(element,qualifiedName);
                    if(elementDecl != null && editorView != null){
                        displayValue = editorView.getLabelString(elementDecl);
                    }else{
                        displayValue = qualifiedName;
                    }
                    return;
                }else if("typedMember".equals(element.getLocalName())){
                    NodeList children = element.getChildNodes();
                    for(int i=0,len=children.getLength();i<len;i++){
                        Node node = children.item(i);
                        if(node.getNodeType() == Node.ELEMENT_NODE){
                            displayValue = XMLUtils.nodeToString(node,includeNamespaces);
                            return;
                        }
                    }
                }
            }
        }
        // Reached for non-xbrldi elements, xbrldi elements without a dimension attribute, other
        // local names, and a typed member with no element child. In those cases any label set
        // above is replaced.
        label = MessageCreator.createMessage("inscrt.labelNonDimensional");
        displayValue = XMLUtils.nodeToString(element,includeNamespaces);
    }

    public String convertObjectToString(Object obj){
        return displayValue;
    }

    public String getName(){
        return label;
    }

    /**
     * Splits at the first colon, so "ex:Amount" gives prefix "ex" and name "Amount", while an
     * unprefixed name uses the empty prefix.
     */
    private ElementDecl resolveElementDecl(Element element,String qualifiedName){
        if(qualifiedName != null)
            qualifiedName = qualifiedName.trim();
        int index = qualifiedName.indexOf(':');
        String prefix = "";
        String name;
        if(index == -1){
            name = qualifiedName;
        }else{
            prefix = qualifiedName.substring(0,index);
            name = qualifiedName.substring(index+1);
        }
        String namespaceUri = lookupNamespaceUri(element,prefix);
        // Falls back to the prefix mappings known to the owning instance of the context; with
        // neither source the result is null.
        if(namespaceUri == null){
            namespaceUri = XWandUtils.getNamespaceURI(context.getOwnerInstance(),prefix);
        }
        if(namespaceUri == null){
            return null;
        }
        return XWandUtils.getElementDecl(
        context.getOwnerInstance().getTaxonomySet(),namespaceUri,name);
    }

    /**
     * DOM getAttribute returns an empty string for a missing attribute, so an empty result means
     * keep looking at the parent. The walk ends with null at the first non-element ancestor, such
     * as the document node.
     */
    private String lookupNamespaceUri(Element element,String prefix){
        String namespaceUri;
        if(prefix == null || "".equals(prefix)){
            namespaceUri = element.getAttribute("xmlns");
        }else{
            namespaceUri = element.getAttribute("xmlns:"+prefix);
        }
        if("".equals(namespaceUri)){
            Node parentNode = element.getParentNode();
            if(parentNode.getNodeType() != Node.ELEMENT_NODE)
                return null;
            return lookupNamespaceUri((Element)parentNode,prefix);
        }else
            return namespaceUri;
    }

    public EditorView getEditorView(){
        return editorView;
    }

    /**
     * Recomputes the label and display value so they use the new view's labels.
     */
    public void setEditorView(EditorView editorView){
        this.editorView = editorView;
        initialize();
    }
}
