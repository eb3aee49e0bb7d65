/*
 * Writes the document's label link data for one target linkbase (lbInfo) as SAX events.
 * outputLinks first runs checkElements, which requires every element in the label data to have an
 * id. It then runs embedLinkInformation, which keeps only the link information whose declaration
 * belongs to lbInfo, groups it by that declaration and records which element or label each locator
 * stands for. Each declaration then becomes one labelLink element holding element locators, label
 * resources and arcs, each written once within that link. A source/destination label pair used by
 * two different arcs, an element without an id, a resource without a label and a locator mapped to
 * two objects all abort with a SAXException.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.Label;
import com.belnonex.xml.xbrl.datamodel.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.LabelLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.util.Utils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Uses the document and target linkbase information given to the constructor, referenced below as
 * xbrlDoc and lbInfo.
 */
final class LabelLinkbaseReader extends LinkbaseReaderBase
{
	public LabelLinkbaseReader(XBRLDocument xbrlDoc,LinkbaseInformation lbInfo)
	{
		super(xbrlDoc,lbInfo);
	}

	protected void outputLinks() throws SAXException,IOException
	{
		/* XLinkDeclごとのリンク情報 */
		Hashtable commonMapping= new Hashtable();
		// Maps source locators to their XBRLElement and destination locators to their Label in one
		// table, so a locator reused for a different object is caught.
		Hashtable locatorMapping= new Hashtable();	/* locator->obj */

		LabelLinkData data= xbrlDoc.getLabelLinkData();

		// This check runs before anything is written, so an element without an id fails before a
		// labelLink start tag is emitted and never produces an href ending in a bare "#".
		checkElements();		/* 要素にIDがあるかチェックする */

		embedLinkInformation(data,commonMapping,locatorMapping);

		/* 共通XLink情報ごとに出力する */
		Enumeration commons= commonMapping.keys();
		while (commons.hasMoreElements())
		{
			XBRLXLinkDecl declObj= (XBRLXLinkDecl)commons.nextElement();
			String roleStr= declObj.getRole();
			String titleStr= declObj.getTitle();
			AttributesImpl attrs= new AttributesImpl();
			attrs.addAttribute("http://www.w3.org/1999/xlink","type",
				"xlink:type","CDATA",
				"extended");
			// An empty or null role is omitted, and a present role is written URI-escaped.
			if (roleStr != null && roleStr.length() > 0)
				attrs.addAttribute("http://www.w3.org/1999/xlink","role",
					"xlink:role","CDATA",Utils.toEscapedURI(roleStr));
			if (titleStr != null && titleStr.length() > 0)
				attrs.addAttribute("http://www.w3.org/1999/xlink","title",
					"xlink:title","CDATA",titleStr);
			conHandler.startElement("http://www.xbrl.org/2001/XLink/xbrllinkbase","labelLink",
				"labelLink",attrs);

			/* 出力済みロケータのキャッシュ */
			Hashtable lMapping= new Hashtable();
			Hashtable idMapping= new Hashtable();	/* idの重複チェック用 */
			Hashtable cIdMapping= new Hashtable();	/* cArcのidの重複チェック用 */

			Vector lInfos= (Vector)commonMapping.get(declObj);
			for (int i= 0;  i < lInfos.size();  ++i)
			{
				LinkInformation info= (LinkInformation)lInfos.get(i);
				LabelArc arcObj= (LabelArc)info.getArc();
				LabelArc cArcObj= (LabelArc)info.getCounterArc();
				XBRLLocator srcLocator= info.getSrcLocator();
				XBRLLocator destLocator= info.getDestLocator();
				String srcLabel= srcLocator.getLabel();
				String destLabel= destLocator.getLabel();

				/* elemロケータを出力する */
				if (lMapping.containsKey(srcLocator) == false)
				{
					// The element comes from locatorMapping, which was filled for every kept
					// source locator; the href is the taxonomy's path relative to this linkbase,
					// followed by "#" and the element id.
					XBRLElement elem= (XBRLElement)locatorMapping.get(srcLocator);
					TaxonomyInformation tInfo= elem.getOwnerTaxonomyInformation();
					String hrefStr= toRelativeURI(lbInfo.getSystemId(),tInfo.getSystemId());
					outputLocator(srcLocator,hrefStr+"#"+elem.getId());
					lMapping.put(srcLocator,srcLocator);
				}

				/* ラベルリソースを出力する */
				if (lMapping.containsKey(destLocator) == false)
				{
					Label label= (Label)locatorMapping.get(destLocator);
					outputResource(destLocator,label.getValue(),label.getLanguage());
					lMapping.put(destLocator,destLocator);
				}

				/* ラベルが重複していないかチェック */
				String idKey= srcLabel + "^" + destLabel;
				if (idMapping.containsKey(idKey))
				{
					LabelArc idArc= (LabelArc)idMapping.get(idKey);
					if (idArc != arcObj)
					{
						/* error */
						String[] msgArgs= { srcLabel, destLabel,
											lbInfo.getSystemId() };
						Object[] rptObjs= { info };
						throw new SAXException(new XBRLProcessorException(
													XBRLProcessorException.FATAL_ERROR_ARCS_HAVE_SAME_FROM_AND_TO,
													msgArgs,rptObjs));
					}
				}
				else
					idMapping.put(idKey,arcObj);

				if (cArcObj != null)
				{
					// The counter arc is keyed the other way round ("b^a") in its own map, so it
					// cannot clash with the forward arc keys.
					idKey= destLabel + "^" + srcLabel;
					if (cIdMapping.containsKey(idKey))
					{
						LabelArc idArc= (LabelArc)cIdMapping.get(idKey);
						if (idArc != cArcObj)
						{
							/* error */
							String[] msgArgs= { destLabel, srcLabel,
												lbInfo.getSystemId() };
							Object[] rptObjs= { info };
							throw new SAXException(new XBRLProcessorException(
														XBRLProcessorException.FATAL_ERROR_ARCS_HAVE_SAME_FROM_AND_TO,
														msgArgs,rptObjs));
						}
					}
					else
						cIdMapping.put(idKey,cArcObj);
				}

				/* シングルarcを出力する */
				if (lMapping.containsKey(arcObj) == false)
				{
					// The forward arc runs from the element locator to the label with "embed" and
					// true, while the counter arc below is written reversed with "replace" and
					// false.
					outputArc(info,arcObj,"labelArc",
						srcLocator,destLocator,
						"embed",true);
					lMapping.put(arcObj,arcObj);
				}

				if (cArcObj != null && lMapping.containsKey(cArcObj) == false)
				{
					outputArc(info,cArcObj,"labelArc",
						destLocator,srcLocator,
						"replace",false);
					lMapping.put(cArcObj,cArcObj);
				}

			}	/* for (i) */

			conHandler.endElement("http://www.xbrl.org/2001/XLink/xbrllinkbase","labelLink","labelLink");

		}	/* while common */
	}

