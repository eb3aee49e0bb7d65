/*
 * Builds one ReferenceLinkData for doc from the XLink data set held by xlp. For each
 * reference-type arc that starts at a locator whose node maps to an element, the ending locators'
 * resource nodes become a Reference made of Parts. That Reference is attached to the starting
 * element together with the arc's link information. References are cached by their resource
 * NodeSet, so one resource set gives a single Reference shared by every element that points to it.
 * Counter arcs are found or built as for other linkbases, and the result is stored on doc only
 * after the whole walk.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.Part;
import com.belnonex.xml.xbrl.datamodel.taxonomy.Reference;
import com.belnonex.xml.xbrl.datamodel.taxonomy.ReferenceLinkData;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.processor.common.LinkInfoMaker;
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
import org.w3c.dom.NodeList;

/**
 * このクラスは reference linkbase を処理するクラスである。
 */

public final class ReferenceLinkbaseProcessor extends LinkbaseProcessorBase
{
	/**
	 * このメソッドは XLink data から ReferenceLinkData を生成する。
	 * doc は ReferenceLinkData を取り出す XBRLDocument である。
	 * xlp は processLinks() を呼び出す XLinkProcessor である。
	 * refs は文書から LinkbaseInformation を取り出すための Hashtable である。
	 * 結果は ReferenceLinkData として doc に保存される。
	 * @param doc a XBRL data.
	 * @param xlp a XLink processor for the XBRL data.
	 * @param refs the hash table of LinkbaseInformation in doc.
	 */
	protected void processLinks( XBRLDocument doc, XLinkProcessor xlp,
			Hashtable refs )
		throws XBRLProcessorException, IOException
	{
		Node from;
		Locator to;
		XBRLArc xarc, cxarc;
		ArcList arcs;
		int i, j;
		LocatorList tolist;
		Locator toloc;
		XBRLLocator xfrom,xto;
		XBRLElement pel;
		LinkbaseInformation linfo;
		XBRLXLinkDecl extended;
		short linkType;
		Reference reference;
		// Keyed by the NodeSet returned from getResources(). A later locator with an equal key
		// reuses the cached Reference, with its language and parts, without reading xml:lang
		// again.
		Hashtable refTable = new Hashtable();
		Hashtable cArcTable = new Hashtable();
		String lang;


		XLinkDataSet ds = xlp.getDataSet();
		if( ds == null ){
			return;
		}
		LinkInfoMaker lmk = new LinkInfoMaker();
		lmk.setErrorHandler( errHandler );

		// 5: reference link
		ReferenceLinkData rlink =
			(ReferenceLinkData)doc.createLinkData((short)5);

		LocatorHashtable hash = ds.getResourceObjects();
		Enumeration keys = hash.keys();
		while( keys.hasMoreElements() ){
			from = (Node)keys.nextElement();
			pel = getElement(from);
			if( pel == null ){
				continue;
			}
			tolist = hash.get(from);
			for( int k=0; k<tolist.getLength(); k++ ){
				to		= tolist.item(k);
				linfo = (LinkbaseInformation) refs.get(
					to.getDefinition().getOwnerDocument());
				if( linfo == null ){
					String[] msgs={ to.getLabel() };
					xbrlHelper.throwFatalError(16405,msgs,null);
				}
				extended = lmk.getXBRLXLinkDecl(to.getParent(),linfo);
				xfrom = lmk.getLocator(to,extended);
				arcs	= xbrlHelper.getArcsByStartingResourceLocator(to);

				for( i = 0; i < arcs.getLength(); i++ )
				{
					xarc	= null;
					cxarc	= null;
					// Only -1 and 5 are handled; arcs of other link types are passed over without
					// a message.
					linkType = xbrlHelper.getLinkType(arcs.item(i));
					// -1: invalid link, 5: reference link
					if( linkType == -1 ){
						String[] msgs={ arcs.item(i).getArcrole(),
								linfo.getSystemId() };
						Object[] objs={ arcs.item(i).getDefinition() };
						xbrlHelper.throwFatalError(16425,msgs,objs);
					}
					else if( linkType == 5 ){
						Arc carc = xbrlHelper.getCounterArc(arcs.item(i));
						xarc = lmk.getArc(arcs.item(i),linkType,extended);
						if( carc == null ){
							// With no counter arc and compCArc false, cxarc stays null in the link
							// information.
							if( compCArc == true ){
								if( cArcTable.containsKey(arcs.item(i)) ){
									cxarc = (XBRLArc)cArcTable.get(arcs.item(i));
								}
								else{
									cxarc = xbrlHelper.createCounterArc(
										arcs.item(i),xarc,xfrom);
									cArcTable.put(arcs.item(i),cxarc);
								}
								String[] msgs={ arcs.item(i).getFrom(),
										arcs.item(i).getTo(),
										linfo.getSystemId() };
								Object[] objs={ arcs.item(i).getDefinition() };
								errHandler.warning(new XBRLProcessorException(
									XBRLProcessorException.WARNING_NO_COUNTER_ARC,msgs,objs));
							}
						}
						else{
							cxarc = lmk.getArc(carc,
								linkType,extended);
						}

						LocatorList ls = xlp.getEndingResourceLocators(
							arcs.item(i));
						for( j = 0; j < ls.getLength(); j++ ){
							toloc = ls.item(j);
							xto = lmk.getLocator(toloc,extended);
							NodeSet tonodes = toloc.getResources();
							// When the href is null or loading adds nothing, tonodes stays empty,
							// yet a Reference with no parts is still made and attached below.
							if( tonodes.getLength() == 0 ){
								Address addr = toloc.getHref();
								if( addr != null ){
									String[] msgs = { Utils
										.fromEscapedURI(
											addr.getEncodedAbsoluteURI()) };
									errHandler.message(
										new XBRLProcessorException(
											XBRLProcessorException.MESSAGE_APPEND_RESOURCE,msgs,null));
									xlp.appendToXLinkDataSet( addr
										.getEncodedAbsoluteURI());
									tonodes = toloc.getResources();
								}
							}
							reference = null;
							if( refTable.containsKey(tonodes) ){
								reference = (Reference)refTable.get(tonodes);
							}
							else{
								// The language comes from xml:lang on the locator's definition,
								// which must be an Element. It is set only when the normalized
								// value is not empty.
								lang = ((Element)toloc.getDefinition())
										.getAttributeNS(
										"http://www.w3.org/XML/1998/namespace",
										"lang" );
								lang = DOMUtils.normalizeSpace(lang);
								reference = rlink.createReference();
								if( lang.length() > 0 ){
									reference.setLanguage(lang);
								}
								//iterate for each parts
								for( int x=0; x<tonodes.getLength(); x++ ){
									NodeList parts = tonodes.item(x)
										.getChildNodes();
									for( int p=0;p<parts.getLength();p++ ){
										Node part = parts.item(p);
										// Only element children become parts; text and other node
										// types are skipped.
										if( part.getNodeType() == Node.ELEMENT_NODE){
											Part temp = reference.createPart();
											temp.setLocalName(part.getLocalName());
											temp.setNamespaceURI(DOMUtils.normalizeSpace(part.getNamespaceURI()));
											temp.setValue(DOMUtils.getString(part));
											reference.addPart( temp );
										}
									}
								}
								refTable.put( tonodes,reference );
							}

							// Each arc attaches the reference to pel and records its own link
							// information for that pair, so a shared Reference gets the
							// information of every arc that reaches it.
							rlink.addReference(pel,reference);
							rlink.setLinkInformation(pel,reference,
								rlink.createLinkInformation( xarc,cxarc,
									xfrom,xto ));
						}
					}
				}
			}
		}
		// Runs even when no arc matched, so doc then gets an empty ReferenceLinkData; a null data
		// set returns earlier and sets nothing.
		doc.setReferenceLinkData(rlink);
	}

	/**
	 * このメソッドは行う処理のための xlink:role, xlink:arcrole また
	 * xlink:type を受け取る。
	 * @param role xlink:role value
	 * @param arcrole xlink:arcrole value
	 * @param type xlink:type value
	 * @return true 処理可能な場合
	 */
	public boolean canProcess(String role, String arcrole, String type)
	{
		// Only the exact reference linkRef role is accepted; arcrole and type are ignored, and a
		// null role gives false.
		if( role == null ){
			return false;
		}
		else if( role.equals("http://www.xbrl.org/linkprops/linkRef/reference") ){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * このメソッドはこのクラスの名前を返す。
	 * @return 名前
	 */
	public String getName()
	{
		return "reference";
	}
}
