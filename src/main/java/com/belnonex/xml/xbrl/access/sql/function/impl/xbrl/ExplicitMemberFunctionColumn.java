/*
 * Implements the SQL function xbrl_explicitmember, which finds the member declaration that a
 * fact's context assigns to one dimension. getElementDecl reads the arguments, either a single
 * dimension string or a namespace and local name pair. It then finds a Context for the row, either
 * directly or from the parts of a CompositeObject. The context's scenario and then its segment are
 * scanned for xbrldi:explicitMember elements, and the member QName in the matching element's
 * content is resolved to an ElementDecl in the instance's taxonomy set. String results are
 * formatted by an ElementColumn.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xbrl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.CompositeObject;
import com.belnonex.xml.xbrl.access.sql.column.ContextIdColumn;
import com.belnonex.xml.xbrl.access.sql.column.ElementColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.StringFunctionColumnBase;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Iterator;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExplicitMemberFunctionColumn extends StringFunctionColumnBase {

    /**
     * Maps a row object to a Context; the same helper is reused for the row and for each composite
     * part.
     */
    private ContextIdColumn contextColumn = new ContextIdColumn();
    /**
     * Used only to turn the found ElementDecl into its string form.
     */
    private ElementColumn elementColumn = new ElementColumn();



    public String getFunctionName(){
        return "xbrl_explicitmember";
    }

    /**
     * The declaration is passed to elementColumn even when it is null.
     */
    public String convertToString(XBRLQueryContext context, Object obj)
    {
        ElementDecl elDecl = getElementDecl(context, obj);
        return elementColumn.convertToString(context, elDecl);
    }



    public Object convertToObject(XBRLQueryContext context, Object obj)
    {
        return getElementDecl(context, obj);
    }



    public ElementDecl convertToElementDecl(XBRLQueryContext context, Object obj)
    {
        return getElementDecl(context, obj);
    }



    /**
     * With exactly one argument, its string is compared verbatim with each dimension attribute.
     * Otherwise the first argument is a namespace and the second a local name, compared against
     * the resolved dimension declaration. Returns null when no Context is found.
     */
    private ElementDecl getElementDecl(XBRLQueryContext context, Object obj){
        SQLTableColumn[] args = this.getArguments();
        String namespace = null;
        String localname = null;
        String dimensionURI = null;
        if(args.length == 1){
            dimensionURI = args[0].convertToString(context, obj);
        } else {
            namespace = args[0].convertToString(context, obj);
            localname = args[1].convertToString(context, obj);
        }
        // The row object is tried first; the parts of a CompositeObject are searched only if the
        // row itself does not yield a Context.
        Object resObj = contextColumn.convertToObject(context, obj);

        if(resObj instanceof Context){
            return getMemberDecl((Context)resObj, namespace, localname, dimensionURI);
        }

        if(obj instanceof CompositeObject){
            CompositeObject compObj = (CompositeObject)obj;
            // Stops at the first part that yields a Context; if none does, resObj keeps the last
            // part's result and the check below fails.
            for (Iterator itr = compObj.getObjects(); itr.hasNext();) {
                Object tmpObj = itr.next();
                resObj = contextColumn.convertToObject(context, tmpObj);
                if(resObj instanceof Context){
                    break;
                }
            }

            if(resObj instanceof Context){
                return getMemberDecl((Context)resObj, namespace, localname, dimensionURI);
            }
        }

        return null;
    }


    private ElementDecl getMemberDecl(Context ctx, String namespace, String localname, String dimensionURI){
        Instance instance = ctx.getOwnerInstance();
        Scenario sce = ctx.getScenario();
        // Scenario content is searched before segment content, so a match in the scenario wins
        // even if the segment also names the dimension.
        if(sce != null){
            DocumentFragment sceElems = sce.getScenarioElements();
            if(sceElems != null){
                ElementDecl ret = getMemberDecl(instance, sceElems.getChildNodes(), namespace, localname, dimensionURI);
                if(ret != null){
                    return ret;
                }
            }
        }

        ContextEntity ce = ctx.getEntity();
        if(ce != null){
            Segment segment = ce.getSegment();
            if(segment != null){
                DocumentFragment segmentElems = segment.getSegmentElements();
                if(segmentElems != null){
                    ElementDecl ret = getMemberDecl(instance, segmentElems.getChildNodes(), namespace, localname, dimensionURI);
                    if(ret != null){
                        return ret;
                    }
                }
            }
        }

        return null;
    }


    /**
     * Returns the member of the first xbrldi:explicitMember in node order whose dimension matches;
     * non-element nodes and other elements are skipped.
     */
    private ElementDecl getMemberDecl(Instance instance, NodeList nl, String namespace, String localname, String dimensionURIArg){
        String xbrldiURI = "http://xbrl.org/2006/xbrldi";
        for(int i = 0, len = nl.getLength(); i < len; i++){
            Node nd = nl.item(i);
            if(nd.getNodeType() == Node.ELEMENT_NODE){
                Element e = (Element)nd;
                if(xbrldiURI.equals(e.getNamespaceURI()) && "explicitMember".equals(e.getLocalName())){
                    String dimensionURI = e.getAttributeNS(null, "dimension");
                    // Plain string equality: the argument "ex:RegionAxis" matches
                    // dimension="ex:RegionAxis" but not the same QName written with a different
                    // prefix.
                    if(dimensionURIArg != null){
                        if(dimensionURIArg.equals(dimensionURI)){
                            return getElementDeclByQName(instance, e, XMLUtils.getElementContent(e));
                        }
                    } else {
                        // An empty dimension attribute is skipped, and DOM getAttributeNS returns
                        // an empty string when the attribute is absent.
                        if(dimensionURI != null && dimensionURI.length() > 0){
                            ElementDecl dimensionDecl = getElementDeclByQName(instance, e, dimensionURI);
                            if(dimensionDecl != null){
                                // A null or "*" namespace acts as a wildcard, so only the local
                                // name has to match, case-sensitively.
                                if(dimensionDecl.getName().equals(localname) &&
                                    (namespace == null || "*".equals(namespace) || namespace.equals(dimensionDecl.getNamespace()))){
                                    return getElementDeclByQName(instance, e, XMLUtils.getElementContent(e));
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }


    /**
     * Example: " ex:Asia " is trimmed to "ex:Asia" and split at the first colon into prefix "ex"
     * and local name "Asia". The prefix is resolved to a namespace URI, and the declaration is
     * looked up in the instance's taxonomy set. Text that is not a QName, or whose prefix cannot
     * be resolved, gives null.
     */
    private ElementDecl getElementDeclByQName(Instance instance, Element elem, String rawname) {

        String trimmedRawName = rawname;
        if(trimmedRawName != null){
            trimmedRawName = trimmedRawName.trim();
        }
        if(!XMLStringCheckUtils.isQName(trimmedRawName)){
            return null;
        }
        int cidx = trimmedRawName.indexOf(':');
        String prefix = "";
        String localName;
        if(cidx == -1){
            localName = trimmedRawName;
        } else {
            prefix = trimmedRawName.substring(0, cidx);
            localName = trimmedRawName.substring(cidx + 1);
        }
        // Declarations on the element and its ancestors take precedence over the instance-level
        // prefix mapping.
        String nsuri = getNamespaceURI(elem, prefix);
        if(nsuri == null){
            nsuri = XWandUtils.getNamespaceURI(instance, prefix);
        }
        if(nsuri == null){
            return null;
        }

        TaxonomySet taxonomySet = instance.getTaxonomySet();

        return XWandUtils.getElementDecl(taxonomySet, nsuri, localName);
    }



    /**
     * Walks up from elem looking for xmlns or xmlns:prefix. DOM getAttribute returns an empty
     * string for a missing attribute, so an empty value moves the search to the parent. The walk
     * ends with null at the first non-element parent.
     */
    private String getNamespaceURI(Element elem, String prefix)
    {
        String nsuri = null;

        String nsAttrName;
        if(prefix == null || "".equals(prefix)){
            nsAttrName = "xmlns";
        } else {
            nsAttrName = "xmlns:" + prefix;
        }
        nsuri = elem.getAttribute(nsAttrName);
        
        if("".equals(nsuri)){
            Node ndParent = elem.getParentNode();
            if(ndParent.getNodeType() != Node.ELEMENT_NODE){
                return null;
            } else {
                return getNamespaceURI((Element)ndParent, prefix);
            }
        }

        return nsuri;
    }



    /**
     * getElementDecl treats exactly one argument as a dimension string and otherwise reads the
     * first two, so more than two is rejected.
     */
    public void setArguments(SQLTableColumn[] arguments) throws ParseException
    {
        if(arguments.length > 2){
            throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
        }
        super.setArguments(arguments);
    }



    /**
     * Exact class equality, so neither a supertype nor a subtype of ElementDecl is accepted.
     */
    public boolean matchesResultObjectClass(Class clazz)
    {
        return ElementDecl.class.equals(clazz);
    }



}