	/**
	 * ラベルを出力します。
	 */
	private void outputResource(XBRLLocator lObj,String lValue,String lang)
		throws SAXException,IOException
	{
		String labelStr= lObj.getRole();
		String titleStr= lObj.getTitle();
		String idStr= lObj.getLabel();
		// A resource with no xlink:label cannot be referenced by any arc, so it is fatal.
		if (idStr == null || idStr.length() == 0)
		{
			/* error */
			String[] msgArgs= { lbInfo.getSystemId() };
			Object[] rptObjs= { lObj };
			throw new SAXException(new XBRLProcessorException(
										XBRLProcessorException.FATAL_ERROR_LABEL_OF_RESOURCE_IS_NULL,
										msgArgs,rptObjs));
		}

		AttributesImpl attrs= new AttributesImpl();
		attrs.addAttribute("http://www.w3.org/1999/xlink","type",
			"xlink:type","CDATA",
			"resource");
		attrs.addAttribute("http://www.w3.org/1999/xlink","label",
			"xlink:label","CDATA",
			idStr);
		if (labelStr != null && labelStr.length() > 0)
			attrs.addAttribute("http://www.w3.org/1999/xlink","role",
				"xlink:role","CDATA",Utils.toEscapedURI(labelStr));
		if (titleStr != null && titleStr.length() > 0)
			attrs.addAttribute("http://www.w3.org/1999/xlink","title",
				"xlink:title","CDATA",titleStr);
		// xml:lang is written only when the label has a non-empty language.
		if (lang != null && lang.length() > 0)
			attrs.addAttribute("http://www.w3.org/XML/1998/namespace","lang","xml:lang","CDATA",lang);
		conHandler.startElement("http://www.xbrl.org/2001/XLink/xbrllinkbase","label",
			"label",attrs);
		// A null value produces an empty label element.
		if (lValue != null)
		{
			char[] chars= lValue.toCharArray();
			conHandler.characters(chars,0,chars.length);
		}
		conHandler.endElement("http://www.xbrl.org/2001/XLink/xbrllinkbase","label","label");
	}

