/*
 * A context-list column keyed by one dimension element declaration, showing for each Context the
 * member it gives for that dimension. getValue searches the entity's segment first, then the
 * scenario, for xbrldi elements whose dimension attribute resolves to this column's declaration.
 * An explicit member's QName content resolves to an ElementDecl, and a typed member gives its
 * first child element serialized as text. Prefixes are looked up in xmlns attributes on the
 * element and its ancestors, then in the owner instance. Header and member labels come from the
 * EditorView when one is set, and otherwise read prefix:name.
 */
package com.belnonex.xml.xbrl.inscrt2.table.context;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ディメンション列を表します。
 */
public class ContextDimensionTableColumn implements ContextListTableColumn
{
    
    private ElementDecl elementDecl;
    private EditorView editorView;
    
    public ContextDimensionTableColumn(ElementDecl elementDecl)
    {
        this.elementDecl = elementDecl;
    }    
    
    /*
     * @see com.belnonex.xml.xbrl.inscrt2.table.context.ContextListTableColumn#getColumnId()
     */
    public String getColumnId()
    {
        // The id is the declaration's string form; equality uses the declaration itself.
        return elementDecl.toString();
    }
    
    /*
     * @see com.belnonex.xml.xbrl.inscrt2.table.context.ContextListTableColumn#getColumnName()
     */
    public String getColumnName()
    {
        if(editorView == null)
        {
            return elementDecl.getPrefix() + ":" + elementDecl.getName();    
        }
        return editorView.getLabelString(elementDecl);
    }

    /*
     * @see com.belnonex.xml.xbrl.inscrt2.table.context.ContextListTableColumn#getValue(java.lang.Object)
     */
    public Object getValue(Object obj)
    {
        
        // The value must be a Context, or the cast throws ClassCastException.
        Context context = (Context) obj;
        ContextEntity ce = context.getEntity();
        Object ret;
        
        if(ce != null)
        {
            Segment segment = ce.getSegment();
            
            if(segment != null)
            {
                // The segment is searched first, so if both the segment and the scenario give this
                // dimension, the segment's member is shown.
                ret = findInFragment(context, segment.getSegmentElements());
                if(ret != null)
                {
                    return ret;
                }
            }
            
        }
        
        Scenario scenario = context.getScenario();
        
        if(scenario != null)
        {
            ret = findInFragment(context, scenario.getScenarioElements());
            if(ret != null)
            {
                return ret;
            }
        }
        
        // Returns an empty string, not null, when the context gives no member for this dimension.
        return "";
    }

    /*
     * @see com.belnonex.xml.xbrl.inscrt2.table.context.ContextListTableColumn#getValueAsString(java.lang.Object)
     */
    public String getValueAsString(Object obj)
    {
        Object ret = getValue(obj);
        
        if(ret instanceof ElementDecl)
        {
        
            if(editorView != null)
            {
                return editorView.getLabelString((ElementDecl) ret);
            }
            
            ElementDecl decl = (ElementDecl) ret;
            return decl.getPrefix() + ":" + decl.getName();            
        
        }
        else if(ret instanceof String)
        {
            return (String) ret;
        }
        
        return "";
        
    }
    
    /**
     * Only direct element children of the fragment are checked, and the first match in document
     * order wins.
     */
    private Object findInFragment(Context context, DocumentFragment fragment)
    {

        if(fragment == null)
        {
            return null;
        }
        
        NodeList nodeList = fragment.getChildNodes();
        
        for(int i = 0, l = nodeList.getLength(); i < l; i++)
        {
            Node child = nodeList.item(i);
            if(child.getNodeType() == Node.ELEMENT_NODE)
            {
                Object ret = findInElement(context, (Element) child);
                if(ret != null)
                {
                    return ret;
                }
            }
        }
        
        return null;
        
    }
    
    public EditorView getEditorView()
    {
        return editorView;
    }
    
    public void setEditorView(EditorView editorView)
    {
        this.editorView = editorView;
    }
    
    /**
     * Example: an xbrldi element with dimension="ex:Region" resolves the prefix "ex" and returns
     * the declaration of Region. An element outside the xbrldi namespace, or one with an empty or
     * missing dimension attribute, gives null.
     */
    public static ElementDecl getDimensionElementDecl(Context context, Element element)
    {
        
        if(!XBRLDI_NS_URI.equals(element.getNamespaceURI()))
        {
            return null;
        }
        
        // DOM getAttributeNS returns an empty string when the attribute is absent, and the length
        // check turns that into null.
        String dimension = element.getAttributeNS(null, "dimension");
        
        if(dimension == null || dimension.length() <= 0)
        {
            return null;
        }
        
        return resolveDimensionDecl(context, element, dimension);
        
    }
    
