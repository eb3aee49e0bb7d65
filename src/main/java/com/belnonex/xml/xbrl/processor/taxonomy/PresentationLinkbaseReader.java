/*
 * Supplies the presentation parts of RelationLinkbaseReader: root data come from the document's
 * root presentation list, the link and arc elements are named presentationLink and
 * presentationArc, and each arc gets an order attribute.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.RelationLinkData;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * このクラスは XLink コンテントを書き出すクラスである。
 */

final class  PresentationLinkbaseReader
		extends RelationLinkbaseReader

{

@Override
protected RelationLinkData getRootRelationLinkData( int i ){
	return xbrlDoc.getRootPresentationLinkData(i);
}

@Override
protected int getRootRelationLinkDataCount(){
	return xbrlDoc.getRootPresentationLinkDataCount();
}

@Override
protected String getXLinkDeclName(){
	return "presentationLink";
}

@Override
protected String getArcName(){
	return "presentationArc";
}

@Override
protected void addArcAttribute( XBRLArc arc, AttributesImpl atts )
	throws SAXException
{
    // The cast requires every arc passed here to be a PresentationArc. The order is written as a
    // CDATA attribute with no namespace, using its String.valueOf text.
    atts.addAttribute("", "order", "order", "CDATA",
                      String.valueOf(((PresentationArc)arc).getOrder()));
}

/**
 * このメソッドは PresentationLinkbaseReader クラスのコンストラクタとして
 * 対応する XBRL データと書き出し先の LinkbaseInformation からそれを
 * 作り出す。
 * @param xbrl XBRL データ
 * @param refPtr LinkbaseInformation データ
 */

public PresentationLinkbaseReader( XBRLDocument xbrl, LinkbaseInformation refPtr )
{
	super( xbrl, refPtr );
}

}