	/**
	 * すべての要素について、Idが適切に設定されているかチェックします。
	 */
	private void checkElements() throws SAXException
	{
		// Checks every element in the label data, not only those whose links belong to this
		// linkbase.
		LabelLinkData data= xbrlDoc.getLabelLinkData();
		Enumeration elems= data.getElements();
		while (elems.hasMoreElements())
		{
			XBRLElement elem= (XBRLElement)elems.nextElement();
			if (elem.getId() == null || elem.getId().length() == 0)
			{
				/* error */
				String[] msgArgs= { elem.getName(),
									elem.getOwnerTaxonomyInformation().getSystemId() };
				Object[] rptObjs= { elem };
				throw new SAXException(new XBRLProcessorException(
													XBRLProcessorException.FATAL_ERROR_NO_ID_ATTRIBUTE_IN_ELEMENT,
													msgArgs,rptObjs));
			}
		}
	}

	/**
	 * 共通XLink情報を抽出します。
	 */
	private void embedLinkInformation(LabelLinkData data,
									  Hashtable commonMapping,Hashtable locatorMapping)
		throws SAXException
	{
		/* XLinkDeclごとにリンク情報をまとめる */
		Enumeration elems= data.getElements();
		while (elems.hasMoreElements())
		{
			XBRLElement elem= (XBRLElement)elems.nextElement();
			Enumeration labels= data.getLabels(elem);
			while (labels.hasMoreElements())
			{
				Label label= (Label)labels.nextElement();
				LinkInformation info= data.getLinkInformation(elem,label);
				if (info == null)
				{
					/* error */
					Object[] rptObjs= { data };
					throw new SAXException(new XBRLProcessorException(
												XBRLProcessorException.FATAL_ERROR_NO_LINK_INFORMATION,
												null,rptObjs));
				}

				/* 出力対象以外のリンク情報は保持しない */
				XBRLXLinkDecl declObj= info.getArc().getOwnerXLinkDecl();
				// The declaration's owner document is compared with lbInfo by identity, so link
				// information from other linkbases is dropped here.
				if (declObj.getOwnerDocumentInformation() == lbInfo)
				{
					XBRLLocator srcLocator= info.getSrcLocator();
					XBRLLocator destLocator= info.getDestLocator();

					// A source locator already mapped to a different element is fatal, and the
					// destination check below applies the same rule to labels.
					if (locatorMapping.containsKey(srcLocator) && 
						locatorMapping.get(srcLocator) != elem)
					{
						/* error */
						String[] msgArgs= { 
							srcLocator.getLabel(),
							lbInfo.getSystemId() };
						Object[] rptObjs= { srcLocator };
						throw new SAXException(new XBRLProcessorException(
													XBRLProcessorException.FATAL_ERROR_SAME_LOCATOR_IS_USED,
													msgArgs,rptObjs));
					}

					if (locatorMapping.containsKey(destLocator) &&
						locatorMapping.get(destLocator) != label)
					{
						/* error */
						String[] msgArgs= { 
							destLocator.getLabel(),
							lbInfo.getSystemId() };
						Object[] rptObjs= { destLocator };
						throw new SAXException(new XBRLProcessorException(
													XBRLProcessorException.FATAL_ERROR_SAME_LOCATOR_IS_USED,
													msgArgs,rptObjs));
					}

					// Mappings are stored only after both checks pass.
					locatorMapping.put(srcLocator,elem);
					locatorMapping.put(destLocator,label);

					Vector lInfos= (Vector)commonMapping.get(declObj);
					if (lInfos == null)
					{
						lInfos= new Vector();
						commonMapping.put(declObj,lInfos);
					}
					// Each declaration's vector keeps its link information in the order the
					// elements and labels were enumerated.
					lInfos.add(info);
				}
			}
		}
	}
}
