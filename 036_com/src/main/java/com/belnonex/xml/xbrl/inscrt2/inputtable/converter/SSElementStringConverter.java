/*
 * Builds the display text for one XBRL context child element, such as a dimension member, shown in
 * an input table. The constructor and setEditorView both run updateLabels, which fills the name
 * and label fields. The converter methods then return the cached label, whatever argument they are
 * given. Dimension and member QNames are resolved to taxonomy declarations by looking up their
 * prefix in xmlns attributes up the element's ancestors, then in the owning instance, and the
 * editor view turns a declaration into its label text.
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

public class SSElementStringConverter extends ContextStringConverter implements EditorViewHolder {

    static {
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,
                InstanceCreatorResourceKeys.class.getClassLoader());
    }

    boolean formatXml;
    Context context;
    Element element;
    EditorView editorView;

    String name;
    String label;

    public SSElementStringConverter(Context context, Element node, EditorView view,
            boolean formatXml){
        this.formatXml = formatXml;
        this.context = context;
        this.element = node;
        this.editorView = view;
        updateLabels();
    }

    public String convertContextToString(Context context){
        return label;
    }

    /**
     * Sets name to the dimension text and label to the member text. The code falls through to the
     * end when the element is outside the xbrldi namespace, has no dimension attribute, or is a
     * typedMember without an element child. There, name becomes the non-dimensional message and
     * label becomes the whole element serialized, replacing any name set earlier.
     */
    private void updateLabels(){
        if("http://xbrl.org/2006/xbrldi".equals(element.getNamespaceURI())){
            // XBRL dimensional member element
            String attr = element.getAttributeNS(null, "dimension");
            if(attr != null && attr.length() > 0){
                ElementDecl elementDecl = resolveElementDecl(element, attr);
                // Without an editor view or a resolvable declaration, the raw QName string is
                // shown instead, for example "dim:Region".
                if(elementDecl != null && editorView != null){
                    name = editorView.getLabelString(elementDecl);
                }else{
                    name = attr;
                }

                // For an explicitMember the text content is itself a QName naming the member, so
                // it is resolved the same way as the dimension.
                if("explicitMember".equals(element.getLocalName())){
                    String content = XMLUtils.getElementContent(element);
                    elementDecl = resolveElementDecl(element, content);
                    if(elementDecl != null && editorView != null){
                        label = editorView.getLabelString(elementDecl);
                    }else{
                        label = content;
                    }
                    return;
                }
                if("typedMember".equals(element.getLocalName())){
                    NodeList nl = element.getChildNodes();
                    // The first element child is taken as the typed value; text and comment nodes
                    // before it are skipped.
                    for(int i = 0, max = nl.getLength(); i < max; i++){
                        Node item = nl.item(i);
                        if(item.getNodeType() == Node.ELEMENT_NODE){
                            // Should be One
                            label = XMLUtils.nodeToString(item, formatXml);
                            return;
                        }
                    }
                }
            }
        }
        name = MessageCreator.createMessage("inscrt.labelNonDimensional");
        label = XMLUtils.nodeToString(element, formatXml);
    }

    public String convertObjectToString(Object value){
        return label;
    }

    public String getName(){
        return name;
    }

    /**
     * Splits the QName at the first colon, so "dim:Region" gives prefix "dim" and local name
     * "Region". With no colon the prefix is empty and the default namespace is sought. Returns
     * null when no namespace URI is found for the prefix.
     */
    private ElementDecl resolveElementDecl(Element node, String qName){
        if(null != qName){
            qName = qName.trim();
        }
        int colonPos = qName.indexOf(':');
        String prefix;
        String localName;
        if(colonPos == -1){
            // Default namespace
            prefix = "";
            localName = qName;
        }else{
            prefix = qName.substring(0, colonPos);
            localName = qName.substring(colonPos + 1);
        }

        String namespaceUri = findNamespaceUri(node, prefix);
        // Falls back to the prefix mappings known to the instance that owns the context.
        if(namespaceUri == null){
            namespaceUri = XWandUtils.getNamespaceURI(context.getOwnerInstance(), prefix);
        }

        if(namespaceUri == null){
            return null;
        }else{
            return XWandUtils.getElementDecl(context.getOwnerInstance().getTaxonomySet(),
                    namespaceUri, localName);
        }
    }

    /**
     * DOM getAttribute returns an empty string when the attribute is absent, so an empty result
     * moves the search to the parent element. Reaching a parent that is not an element, such as
     * the document node, ends the search with null.
     */
    private String findNamespaceUri(Element node, String prefix){
        String uri;
        if(null == prefix || "".equals(prefix)){
            uri = node.getAttribute("xmlns");
        }else{
            uri = node.getAttribute("xmlns:" + prefix);
        }
        if("".equals(uri)){
            Node parent = node.getParentNode();
            if(Node.ELEMENT_NODE == parent.getNodeType()){
                return findNamespaceUri((Element)parent, prefix);
            }else{
                return null;
            }
        }else{
            return uri;
        }
    }

    public EditorView getEditorView(){
        return editorView;
    }

    /**
     * Labels depend on the view, so they are rebuilt whenever it changes.
     */
    public void setEditorView(EditorView editorView){
        this.editorView = editorView;
        updateLabels();
    }
}
