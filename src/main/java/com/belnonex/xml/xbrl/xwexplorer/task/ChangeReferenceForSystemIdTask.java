/*
 * Rewrites links to files that have been renamed or moved, in every document that refers to them.
 * The constructor pairs each old and new name as escaped absolute URIs in two maps and uses the
 * resolver to collect every file that refers to any of them, directly or through other files.
 * process then walks the given system ids in three passes. Each existing local file is checked
 * with tryUndo; otherwise it is parsed, its xlink:href and schemaLocation values are mapped and
 * made relative, and it is written back with a backup kept for undo.
 */
package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ChangeReferenceForSystemIdTask extends ChangeReferenceTaskBase
{
	static
	{
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}


	private String[] m_sysIds;
	private String[] m_sysIdsNew;

	private Map m_fromToMap = new HashMap();
	private Map m_toFromMap = new HashMap();

	private boolean m_allRefResolved = false;
	private Set m_tgtSysIdSet = new HashSet();


	public ChangeReferenceForSystemIdTask(FileModel model, String name, OtherSystemIdResolver resolver, boolean exec)
	{
		super(model, name, resolver, exec);

		// Exec maps original names to new ones; otherwise the roles swap, so the same run moves
		// references back. Both arrays are read by the same index, so the new list must be at
		// least as long as the old one.
		if(isExec())
		{
			m_sysIds = model.getAllFiles();	// get original file name
			m_sysIdsNew = model.getAllFilesNew(); // get new file name
		}
		else
		{
			m_sysIds = model.getAllFilesNew();
			m_sysIdsNew = model.getAllFiles();
		}

		for(int i = 0; i < m_sysIds.length; i++)
		{
			String emb = toEscapedAbsoluteURIString(m_sysIds[i]);
			String mod = toEscapedAbsoluteURIString(m_sysIdsNew[i]);

			m_fromToMap.put(emb, mod);
			m_toFromMap.put(mod, emb);

			embedReferences(emb);
			embedReferences(mod);
		}
	}


	/**
	 * Adds sysId and, recursively, every source system id the resolver reports for it; the set
	 * check stops repeats and cycles.
	 */
	private void embedReferences(String sysId)
	{
		if(m_tgtSysIdSet.contains(sysId))
			return;
		else
			m_tgtSysIdSet.add(sysId);

		String[] sysIds = m_resolver.getSourceSystemIds(sysId);

		for(int i = 0; i < sysIds.length; i++)
			embedReferences(sysIds[i]);
	}


	public synchronized void setAllReferencesResolved(boolean resolved)
	{
		m_allRefResolved = resolved;
	}


	/**
	 * The pass over allSysIds uses type 2, the only value for which replaceAttributeValue also
	 * rewrites schemaLocation on XML Schema import and include elements.
	 */
	protected void process(String[] allSysIds, String[] instanceSysIds, String[] linkbaseSysIds) throws IOException, SAXException, TransformerException
	{
		if(allSysIds.length > 0)
			changeReference((short)2, allSysIds);

		if(instanceSysIds.length > 0)
			changeReference((short)3, instanceSysIds);

		if(linkbaseSysIds.length > 0)
			changeReference((short)1, linkbaseSysIds);
	}


	/**
	 * With false, a local file that no longer exists is skipped rather than looked up under its
	 * mapped name.
	 */
	protected boolean isChangeSelf()
	{
		return false;
	}


	private void changeReference(short nodeType, String[] sysIds) throws SAXException, IOException, TransformerException
	{
		for(int i = 0; i < sysIds.length; i++)
		{
			String emb = sysIds[i];

			if(XWandExplorerUtils.isLocalFile(emb))
			{
				if(new File(URIUtils.getUnescapedSystemId(emb)).exists())
				{
					// Errors in one file are reported and the loop goes on to the next; only
					// checkCancel's unchecked exception ends it.
					try
					{
						changeReference(nodeType, emb, null);
					}
					catch(SAXException e)
					{
						reportError(emb, e);
					}
					catch(IOException e)
					{
						reportError(emb, e);
					}
					catch(TransformerException e)
					{
						reportError(emb, e);
					}
				}
				else if(isChangeSelf())
				{
					String mod = (String)m_fromToMap.get(emb);

					if(mod != null)
					{
						if(new File(URIUtils.getUnescapedSystemId(mod)).exists())
						{
							try
							{
								changeReference(nodeType, mod, emb);
							}
							catch(SAXException e)
							{
								reportError(emb, e);
							}
							catch(IOException e)
							{
								reportError(emb, e);
							}
							catch(TransformerException e)
							{
								reportError(emb, e);
							}
						}
					}
				}
			}
		}
	}


	private void changeReference(short nodeType, String sysId, String embSysId) throws SAXException, IOException, TransformerException
	{
		checkCancel();

		// Once all references are marked resolved, only files found by embedReferences are edited.
		if(m_allRefResolved)
		{
			if(!m_tgtSysIdSet.contains(sysId))
				return;
		}

		if(!tryUndo(sysId))
			changeReference_sub(nodeType, sysId, embSysId);
	}


	private void changeReference_sub(short nodeType, String sysId, String embSysId) throws SAXException, IOException, TransformerException
	{
		Document doc = m_parser.parse(sysId);

		if(changeReference(nodeType, sysId, embSysId, sysId, embSysId, doc.getDocumentElement()))
		{
			String fileName = URIUtils.getUnescapedSystemId(sysId);

			reportWarning_MSG_FILE_MODIFIED(fileName);

			File tmpFile = backup(fileName);

			try
			{
				m_transformer.transform(new DOMSource(doc, fileName), new StreamResult(fileName));
				// The undo copy is filed under the former name when the file was edited at its new
				// location.
				addUndoFile((embSysId != null) ? embSysId : sysId, tmpFile);
			}
			catch(TransformerException e)
			{
				rollBack(tmpFile, fileName);
				throw e;
			}
		}
	}


	private boolean changeReference(short nodeType, String sysId, String embSysId, String baseSysId, String embBaseSysId, Element element) throws SAXException, IOException
	{
		// An xml:base on this element re-bases href resolution for it and its descendants; the
		// parameters are locals, so siblings keep the outer base.
		String baseAttr = element.getAttributeNS("http://www.w3.org/XML/1998/namespace", "base");

		if(baseAttr.length() > 0)
		{
			baseSysId = toEscapedAbsoluteURIString(baseSysId, baseAttr);

			if(embBaseSysId != null)
				embBaseSysId = toEscapedAbsoluteURIString(embBaseSysId, baseAttr);
		}

		boolean changed = replaceAttributeValue(nodeType, sysId, embSysId, baseSysId, embBaseSysId, element);
		NodeList nodeList = element.getChildNodes();

		for(int i = 0, size = nodeList.getLength(); i < size; i++)
		{
			Node node = nodeList.item(i);

			// The |= keeps visiting every child even after one has changed.
			if(node.getNodeType() == Node.ELEMENT_NODE)
				changed |= changeReference(nodeType, sysId, embSysId, baseSysId, embBaseSysId, (Element)node);
		}

		return changed;
	}


	private boolean replaceAttributeValue(short nodeType, String sysId, String embSysId, String baseSysId, String embBaseSysId, Element element)
	{
		boolean changed = false;

		Attr hrefAttr = element.getAttributeNodeNS("http://www.w3.org/1999/xlink", "href");
		String href = (hrefAttr != null) ? hrefAttr.getValue() : null;

		if((href != null) && (href.length() > 0))
		{
			// For 'b.xsd#x' pos is 5, so 'b.xsd' is resolved against the base and '#x' is appended
			// again to the rewritten value.
			int pos = href.indexOf('#');
			String hrefSysId = (pos >= 0) ? href.substring(0, pos) : href;
			String fragment = (pos >= 0) ? href.substring(pos) : null;

			if(hrefSysId.length() > 0)
			{
				String absSysId = toEscapedAbsoluteURIString(baseSysId, hrefSysId);
				String modified = (String)m_fromToMap.get(absSysId);
				// contains means the target already is one of the mapped names; even when nothing
				// is rewritten it marks the file changed, so the file is still written and
				// registered for undo.
				boolean contains = m_toFromMap.containsKey(absSysId);

				// resolve against the file's former location
				if((modified == null) && (embBaseSysId != null) && !contains)
					modified = toEscapedAbsoluteURIString(embBaseSysId, hrefSysId);

				if(modified != null)
				{
					// The mapped absolute URI is made relative to the element's base before being
					// stored.
					modified = toEscapedRelativeURIString(baseSysId, modified);
					modified = (fragment != null) ? (modified + fragment) : modified;
					hrefAttr.setValue(modified);
					changed = true;
				}

				if(contains && !changed)
					changed = true;
			}
		}

		Attr schemaLocAttr = element.getAttributeNodeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
		String schemaLoc = (schemaLocAttr != null) ? schemaLocAttr.getValue() : null;

		if((schemaLoc != null) && (schemaLoc.length() > 0))
		{
			boolean locChanged = false;
			String[] locs = StringUtils.split(schemaLoc);
			int size = locs.length;

			// Tokens are read as namespace/location pairs, so only the odd-index entries are
			// mapped; with 'ns1 a.xsd ns2 b.xsd' the loop runs twice, on indexes 1 and 3, and a
			// lone trailing token is ignored. Locations here resolve against sysId, not the
			// xml:base-adjusted base.
			for(int i = 0; i < (size / 2); i++)
			{
				String loc = locs[(i * 2) + 1];

				loc = toEscapedAbsoluteURIString(sysId, loc);

				String modified = (String)m_fromToMap.get(loc);
				boolean contains = m_toFromMap.containsKey(loc);

				if((modified == null) && (embSysId != null) && !m_toFromMap.containsKey(loc))
					modified = toEscapedAbsoluteURIString(embSysId, locs[(i * 2) + 1]);

				if(modified != null)
				{
					locs[(i * 2) + 1] = toEscapedRelativeURIString(sysId, modified);
					locChanged = true;
				}

				if(contains && !changed)
					changed = true;
			}

			// The attribute is rejoined with single spaces only when a location changed.
			if(locChanged)
			{
				schemaLocAttr.setValue(StringUtils.join(locs, " "));
				changed = true;
			}
		}

		if(nodeType == 2)
		{
			String nsName = element.getNamespaceURI();
			String name = element.getLocalName();

			if("import".equals(name) || "include".equals(name))
			{
				if(XBRLStringManager.isXmlSchemaNsURI(nsName))
				{
					// The unqualified schemaLocation is looked up by empty namespace first and
					// then by plain name.
					schemaLocAttr = element.getAttributeNodeNS("", "schemaLocation");

					if(schemaLocAttr == null)
						schemaLocAttr = element.getAttributeNode("schemaLocation");

					String loc = (schemaLocAttr != null) ? schemaLocAttr.getValue() : null;

					if((loc != null) && (loc.length() > 0))
					{
						loc = toEscapedAbsoluteURIString(sysId, loc);

						String modified = (String)m_fromToMap.get(loc);
						boolean contains = m_toFromMap.containsKey(loc);

						if((modified == null) && (embSysId != null) && !m_toFromMap.containsKey(loc))
							modified = toEscapedAbsoluteURIString(embSysId, schemaLocAttr.getValue());

						if(modified != null)
						{
							modified = toEscapedRelativeURIString(sysId, modified);
							schemaLocAttr.setValue(modified);
							changed = true;
						}

						if(contains && !changed)
							changed = true;
					}
				}
			}
		}

		return changed;
	}


	/**
	 * Throws the unchecked TaskCanceledException when the task has been canceled, so it passes
	 * through the per-file catches.
	 */
	private void checkCancel()
	{
		if(isCanceled())
			throw new TaskCanceledException();
	}
}