    /*
     * @see com.belnonex.xml.xbrl.inscrt2.table.context.ContextListTableColumn#getColumnClass()
     */
    public Class getColumnClass()
    {
        return Object.class;
    }
    
    private Object findInElement(Context context, Element element)
    {
        ElementDecl ed = getDimensionElementDecl(context, element);

        // The resolved declaration must be the very same object as this column's, because the
        // comparison is by identity.
        if(ed != elementDecl)
        {
            return null;
        }
        
        if(ELEMNT_EXPLICIT_MEMBER.equals(element.getLocalName()))
        {
            
            // The content is a QName such as "ex:North" and is resolved the same way as the
            // dimension attribute. If it does not resolve, the method returns null and the search
            // moves on to later elements.
            ElementDecl memberDecl = resolveDimensionDecl(context, element, XMLUtils.getElementContent(element));
            if(memberDecl != null)
            {
                return memberDecl;
            }
            
            
        }
        else if(ELEMNT_TYPED_MEMBER.equals(element.getLocalName()))
        {
            
            // Text and other non-element children, such as whitespace, are skipped. With no
            // element child the method returns null.
            NodeList nodeList = element.getChildNodes();
            for(int i = 0, l = nodeList.getLength(); i < l; i++)
            {
                
                Node child = nodeList.item(i);
                if(child.getNodeType() == Node.ELEMENT_NODE)
                {
                    return XMLUtils.nodeToString(child, true);
                }
                
            }
            
        }
        
        return null;
        
    }
    
    /**
     * Splits at the first colon: "ex:Region" gives prefix "ex" and name "Region", while "Region"
     * gives an empty prefix, which means the default namespace.
     */
    private static ElementDecl resolveDimensionDecl(Context context, Element element, String strval)
    {
        
        String namespaceURI, localName, candidate;
        
        if(strval != null)
        {
            strval = strval.trim();
        }
        
        int coloneIndex = strval.indexOf(':');
        String prefix = "";
        
        if(coloneIndex == -1)
        {
            candidate = strval;
        }
        else
        {
            prefix = strval.substring(0, coloneIndex);
            candidate = strval.substring(coloneIndex + 1);
        }
        
       // A declaration in scope within the fragment is used first; the instance-level prefix
       // mapping is used only when that lookup gives null.
       namespaceURI = lookupNamespaceURI(element, prefix);
       
       // フラグメントに定義がなければコンテクストを見る
       if(namespaceURI == null)
       {
           namespaceURI = XWandUtils.getNamespaceURI(context.getOwnerInstance(), prefix);
       }
        
       // An unresolved prefix gives null, so no member or dimension matches.
       if(namespaceURI == null)
       {
           return null;
       }
       
       return XWandUtils.getElementDecl(context.getOwnerInstance().getTaxonomySet(), namespaceURI, candidate);
        
    }
    
    /**
     * DOM getAttribute returns an empty string for a missing attribute, so an empty value means
     * "ask the parent"; an explicit empty xmlns is treated the same way. The walk stops with null
     * at the first ancestor that is not an element, such as the document fragment.
     */
    private static String lookupNamespaceURI(Element context, String prefix)
    {
        
        String val;
        
        if(prefix == null || "".equals(prefix))
        {
            val = context.getAttribute("xmlns");
        }
        else
        {
            val = context.getAttribute("xmlns:" + prefix);
        }
        
        if("".equals(val))
        {
            Node parentNode = context.getParentNode();
            if(parentNode.getNodeType() != Node.ELEMENT_NODE)
            {
                return null;
            }
            return lookupNamespaceURI((Element) parentNode, prefix);
        }
        
        return val;
        
    }
    
    /**
     * Two columns are equal when they hold the identical declaration, which matches hashCode; any
     * other object falls back to Object equality.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof ContextDimensionTableColumn)
        {
            ContextDimensionTableColumn that = (ContextDimensionTableColumn) obj;
            return this.elementDecl == that.elementDecl;
        }
        return super.equals(obj);
    }
    
    public int hashCode()
    {
        return elementDecl.hashCode();
    }
    
    public static final String XBRLDI_NS_URI = "http://xbrl.org/2006/xbrldi";
    
    public static final String ELEMNT_TYPED_MEMBER = "typedMember";

    public static final String ELEMNT_EXPLICIT_MEMBER = "explicitMember";    
    
}
