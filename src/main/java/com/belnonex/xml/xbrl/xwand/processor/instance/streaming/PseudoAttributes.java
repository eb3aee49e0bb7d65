package com.belnonex.xml.xbrl.xwand.processor.instance.streaming;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;

/**
 * A pseudo-attributes class for a streaming PI.
 */
public class PseudoAttributes
{
    /**
     * Creates a PseudoAttributes object.
     * @param value An attribute string to be parsed.
     * @param builder A DocumentBuilder to be used for parsing.
     */
    public PseudoAttributes(String value, DocumentBuilder builder)
    {
        // The value is wrapped as the attributes of a dummy root so an XML parser handles quoting,
        // entities and duplicates. Example: version="1.0" contextBuffer="INF" is parsed as <root
        // version="1.0" contextBuffer="INF"/>.
        Document doc;
        NamedNodeMap atts;
        StringBuffer sb;

        String xmlDecl = "<?xml version=\"1.0\"?>";
        sb = new StringBuffer(xmlDecl);
        sb.append("<root ").append(value).append("/>");
        try {
            doc = builder.parse(new InputSource(new StringReader(sb.toString())));
            // Attribute order follows the NamedNodeMap, which DOM does not require to match source
            // order.
            atts = doc.getDocumentElement().getAttributes();        
            if(atts != null){
                for(int i = 0 ; i < atts.getLength() ; ++i){
                    Attr att = (Attr)atts.item(i);
                    String name  = att.getNodeName();
                    String value2 = att.getNodeValue();
                    m_nameList.add(name);
                    m_valueList.add(value2);
                }
            }
        } catch(Exception e){
            // Unparsable attributes leave the lists empty.
        }
    }

    public int getLength()
    {
        return m_nameList.size();
    }

    public String getName(int index)
    {
        return (m_nameList.get(index));
    }

    public String getValue(int index)
    {
        return (m_valueList.get(index));
    }

    /**
     * A null name throws NullPointerException. The first match wins, and a missing name gives
     * null.
     */
    public String getValue(String name)
    {
        if(name == null){
            throw new NullPointerException();
        }
        for(int i = 0 ; i < getLength() ; ++i){
            if(name.equals(getName(i))){
                return getValue(i);
            }
        }
        return null;
    }

    /**
     * A list of the attribute names.
     */
    private final List<String> m_nameList;
    /**
     * A list of the attribute values.
     */
    private final List<String> m_valueList;

    /**
     * Initializes the attribute lists.
     */
    {
        m_nameList = new ArrayList<String>();
        m_valueList = new ArrayList<String>();
    }

}
