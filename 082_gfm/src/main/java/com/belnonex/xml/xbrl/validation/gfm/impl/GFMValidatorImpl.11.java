package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class GFMValidatorImpl implements GFMValidator
{
	private static final Set scriptElementNames;
	private static final Set scriptAttributeNames;
	private List extensionSchemaList = null;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private GFMValidationOption option;
	private ResourceLinkFilter resDoNothingFilter;
	private InternalStandardTaxonomyManager stdTaxonomyManager = new InternalStandardTaxonomyManager();
	private boolean is1_10_8fail = false;

	private boolean checkGM_1_9_1(Instance instance)
	{
		boolean isCorrect = true;

		int num = extensionSchemaList.size();
		for (int i = 0; i < num; i++)
		{
			XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
			ElementDeclList einfos = schema.getElementDecls();
			int num2 = einfos.size();
			for (int j = 0; j < num2; j++)
			{
				ElementDecl einfo = einfos.get(j);
				// reference links attached to the element
				if (einfo.getResourceLinkModels(
					(short) 5,
					resDoNothingFilter, null, null).size() > 0)
				{
					isCorrect = false;
					reportError(
						"1.9.1",
						MessageCreator.createMessage(
							"gfm.err1_9_1", 
							new String[] {
								getElementDeclQName(einfo)}), 
						new Object[]{einfo},
						1);
				}
			}
		}
		return isCorrect;
	}

	private boolean checkGM_1_10_1(Instance instance, InlineXBRLDocumentInfo[] docinfos,
	InlineXBRLErrorHandlerImpl eh)
	{
		boolean isCorrect = true;

		InlineXBRLException[] exs = eh.getSchemaValidationErrors();

		for (int i = 0; i < exs.length; i++)
		{
			isCorrect = false;
			InlineXBRLException ex = exs[i];
			reportError("1.10.1", 
				MessageCreator.createMessage(
					"gfm.err1_10_1", 
					new String[] {ex.getMessage()}), 
				null,
				1);
		}

		return isCorrect;
	}

	private boolean checkGM_1_10_2(Instance instance, InlineXBRLDocumentInfo[] docinfos,
	InlineXBRLErrorHandlerImpl eh)
	{
		boolean isCorrect = true;

		InlineXBRLException[] exs = eh.getIdDuplicateErrors();

		for (int i = 0; i < exs.length; i++)
		{
			isCorrect = false;
			InlineXBRLException ex = exs[i];
			String dupId = getDuplicateId(ex);
			if (dupId != null)
			{
				reportError("1.10.2", 
					MessageCreator.createMessage(
						"gfm.err1_10_2", 
						new String[] {ex.getSystemId(), dupId}), 
					new Object[] {ex.getSystemId(), ex.getSupplementObjects()[0]},
					1);
			}
		}

		return isCorrect;
	}

	/*
	 * Returns the id attribute of the element carried by the exception,
	 * or null if there is none.
	 */
	private String getDuplicateId(InlineXBRLException ex)
	{
		if (ex.getSupplementObjects() != null &&
			ex.getSupplementObjects().length > 0
			&& ex.getSupplementObjects()[0] instanceof Element)
		{
			Element e = (Element) ex.getSupplementObjects()[0];
			String id = e.getAttribute("id"); //$NON-NLS-1$
			if (id != null && id.length() > 0)
			{
				return id;
			}
		}
		return null;
	}

	private boolean checkGM_1_10_3__5_8_10_12_14(Instance instance, 
	InlineXBRLDocumentInfo[] docinfos, boolean checkXmlns, 
	boolean checkEncoding, 
	boolean checkScript, boolean checkUrl, 
	boolean checkDocSize, boolean checkTargets, boolean checkFootnotes)
	{
		boolean isCorrect = true;

		Map footnoteNodes = new TreeMap();
		Set footnoteRefIds = new HashSet();
		Set targetSet = new HashSet();

		int docnum = docinfos.length;
		for (int i = 0; i < docnum; i++)
		{
			if (docinfos[i] == null)
			{
				continue;
			}

			if (checkDocSize)
			{
				if (option.getMaxDocumentSize() > 0
					&& docinfos[i].getFileSize() > option.getMaxDocumentSize())
				{
					isCorrect = false;
					reportError("1.10.10", 
						MessageCreator.createMessage(
							"gfm.err1_10_10", 
								new String[] {
									docinfos[i].getSystemId(),
									String.valueOf(docinfos[i].getFileSize()),
									String.valueOf(option.getMaxDocumentSize()) }), 
							new Object[]{docinfos[i].getSystemId()},
								1);
				}
			}

			Document doc = docinfos[i].getDocument();
			if (checkXmlns == true || checkScript == true
				|| checkUrl == true || checkTargets == true
				|| checkFootnotes == true)
			{
				NodeList nodeList = doc.getElementsByTagName("*");
				int num = nodeList.getLength();
				// check all the elements and attributes in the docinfo.
				for (int j = 0; j < num; j++)
				{
					Element element = (Element) nodeList.item(j);

					if (element == doc.getDocumentElement())
					{
						continue;
					}

					// 1.10.5
					if (checkScript == true)
					{
						// check element name
						if ("http://www.w3.org/1999/xhtml".equals(element.getNamespaceURI()))
						{
							if (scriptElementNames.contains(element.getLocalName()))
							{
								isCorrect = false;
								reportError("1.10.5", 
									MessageCreator.createMessage("gfm.err1_10_5", 
									new String[] {docinfos[i].getSystemId(), 
									element.getNodeName()}), 
									new Object[]{docinfos[i].getSystemId(), element},
									1);
							}
						}
					}

					if (checkTargets
						&& "http://www.xbrl.org/2008/inlineXBRL".equals(
						element.getNamespaceURI()))
					{
						if ("fraction".equals(element.getLocalName())
							|| "nonFraction".equals(element.getLocalName())
							|| "nonNumeric".equals(element.getLocalName())
							|| "references".equals(element.getLocalName()))
						{
							String target = element.getAttribute("target"); //$NON-NLS-1$
							if (target == null)
							{
								target = ""; //$NON-NLS-1$
							}
							targetSet.add(target);
						}
					}

					if (checkFootnotes
						&& "http://www.xbrl.org/2008/inlineXBRL".equals(
						element.getNamespaceURI()))
					{
						if ("footnote".equals(element.getLocalName()))
						{
							String id = element.getAttribute("footnoteID");
							footnoteNodes.put(
								id, 
								new Object[]{docinfos[i].getSystemId(), element});
						}
					}

					NamedNodeMap attrMap = element.getAttributes();
					int num2 = attrMap.getLength();
					for (int k = 0; k < num2; k++)
					{
						Attr attr = (Attr) attrMap.item(k);
						String attrName = attr.getNodeName();

						// 1.10.3
						if (checkXmlns == true
							&& (("http://www.w3.org/1999/xhtml".equals(element.getNamespaceURI()) 
							&& "html".equals(element.getLocalName()))
							== false)
							&& ("xmlns".equals(attrName) || attrName.startsWith("xmlns:")))
						{
							isCorrect = false;
							reportError("1.10.3", 
								MessageCreator.createMessage("gfm.err1_10_3", 
								new String[] {docinfos[i].getSystemId(), 
								element.getNodeName()}), 
								new Object[]{docinfos[i].getSystemId(), element},
								1);
						}

						// 1.10.5: check attribute name
						if (checkScript == true && scriptAttributeNames.contains(attrName))
						{
							isCorrect = false;
							reportError("1.10.5", 
								MessageCreator.createMessage("gfm.err1_10_5_2", 
								new String[] {
									docinfos[i].getSystemId(), 
									element.getNodeName(),
									attrName}), 
								new Object[]{docinfos[i].getSystemId(), attr},
								1);
						}

						// 1.10.8
						if (checkUrl == true
							&& ("href".equals(attrName) || "src".equals(attrName)))
						{
							String url = attr.getValue();
							try
							{
								URI uri = new URI(url);
								if (url.startsWith("data:") == false
									&& uri.isAbsolute())
								{
									isCorrect = false;
									reportError("1.10.8", 
										MessageCreator.createMessage("gfm.err1_10_8", 
										new String[] {docinfos[i].getSystemId(), 
										element.getNodeName(),
										url}), 
										new Object[]{docinfos[i].getSystemId(), element},
										1);

									is1_10_8fail  = true;

								}
								else
								{
									String path = uri.getPath();
									if (path != null && 
									path.replace('\\', '/').indexOf('/') != -1)
									{
									isCorrect = false;
									reportError("1.10.8", 
										MessageCreator.createMessage("gfm.err1_10_8_2", 
										new String[] {docinfos[i].getSystemId(), 
										element.getNodeName(),
										url}), 
										new Object[]{docinfos[i].getSystemId(), element},
										1);
									is1_10_8fail  = true;
									}
								}
							}
							catch(Exception ex)
							{
								isCorrect = false;
								reportError("1.10.8",
									MessageCreator.createMessage("gfm.err1_10_8_3",
									new String[] {docinfos[i].getSystemId(),
									element.getNodeName(),
									url}),
									new Object[]{docinfos[i].getSystemId(), element},
									1);
								is1_10_8fail  = true;
							}
						}
						if ("http://www.xbrl.org/2008/inlineXBRL".equals(
						element.getNamespaceURI()))
						{
							String attrValue = attr.getValue();

							if (checkFootnotes)
							{
								if ("footnoteRefs".equals(
									attrName)
									&& attrValue != null)
								{
									String[] ids = StringUtils.split(attrValue);
									for(int rLen = 0; rLen < ids.length; rLen++)
									{
										footnoteRefIds.add(ids[rLen].trim());
									}
								}
							}
						}
					}
				}
			}

			// 1.10.4
			if (checkEncoding == true && option.getDocumentEncoding() != null)
			{
				if (docinfos[i].canGetEncoding() == true)
				{
					String enc = docinfos[i].getEncoding();
					if (enc == null
						|| enc.equalsIgnoreCase(option.getDocumentEncoding())
							== false)
					{
						isCorrect = false;
						reportError("1.10.4", 
							MessageCreator.createMessage(
								"gfm.err1_10_4", 
								new String[] {docinfos[i].getSystemId(),
									option.getDocumentEncoding()}), 
							new Object[]{docinfos[i].getSystemId()},
							1);
					}
				}
				// see meta element
				boolean foundMeta = false;
				NodeList metaList = doc.getElementsByTagNameNS(
					"http://www.w3.org/1999/xhtml", "meta");
				int metaNum = metaList.getLength();
				for (int j = 0; j < metaNum; j++)
				{
					Element meta = (Element) metaList.item(j);
					if ("Content-Type".equalsIgnoreCase(meta.getAttribute("http-equiv")) == false)
					{
						continue;
					}
					String content = meta.getAttribute("content");
					if (content == null)
					{
						continue;
					}
					int ci = content.toLowerCase().indexOf("charset=");
					if (ci == -1)
					{
						continue;
					}
					String enc = content.substring(ci + 8).trim();
					if (option.getDocumentEncoding().equalsIgnoreCase(enc))
					{
						foundMeta = true;
						break;
					}
				}
				if (foundMeta == false)
				{
					isCorrect = false;
					reportError("1.10.4", 
						MessageCreator.createMessage(
							"gfm.err1_10_4_2", 
							new String[] {docinfos[i].getSystemId(),
								option.getDocumentEncoding()}), 
						new Object[]{docinfos[i].getSystemId()},
						1);
				}
			}

		}

		if (checkTargets)
		{
			if (targetSet.size() > 1)
			{
				isCorrect = false;
				StringBuffer sb = new StringBuffer();
				for (Iterator it = targetSet.iterator(); it.hasNext();)
				{
					if (sb.length() > 0)
					{
						sb.append(", ");
					}
					String t = (String) it.next();
					sb.append('\'');
					sb.append(t);
					sb.append('\'');
				}
				reportError("1.10.12", 
					MessageCreator.createMessage("gfm.err1_10_12", 
					new String[] {sb.toString() }), 
						(String[])targetSet.toArray(new String[targetSet.size()]),
							1);
			}
		}

		if (checkFootnotes)
		{
			for (Iterator it = footnoteNodes.keySet().iterator(); it.hasNext();)
			{
				String n = (String) it.next();
				if (footnoteRefIds.contains(n))
				{
					continue;
				}
				else
				{
					Object[] objs = (Object[]) footnoteNodes.get(n);
					String systemId = (String) objs[0];
					Element e = (Element) objs[1];
					boolean hasChild = e.hasChildNodes();
					if (hasChild == false)
					{
						continue;
					}
					isCorrect = false;
					reportError("1.10.14", 
						MessageCreator.createMessage("gfm.err1_10_14", 
						new String[] {systemId, n }), 
						new Object[]{systemId, e},
						1);
				}
			}
		}

		return isCorrect;
	}

	// 1.10.7

	private int getImageSize(String localSystemId)
	{
		BufferedInputStream in;
		if (URIUtils.isLocalFile(localSystemId))
		{
			try
			{
				URI uri = URIUtils.toURL(localSystemId).toURI();
				in = new BufferedInputStream(new FileInputStream(new File(uri)));
			}
			catch (FileNotFoundException e)
			{
				return -1;
			}
			catch (MalformedURLException e)
			{
				return -1;
			}
			catch (URISyntaxException e)
			{
				return -1;
			}
		}
		else
		{
			try
			{
				URL url = new URL(localSystemId);
				in = new BufferedInputStream(url.openStream());
			}
			catch (IOException e)
			{
				return -1;
			}
		}

		int size = 0;

		try
		{
			while (in.read() != -1)
			{
				size++;
			}
		}
		catch (IOException e)
		{
			size = -1;
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
			}
		}

		return size;
	}

	private boolean checkGM_1_10_6(Instance instance, InlineXBRLDocumentInfo[] docinfos)
	{
		if (docinfos.length != 1)
		{
			return true;
		}
		else if (docinfos[0] == null)
		{
			return true;
		}

		boolean isCorrect = true;

		NodeList links = docinfos[0].getDocument().getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "link");
		int lnum = links.getLength();
		for (int i = 0; i < lnum; i++)
		{
			Element link = (Element) links.item(i);
			if ("stylesheet".equalsIgnoreCase(link.getAttribute("rel")))
			{
				String hrefUrl = link.getAttribute("href");
				if (hrefUrl != null && hrefUrl.length() > 0)
				{
					isCorrect = false;
					reportError("1.10.6", 
						MessageCreator.createMessage("gfm.err1_10_6", 
						new String[] {docinfos[0].getSystemId(), hrefUrl}), 
							new Object[]{docinfos[0].getSystemId(), link},
						1);
				}
			}
		}

		return isCorrect;
	}

	private boolean checkGM_1_10_7(Instance instance, InlineXBRLDocumentInfo[] docinfos)
	{
		if (docinfos.length != 1)
		{
			return true;
		}
		if (option.getEmbeddableTotalImageSize() < 0)
		{
			return true;
		}

		int totalSize = 0;
		boolean foundImage = false;

		NodeList images = docinfos[0].getDocument().getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "img");
		int inum = images.getLength();
		for (int i = 0; i < inum; i++)
		{
			Element image = (Element) images.item(i);
			String src = image.getAttribute("src");
			if (src != null && src.length() != 0 && 
				src.startsWith("data:") == false)
			{
				foundImage = true;
				String localSystemId = URIUtils.toAbsoluteURIString(docinfos[0].getSystemId(), src);
				int size = getImageSize(localSystemId);
				if (size != -1)
				{
					totalSize += size;
				}
			}
		}

		if (foundImage == true && 
			totalSize < option.getEmbeddableTotalImageSize())
		{
			reportError("1.10.7", 
				MessageCreator.createMessage("gfm.err1_10_7", 
				new String[] {docinfos[0].getSystemId()}), 
				new Object[]{docinfos[0].getSystemId()},
				1);
			return false;
		}
		else
		{
			return true;
		}
	}

	private boolean checkGM_2_9_6(Instance instance, 
		InlineXBRLDocumentInfo[] docinfos, 
		InlineXBRLErrorHandlerImpl eh)
	{
		boolean isCorrect = true;

		InlineXBRLException[] exs = eh.getUnregisteredTransformationRuleErrors();

		for (int i = 0; i < exs.length; i++)
		{
			isCorrect = false;
			InlineXBRLException ex = exs[i];
			String dupId = getFormat(ex);
			if (dupId != null)
			{
				reportError("2.9.6", 
					MessageCreator.createMessage("gfm.err2_9_6", 
					new String[] {ex.getSystemId(), dupId}), 
					new Object[] {ex.getSystemId(), ex.getSupplementObjects()[0]},
					1);
			}
		}

		return isCorrect;
	}

	/*
	 * Returns the format attribute of the element carried by the exception,
	 * or null if there is none.
	 */
	private String getFormat(InlineXBRLException ex)
	{
		if (ex.getSupplementObjects() != null &&
			ex.getSupplementObjects().length > 0
			&& ex.getSupplementObjects()[0] instanceof Element)
		{
			Element supElement = (Element) ex.getSupplementObjects()[0];
			String format = supElement.getAttribute("format"); //$NON-NLS-1$
			if (format != null && format.length() > 0)
			{
				return format;
			}
		}
		return null;
	}

	// Linkbases of the given type, plus untyped linkbases whose arcs are of that type.
	private XBRLDocumentList getAllLinkbases(TaxonomySet tset, short linktype)
	{
		XBRLDocumentList tmplist = tset.getAllLinkbases(linktype);
		XBRLDocumentList anyTypeList = tset.getAllLinkbases((short) 0);
		if (anyTypeList.size() == 0)
		{
			return tmplist;
		}

		XBRLDocumentListImpl list = new XBRLDocumentListImpl(tmplist.size() + anyTypeList.size());
		for (int i = 0, num = tmplist.size(); i < num; i++)
		{
			list.add(tmplist.get(i));
		}
		for (int i = 0, num = anyTypeList.size(); i < num; i++)
		{
			XBRLDocument xdoc = anyTypeList.get(i);
			if (getLinkType(xdoc) == linktype)
			{
				list.add(xdoc);
			}
		}
		return list;
	}

	// Type of the first typed arc in the document, or 0 if there is none.
	private short getLinkType(XBRLDocument xdoc)
	{
		XLinkDeclList xlinks = xdoc.getXLinkDecls();
		for (int i = 0, num = xlinks.size(); i < num; i++)
		{
			LinkInformationList linkInfos = xlinks.get(i).getLinkInformationList();
			for (int j = 0, num2 = linkInfos.size(); j < num2; j++)
			{
				Arc arc = linkInfos.get(j).getArc();
				if (arc != null && arc.getArcType() != 0)
				{
					return arc.getArcType();
				}
			}
		}
		return 0;
	}

	private boolean checkGM_2_4_8__5_1__6_1__7_1__8_1(Instance instance, 
		boolean checkLabel, 
		boolean checkPresentation, boolean checkCalculation, 
		boolean checkDefinition, boolean checkReference)
	{
		boolean isCorrect = true;
		if (checkLabel)
		{
			isCorrect &= checkStandardLinkbaseIncludedInDTS(instance, "2.4.8", 
				(short) 4, extensionLabelLinkbaseList);
		}
		if (checkPresentation)
		{
			isCorrect &= checkStandardLinkbaseIncludedInDTS(instance, "2.5.1", 
				(short) 1, extensionPresentationLinkbaseList);
		}
		if (checkCalculation)
		{
			isCorrect &= checkStandardLinkbaseIncludedInDTS(instance, "2.6.1", 
				(short) 2, extensionCalculationLinkbaseList);
		}
		if (checkDefinition)
		{
			isCorrect &= checkStandardLinkbaseIncludedInDTS(instance, "2.7.1", 
				(short) 3, extensionDefinitionLinkbaseList);
		}
		if (checkReference)
		{
			isCorrect &= checkStandardLinkbaseIncludedInDTS(instance, "2.8.1", 
				(short) 5, extensionReferenceLinkbaseList);
		}
		return isCorrect;
	}

	/*
	 * @param list linkbases that are exempt from the check.
	 */
	private boolean checkStandardLinkbaseIncludedInDTS(Instance instance, 
		String ruleNumber, short linkbaseType, List list)
	{
		TaxonomySet tset = instance.getTaxonomySet();
		XBRLDocumentList linkList = tset.getAllLinkbases(linkbaseType);
		for (int i = 0, num = linkList.size(); i < num; i++)
		{
			Linkbase l = (Linkbase) linkList.get(i);
			String llSystemId = URIUtils.getUnescapedSystemId(l.getSystemId());
			if (list.contains(l) == false 
				&& stdTaxonomyManager.isStandardTaxonomySystemId(llSystemId)
				&& stdTaxonomyManager.isAllowedSystemIdToBeIncludedInDTS(llSystemId) == false)
			{
				reportError(ruleNumber, MessageCreator.createMessage("gfm.err2_5_1", 
					new String[] {URIUtils.getUnescapedSystemId(l.getSystemId()) }),
					new Object[]{l},
					1);
				return false;
			}
		}
		return true;
	}
}
