package com.belnonex.xml.xbrl.apps.taxreporter;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * TaxInfo class provides some useful methods related to XBRL Taxonomy Information 
 */
public class TaxInfo
{
    // values from taxInfo

    String targetNS = "";
    String taxSysID = "";
    String linkbaseSysID = "";
    String nsPrefix = "";

    /**
     * Creates tag for XBRL Taxonomy Information
     * @param doc Document 
     * @param taxInfo XBRL Taxonomy Information 
     * @param taxInfonum Taxonomy Information number 
     * @param elementResult XBRL Taxonomy Element 
     * @param linkbaseType Linkbase Type. 
     *                      Linkbase Type value can be 'Calculation', 'Definition', 'Presentation', 'Label', 'Reference', or null. 
     * @return Linkbase Number. The number of Linkbase in XBRL Taxonomy Information
     */
    protected int CreateTaxInfoElement(Document doc, XBRLDocument taxInfo, int  taxInfonum, Element elementResult, String linkbaseType)
    {
        // write   namespace URI
        Element nodeTax = doc.createElement("TaxInfo");

        // taxInfo must be an XMLSchema, or the cast throws ClassCastException. The fields set here
        // keep the values from the latest call.
        XMLSchema xmlSchema = (XMLSchema)taxInfo;
        targetNS = xmlSchema.getTargetNamespaceOfIncludingSchema();
        nodeTax.setAttribute("nsURI", targetNS);

        // write   namespace prefix
        nsPrefix = taxInfo.getNamespacePrefix(targetNS);
        // A missing prefix is written as an empty string, so ns_prefix is always present.
        if(nsPrefix != null )
            nodeTax.setAttribute("ns_prefix", nsPrefix);
        else
            nodeTax.setAttribute("ns_prefix", "");

        // write   tax sys id
        taxSysID = taxInfo.getSystemId();
        taxSysID = URIUtils.getUnescapedSystemId(taxSysID);
        nodeTax.setAttribute("taxSysID", taxSysID);

        // write   TaxInfo id 
        nodeTax.setAttribute("id", String.valueOf((taxInfonum+1)));

        // The id set above is one-based: taxInfonum 0 gives "1". Attributes and children added
        // after this step still land on the same node.
        elementResult.appendChild(nodeTax);

        // With no linkbase type, only the schema entry is written and 0 is returned.
        if(linkbaseType == null) {
            // write   linkbase num 
            int linkbaseNum = 0;
            nodeTax.setAttribute("linkbasenum",  String.valueOf(linkbaseNum));

            return linkbaseNum;
        }
        
        // linkbase type codes: 1 presentation, 2 calculation, 3 definition, 4 label, 5 reference
        XBRLDocumentList linkbaseList = null;
        // Names match case-sensitively. Any other name, or a null list from getLinkbases, reports
        // 0 linkbases.
        if(linkbaseType.equals("Calculation"))
        {
            linkbaseList = taxInfo.getLinkbases((short) 2);
        }
        else if(linkbaseType.equals("Definition")) 
        {
            linkbaseList = taxInfo.getLinkbases((short) 3);
        } 
        else if(linkbaseType.equals("Presentation")) 
        {
            linkbaseList = taxInfo.getLinkbases((short) 1);
        } 
        else if(linkbaseType.equals("Label")) 
        {
            linkbaseList = taxInfo.getLinkbases((short) 4);
        }
        else if(linkbaseType.equals("Reference")) 
        {
            linkbaseList = taxInfo.getLinkbases((short) 5);

        } 

        if(linkbaseList == null) {
            // write   linkbase num 
            nodeTax.setAttribute("linkbasenum", "0");
            return 0;
        }

        // One LinkbaseSysID child is written per linkbase, in list order, so linkbasenum equals
        // the child count.
        int linkbaseNum = linkbaseList.size();
        for(int linkbaseNumCount = 0; linkbaseNumCount < linkbaseNum; linkbaseNumCount++)
        {

            Element nodelinkbase = doc.createElement(    "LinkbaseSysID");

            XBRLDocument taxInfolinkbase = linkbaseList.get(linkbaseNumCount);
            String systemId = taxInfolinkbase.getSystemId();
            if(systemId != null)
                systemId = URIUtils.getUnescapedSystemId(systemId);

            nodelinkbase.appendChild(doc.createTextNode(systemId));
            nodeTax.appendChild(nodelinkbase);
            
        }

        // write   linkbase num
        nodeTax.setAttribute("linkbasenum",  String.valueOf(linkbaseNum)); 

        return linkbaseNum;
    }
}
