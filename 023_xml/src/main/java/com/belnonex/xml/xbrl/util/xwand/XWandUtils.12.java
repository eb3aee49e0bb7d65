package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The collection of static utility methods for XWand objects.
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords
{
	private static final Hashtable cache = new Hashtable();
	private static final String[] linkTypeNames =
	{
		"user", "presentation", "calculation", "definition", "label", "reference", "footnote",
	};

	/**
	 * An empty definition is treated the same as a missing one and yields null.
	 */
	public static String getArcroleTypeDefinition(TaxonomySet ts, String arcroleURI)
	{
		Definition def = XWandUtils.getDefinition_arcroleType(ts, arcroleURI);
		if(def == null || def.getValue() == null || def.getValue().length() == 0)
			return null;
		else
			return def.getValue();
	}
	/**
	 * Returns the label of the first matching link found. It returns null when the role type is
	 * unknown, no link matches, or that link has no non-empty label in lang. Once a link matches,
	 * other roots are not tried.
	 */
	public static String getRoleTypeGNL(TaxonomySet ts, String roleURI, String lang)
	{
		RoleType rt = XWandUtils.getRoleTypeByRoleURI(ts, roleURI);
		if(rt == null)
			return null;
		LinkList rootUserRelationLinks = ts.getRootUserRelationLinks();
		HashSet set = new HashSet();
		// A single visited set spans all roots, so each node is examined at most once per call.
		for(int i = 0, size = rootUserRelationLinks.size(); i < size; ++ i)
		{
			RelationLink rl = (RelationLink)rootUserRelationLinks.get(i);
			rl = XWandUtils.findRoleTypeLink(rl, rt, set);
			if(rl != null)
			{
				return XWandUtils.findLabelText(rl, lang);
			}
		}
		return null;
	}
	public static String getArcroleTypeGNL(TaxonomySet ts, String arcroleURI, String lang)
	{
		ArcroleType at = XWandUtils.getArcroleTypeByArcroleURI(ts, arcroleURI);
		if(at == null)
			return null;
		LinkList rootUserRelationLinks = ts.getRootUserRelationLinks();
		HashSet set = new HashSet();
		for(int i = 0, size = rootUserRelationLinks.size(); i < size; ++ i)
		{
			RelationLink rl = (RelationLink)rootUserRelationLinks.get(i);
			rl = XWandUtils.findArcroleTypeLink(rl, at, set);
			if(rl != null)
			{
				return XWandUtils.findLabelText(rl, lang);
			}
		}
		return null;
	}
	/**
	 * Takes the first child resource that is a 2008 generic label whose xml:lang equals lang
	 * exactly (case-sensitive). A null lang never matches. Empty text is reported as null.
	 */
	private static String findLabelText(RelationLink rl, String lang)
	{
		String ret = null;
		LinkList children = rl.getChildren();
		for(int i = 0, size = children.size(); i < size; ++ i)
		{
			RelationLink child = (RelationLink)children.get(i);
			if(child.getAnchor() instanceof ResourceAnchor)
			{
				Element resource = ((ResourceAnchor)child.getAnchor()).getResourceAsElement();
				if("label".equals(resource.getLocalName()) &&
				   "http://xbrl.org/2008/label".equals(resource.getNamespaceURI()) &&
				   resource.getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang").equals(lang))
				{
					ret = XMLUtils.getString(resource);
					break;
				}
			}
		}
		if(ret == null || ret.length() <= 0)
			return null;
		else
			return ret;
	}
	/**
	 * Depth-first search for the user node holding the roleType element of rt. The shared set
	 * stops cycles and stops nodes already seen from earlier roots from being searched again.
	 */
	private static RelationLink findRoleTypeLink(RelationLink rl, RoleType rt, Set set)
	{
		if(set.contains(rl))
			return null;
		else
			set.add(rl);
		if(rl.getAnchor() instanceof UserNode)
		{
			UserNode un = (UserNode)rl.getAnchor();
			// Identity check: a roleType with the same URI in a different schema object does not
			// match.
			if(un != null && un.getOwnerDocument() == rt.getOwnerXMLSchema())
			{
				if(un.getNode() instanceof Element)
				{
					Element element = (Element)un.getNode();
					if("roleType".equals(element.getLocalName()) &&
					   "http://www.xbrl.org/2003/linkbase".equals(element.getNamespaceURI()))
					{
						String roleURI = element.getAttribute("roleURI");
						if(roleURI != null && roleURI.equals(rt.getRoleURI()))
						{
							return rl;
						}
					}
				}
			}
		}
		LinkList children = rl.getChildren();
		for(int i = 0, size = children.size(); i < size; ++ i)
		{
			RelationLink child = XWandUtils.findRoleTypeLink((RelationLink)children.get(i), rt, set);
			if(child != null)
				return child;
		}
		return null;
	}
	/**
	 * Same search as findRoleTypeLink, but it matches an arcroleType element and its arcroleURI.
	 */
	private static RelationLink findArcroleTypeLink(RelationLink rl, ArcroleType at, Set set)
	{
		if(set.contains(rl))
			return null;
		else
			set.add(rl);
		if(rl.getAnchor() instanceof UserNode)
		{
			UserNode un = (UserNode)rl.getAnchor();
			if(un != null && un.getOwnerDocument() == at.getOwnerXMLSchema())
			{
				if(un.getNode() instanceof Element)
				{
					Element element = (Element)un.getNode();
					if("arcroleType".equals(element.getLocalName()) &&
					   "http://www.xbrl.org/2003/linkbase".equals(element.getNamespaceURI()))
					{
						String arcroleURI = element.getAttribute("arcroleURI");
						if(arcroleURI != null && arcroleURI.equals(at.getArcroleURI()))
						{
							return rl;
						}
					}
				}
			}
		}
		LinkList children = rl.getChildren();
		for(int i = 0, size = children.size(); i < size; ++ i)
		{
			RelationLink child = XWandUtils.findArcroleTypeLink((RelationLink)children.get(i), at, set);
			if(child != null)
				return child;
		}
		return null;
	}
	public static void sortXLinkRolesByDefinition(TaxonomySet ts, List list)
	{
		XWandUtils.sortXLinkRoles(ts, list, null, false);
	}
	public static void sortXLinkRolesByGNL(TaxonomySet ts, List list, String lang)
	{
		XWandUtils.sortXLinkRoles(ts, list, lang, true);
	}
	private static void sortXLinkRoles(final TaxonomySet ts, List list, String lang, boolean isGNL)
	{
		Map map = new HashMap();
		for(int i = 0, size = list.size(); i < size; ++ i)
		{
			String roleURI = (String)list.get(i);
			String order = null;
			if(isGNL)
				order = XWandUtils.getRoleTypeGNL(ts, roleURI, lang);
			if(order == null)
				order = XWandUtils.getRoleTypeDefinition(ts, roleURI);
			if(order == null)
				order = roleURI;
			map.put(roleURI, order);
		}
		// A final copy is needed so the anonymous comparator can read the map.
		final Map sortMap = map;
		// Collections.sort is stable, so roles with equal keys keep their original relative order.
		// Keys compare case-sensitively, so uppercase sorts before lowercase.
		Collections.sort(list, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				String v1 = (String)sortMap.get(o1);
				String v2 = (String)sortMap.get(o2);
				return v1.compareTo(v2);
			}
		});
	}
	public static final void mkdir(TaxonomySet t, XBRLErrorHandler eh, TaxonomyEditability te)
		throws XBRLProcessorException
	{
		XWandUtils.processSetDirectories(t, true, eh, te);
	}
	/**
	 * Any exception counts as "no mkdir needed". With mkdir false and no handler, nothing is
	 * created or reported.
	 */
	public static final boolean needsMkdir(TaxonomySet t, TaxonomyEditability te)
	{
		try
		{
			return XWandUtils.processSetDirectories(t, false, null, te);
		}
		catch(Exception e)
		{
			return false;
		}
	}
	public static final void mkdir(XMLSchema s, XBRLErrorHandler eh, TaxonomyEditability te)
		throws XBRLProcessorException
	{
		XWandUtils.processSchemaDirectories(s, true, eh, te);
	}
	public static final boolean needsMkdir(XMLSchema s, TaxonomyEditability te)
	{
		try
		{
			return XWandUtils.processSchemaDirectories(s, false, null, te);
		}
		catch(Exception e)
		{
			return false;
		}
	}
	public static final void mkdir(String systemId, XBRLErrorHandler eh)
		throws XBRLProcessorException
	{
		XWandUtils.processDirectory(systemId, true, eh);
	}
	public static final boolean needsMkdir(String systemId)
	{
		try
		{
			return XWandUtils.processDirectory(systemId, false, null);
		}
		catch(Exception e)
		{
			return false;
		}
	}
	/**
	 * Returns true if any document in scope has a missing parent directory. When te is null, every
	 * document is in scope. The result is true whenever the directory was missing, whether or not
	 * mkdirs then succeeded.
	 */
	private static final boolean processSetDirectories(TaxonomySet t, boolean mkdir, XBRLErrorHandler eh, TaxonomyEditability te)
		throws XBRLProcessorException
	{
		boolean result = false;
		/*
		 *	schemas
		 */
		XBRLDocumentList sl = t.getAllSchemas();
		for(int i = 0, size = sl.size(); i < size; ++ i)
		{
			XMLSchema s = (XMLSchema)sl.get(i);
			String systemId = s.getSystemId();
			if(te == null || te.isEditable(s))
			if(XWandUtils.processDirectory(systemId, mkdir, eh))
			{
				result = true;
			}
		}
		/*
		 *	linkbases
		 */
		for(short type = 0; type <= 5; ++ type)
		{
			XBRLDocumentList bl = t.getAllLinkbases(type);
			for(int i = 0, size = bl.size(); i < size; ++ i)
			{
				Linkbase l = (Linkbase)bl.get(i);
				String systemId = l.getSystemId();
				if(te == null || te.isEditable(l))
				if(XWandUtils.processDirectory(systemId, mkdir, eh))
				{
					result = true;
				}
			}
		}
		return result;
	}
	private static final boolean processSchemaDirectories(XMLSchema s, boolean mkdir, XBRLErrorHandler eh, TaxonomyEditability te)
		throws XBRLProcessorException
	{
		boolean result = false;
		/*
		 *	schema
		 */
		String systemId = s.getSystemId();
		if(te == null || te.isEditable(s))
		if(XWandUtils.processDirectory(systemId, mkdir, eh))
		{
			result = true;
		}
		/*
		 *	linkbases
		 */
		for(short type = 0; type <= 5; ++ type)
		{
			XBRLDocumentList bl = s.getLinkbases(type);
			for(int i = 0, size = bl.size(); i < size; ++ i)
			{
				Linkbase l = (Linkbase)bl.get(i);
				String s1 = l.getSystemId();
				if(te == null || te.isEditable(l))
				if(XWandUtils.processDirectory(s1, mkdir, eh))
				{
					result = true;
				}
			}
		}
		return result;
	}
	/**
	 * Checks whether the parent directory of a local systemId is missing and, in mkdir mode,
	 * creates it.
	 */
	private static final boolean processDirectory(String systemId, boolean mkdir, XBRLErrorHandler eh)
		throws XBRLProcessorException
	{
		boolean result = false;
		// Unescaping first turns percent-escapes into real file name characters before the path is
		// built.
		systemId = URIUtils.toSystemId(unescapeSystemId(systemId));
		if(systemId != null)
		{
			// only local files (no scheme, or a drive letter) are handled
			if(systemId.indexOf(':') < 2)
			{
				// If canonicalization fails, the raw path is used. A path with no parent is
				// skipped.
				File p = toCanonicalFile(systemId).getParentFile();
				if(p != null && !p.exists())
				{
					// The warning is sent only when directories were actually created and a
					// handler was given.
					if(mkdir && p.mkdirs())
					{
						if(eh != null)
							eh.warning(new XBRLProcessorException(
								MessageCreator.createMessage("common_xwand.msgMkdir",
								new Object [] { p.getAbsolutePath(), }
							)));
					}
					result = true;
				}
			}
		}
		return result;
	}
	/**
	 * If unescaping fails for any reason, the input is returned unchanged.
	 */
	private static final String unescapeSystemId(String systemId)
	{
		try
		{
			return URIUtils.toUnescapedURIString(systemId);
		}
		catch(Exception e)
		{
			return systemId;
		}
	}
	private static final File toCanonicalFile(String systemId)
	{
		try
		{
			return new File(systemId).getCanonicalFile();
		}
		catch(Exception e)
		{
			return new File(systemId);
		}
	}
	/**
	 * te must not be null, because it is dereferenced before any check. Preference order: te's own
	 * target, then the first primary schema that is non-standard and editable, then the first
	 * primary schema of any kind. Null is returned only when there are no primary schemas.
	 */
	public static final XMLSchema getFirstTargetSchema(TaxonomySet t, TaxonomyEditability te)
	{
		/*
		 *	If such a schema already exists, return it.
		 */
		XMLSchema target = te.getFirstTargetSchema();
		if(target == null)
		{
			/*
			 *	We prefer the first non-standard and editable schema.
			 */
			XBRLDocumentList l = t.getPrimarySchemas();
			for(int i = 0, size = l.size(); i < size; ++ i)
			{
				XMLSchema s = (XMLSchema)l.get(i);
				if(!XWandUtils.isXbrlStdXMLSchema(s))
					if(te.isEditable(s))
					{
						target = s;
						break;
					}
			}
		}
		if(target == null)
		{
			/*
			 *	If previous step fails, we choose the first one.
			 */
			XBRLDocumentList l = t.getPrimarySchemas();
			if(l.size() > 0)
				target = (XMLSchema)l.get(0);
		}
		return target;
	}
	public static final File getDirectory(XBRLDocument doc, String userDirectory)
	{
		return XWandUtils.getDirectory(doc.getSystemId(), userDirectory);
	}
	public static final File getDirectory(String systemId, String userDirectory)
	{
		systemId = URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(systemId));
		if(userDirectory == null)
			userDirectory = System.getProperty("user.dir");
		File result;
		if(systemId == null || systemId.indexOf(':') >= 2)
			result = new File(userDirectory);
		else
			result = new File(systemId).getParentFile();
		if(result == null)
			result = new File(userDirectory);
		return result;
	}
	/**
	 * A null schema is returned as is. A found schema is added to owner's base schemas only once.
	 */
	public static final XMLSchema importStandardSchema(XBRLProcessor processor, XMLSchema owner, String namespaceURI, String schemaLocation)
		throws IOException, SAXException, XBRLProcessorException
	{
		XMLSchema schema = processor.getXBRLSchema(owner.getOwnerTaxonomySet(), namespaceURI, schemaLocation);
		if(schema != null) // XMLSchema if found, otherwise it might be null
		if(!owner.getBaseSchemas().contains(schema))
			owner.addBaseSchema(schema);
		return schema;
	}
	public static final void updatePrefix(TaxonomySet ts, String namespaceURI, String prefix)
	{
		XWandUtils.updatePrefix(ts, namespaceURI, prefix, null);
	}
	/**
	 * Only documents that already bind namespaceURI to a different prefix are changed. Documents
	 * with no binding never gain one, and uneditable documents are left alone.
	 */
	public static final void updatePrefix(TaxonomySet ts, String namespaceURI, String prefix, TaxonomyEditability te)
	{
		if(ts == null || namespaceURI == null || prefix == null)
			throw new NullPointerException();
		XBRLDocumentList l = ts.getAllSchemas();
		for(int i = 0, size = l.size(); i < size; ++ i)
		{
			XBRLDocument doc = l.get(i);
			if(doc.getNamespacePrefix(namespaceURI) != null)
			if(!doc.getNamespacePrefix(namespaceURI).equals(prefix))
			if(te == null || te.isEditable(doc))
				doc.putNamespacePrefix(namespaceURI, prefix);
		}
		for(short type = 0; type <= 5; ++ type)
		{
			l = ts.getAllLinkbases(type);
			for(int i = 0, size = l.size(); i < size; ++ i)
			{
				XBRLDocument doc = l.get(i);
				if(doc.getNamespacePrefix(namespaceURI) != null)
				if(!doc.getNamespacePrefix(namespaceURI).equals(prefix))
				if(te == null || te.isEditable(doc))
					doc.putNamespacePrefix(namespaceURI, prefix);
			}
		}
	}
	/**
	 * Only uneditable documents are examined. A null te means every document is editable, so the
	 * answer is always false.
	 */
	public static final boolean isRoleUsedInUneditableDocuments(TaxonomySet ts, String roleURI, TaxonomyEditability te)
	{
		if(ts == null || roleURI == null)
			throw new NullPointerException();
		if(te == null)
			return false; // any document is editable.
		XBRLDocumentList l = ts.getAllSchemas();
		for(int i = 0, size = l.size(); i < size; ++ i)
		{
			XMLSchema s = (XMLSchema)l.get(i);
			if(!te.isEditable(s))
			{
				if(XWandUtils.isRoleUsedInDocument(s, roleURI))
					return true;
			}
		}
		for(short type = 0; type <= 5; ++ type)
		{
			l = ts.getAllLinkbases(type);
			for(int i = 0, size = l.size(); i < size; ++ i)
			{
				Linkbase lb = (Linkbase)l.get(i);
				if(!te.isEditable(lb))
				{
					if(XWandUtils.isRoleUsedInDocument(lb, roleURI))
						return true;
				}
			}
		}
		return false;
	}
	/**
	 * A match is found either through a role type with this URI that doc references, or through an
	 * xlink:role on doc's XLink declarations or their locators.
	 */
	private static final boolean isRoleUsedInDocument(XBRLDocument doc, String roleURI)
	{
		/*
		 *	Compares only RoleType URI.
		 */
		TaxonomySet owner = XWandUtils.getRelatedTaxonomySet(doc);
		if(owner != null)
		{
			RoleTypeList l = owner.getRoleTypesByRoleURI(roleURI);
			for(int i = 0, size = l.size(); i < size; ++ i)
			{
				RoleType rt = l.get(i);
				if(doc.getReferencedRoleTypes().contains(rt))
					return true;
			}
		}
		/*
		 *	And, compares XLink's xlink:role.
		 */
		XLinkDeclList ll = doc.getXLinkDecls();
		for(int i = 0, size = ll.size(); i < size; ++ i)
		{
			XLinkDecl decl = (XLinkDecl)ll.get(i);
			if(XWandUtils.isRoleUsedInDecl(decl, roleURI))
				return true;
		}
		return false;
	}
	/**
	 * Checks the declaration's own role, then both ends of every link, then isolated locators.
	 */
	private static final boolean isRoleUsedInDecl(XLinkDecl decl, String role)
	{
		/*
		 *	Compares XLinkDecl's xlink:role attribute.
		 */
		if(XWandUtils.equals(decl.getRole(), role))
			return true;
		/*
		 *	Compares LinkInformaton#getSrcLocator/getDestLocator().getRole().
		 */
		LinkInformationList linkInfos
			= decl.getLinkInformationList();
		for(int i = 0, size = linkInfos.size(); i < size; ++ i)
		{
			LinkInformation linkInfo
				= linkInfos.get(i);
			if(XWandUtils.hasLocatorRole(
				linkInfo.getSrcLocator(), role))
			{
				return true;
			}
			if(XWandUtils.hasLocatorRole(
				linkInfo.getDestLocator(), role))
			{
				return true;
			}
		}
		/*
		 *	Compares IsolatedLinkInformation#getLocator().getRole().
		 */
		IsolatedLinkInformationList isolatedLinkInfos
			= decl.getIsolatedLinkInformationList();
		for(int i = 0, size = isolatedLinkInfos.size(); i < size; ++ i)
		{
			if(XWandUtils.hasLocatorRole(isolatedLinkInfos.get(i).getLocator(), role))
				return true;
		}
		return false;
	}
	private static final boolean hasLocatorRole(Locator loc, String role)
	{
		if(XWandUtils.equals(loc.getRole(), role))
			return true;
		return false;
	}
	/**
	 *	Returns true if the given arcrole attribute is in use by
	 *	uneditable document (schema). Otherwise return false.
	 *	@param ts	the taxonomyset.
	 *	@param arcroleURI	the arcroleURI, must not be null.
	 *	@param te	the collection of the editable documents.
	 */
	public static final boolean isArcroleUsedInUneditableDocuments(TaxonomySet ts, String arcroleURI, TaxonomyEditability te)
	{
		if(ts == null || arcroleURI == null)
			throw new NullPointerException();
		if(te == null)
			return false; // any document is editable.
		XBRLDocumentList l = ts.getAllSchemas();
		for(int i = 0, size = l.size(); i < size; ++ i)
		{
			XMLSchema s = (XMLSchema)l.get(i);
			if(!te.isEditable(s))
			{
				if(XWandUtils.isArcroleUsedInDocument(s, arcroleURI))
					return true;
			}
		}
		for(short type = 0; type <= 5; ++ type)
		{
			l = ts.getAllLinkbases(type);
			for(int i = 0, size = l.size(); i < size; ++ i)
			{
				Linkbase lb = (Linkbase)l.get(i);
				if(!te.isEditable(lb))
				{
					if(XWandUtils.isArcroleUsedInDocument(lb, arcroleURI))
						return true;
				}
			}
		}
		return false;
	}
	/**
	 * Matches either a referenced arcrole type with this URI or the arcrole of any arc in doc.
	 */
	private static final boolean isArcroleUsedInDocument(XBRLDocument doc, String arcroleURI)
	{
		/*
		 *	Compares only ArcroleType URI.
		 */
		TaxonomySet owner = XWandUtils.getRelatedTaxonomySet(doc);
		if(owner != null)
		{
			ArcroleTypeList l = owner.getArcroleTypesByArcroleURI(arcroleURI);
			for(int i = 0, size = l.size(); i < size; ++ i)
			{
				ArcroleType at = l.get(i);
				if(doc.getReferencedArcroleTypes().contains(at))
					return true;
			}
		}
		/*
		 *	And, compares XLink's xlink:arcrole.
		 */
		XLinkDeclList ll = doc.getXLinkDecls();
		for(int i = 0, size = ll.size(); i < size; ++ i)
		{
			XLinkDecl decl = (XLinkDecl)ll.get(i);
			if(XWandUtils.hasArcroleInDecl(decl, arcroleURI))
				return true;
		}
		return false;
	}
	/**
	 * Only arcs of linked pairs are checked, because isolated link information carries no arc.
	 */
	private static final boolean hasArcroleInDecl(XLinkDecl decl, String arcroleURI)
	{
		/*
		 *	Compares LinkInformation#getArc().getArcrole().
		 */
		LinkInformationList linkInfos
			= decl.getLinkInformationList();
		for(int i = 0, size = linkInfos.size(); i < size; ++ i)
		{
			LinkInformation linkInfo
				= linkInfos.get(i);
			Arc arc = linkInfo.getArc();
			if(XWandUtils.hasArcrole(arc, arcroleURI))
				return true;
		}
		return false;
	}
	private static final boolean hasArcrole(Arc arc, String arcroleURI)
	{
		if(XWandUtils.equals(arc.getArcrole(), arcroleURI))
			return true;
		return false;
	}
	/**
	 * Returns null for any other type, including a null node.
	 */
	public static final XMLSchema getOwnerXMLSchema(Object node)
	{
		if(node instanceof ElementDecl)
			return ((ElementDecl)node).getOwnerXMLSchema();
		if(node instanceof GroupDecl)
			return ((GroupDecl)node).getOwnerXMLSchema();
		if(node instanceof AttrDecl)
			return ((AttrDecl)node).getOwnerXMLSchema();
		if(node instanceof AttrGroupDecl)
			return ((AttrGroupDecl)node).getOwnerXMLSchema();
		if(node instanceof DerivedType)
			return ((DerivedType)node).getOwnerXMLSchema();
		return null;
	}
	/**
	 *	@param qname	the Qualified name of the form '{namespaceURI}localName'.
	 */
	public static final String getNamespaceURI(String qname)
	{
		return qname.substring(qname.indexOf('{') + 1, qname.indexOf('}'));
	}
	/**
	 *	@param qname	the Qualified name of the form '{namespaceURI}localName'.
	 */
	public static final String getLocalName(String qname)
	{
		return qname.substring(qname.indexOf('}') + 1, qname.length());
	}
}
