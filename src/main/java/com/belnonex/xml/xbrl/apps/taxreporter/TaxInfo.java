package com.belnonex.xml.xbrl.apps.taxreporter;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 *
 * This class creates header items.  Header items 
 * includes namespace prefixes, Namespace URI, and XML schema location.
 *
 */    
public class TaxInfo {
    /**
     * These fields are overwritten on every call and keep the values from the last schema
     * processed.
     */
    String nsURI = "";
    String taxSysID = "";
    String extraInfo = "";
    String nsPrefix = "";
    
    /**
     *	Create taxonomy information element.
     *	@param	xmlDoc	XML Document for output, this gets the new nodes and elements.
     *	@param	namespace	the taxonomy schema document.
     *	@param	nslocation	index of the schema; the element id is this plus one.
     *	@param infoElement	Element created to hold taxonomy information.
     *	@param	LinkbaseType	kind of linkbase to list, or null for none.
     *	@return	the number of linkbase, i.e. label, presentation, calculation, etc.
     */
    protected int CreateTaxInfoElement(
        Document xmlDoc,
        XBRLDocument namespace,
        int nslocation,
        Element infoElement,
        String LinkbaseType) {
        
        // The TaxInfo element is appended to infoElement before its linkbase children are added.
        // Children appended later still appear because it is the same node.
        Element note = xmlDoc.createElement("TaxInfo");
        
        // namespace must be an XMLSchema, or this cast throws ClassCastException.
        nsURI = ((XMLSchema)namespace).getTargetNamespaceOfIncludingSchema();
        note.setAttribute("nsURI", nsURI);
        
        nsPrefix = namespace.getNamespacePrefix(nsURI);
        // A null prefix is stored as "" so that the header cell renders empty.
        if(nsPrefix != null)
            note.setAttribute("ns_prefix", nsPrefix);	// namespace prefix
        else
            note.setAttribute("ns_prefix", "");
        
        taxSysID = namespace.getSystemId();
        taxSysID = URIUtils.getUnescapedSystemId(taxSysID);
        note.setAttribute("taxSysID", taxSysID);	// Schema location
        // The id is 1-based. For example, nslocation 0 gives id "1".
        note.setAttribute("id", String.valueOf(nslocation + 1));
        
        infoElement.appendChild(note);
        
        //get list of linkbases
        int le = 0;
        // A null type still records linkbasenum 0. The header template then uses rowspan 3 and
        // omits the Linkbase file row.
        if (LinkbaseType == null) {
            note.setAttribute("linkbasenum", String.valueOf(le));
            return le;
        }
        
        XBRLDocumentList allMatchedLinkbases = null;
        if (LinkbaseType.equals("Calculation")){
            allMatchedLinkbases = namespace.getLinkbases((short) 2);
        }else if(LinkbaseType.equals("Definition")){
            allMatchedLinkbases = namespace.getLinkbases((short) 3);
        }else if(LinkbaseType.equals("Presentation")){
            allMatchedLinkbases = namespace.getLinkbases((short) 1);
        }else if(LinkbaseType.equals("Label")){
            allMatchedLinkbases = namespace.getLinkbases((short) 4);
        }else if(LinkbaseType.equals("Reference")){
            allMatchedLinkbases = namespace.getLinkbases((short) 5);
        }
        // An unrecognised type name, or a null list from getLinkbases, is treated like no
        // linkbases.
        if(allMatchedLinkbases == null){
            note.setAttribute("linkbasenum", String.valueOf(0));
            return 0;
        }
        
        le = allMatchedLinkbases.size();
        String linkbaseSysID = "";
        for (int i = 0; i < le ; i++) {
            Element speNode = xmlDoc.createElement("LinkbaseSysID");
            linkbaseSysID = allMatchedLinkbases.get(i).getSystemId();
            if (linkbaseSysID != null)
                linkbaseSysID = URIUtils.getUnescapedSystemId(linkbaseSysID);
            Text dlSysIDNode = xmlDoc.createTextNode(linkbaseSysID);
            speNode.appendChild(dlSysIDNode);
            note.appendChild(speNode);
        }
        // linkbasenum equals the number of LinkbaseSysID children. The stylesheet tests only
        // 0..maxLinkbaseNum from the Footer, so a larger count gets no id cell.
        note.setAttribute("linkbasenum", String.valueOf(le));	// linkbase number
        return le;
    }
}
