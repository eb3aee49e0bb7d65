/*
 * Gives RelationLinkbaseReader the document's root DefinitionLinkData objects and the
 * definitionLink and definitionArc element names. It overrides no arc attribute hook and no extra
 * check.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.taxonomy.RelationLinkData;

/**
 * The reader for definition linkbase.
 *
 * Traverse relations and builds information for outputting.
 *
 */
final class DefinitionLinkbaseReader extends RelationLinkbaseReader
{

    public DefinitionLinkbaseReader(
        XBRLDocument            doc,
        LinkbaseInformation     linkbaseInfo
    )
    {
        super(doc, linkbaseInfo);
    }


    /**
     * The index runs from zero to the count below minus one, over roots registered by
     * DefinitionLinkbaseProcessor.
     */
    protected RelationLinkData getRootRelationLinkData(int index)
    {
        return xbrlDoc.getRootDefinitionLinkData(index);
    }


    protected int getRootRelationLinkDataCount()
    {
        return xbrlDoc.getRootDefinitionLinkDataCount();
    }


    protected String getXLinkDeclName()
    {
        return "definitionLink";
    }


    protected String getArcName()
    {
        return "definitionArc";
    }


}
