/*
 * Renders a form into a .docx that carries its XBRL data. It fills a bundled template, replaces
 * the main document part with generated WordML, and turns each concrete fact field into a locked
 * Word content control. For each of those fields it also records an em:XBRLFact entry in a mapping
 * document, keyed by the control's tag. outputField dereferences mappingDocument, so
 * outputMappedWordFile creates it before building the Word document. outputField also captures
 * xbrlInstance, and only when it has been set are the instance and the mapping parts embedded into
 * the package.
 */
package com.belnonex.xml.xbrl.rendering.wordmapping;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;
import com.belnonex.xml.xbrl.ooxml.embed.DefaultOOXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContent;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLDatastoreItemFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLPart;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLRelationship;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLRelationshipFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLXBRLCustomXMLEmbedder;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * <p>This class extend WordMLTranslator
 *    to hold mapping data (instance, taxonomy and mapping) in OOXML.</p>
 * 
 */
public class MappedWordMLTranslator extends WordMLTranslator
{
    /**
     * Prefix for the custom XML part names inside the package.
     */
    private String customXmlFolder = "customXml/";
    /**
     * Tags issued so far; its size numbers the next tag.
     */
    private Set contentControlTags = new HashSet();
    /**
     * Set from each fact's context, so the last fact field handled decides which instance is
     * embedded.
     */
    private Instance xbrlInstance;
    /**
     * Root em:ValueHolder whose children are one em:XBRLFact per content control.
     */
    private Document mappingDocument;
    
    
    public MappedWordMLTranslator()
    {
    }

