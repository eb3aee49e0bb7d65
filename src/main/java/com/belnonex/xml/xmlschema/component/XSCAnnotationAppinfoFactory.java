/*
 * Handles an appinfo element during schema parsing. create pushes this handler onto the reader's
 * stack and checks the element's own attributes. The SAX callbacks then append all nested content,
 * as text, to a StringBuffer owned by the caller. An empty source attribute, or any attribute
 * other than an unqualified source, is reported through the parser's OnError with the current
 * locator. create returns null, so no component is produced; the collected text is reachable only
 * through the buffer passed to the constructor or to setStringBuffer.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

//
// The content of appinfo is not interpreted, only collected:
// <appinfo source="URI reference">
//   <!-- Any well-Formed content enclosed -->
// </appinfo>
//
public class
XSCAnnotationAppinfoFactory
    extends StackableContentHandlerImpl
        implements XMLSchemaComponentFactory
{
    /**
     * The no-argument constructor leaves this null, so setStringBuffer must run before any
     * callback fires, or the first append throws NullPointerException.
     */
    protected StringBuffer m_log; // collects the AppInfo content

    protected XSCAnnotationAppinfoFactory(){}

    XSCAnnotationAppinfoFactory(StringBuffer logforAnnotationAppinfo)
    {
        m_log = logforAnnotationAppinfo;
    }


    public XMLSchemaComponent create(XMLSchemaParsingContext ctx, Attributes atts,
                                     XMLSchemaComponent parent) throws SAXException
    {
        // stack
        push(ctx.m_reader, this);

        // extract attributes values
        int i;
        // Only the attributes on the appinfo element itself are checked here. Nested elements are
        // logged by startElement and never validated.
        int length = atts.getLength();
        for (i = 0; i < length; ++i)
        {
            // description: when the namespaceURI is null, the name is not defined.
            //              this case is ignored.
            String namespaceURI = atts.getURI(i);
            // An attribute whose URI is null is skipped silently, with no error.
            if (namespaceURI == null) continue;

            // qualified namespace attribute is illegal.
            if (namespaceURI.equals("")){
                // An unqualified attribute is legal only if its local name is source.
                if (atts.getLocalName(i).equals("source")){
                
                    // apply white space facet (collapse)
                    String sourceString = atts.getValue(i);
                    // An empty source value is an error; a non-empty value is not reported.
                    if (sourceString.length() == 0)
                        ctx.m_parser.OnError((short)5932,
                                            (new String[] {"appinfo", "source"}),
                                            ctx.m_locator);
                    else
                        ((XSCAbstractSimpleTypeDefinition)XSCAnyURITypeDefinition.m_baseTypeInstance)
                            .applyWhiteSpaceFacet(sourceString, 4);
                    
                // illegal schema
                }else{
                    // Illegal Attribute (5929)
                    ctx.m_parser.OnError((short)5929,
                                        new String[] {atts.getQName(i), "appinfo"},
                                        ctx.m_locator);
                }
            // illegal schema
            }else{
                // Illegal Attribute (5929)
                ctx.m_parser.OnError((short)5929,
                                     new String[] {atts.getQName(i), "appinfo"},
                                     ctx.m_locator);
            }
        }

        // return null
        return null;
    }

    //
    // Handler for AppInfo Processing
    //
    public final void startElement(String namespaceURI, String localName, String qName, Attributes atts)
         throws SAXException
    {
        // collect all of elements
        int length = (atts == null)? 0: atts.getLength();
        // Rebuilds a start tag from local names and raw values, so prefixes are dropped: <x:doc
        // lang="en"> is logged as <doc lang="en">.
        m_log.append("<"+ localName);
        // A null atts gives a length of 0, so the tag is written with no attributes.
        for (int i = 0; i < length; ++i){
            m_log.append(" ");
            m_log.append(atts.getLocalName(i));
            m_log.append("=\"");
            m_log.append(atts.getValue(i));
            m_log.append("\"");
        }
        m_log.append(">");
    }
    
    public final void endElement(String namespaceURI, String localName, String qName)
        throws SAXException
    {
        // The end tag uses the local name only, matching the prefix-free start tag.
        m_log.append("</" + localName +">");
    }
    
    public final void characters (char[] ch, int start, int length)
        throws SAXException
    {
        // Character data is appended exactly as received, including across split callbacks.
        m_log.append(ch, start, length);
    }
    
    public final void ignorableWhitespace(char[] ch, int start, int length)
        throws SAXException
    {
        m_log.append(ch, start, length);
    }
    
    public final void processingInstruction(String target, String data)
        throws SAXException
    {
        // A single space always separates target and data, even when data is empty: target "a"
        // with data "" gives "<?a ?>".
        m_log.append("<?" + target + " " + data + "?>");
    }
    
    public final void skippedEntity (String name)
        throws SAXException
    {
        // A skipped entity is written back as an entity reference, "&name;".
        m_log.append("&" + name + ";");
    }
    
    //
    // Sets the buffer that collects the AppInfo content.
    //
    final void setStringBuffer(StringBuffer instance)
    {
        // Later callbacks append only to the new buffer; text already written to the old one stays
        // there.
        m_log = instance;
    }

}
