/*
 * Builds the presentation hierarchy of doc from the XLink data set held by xlp. For each arc of
 * presentation type that starts at a locator whose node maps to an XBRLElement, it makes XBRL arc
 * and locator objects with LinkInfoMaker. It then links the parent and child PresentationLinkData
 * obtained from a LinkDataMaker bound to doc. Counter arcs come from the data set, or when
 * compCArc is set they are built once per arc and cached. Ending locators with no resources cause
 * their href document to be added to the data set. Once every arc is processed, data with no
 * parent are checked and registered on doc as roots, and the rest are checked for loops.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.RelationLinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationLinkData;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.processor.common.LinkDataMaker;
import com.belnonex.xml.xbrl.processor.common.LinkInfoMaker;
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
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * このクラスは presentation linkbase を処理するクラスである。
 */

public final class PresentationLinkbaseProcessor extends LinkbaseProcessorBase
{
	/**
	 * このメソッドは XLink data から PresentationLinkData を生成する。
	 * doc は PresentationLinkData を取り出す XBRLDocument である。
	 * xlp は processLinks() を呼び出す XLinkProcessor である。
	 * refs は文書から LinkbaseInformation を取り出すための Hashtable である。
	 * 結果は doc に保存される。
	 * doc.getRootPresentationLinkData() で、作った PresentationLinkData の
	 *  ルートの要素を取り出すことができる。
	 * @param doc a XBRL data.
	 * @param xlp a XLink processor for the XBRL data.
	 * @param refs the hash table of LinkbaseInformation in doc.
	 * @exception IOException I/O error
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
		XBRLLocator xfrom, xto;
		XBRLElement pel, cel;
		PresentationLinkData parent, child;
		XBRLXLinkDecl extended;
		short linkType;
		LinkbaseInformation linfo;

		// A null data set means no links were gathered, so the method returns without adding any
		// roots to doc.
		XLinkDataSet ds = xlp.getDataSet();
		if( ds == null ){
			return;
		}
		LinkInfoMaker lmk = new LinkInfoMaker();
		lmk.setErrorHandler( errHandler );
		// Both ends of every relation come from this maker, and the root scan at the end
		// enumerates the data it holds.
		LinkDataMaker rlink = new LinkDataMaker();
		rlink.setDocument( doc );
		// Maps a source Arc to its built counter XBRLArc, so an arc reached again yields the same
		// counter object instead of a new one.
		Hashtable cArcTable = new Hashtable();

		LocatorHashtable hash = ds.getResourceObjects();
		Enumeration keys = hash.keys();
		while( keys.hasMoreElements() ){
			from = (Node)keys.nextElement();
			// Nodes that getElement cannot map to an element are skipped together with all their
			// locators.
			pel = getElement(from);
			if( pel == null ){
				continue;
			}
			tolist = hash.get(from);
			for( int k=0; k<tolist.getLength(); k++ ){
				to		= tolist.item(k);
				// refs is keyed by the DOM document that owns the locator's definition, so each
				// locator finds the LinkbaseInformation of its own file.
				linfo = (LinkbaseInformation) refs.get(
						to.getDefinition().getOwnerDocument());
				if( linfo == null ){
					String[] msgs={ to.getLabel() };
					xbrlHelper.throwFatalError(16405,msgs,null);
				}
				extended = lmk.getXBRLXLinkDecl(to.getParent(),
					linfo);
				// xfrom is built once per starting locator and shared by every arc that leaves it.
				xfrom = lmk.getLocator(to,extended);
				arcs	= xbrlHelper.getArcsByStartingResourceLocator(to);
				for( i = 0; i < arcs.getLength(); i++ ){
					xarc	= null;
					cxarc	= null;
					// Only the values -1 and 1 are handled; an arc of any other link type is
					// passed over without a message.
					linkType = xbrlHelper.getLinkType(arcs.item(i));
					// -1: invalid link, 1: presentation link
					if( linkType == -1 ){
						String[] msgs={ arcs.item(i).getArcrole(),
								linfo.getSystemId() };
						Object[] objs={ arcs.item(i).getDefinition() };
						xbrlHelper.throwFatalError(16425,msgs,objs);
					}
					else if( linkType == 1 ){
						Arc carc = xbrlHelper.getCounterArc(arcs.item(i));
						xarc = lmk.getArc(arcs.item(i),
							linkType,
							extended);
						// With no counter arc and compCArc false, cxarc stays null and
						// createLinkInformation receives null for it.
						if( carc == null ){
							if( compCArc == true ){
								if( cArcTable.containsKey(arcs.item(i)) ){
									cxarc = (XBRLArc)cArcTable.get(
											arcs.item(i));
								}
								else{
									cxarc =
										xbrlHelper.createCounterArc(
											arcs.item(i),
											xarc,
											xfrom);
									cArcTable.put(arcs.item(i),cxarc);
								}
								// The warning is issued every time the arc is met, even when the
								// counter arc comes from cArcTable.
								String[] msgs={ arcs.item(i).getFrom(),
										arcs.item(i).getTo(),
										linfo.getSystemId() };
								Object[] objs={ arcs.item(i).getDefinition() };
								errHandler.warning(new XBRLProcessorException(
									XBRLProcessorException.WARNING_NO_COUNTER_ARC,
									msgs,
									objs));
							}
						}
						else{
							cxarc = lmk.getArc(carc,
								linkType,
								extended);
						}
						LocatorList ls = xlp
							.getEndingResourceLocators(arcs.item(i));
						for( j = 0; j < ls.getLength(); j++ ){
							toloc = ls.item(j);
							xto = lmk.getLocator(toloc,extended);
							NodeSet tonodes = toloc.getResources();
							// When the href is null or loading adds no resources, the inner loop
							// runs zero times and no relation is made for this locator.
							if( tonodes.getLength() == 0 ){
								Address addr = toloc.getHref();
								if( addr != null ){
									String[] msgs =
									{ Utils.fromEscapedURI(
									addr.getEncodedAbsoluteURI()) };
									errHandler.message(
									new XBRLProcessorException(XBRLProcessorException.MESSAGE_APPEND_RESOURCE,msgs,null));
									xlp.appendToXLinkDataSet(
										addr.getEncodedAbsoluteURI() );
									tonodes = toloc.getResources();
								}
							}
							for( int x=0; x<tonodes.getLength(); x++ ){
								cel = getElement(tonodes.item(x));
								// A resource that is not an element is reported: 16406 when the
								// locator has no href, otherwise 16407 with its URI and fragment.
								if( cel == null ){
									Address addr = toloc.getHref();
									if( addr ==  null ){
										String[] msgs={ linfo.getSystemId() };
										Object[] objs={ toloc.getDefinition() };
										xbrlHelper.throwFatalError(
											16406,msgs,objs);
									}
									else{
										String[] msgs={ addr.getURI(), 
												addr.getFragmentIdentifier(), 
												addr.getURI(), 
												linfo.getSystemId() };
										Object[] objs={ toloc.getDefinition() };
										xbrlHelper.throwFatalError(
											16407,msgs,objs);
									}
								}

								parent	= rlink.getPresentationLinkData(pel);
								child	= rlink.getPresentationLinkData(cel);
								// The guard keeps the child list free of duplicates when several
								// arcs join the same pair, while addLinkInformation below still
								// records each arc. RelationLinkDataImpl instances go through
								// insertChild_nc and others through insertChild, both with null.
								if( !parent.containsChild(child) ){
									if( parent instanceof RelationLinkDataImpl ){
										((RelationLinkDataImpl)parent).
											insertChild_nc(
											child,
											null);
									}
									else{
										parent.insertChild(
											child,
											null);
									}
								}

								parent.addLinkInformation(
									child,
									parent.createLinkInformation(
										xarc,
										cxarc,
										xfrom,
										xto ));
							}
						}
					}
				}
			}
		}
		/* get root nodes */
		Hashtable roots = new Hashtable();
		// The scan runs only after every arc is linked, so parent counts are final.
		Enumeration rootlist = rlink.getPresentationLinkData();
		while( rootlist.hasMoreElements() )
		{
			PresentationLinkData linkData = (PresentationLinkData)rootlist.nextElement();
			// Data with no parent are checked with checkRoot and stored on doc, where
			// getRootPresentationLinkData reads them.
			if( linkData.getParentCount() == 0 )
			{
				xbrlHelper.checkRoot(linkData);
				doc.addRootPresentationLinkData(linkData);
			}
			else {
				// This method never fills roots itself; a data already in it skips the loop check,
				// but checkNotRoot still runs.
				if( roots.containsKey(linkData) == false ) {
					Vector v=new Vector();
					xbrlHelper.checkLoopOfLinks(linkData,
							v,
							roots);
				}
				xbrlHelper.checkNotRoot(linkData);
			}
		}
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
		// Only the exact presentation linkRef role is accepted; arcrole and type are ignored, and
		// a null role gives false.
		if( role == null )
		{
			return false;
		}
		else if( role.equals(
			"http://www.xbrl.org/linkprops/linkRef/presentation") )
		{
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
		return "presentation";
	}
}