    /**
     * Builds the mapping document, generates the Word body, embeds the instance and mapping parts
     * when an instance was seen, and writes the whole package to out.
     */
    public void outputMappedWordFile( StaticElement form, OutputStream out )
    throws IOException, SAXException, TransformerException, XBRLProcessorException
    {
        // Namespace awareness lets createElementNS place the em: elements in the custom XML
        // namespace.
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        docBuilderFactory.setNamespaceAware( true );
                
        DocumentBuilder builder = null;
        try
        {
            builder = docBuilderFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
        }
        
        mappingDocument = builder.newDocument();
        Element valueHolderElement = mappingDocument.createElementNS( MappingConstaints.NAMESPACE_CUSTOMXML, 
        		MappingConstaints.ELEMENT_MAPPING_ROOT );
        // Declaring xmlns:em explicitly makes the serialized part bind the em prefix on the root.
        valueHolderElement.setAttribute( "xmlns:em", MappingConstaints.NAMESPACE_CUSTOMXML );
        mappingDocument.appendChild( valueHolderElement );
        
        // template.docx is loaded relative to WordMLTranslator's package.
        InputStream is = WordMLTranslator.class.getResourceAsStream( "template.docx" );
        OOXMLContent ooxmlEditor = new OOXMLContent( is );
        
        // Fact fields met while this document is built add entries under valueHolderElement and
        // may set xbrlInstance.
        Document doc = createWordDocument( form );
        
        String mainContentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml";
        // The template's main part is found by content type and replaced under the same part name
        // with the generated DOM.
        OOXMLPart partDocMain = ooxmlEditor.getPartByContentType( mainContentType );
        ooxmlEditor.addPart( new DefaultOOXMLFile( partDocMain.getPartName(), new DOMSource( doc ) ) );
        
        /** add instance document to word ooxml */
		if( xbrlInstance != null )
		{
		    // Saved so the finally block can put it back, even if embedding changes it or throws.
		    String systemId = xbrlInstance.getSystemId();
		    
		    try
		    {
		        // first, xbrl instance
		        OOXMLXBRLCustomXMLEmbedder xbrlXmlEmbedder = new OOXMLXBRLCustomXMLEmbedder();
		        xbrlXmlEmbedder.embedXBRLIntoOOXML( xbrlInstance, ooxmlEditor );
		        
		        // second, mapping data
		        if( mappingDocument != null )
		        {
		            
		            // The mapping part is written as customXml/item3.xml.
		            OOXMLFile itemPart = new DefaultOOXMLFile( customXmlFolder + ( MappingConstaints.FILENAME_MAPPING ), new DOMSource( mappingDocument ) );
		            ooxmlEditor.addPart( itemPart );
		            
		            // output property file
		            String itemPropPath = customXmlFolder + MappingConstaints.FILENAME_MAPPINGPROP;
		            // Properties part with a fixed datastore item id, declaring the custom
		            // namespace as the schema of the mapping part.
		            OOXMLDatastoreItemFile itemProp = new OOXMLDatastoreItemFile( itemPropPath, "{A5566E5B-6220-4F8C-BB50-CB2E486681FF}" );
		            itemProp.addSchemaRefURI( MappingConstaints.NAMESPACE_CUSTOMXML );
		            ooxmlEditor.addPart( itemProp );
		            
		            // create relationship 
		            OOXMLRelationshipFile rels = new OOXMLRelationshipFile( itemPart.getPartName() );
		            
		            // add overridecontent
		            ooxmlEditor.getContentTypeFile().addOverrideContentType( itemPropPath, "application/vnd.openxmlformats-officedocument.customXmlProperties+xml" );
		            
		            // relationship from item to prop
		            OOXMLRelationship itemPropsRel = new OOXMLRelationship( "rId1", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps", 
		            		URIUtils.getFileName( itemPropPath ), false );
		                    
		            // Links the mapping part to its properties part through its own rels file,
		            // which is then registered with the package.
		            rels.addRelationship( itemPropsRel );
		            ooxmlEditor.addRelationship( rels );
		            
		            // register item relationship to document.xml.rels 
		            OOXMLRelationshipFile rel = ooxmlEditor.getRelationship( "word/_rels/document.xml.rels" );
		            // The next id follows the current count; for example, with 5 relationships the
		            // new one is rId6.
		            int rid = rel.getRelationshipCount() + 1;
		            
		            // The target is relative to word/, giving ../customXml/item3.xml, the same
		            // name as FILENAME_MAPPING.
		            OOXMLRelationship itemRel = new OOXMLRelationship( "rId" + rid, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml", "../" + customXmlFolder + "item3.xml", false );
		            rel.addRelationship( itemRel );
		        }
		    }
		    finally
		    {
		        // set back
		        xbrlInstance.setSystemId( systemId );
		    }
		}
        
        // write content to a target stream
        ooxmlEditor.write( out );
        
        // clear instances
        contentControlTags = null;
        // Both fields are cleared after writing.
        mappingDocument = null;        
    }
    
    /**
     * Inserts "prop" before the last path segment; for example, customXml/item1.xml becomes
     * customXml/propitem1.xml, and item1.xml with no slash becomes propitem1.xml.
     */
    protected String getInstancePropertyPartName( OOXMLPart p )
    {
        String path = p.getPartName();
        int index = path.lastIndexOf( '/' );
        
        if( index == -1 )
        {
            return "prop" + path;
        }
        else
        {
            return path.substring( 0, index + 1 ) + "prop" + path.substring( index + 1 );
        }
    }
    
    /**
     * Non-fact fields, fact fields without fact info, and facts whose declaration or context is
     * missing or whose element is abstract go to the plain superclass rendering; the rest become
     * content controls.
     */
    protected void outputField( Element tableCell, StaticField field )
    {
        // currently, only fact field is supported
        if( !( field instanceof FactField ) )
        {
            super.outputField( tableCell, field );
            return;
        }
        
        // check fact info
        FactField factField = (FactField) field;
        if( ( factField.getFactInfo() == null ) )
        {
            super.outputField( tableCell, field );
            return;
        }
        
        Document doc = tableCell.getOwnerDocument();
        ElementDecl decl = factField.getFactInfo().getElementDecl();
        Context context = factField.getFactInfo().getContext();
        Item item = factField.getFactInfo().getItem();
        
        // check context if abstract type
        if( ( decl == null ) || ( context == null ) || decl.isAbstract() )
        {
            super.outputField( tableCell, field );
            return;
        }
        
        if( context != null )
        {
            // Remembers the owning instance so outputMappedWordFile can embed it.
            xbrlInstance = context.getOwnerInstance();
        }
        
        /**
         * <w:sdt>
         *  <w:sdtPr>
         *      <w:lock w:val="sdtLocked" />
         *      <w:alias w:val="jppfs_cor:CashAndDeposits" />
         *      <w:tag w:val="I0,0" />
         *      <w:text />
         *  </w:sdtPr>
         *  <w:sdtContent>
         *      <w:r>
         *          <w:t>12,345,678,901</w:t>
         *      </w:r>
         *  </w:sdtContent>
         *</w:sdt>
         */
        
        String alias = createAlias( decl );
        // create content control element
        Element sdtElement = WordMLUtils.createWordMLElement( doc, "sdt" );
        // Built as sdt holding sdtPr, with sdtContent added later, as in the sample above.
        tableCell.appendChild( sdtElement );
        
        Element sdtPrElement = WordMLUtils.createWordMLElement( doc, "sdtPr" );
        sdtElement.appendChild( sdtPrElement );
        
        // tag elements is a string that identifies the related instance fact
        int nextId = contentControlTags.size();
        // Tags are numbered in order; the first control gets I0,0, the second I1,0.
        String tag = "I" + nextId + "," + 0;
        contentControlTags.add( tag );
        
        // lock
        Element lockElement = WordMLUtils.createWordMLElement( doc, "lock" );
        sdtPrElement.appendChild( lockElement );
        // sdtLocked keeps the control itself from being deleted while its content stays editable.
        WordMLUtils.setValAttr( lockElement, "sdtLocked" );
        
        // alias
        Element aliasElement = WordMLUtils.createWordMLElement( doc, "alias" );
        sdtPrElement.appendChild( aliasElement );
        WordMLUtils.setValAttr( aliasElement, alias );
        
        // tag
        Element tagElement = WordMLUtils.createWordMLElement( doc, "tag" );
        sdtPrElement.appendChild( tagElement );
        WordMLUtils.setValAttr( tagElement, tag );
        
        // check content type, then set control and value
        ContentType ct;
        FacetList facetList;
        boolean useSpecifiedValue = false;
        
        int nFacet;
        
        // Boolean items get a fixed list: empty, true, false and "-".
        if( "booleanItemType".equals( decl.getTypeLocalName() ) )
        {
            Element comboElement = WordMLUtils.createWordMLElement( doc, "comboBox" );
            comboElement.appendChild( WordMLUtils.createListItemElement( doc, "(empty)", "" ) );
            comboElement.appendChild( WordMLUtils.createListItemElement( doc, "true", "true" ) );
            comboElement.appendChild( WordMLUtils.createListItemElement( doc, "false", "false" ) );
            comboElement.appendChild( WordMLUtils.createListItemElement( doc, "-", "-" ) );
            
            sdtPrElement.appendChild( comboElement );
            useSpecifiedValue = true;
        }
        
        else if( "dateItemType".equals( decl.getTypeLocalName() ) )
        {
            // Date items get a date picker with the format yyyy-MM-dd.
            Element dateElement = WordMLUtils.createWordMLElement( doc, "date" );
            sdtPrElement.appendChild( dateElement );
            
            Element dateFormatElement = WordMLUtils.createWordMLElement( doc, "dateFormat" );
            WordMLUtils.setValAttr( dateFormatElement, "yyyy-MM-dd" );
            dateElement.appendChild( dateFormatElement );
            useSpecifiedValue = true;
        }
        
        // check type designation and restriction 
        else if (XWandUtils.isEnumerationType(decl))
        {
            // Enumerated types list their enumeration facets as combo box entries.
            ct = XWandUtils.getContentType(decl);
            
            // not support complex
            if( ( ct == null ) || ( ct.getContentType() == ContentType.CONTENT_TYPE_COMPLEX ) )
            {
                // Returning here leaves the control without sdtContent, and no em:XBRLFact is
                // recorded for its tag.
                return;
            }
            
            // Any content that is not complex is treated as SimpleContent to read its facets.
            facetList = ( (SimpleContent) ct ).getFacets();
            
            // create list element
            Element comboElement = WordMLUtils.createWordMLElement( doc, "comboBox" );
            comboElement.appendChild( WordMLUtils.createListItemElement( doc, "(empty)", "" ) );
            
            nFacet = facetList.size();
            for( int i = 0; i < nFacet; i++ )
            {
                Facet facet = facetList.get( i );
                
                // enumeration facet
                if( facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION )
                {
                    // create list item
                    Enumeration enumData = (Enumeration) facet;
                    // Each enumeration value serves as both the display text and the stored value.
                    comboElement.appendChild( WordMLUtils.createListItemElement( doc, enumData.getValue(), enumData.getValue() ) );
                }
            }
            
            // The list always ends with "-", as the boolean list does.
            comboElement.appendChild( WordMLUtils.createListItemElement( doc, "-", "-" ) );
            sdtPrElement.appendChild( comboElement );
            useSpecifiedValue = true;
        }
        else
        {
            // else default type as text type
            Element textElement = WordMLUtils.createWordMLElement( doc, "text" );
            // Other types get a plain text control; only non-numeric items allow multiple lines.
            sdtPrElement.appendChild( textElement );
            
            // for nummeric item, not support multiple lines 
            if( !decl.isNumericItemDecl() )
            {
                WordMLUtils.setWordMLAttr( textElement, "multiLine", "true" );
            }
        }
        
        // create contents
        Element contentElement = WordMLUtils.createWordMLElement( doc, "sdtContent" );
        sdtElement.appendChild( contentElement );
        
        Element runElement = WordMLUtils.createRunElement( doc );
        contentElement.appendChild( runElement );
        
        // check display value for items if specified
        if( useSpecifiedValue && ( item != null ) && ( item.getSpecifiedValue() != null ) )
        {
            // display value
            runElement.appendChild( WordMLUtils.createTextElement( doc, item.getSpecifiedValue() ) );
        }
        else
        {
            // parse value string
            StringTokenizer st = new StringTokenizer( field.getText(), "\n", true );
            
            Element textElement;
            
            // Delimiters are returned as tokens, so "a\nb" gives "a", "\n" and "b", written as a
            // text, a break and a text.
            while( st.hasMoreTokens() )
            {
                String line = st.nextToken();
                
                // translate line code
                if( line.equals( "\n" ) )
                {
                    // create break element
                    runElement.appendChild( WordMLUtils.createWordMLElement( doc, "br" ) );
                    continue;
                }
                
                // text element
                textElement = WordMLUtils.createTextElement( doc, line );
                // xml:space="preserve" keeps leading and trailing spaces of each line.
                textElement.setAttributeNS( "http://www.w3.org/XML/1998/namespace", "xml:space", "preserve" );
                
                runElement.appendChild( textElement );
            }
        }
        
        // update instance
        Element valueHolderElement = (Element) mappingDocument.getFirstChild();
        Element instanceElement = mappingDocument.createElementNS( MappingConstaints.NAMESPACE_CUSTOMXML, 
        		MappingConstaints.ELEMENT_MAPPING_ITEMS );
        instanceElement.setAttribute( "xmlns:em", MappingConstaints.NAMESPACE_CUSTOMXML);
        // The id equals the control's tag, linking the control to this fact entry.
        instanceElement.setAttribute( "id", tag );
        instanceElement.setAttribute( "ns", factField.getFactInfo().getElementDecl().getNamespace() );
        instanceElement.setAttribute( "localName", factField.getFactInfo().getElementDecl().getName() );
        instanceElement.setAttribute( "contextRef", factField.getFactInfo().getContext().getId() );
        
        if( item instanceof NumericItem )
        {
            // Numeric items also record their unit, and decimals when the item is a NumericValue.
            instanceElement.setAttribute( "unitRef", factField.getFactInfo().getUnit().getId() );
            if( item instanceof NumericValue )
            {
                instanceElement.setAttribute( "decimals", ( (NumericValue) item ).getDecimals() );
            }
        }
        
        valueHolderElement.appendChild( instanceElement );
    }
    
    /**
     * Create alias (title) of content control
     * 
     * @return alias string
     */
    protected String createAlias( ElementDecl decl )
    {
        // get element label
        Label lbl = decl.getStandardLabel( Locale.getDefault().getLanguage() );
        
        // Falls back to the first label resolved through resource links with the standard link
        // role and label arcrole.
        if( lbl == null )
        {
            LinkModelList lbls = decl.getResourceLinkModels( (short) 4, ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                    "http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/role/label" );
            if( lbls.size() > 0 )
            {
                lbl = (Label) ( (ResourceLinkModel) lbls.get( 0 ) ).getResource();
            }
        }
        
        if( lbl != null )
        {
            // With no label at all, the alias becomes prefix:name, for example
            // jppfs_cor:CashAndDeposits.
            return lbl.getLabelElementsAsString();
        }
        
        return decl.getPrefix() + ":" + decl.getName();
    }
}
