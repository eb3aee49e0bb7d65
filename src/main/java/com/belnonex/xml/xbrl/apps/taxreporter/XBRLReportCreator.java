package com.belnonex.xml.xbrl.apps.taxreporter;

import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class XBRLReportCreator{

    /** for XBRL Calculation link base */
    public static final String CALCULATION_LINK = "Calculation";

    /** for XBRL Definition link base */
    public static final String DEFINITION_LINK = "Definition";

    /** for XBRL Label link base */
    public static final String LABEL_LINK = "Label";

    /** for XBRL Presentation link base */
    public static final String PRESENTATION_LINK = "Presentation";

    /** for XBRL Reference link base */
    public static final String REFERENCE_LINK = "Reference";

    /** for XBRL Schema */
    public static final String SCHEMA = "Schema";

    /**
    * Creates a <code>Document</code> object from the specified <code>TaxonomySet</code>.
    * @param taxonomySet <code>TaxonomySet</code> object.
    * @param taxInfoID list of taxonomy info IDs
    * @param mode mode of the linkbase ("Reference", "Label", "Presentation", "Definition", "Calculation" or "Schema").
    * @param includeAbstract  flag whether abstract items will be included.
    * @return <code>Document</code> object of the report.
    */
    public Document createReport(TaxonomySet taxonomySet, List taxInfoID, String mode, boolean includeAbstract, List roleURIs, List arcRoleURIs){

        XBRLDataTransfer transfer = new XBRLDataTransfer();

        // taxonomySet is checked before mode. mode must be non-null, since it is compared with
        // equals.
        if(taxonomySet == null){
            System.out.println( "[XBRLReportCreator.createReport] No TaxonomySet was specified." );
            return null;
        }

        // Mode names are case-sensitive. Any other value returns null after a console message.
        if(!(mode.equals(CALCULATION_LINK) || mode.equals(DEFINITION_LINK)
            || mode.equals(LABEL_LINK) || mode.equals(PRESENTATION_LINK)
            || mode.equals(REFERENCE_LINK) || mode.equals(SCHEMA))){
            System.out.println( "[XBRLReportCreator.createReport] Incompatible linkbase was specified." );
            return null;
        }

        boolean nullRoles = false;

        // Roles are looked up only for the lists that are null. A list the caller supplies is
        // passed through unchanged, even if empty.
        if(roleURIs == null || arcRoleURIs == null){
            nullRoles = true;
        }

        if(nullRoles == true){
            RoleExtractor extractor = new RoleExtractor();
            // Roles are loaded from the whole taxonomy set before either list is requested by link
            // type.
            extractor.loadXLinkRoles(taxonomySet);

            // link type code passed to the RoleExtractor
            int type = 0;

            // Schema mode matches none of these branches and keeps code 0.
            if(mode.equals(PRESENTATION_LINK)){
                type = 1;
            } else if(mode.equals(CALCULATION_LINK)){
                type = 2;
            } else if(mode.equals(DEFINITION_LINK)){
                type = 3;
            } else if(mode.equals(LABEL_LINK)){
                type = 4;
            } else if(mode.equals(REFERENCE_LINK)){
                type = 5;
            }

            if(roleURIs == null){
                roleURIs = extractor.getXLinkRoles((short)type);
            } 

            if(arcRoleURIs == null){
                arcRoleURIs = extractor.getArcroles((short)type);
            }
        }

        // By this point the mode is one of the six known names, and both role lists are either
        // caller-supplied or extracted above.
        return transfer.createReport( taxonomySet, taxInfoID, mode, includeAbstract, roleURIs, arcRoleURIs );
    }

    /**
    * Writes a specified <code>Document</code> object into an XML file.
    */
    public void outputToXML( Document doc, String outFileName ){
        if(doc == null){
            System.out.println( "[XBRLReportCreator.outputToXML] doc cannot be null" );
        }
        if(outFileName == null){
            System.out.println( "[XBRLReportCreator.outputToXML] outFileName cannot be null" );
        }
        OutDataCreator dataCreator = new OutDataCreator();
        dataCreator.writeToXML( doc, outFileName );
    }

    /**
    * Outputs to HTML from the specified <code>Document</code>. 
    */
    public void outputToHTML( Document doc, String stylesheet, String htmlFilePath ){
        if(htmlFilePath == null){
            System.out.println( "[XBRLReportCreator.outputToHTML] path to the HTML file has to be specified");
        }

        // StreamResult(String) treats the string as a system ID, so a URI works and a plain file
        // path is interpreted as one.
        StreamResult htmlResult = new StreamResult(htmlFilePath);

        outputToHTML(doc, stylesheet, htmlResult);
    }

    /**
    * Outputs the specified <code>Document</code> to the output HTML file.
    * @param doc <code>Document</code> object to be outputted.
    * @param stylesheet XSL stylesheet used for the transformation.
    * @param htmlResult javax.xml.transform.Result object of the HTML.
    */
    public void outputToHTML( Document doc, String stylesheet, Result htmlResult ){

        if(doc == null){
            System.out.println( "[XBRLReportCreator.outputToHTML] doc cannot be null" );
        }

        if(stylesheet == null){
            System.out.println( "[XBRLReportCreator.outputToHTML] stylesheet has to be specified");
        }

        if(htmlResult == null){
            System.out.println( "[XBRLReportCreator.outputToHTML] Result object of the HTML file has to be specified");
        }

        HTMLCreator html = new HTMLCreator();
        html.outputToHTML(doc, stylesheet, htmlResult);
    }
}
