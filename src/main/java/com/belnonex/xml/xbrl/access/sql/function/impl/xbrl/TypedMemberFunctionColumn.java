/*
 * Implements xbrl_typedmember, which finds the value a fact's context gives to one typed
 * dimension. getElement reads the arguments, either a single dimension string or a namespace and
 * local name. It finds a Context for the row, directly or among a CompositeObject's parts, then
 * scans the scenario and after it the segment for xbrldi:typedMember elements. The first element
 * child of the matching typedMember is returned as a DOM Element or serialized by convertToString.
 * TypedMemberContentFunctionColumn reuses the protected getElement.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xbrl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.CompositeObject;
import com.belnonex.xml.xbrl.access.sql.column.ContextIdColumn;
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

public class TypedMemberFunctionColumn extends StringFunctionColumnBase {

	private ContextIdColumn contextColumn = new ContextIdColumn();



	public String getFunctionName(){
		return "xbrl_typedmember";
	}



	/**
	 * Serializes the whole child element, markup included, through XMLUtils.nodeToString; returns
	 * null when no member matches.
	 */
	public String convertToString(XBRLQueryContext context, Object obj)
	{
		Element e = getElement(context, obj);
		if(e != null){
			return XMLUtils.nodeToString(e);
		}
		return null;
	}


	public Object convertToObject(XBRLQueryContext context, Object obj)
	{
		return getElement(context, obj);
	}



	/**
	 * Protected so that the content subclass can share the lookup. One argument is a dimension
	 * string compared verbatim with the dimension attribute; otherwise the first two are a
	 * namespace and a local name matched against the resolved dimension declaration.
	 */
	protected Element getElement(XBRLQueryContext context, Object obj){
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
		Object resObj = contextColumn.convertToObject(context, obj);

		if(resObj instanceof Context){
			return getElement((Context)resObj, namespace, localname, dimensionURI);
		}

		// Reached only when the row itself gives no Context; the first composite part that does is
		// used.
		if(obj instanceof CompositeObject){
			CompositeObject compObj = (CompositeObject)obj;
			for (Iterator itr = compObj.getObjects(); itr.hasNext();) {
				Object tmpObj = itr.next();
				resObj = contextColumn.convertToObject(context, tmpObj);
				if(resObj instanceof Context){
					break;
				}
			}

			if(resObj instanceof Context){
				return getElement((Context)resObj, namespace, localname, dimensionURI);
			}
		}

		return null;
	}


	private Element getElement(Context ctx, String namespace, String localname, String dimensionURI){
		Instance instance = ctx.getOwnerInstance();
		Scenario sce = ctx.getScenario();
		// The scenario is searched before the segment, so a scenario match wins.
		if(sce != null){
			DocumentFragment sceElems = sce.getScenarioElements();
			if(sceElems != null){
				Element ret = getElement(instance, sceElems.getChildNodes(), namespace, localname, dimensionURI);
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
					Element ret = getElement(instance, segmentElems.getChildNodes(), namespace, localname, dimensionURI);
					if(ret != null){
						return ret;
					}
				}
			}
		}

		return null;
	}


	private Element getElement(Instance instance, NodeList nl, String namespace, String localname, String dimensionURIArg){
		String xbrldiURI = "http://xbrl.org/2006/xbrldi";
		for(int i = 0, len = nl.getLength(); i < len; i++){
			Node nd = nl.item(i);
			if(nd.getNodeType() == Node.ELEMENT_NODE){
				Element e = (Element)nd;
				if(xbrldiURI.equals(e.getNamespaceURI()) && "typedMember".equals(e.getLocalName())){
					String dimensionURI = e.getAttributeNS(null, "dimension");
					// Plain string equality: "ex:Dim" does not match the same QName written with
					// another prefix.
					if(dimensionURIArg != null){
						if(dimensionURIArg.equals(dimensionURI)){
							return getFirstElement(e);
						}
					} else {
						if(dimensionURI != null && dimensionURI.length() > 0){
							ElementDecl dimensionDecl = getElementDeclByQName(instance, e, dimensionURI);
							if(dimensionDecl != null){
								if(dimensionDecl.getName().equals(localname) &&
									(namespace == null || "*".equals(namespace) || namespace.equals(dimensionDecl.getNamespace()))){
									return getFirstElement(e);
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
	 * Skips text and comment nodes such as indentation whitespace; returns null for a typedMember
	 * with no element child.
	 */
	private Element getFirstElement(Element elem){
		for(Node nd = elem.getFirstChild(); nd != null; nd = nd.getNextSibling()){
			if(nd.getNodeType() == Node.ELEMENT_NODE){
				return (Element)nd;
			}
		}

		return null;
	}


	/**
	 * Trims rawname, checks that it is a QName, and splits it at the first colon, where no colon
	 * gives prefix "". The prefix is resolved through getNamespaceURI and then the instance, and
	 * the local name is looked up in the taxonomy set. Any failure gives null.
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
	 * Climbs the ancestors until an xmlns or xmlns:prefix attribute has a non-empty value; DOM
	 * returns "" for a missing attribute. Stops with null at the first non-element parent.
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
	 * getElement reads at most two arguments, so more than two is rejected here.
	 */
	public void setArguments(SQLTableColumn[] arguments) throws ParseException
	{
		if(arguments.length > 2){
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
		}
		super.setArguments(arguments);
	}



	/**
	 * Exact class equality with org.w3c.dom.Element.
	 */
	public boolean matchesResultObjectClass(Class clazz)
	{
		return Element.class.equals(clazz);
	}



}
