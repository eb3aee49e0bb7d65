/*
 * Builds the document's label link data from the XLink data set. It walks every resource that maps
 * to an XBRL element and follows the label arcs that start at each of its locators. For each
 * element it records a Label per distinct set of destination resource nodes, plus link information
 * that ties together the arc, the counter arc, the source locator and the destination locator.
 * Arcs of other link types are skipped. When no counter arc exists and compCArc is set, one is
 * created, cached and reported as a warning. The finished LabelLinkData is stored with
 * setLabelLinkData.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.Label;
import com.belnonex.xml.xbrl.datamodel.taxonomy.LabelLinkData;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.processor.common.LinkInfoMaker;
import com.belnonex.xml.xbrl.processor.common.XBRLHelper;
import com.belnonex.xml.xbrl.util.DOMUtils;
import com.belnonex.xml.xbrl.util.Utils;
import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProcessor;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 * ラベルリンクベースプロセッサです。
 *
 */
public final class LabelLinkbaseProcessor extends LinkbaseProcessorBase
{
	/**
	 * Collects the text of one label's resource nodes and is emptied as soon as that label's value
	 * is set, so it holds nothing between labels.
	 */
	private StringBuffer labelStrBuf= new StringBuffer();

	/**
	 * ドキュメント中のリンクベース情報を処理します。
	 */
	protected void processLinks(XBRLDocument xbrlDoc,
								XLinkProcessor xlinkProcessor,
								Hashtable documentInfoMapping)
		throws XBRLProcessorException,IOException
	{
		XLinkDataSet dataset= xlinkProcessor.getDataSet();
		// Returning here skips setLabelLinkData, so the document's label link data is left as it
		// was.
		if (dataset == null)	return;

		LinkInfoMaker infoMaker= new LinkInfoMaker();
		// The maker reports through the same error handler as this processor.
		infoMaker.setErrorHandler(errHandler);

		// Keyed by resource NodeSet, so destination locators that resolve to the same nodes share
		// one Label object.
		Hashtable labelMapping= new Hashtable();
		// Keyed by the original arc, so an arc reached through several locators gets only one
		// created counter arc.
		Hashtable cArcMapping= new Hashtable();	/* 登録を行うcArcの情報 */

		/* ラベルリンク */
		LabelLinkData data= (LabelLinkData)xbrlDoc.createLinkData((short)4);
		// Keys are resource nodes, and each value lists the locators that point at that node.
		LocatorHashtable resMapping= dataset.getResourceObjects();
		Enumeration resKeys= resMapping.keys();
		while (resKeys.hasMoreElements())
		{
			Node par= (Node)resKeys.nextElement();
			XBRLElement elem= getElement(par);
			// Resources that do not resolve to an XBRL element produce no labels.
			if (elem == null)	continue;

			LocatorList sLocators= resMapping.get(par);  /* 一つのリソース */
			for (int i= 0;  i < sLocators.getLength();  ++i)
			{
				/* locatorごとの処理 */
				Locator sLocator= sLocators.item(i);
				// The linkbase information is looked up by the document that owns the locator's
				// defining node, and a document that was never registered yields null.
				LinkbaseInformation liInfo= 
					(LinkbaseInformation)documentInfoMapping.get(
						sLocator.getDefinition().getOwnerDocument());
				if (liInfo == null)
				{
					/* error */
					String[] msgArgs= { sLocator.getLabel() };
					xbrlHelper.throwFatalError(
						16405,
						msgArgs,null);
				}

				// The declaration of the extended link that holds the locator is passed to every
				// arc and locator built below, so all of them share one owner declaration.
				XBRLXLinkDecl dObj= infoMaker.getXBRLXLinkDecl(
					sLocator.getParent(),liInfo);

				XBRLLocator srcLocator= infoMaker.getLocator(sLocator,dObj);

				ArcList arcs= xbrlHelper.getArcsByStartingResourceLocator(sLocator);
				for (int j= 0;  j < arcs.getLength();  ++j)
				{

					Arc arc= arcs.item(j);
					short arcType= xbrlHelper.getLinkType(arc);
					// An arc whose link type cannot be determined is reported as fatal error 16425
					// with the arc's arcrole and the linkbase's system id.
					if (arcType == XBRLHelper.LINK_TYPE_INVALID)
					{
						String[] msgArgs= { arc.getArcrole(),
											liInfo.getSystemId() };
						Object[] rptObjs= { arc.getDefinition() };
						xbrlHelper.throwFatalError(
							16425,
							msgArgs,rptObjs);
					}

					/* ラベルリンクベース以外のリンクが含まれている場合、無視してもよい */
					if (arcType != XBRLHelper.LINK_TYPE_LABEL)	continue;	

					Arc cArc= xbrlHelper.getCounterArc(arc);

					/* arcを作成する */
					XBRLArc arcObj= infoMaker.getArc(arc,arcType,dObj);

					XBRLArc cArcObj= null;
					// If compCArc is false and no counter arc is found, cArcObj stays null and the
					// link information is recorded without one.
					if (cArc == null)
					{
						/* cArcがない場合は新しいcArcを作成する */
						if (compCArc)
						{
							/* 作成したcArcはキャッシュに保持する */
							if (cArcMapping.containsKey(arc))
								cArcObj= (XBRLArc)cArcMapping.get(arc);
							else
							{
								cArcObj= xbrlHelper.createCounterArc(
									arc,arcObj,srcLocator);
								cArcMapping.put(arc,cArcObj);
							}
						
							/* arcからcArcを補完した場合、warning */
							String[] msgArgs= { arc.getFrom(), arc.getTo(),
												liInfo.getSystemId() };
							Object[] rptObjs= { arc.getDefinition() };
							// The warning is raised every time this arc is reached, including when
							// the cached counter arc is reused.
							errHandler.warning(new XBRLProcessorException(
													XBRLProcessorException.WARNING_NO_COUNTER_ARC,
													msgArgs,rptObjs));
						}
					}
					else
						cArcObj= infoMaker.getArc(cArc,arcType,dObj);

					/* リソースを処理する */
					LocatorList dLocators= xlinkProcessor.getEndingResourceLocators(arc);
					for (int k= 0;  k < dLocators.getLength(); ++k)
					{
						Locator dLocator= dLocators.item(k);
						XBRLLocator destLocator= infoMaker.getLocator(dLocator,dObj);

						NodeSet nodes= dLocator.getResources();
						// A locator with no resources but with an href loads that external
						// document into the data set and then re-reads its resources; without an
						// href, or if nothing is loaded, the label gets an empty value.
						if (nodes.getLength() == 0)
						{
							Address href= dLocator.getHref();
							if (href != null)
							{
								/* リソースを外部から取得する */
								String[] msgArgs= { 
									Utils.fromEscapedURI(href.getEncodedAbsoluteURI()) };
								errHandler.message(new XBRLProcessorException(
														XBRLProcessorException.MESSAGE_APPEND_RESOURCE,
														msgArgs,null));
								xlinkProcessor.appendToXLinkDataSet(href.getEncodedAbsoluteURI());
								nodes= dLocator.getResources();	/* 再取得 */
							}
						}

						Label label= null;
						// Here the key is the node set after any re-fetch.
						if (labelMapping.containsKey(nodes))
							label= (Label)labelMapping.get(nodes);
						else
						{
							for (int n=0;  n < nodes.getLength();  ++n)
							{
								Node node= nodes.item(n);
								// Text from multiple resource nodes is concatenated in node order
								// into a single label value.
								labelStrBuf.append(DOMUtils.getString(node));
							}

							String lang= ((Element)dLocator.getDefinition()).getAttributeNS(
								"http://www.w3.org/XML/1998/namespace","lang");
							// An empty or whitespace-only xml:lang leaves the label's language
							// unset.
							lang= DOMUtils.normalizeSpace(lang);

							label= data.createLabel();
							if (lang.length() > 0)
								label.setLanguage(lang);
							label.setValue(labelStrBuf.toString());
							labelStrBuf.setLength(0);	/* バッファクリア */

							labelMapping.put(nodes,label);
						}
						data.addLabel(elem,label);

						/* リンク情報を組み立てる */
						LinkInformation linkInfo= data.createLinkInformation(
							arcObj,cArcObj,srcLocator,destLocator);
						// The link information is stored under the element and label pair, with
						// the arc and counter arc taken from this pass.
						data.setLinkInformation(elem,label,linkInfo);

					}	/* for (k) */

				}	/* for (j) */

			}	/* for (i) */

		}	/* while resKey */

		/* XBRLDocumentに保持する */
		xbrlDoc.setLabelLinkData(data);
	}

	/**
	 * リンクを処理するクラスかどうかを取得します。
	 */
	public boolean canProcess(String nsURI,String lName,String qName)
	{
		/* 名前空間を識別し、ラベルリンクベースを判定 */
		return nsURI != null
				&& nsURI.equals("http://www.xbrl.org/linkprops/linkRef/label");
	}

	/**
	 * Returns the fixed name "label".
	 */
	public String getName()
	{
		return "label";
	}
}
