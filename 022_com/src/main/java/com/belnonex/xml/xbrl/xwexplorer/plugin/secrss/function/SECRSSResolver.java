/*
 * Reads an RSS feed whose id has an XML suffix into an RSSDocument. The feed is parsed with a DOM
 * builder, and the first channel element supplies the document fields. Each item element becomes
 * an RSSItem whose file list comes from its xbrlFiling and xbrlFile elements. Filing elements and
 * attributes are looked up first in the EDGAR namespace and then without a namespace, so feeds
 * using either form are read. Each xbrlFile's type attribute is mapped by suffix to a file kind,
 * and files with no known kind or no url are dropped.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.secrss.function;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwexplorer.function.AbstractRSSResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSDocument;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSFile;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSItem;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SECRSSResolver extends AbstractRSSResolveFunction
{

    /**
     * Returns null when the id is not parsed or the root has no channel child; parse and I/O
     * failures propagate as the declared exceptions.
     */
    public RSSDocument resolveRSS(Object context, String systemId)
        throws SAXException, IOException
    {
        Document doc = getDocument(systemId);
        Element element = doc != null ? doc.getDocumentElement() : null;
        return getRSSDocument(element, systemId);
    }

    private Document getDocument(String systemId)
        throws SAXException, IOException
    {
        // Only ids accepted by hasSuffix with "xml" are parsed; anything else gives a null
        // document, which resolveRSS turns into a null result.
        if(XWandExplorerUtils.hasSuffix(systemId, "xml"))
        {
            DocumentBuilder builder = XMLUtils.createDocumentBuilder();
            // external entities and DTDs are resolved to empty content
            builder.setEntityResolver(new EntityResolver()
            {
                public InputSource resolveEntity(String publicId, String entitySystemId)
                {
                    return new InputSource(new StringReader(""));
                }
            });
            // The system id is handed to the parser as a URI, so the parser itself opens and reads
            // it.
            return builder.parse(new InputSource(systemId));
        } else
        {
            return null;
        }
    }

    private RSSDocument getRSSDocument(Element element, String systemId)
    {
        RSSDocument rssDoc = null;
        if(element != null)
        {
            // Only the first channel is read; any further channels are ignored.
            Element channel = getFirstChild(element, null, "channel");
            if(channel != null)
            {
                rssDoc = getChannel(channel, systemId);
            }
        }
        return rssDoc;
    }

    private RSSDocument getChannel(Element channel, String systemId)
    {
        RSSDocument rssDoc = new RSSDocument();
        rssDoc.setSystemId(systemId);
        rssDoc.setTitle(getFirstChildContent(channel, null, "title"));
        rssDoc.setLink(getFirstChildContent(channel, null, "link"));
        rssDoc.setDescription(getFirstChildContent(channel, null, "description"));
        rssDoc.setPubDate(getFirstChildContent(channel, null, "pubDate"));
        // Every item element found under the channel is converted in order; an item that yields no
        // files is still added.
        NodeList items = XMLUtils.getChildElementsByTagNameNS(channel, null, "item");
        int nItems = items.getLength();
        for(int i = 0; i < nItems; i++)
        {
            Element item = (Element) items.item(i);
            rssDoc.addItem(getItem(item));
        }

        return rssDoc;
    }

    private RSSItem getItem(Element item)
    {
        RSSItem rssItem = new RSSItem();
        rssItem.setTitle(getFirstChildContent(item, null, "title"));
        rssItem.setLink(getFirstChildContent(item, null, "link"));
        rssItem.setDescription(getFirstChildContent(item, null, "description"));
        rssItem.setPubDate(getFirstChildContent(item, null, "pubDate"));
        NodeList elements = getSECElementsByTagNameNS(item, "xbrlFiling");
        int nElements = elements.getLength();
        for(int i = 0; i < nElements; i++)
        {
            Element xbrlFiling = (Element) elements.item(i);
            String companyName = getFirstSECChildContent(xbrlFiling, "companyName");
            String formType = getFirstSECChildContent(xbrlFiling, "formType");
            String cikNumber = getFirstSECChildContent(xbrlFiling, "cikNumber");
            // Eight-character periods are reformatted by getDate; an absent or empty period falls
            // back to the filing date, which is used as is.
            String period = getDate(getFirstSECChildContent(xbrlFiling, "period"));
            if(period == null || period.length() == 0)
            {
                period = getFirstSECChildContent(xbrlFiling, "filingDate");
            }
            // getElementsByTagNameNS searches all descendants, so xbrlFile elements nested at any
            // depth below the filing are picked up.
            NodeList xbrlFiles = getSECElementsByTagNameNS(xbrlFiling, "xbrlFile");
            int nFiles = xbrlFiles.getLength();
            for(int j = 0; j < nFiles; j++)
            {
                Element xbrlFile = (Element) xbrlFiles.item(j);
                String file = getSECAttributeNS(xbrlFile, "file");
                String sType = getSECAttributeNS(xbrlFile, "type");
                String size = getSECAttributeNS(xbrlFile, "size");
                String description = getSECAttributeNS(xbrlFile, "description");
                String url = getSECAttributeNS(xbrlFile, "url");
                String type = getType(sType);
                String additional = null;
                // A file is kept only when its type maps to a known kind and it has a non-empty
                // url; others are skipped silently.
                if(type != null && url.length() > 0)
                {
                    if("instance".equals(type))
                    {
                        // For instance files the attribute description is replaced by company,
                        // CIK, form and period joined with commas, e.g. "Name, 123, 10-Q,
                        // 2009-12-31", but only when all four values are non-null.
                        if(companyName != null && formType != null && cikNumber != null && period != null)
                        {
                            description = companyName + ", " +
                                cikNumber + ", " +
                                formType + ", " +
                                period;
                        }
                        if(companyName != null && formType != null)
                        {
                            additional = companyName + ", " + formType;
                        }
                    }
                    RSSFile rssFile = new RSSFile();
                    rssFile.setType(type);
                    rssFile.setLink(url);
                    rssFile.setTitle(StringUtils.getNonEmptyString(file));
                    rssFile.setSize(StringUtils.getNonEmptyString(size));
                    rssFile.setDescription(StringUtils.getNonEmptyString(description));
                    rssFile.setAdditional(StringUtils.getNonEmptyString(additional));
                    rssItem.addFile(rssFile);
                }
            }

        }

        return rssItem;
    }

    private NodeList getSECElementsByTagNameNS(Element element, String name)
    {
        // The EDGAR-namespaced lookup wins; the plain tag-name lookup runs only when it finds
        // nothing, so an element mixing both forms yields only the namespaced matches.
        NodeList elements = element.getElementsByTagNameNS(EDGAR_NS_URI, name);
        if(elements == null || elements.getLength() == 0)
        {
            elements = element.getElementsByTagName(name);
        }
        return elements;
    }

    private String getSECAttributeNS(Element element, String name)
    {
        // An empty namespaced value counts as missing, so the unqualified attribute is tried next.
        String value = element.getAttributeNS(EDGAR_NS_URI, name);
        if(value == null || value.length() == 0)
        {
            value = element.getAttribute(name);
        }
        return value;
    }

    private String getFirstSECChildContent(Element parent, String name)
    {
        // Same namespace-then-plain order as the other SEC helpers, applied to the first matching
        // child's text.
        String content = getFirstChildContent(parent, EDGAR_NS_URI, name);
        if(content == null || content.length() == 0)
        {
            content = getFirstChildContent(parent, null, name);
        }
        return content;
    }

    private Element getFirstChild(Element parent, String namespaceURI, String name)
    {
        NodeList elements = XMLUtils.getChildElementsByTagNameNS(parent, namespaceURI, name);
        if(elements.getLength() > 0)
        {
            return (Element)elements.item(0);
        } else
        {
            return null;
        }
    }

    private String getFirstChildContent(Element parent, String namespaceURI, String name)
    {
        Element element = getFirstChild(parent, namespaceURI, name);
        if(element != null)
        {
            return StringUtils.getNonEmptyString(XMLUtils.getElementContent(element));
        } else
        {
            return null;
        }
    }

    private String getType(String s)
    {
        // SUFS and SUFS2 are parallel arrays: a match at index i returns SUFS2[i], and the first
        // match in array order wins. "EX-101.INS" ends with ".INS" and gives "instance";
        // "EX-101.SCH.x" contains ".SCH." past index 0 and gives "schema". Matching is
        // case-sensitive.
        for(int i = 0; i < SUFS.length; i++)
        {
            String suffix = SUFS[i];
            if(s.endsWith(suffix) || s.indexOf((new StringBuffer()).append(suffix).append(".").toString()) > 0)
            {
                return SUFS2[i];
            }
        }

        return null;
    }

    private String getDate(String s)
    {
        if(s != null && s.length() == 8)
        {
            // "20091231" becomes "2009-12-31"; the eight characters are not checked to be digits.
            return (new StringBuffer()).append(s.substring(0, 4)).append("-").append(s.substring(4, 6)).append("-").append(s.substring(6)).toString();
        } else
        {
            // Null and strings of any other length are returned unchanged.
            return s;
        }
    }

    /**
     * Each suffix lines up by index with its kind name in SUFS2, so both arrays must be edited
     * together.
     */
    private final String SUFS[] = {
        ".INS", ".SCH", ".PRE", ".CAL", ".DEF", ".LAB", ".REF"
    };
    private final String SUFS2[] = {
        "instance", "schema", "presentation", "calculation", "definition", "label", "reference"
    };
    public static final String EDGAR_NS_URI = "http://www.sec.gov/Archives/edgar";

}
