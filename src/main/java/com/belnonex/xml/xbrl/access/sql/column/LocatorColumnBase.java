/*
 * Base for columns that describe one end of a link: the srcLocator flag, fixed at construction,
 * chooses the source or the destination locator of a link's information. getLocator tries link
 * information, then isolated link information, then a bare Locator, and subclasses turn the result
 * into text through convertLocatorToString. The protected helpers follow a UserLocator to its
 * referenced anchor to read the resource's qualified name, content, XML, defining document, role
 * or language.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class
LocatorColumnBase extends LinkInformationColumnBase
{
	/**
	 * True selects the source locator and false the destination, for every link lookup in this
	 * column.
	 */
	private boolean srcLocator;

	protected
	LocatorColumnBase(boolean srcLocator)
	{
		this.srcLocator = srcLocator;
	}

	public String
	convertLinkInformationToString(XBRLQueryContext context,
		LinkInformation linkInformation)
	{
		// Unlike convertObjectToString, this passes the locator on without a null check.
		return(convertLocatorToString(context, getLocator(linkInformation)));
	}

	public String
	convertObjectToString(XBRLQueryContext context, Object object)
	{
		Locator locator = getLocator(object);
		if(locator != null){
			return(convertLocatorToString(context, locator));
		}
		return(null);
	}

	abstract public String
	convertLocatorToString(XBRLQueryContext context, Locator locator);

	protected Locator
	getLocator(Object object)
	{
		// Order matters: link information wins over an isolated link or a bare locator, so a link
		// model yields its source or destination end rather than itself.
		LinkInformation linkInformation = getLinkInformation(object);
		if(linkInformation != null){
			if(srcLocator){
				return(linkInformation.getSrcLocator());
			}else{
				return(linkInformation.getDestLocator());
			}
		}

		IsolatedLinkInformation isolatedLinkInformation =
			getIsolatedLinkInformation(object);
		if(isolatedLinkInformation != null){
			return(isolatedLinkInformation.getLocator());
		}

		object = getObject(object);
		if(object instanceof Locator){
			return((Locator) object);
		}
		return(null);
	}

	protected IsolatedLinkInformation
	getIsolatedLinkInformation(Object object)
	{
		object = getObject(object);
		if(object instanceof IsolatedLinkInformation){
			return((IsolatedLinkInformation) object);
		}
		return(null);
	}

	protected Anchor
	getAnchor(Locator locator)
	{
		// Only user locators carry a referenced anchor; other locator kinds give null.
		if(locator instanceof UserLocator){
			return(((UserLocator) locator).getReferencedAnchor());
		}
		return(null);
	}

	protected String
	getResourceQName(Locator locator)
	{
		if(locator instanceof UserLocator){
			Anchor anchor = ((UserLocator) locator).getReferencedAnchor();
			if(anchor != null){
				// A resource is named by the owner document's prefix for its namespace plus its
				// local name; a resource anchor holding a non-user resource gives null.
				if(anchor instanceof ResourceAnchor){
					ResourceAnchor resourceAnchor = (ResourceAnchor) anchor;
					XBRLDocument owner = resourceAnchor.getOwnerDocument();
					Resource resource = resourceAnchor.getResource();

					if(resource instanceof UserResource){
						UserResource userResource = (UserResource) resource;

						String namespaceURI = userResource.getNamespaceURI();
						String namespacePrefix = owner.getNamespacePrefix(namespaceURI);

						// An unmapped namespace falls back to Clark notation, e.g. {uri}name
						// instead of prefix:name.
						if(namespacePrefix == null){
							return("{" + namespaceURI + "}" + userResource.getLocalName());
						}else{
							return(namespacePrefix + ":" + userResource.getLocalName());
						}
					}
				}else if(anchor instanceof UserNode){
					// DOM nodes report their node name, element declarations prefix:name, and any
					// other anchor its toString.
					return(((UserNode) anchor).getNode().getNodeName());
				}else if(anchor instanceof ElementDecl){
					return(((ElementDecl) anchor).getPrefix() + ":" +
						((ElementDecl) anchor).getName());
				}else{
					return(anchor.toString());
				}
			}
		}
		return(null);
	}

	protected XLinkDecl
	getResourceXLinkDecl(Locator locator)
	{
		// Both resource-definition helpers resolve through getDefinitionLocator, so they return
		// null unless the locator is a user locator pointing at a resource anchor.
		locator = getDefinitionLocator(locator);
		if(locator == null){
			return(null);
		}
		return(locator.getOwnerXLinkDecl());
	}

	protected String
	getResourceXLinkDeclAsString(Locator locator)
	{
		XLinkDecl xlinkDecl = getResourceXLinkDecl(locator);
		if(xlinkDecl == null){
			return(null);
		}
		// The string form of the declaration is its role.
		return(xlinkDecl.getRole());
	}

	protected XBRLDocument
	getResourceOwnerDocument(Locator locator)
	{
		locator = getDefinitionLocator(locator);
		if(locator == null){
			return(null);
		}
		return(locator.getOwnerDocument());
	}

	protected String
	getResourceOwnerDocumentSystemId(Locator locator)
	{
		XBRLDocument document = getResourceOwnerDocument(locator);
		if(document == null){
			return(null);
		}
		String systemId = document.getSystemId();
		if(systemId == null){
			return(null);
		}
		return(URIUtils.getUnescapedSystemId(systemId));
	}

	protected Locator
	getDefinitionLocator(Locator locator)
	{
		if(locator instanceof UserLocator){
			Anchor anchor = ((UserLocator) locator).getReferencedAnchor();
			// Only resource anchors supply a definition locator; other anchors and non-user
			// locators give null.
			if((anchor != null) && (anchor instanceof ResourceAnchor)){
				return(((ResourceAnchor) anchor).getDefinitionLocator());
			}
		}
		return(null);
	}

	protected String
	getResourceContent(Locator locator)
	{
		if(locator instanceof UserLocator){
			Anchor anchor = ((UserLocator) locator).getReferencedAnchor();
			if(anchor != null){
				// Content is trimmed: user resources give their child nodes as text, element nodes
				// give their element content, and declarations give prefix:name. Non-element nodes
				// and other anchors give null.
				if(anchor instanceof ResourceAnchor){
					Resource resource = ((ResourceAnchor) anchor).getResource();
					if(resource instanceof UserResource){
						return(((UserResource) resource).getChildNodesAsString().trim());
					}
				}else if(anchor instanceof UserNode){
					Node node = ((UserNode) anchor).getNode();
					if(node.getNodeType() == Node.ELEMENT_NODE){
						return(XMLUtils.getElementContent((Element) node).trim());
					}
				}else if(anchor instanceof ElementDecl){
					return((((ElementDecl) anchor).getPrefix() + ":" +
							 ((ElementDecl) anchor).getName()));
				}
			}
		}
		return(null);
	}

	protected String
	getResourceXML(Locator locator)
	{
		if(locator instanceof UserLocator){
			Anchor anchor = ((UserLocator) locator).getReferencedAnchor();
			if(anchor != null){
				// This serializes the resource element or the node through XMLUtils.nodeToString,
				// whereas declaration anchors give null here, unlike in getResourceContent.
				if(anchor instanceof ResourceAnchor){
					return(XMLUtils.nodeToString(
						((ResourceAnchor) anchor).getResourceAsElement()));
				}else if(anchor instanceof UserNode){
					return(XMLUtils.nodeToString(((UserNode) anchor).getNode()));
				}
			}
		}
		return(null);
	}

	protected String
	getResourceLanguage(Locator locator)
	{
		// The locator must be non-null; any locator kind with a referenced resource works, not
		// just user locators.
		Resource resource = locator.getReferencedResource();
		if(resource != null){
			return(resource.getLanguage());
		}
		return(null);
	}

	public boolean
	isSupportedDataClass(Class c)
	{
		// Adds bare locators to the link-based types that the parent accepts.
		return(super.isSupportedDataClass(c) ||
		       Locator.class.isAssignableFrom(c));

	}
	public Object
	convertToObject(XBRLQueryContext context, Object object)
	{
		Locator locator = getLocator(object);
		if(locator != null){
			return(locator);
		}
		return(null);
	}
}
