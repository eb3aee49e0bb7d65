/*
 * Reads the header of an XML Schema document as SAX events and records its links in the taxonomy
 * model. The root xs:schema element creates the XMLSchema through the ContentHandlerMap; later
 * import, include and linkbaseRef elements add base schemas, included schemas and linkbases to it
 * and register each reference with the map. When role processing is on, roleType, arcroleType and
 * usedOn elements build definitions that startElement opens, characters fills and endElement
 * commits. Parsing is stopped by an exception at the first element, attribute or type declaration,
 * so only content before it is read.
 */
package com.belnonex.xml.xbrl.util.xwand.dts;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;

import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TaxonomySchemaContentHandler extends ContentHandlerBase
{
    /**
     * Serial ID
     */
    private static final long serialVersionUID = -6038171837715588021L;

    public TaxonomySchemaContentHandler()
    {
    }

    public TaxonomySchemaContentHandler(
        XBRLProcessor                    processor,
        TaxonomySet                     taxonomy,
        ContentHandlerMap                map
    )
    {
        super(processor, taxonomy, map);

        // Created once per handler and not cleared in startDocument, so target namespaces seen in
        // earlier documents parsed by this handler still count.
        this.m_pdNsSet = new HashSet();
    }

    public XMLSchema getXMLSchema()
    {
        XBRLDocument    doc = getDocument();
        return doc instanceof XMLSchema ? ((XMLSchema)doc) : null;
    }

    /**
     * Get the process role type flag
     * @return  true if processing role type, otherwise false.
     */
    public boolean isProcessRoleType()
    {
        return m_procRoleType;
    }

    /**
     * Set the process role type flag.
     * 
     * @param   procRoleType
     *          Processing role type. true if processing role type, otherwise false.
     */
    public void setProcessRoleType(boolean procRoleType)
    {
        this.m_procRoleType = procRoleType;
    }

    public void startDocument() throws SAXException
    {
        super.startDocument();

        // Per-document state is reset here; the namespace set and the role processing flag are
        // kept.
        m_skipSchema    = false;
        m_roleType        = null;
        m_arcroleType    = null;
        m_usedOn        = null;
        m_usedOnStr        = null;
    }

    public void startElement(
        String  nsUri,
        String  localName,
        String  qName,
        Attributes  attrs
    ) throws SAXException
    {


        /*
         * ContentHandlerBase
         */
        super.startElement(nsUri, localName, qName, attrs);

        XMLSchema           xmlSchema   = getXMLSchema();
        String              systemId    = getSystemId();
        String              base        = getBaseURI();
        ContentHandlerMap   map         = getMap();

        // The first xs:schema seen while no document is set creates the XMLSchema; any other
        // element at that point aborts with "not XML schema".
        if (    xmlSchema == null
            &&  XBRLStringManager.isXmlSchemaNsURI(nsUri)
            &&  "schema".equals(localName)
        )
        {
            String targetNS = attrs.getValue("", "targetNamespace");

            setDocument(
                map.createXMLSchema(
                    targetNS,
                    systemId,
                    true,
                    null
                )
            );
            // A second schema with an already seen target namespace is still created and parsed,
            // but its linkbaseRefs are not attached to it and the prefix mapping is not updated.
            if (m_pdNsSet.contains(targetNS))
            {
                /* Skip this schema */
                m_skipSchema = true;
            }
            else
            {
                /* To detect same namespace document */
                m_pdNsSet.add(targetNS);

                /* Update prefix mapping */
                updatePrefix();
            }
            return;
        }

        if (xmlSchema == null)
        {
            throw new SAXException("not XML schema");
        }

        if (XBRLStringManager.isXmlSchemaNsURI(nsUri))
        {
            if ("import".equals(localName))
            {
                String namespace = attrs.getValue("", "namespace");

                String schemaLocation = attrs.getValue("", "schemaLocation");
                // The location is made absolute against this document's system id; a missing
                // schemaLocation stays null and is passed on as is.
                if (schemaLocation != null)
                    schemaLocation = toEscapedAbsoluteURIString(systemId, schemaLocation);

                XMLSchema   imported = map.createXMLSchema(
                                            namespace,
                                            schemaLocation,
                                            false,
                                            getSystemId()
                                        );
                // The contains check keeps an import repeated in one document from adding the same
                // base schema twice.
                if (!xmlSchema.getBaseSchemas().contains(imported))
                {
                    try
                    {
                        xmlSchema.addBaseSchema(imported);
                    }
                    catch (XBRLDataException e)
                    {
                        reportError(e);
                    }
                }
                                
                map.addReference(schemaLocation, systemId);
            }
            else if ("include".equals(localName))
            {
                String namespace = null;

                String schemaLocation = attrs.getValue("", "schemaLocation");
                if (schemaLocation != null)
                {
                    schemaLocation =
                        toEscapedAbsoluteURIString(systemId, schemaLocation);

                    // Unlike import, an include passes no namespace and an extra true argument; it
                    // is handled only when schemaLocation is present.
                    XMLSchema    included = map.createXMLSchema(
                                                namespace,
                                                schemaLocation,
                                                false,
                                                getSystemId(),
                                                true
                                            );
                    if (!xmlSchema.getIncludedSchemas().contains(included))
                    {
                        try
                        {
                            xmlSchema.addIncludedSchema(included);
                        }
                        catch (XBRLDataException e)
                        {
                            reportError(e);
                        }
                        catch (IllegalStateException e)
                        {
                            /* Ignore this exception */
                        }
                    }

                    map.addReference(schemaLocation, systemId);
                }
            }
            else if (
                    "element".equals(localName)
                ||  "attribute".equals(localName)
                ||  "simpleType".equals(localName)
                ||  "complexType".equals(localName)
            )
            {
                // Throwing ends the SAX parse at the first declaration; XML Schema places import
                // and include before declarations, so none are missed, but linkbaseRefs or role
                // types in later annotations are never read.
                throw new SAXException("stop parse");
            }
        }
        /*
         * XBRL Linkbase
         */
        else if (XBRLStringManager.isXbrlLinkbaseNsURI(nsUri))
        {
            if ("linkbaseRef".equals(localName))
            {
                String    uri = getSystemIdFromHref(attrs);
                // With no href the schema's own system id is used; otherwise the href is resolved
                // against the current base URI, not the system id as for imports.
                String  linkbaseSysId =
                    uri == null ? systemId : toEscapedAbsoluteURIString(base, uri);

                if (linkbaseSysId != null)
                {
                    short    linkType = getLinkTypeFromRole(attrs);


                    // The linkbase is created and its link type registered even for a skipped
                    // schema; only attaching it to the schema depends on m_skipSchema.
                    Linkbase    linkbase =
                            map.createLinkbase(linkbaseSysId);

                    /* Regist link type of linkbase */
                    map.registLinkType(linkbaseSysId, linkType);

                    // The check is per link type, so the same linkbase can be attached under
                    // different link types.
                    if (   !m_skipSchema
                        && !xmlSchema.getLinkbases(linkType).contains(linkbase)
                    )
                    {
                        try
                        {
                            xmlSchema.addLinkbase(linkType, linkbase);
                        }
                        catch (XBRLDataException e)
                        {
                            reportError(e);
                        }
                    }

                    map.addReference(linkbaseSysId, systemId);
                }
            }
            else if (isProcessRoleType() && "roleType".equals(localName))
            {
                
                //
                // Process Role Type
                //
                String  roleURI = trimOrNull(attrs.getValue("roleURI"));

                // A blank roleURI, or one the schema already defines, leaves m_roleType unset, so
                // that roleType's usedOn children are ignored and nothing is registered for it at
                // its end tag.
                if (    roleURI != null
                    &&  roleURI.length() > 0
                    &&  xmlSchema.getRoleTypeByRoleURI(roleURI) == null
                )
                {
                    try
                    {
                        m_roleType = xmlSchema.createRoleType(roleURI);
                    }
                    catch (XBRLDataException e)
                    {
                        reportError(e);
                    }
                }
            }
            else if (isProcessRoleType() && "arcroleType".equals(localName))
            {
                //
                // Process arcrole Type
                //
                String  arcroleURI = trimOrNull(attrs.getValue("arcroleURI"));
                String  cyclesAllowedStr = trimOrNull(attrs.getValue("cyclesAllowed"));

                if (    arcroleURI != null
                    &&  arcroleURI.length() > 0
                    &&  xmlSchema.getArcroleTypeByArcroleURI(arcroleURI) == null
                )
                {
                    // A missing or blank cyclesAllowed attribute becomes "any".
                    if (cyclesAllowedStr == null || cyclesAllowedStr.length() == 0)
                        cyclesAllowedStr = "any";

                    try
                    {
                        m_arcroleType =
                            xmlSchema.createArcroleType(arcroleURI, cyclesAllowedStr);
                    }
                    catch (XBRLDataException e)
                    {
                        reportError(e);
                    }
                }
            }
            else if (isProcessRoleType() && "usedOn".equals(localName))
            {
                // The UsedOn is attached to its owner now and gets its value at the end tag; the
                // role type is tested first, so the arcrole type is used only when no role type is
                // open.
                if (m_roleType != null)
                {
                    try
                    {
                        m_usedOn = xmlSchema.createUsedOn();
                        m_roleType.addUsedOn(m_usedOn);
                    }
                    catch (XBRLDataException e)
                    {
                        reportError(e);
                    }
                }
                else if (m_arcroleType != null)
                {
                    try
                    {
                        m_usedOn = xmlSchema.createUsedOn();
                        m_arcroleType.addUsedOn(m_usedOn);
                    }
                    catch (XBRLDataException e)
                    {
                        reportError(e);
                    }
                }
            }
        }
    }

    public void endElement(
        String  nsUri,
        String  localName,
        String  qName
    ) throws SAXException
    {

        /*
         * ContentHandlerBase
         */
        super.endElement(nsUri, localName, qName);
        if (XBRLStringManager.isXbrlLinkbaseNsURI(nsUri))
        {
            XMLSchema   xmlSchema = getXMLSchema();

            // The role type is added to the schema only when its end tag arrives, after its usedOn
            // children were attached.
            if (isProcessRoleType() && m_roleType != null && "roleType".equals(localName))
            {
                /* Register role type */
                try
                {
                    xmlSchema.addRoleType(m_roleType);
                }
                catch (XBRLDataException e)
                {
                    reportError(e);
                }

                m_roleType        = null;
            }
            else if (isProcessRoleType() && m_arcroleType != null && "arcroleType".equals(localName))
            {
                /* Register arcrole type */
                try
                {
                    xmlSchema.addArcroleType(m_arcroleType);
                }
                catch (XBRLDataException e)
                {
                    reportError(e);
                }

                m_arcroleType    = null;
            }
            else if (isProcessRoleType() && m_usedOn != null && "usedOn".equals(localName))
            {
                // The text gathered by characters is read as a QName; for "link:presentationLink"
                // the prefix "link" is resolved through the in-scope namespace mappings and the
                // local name is "presentationLink".
                String    usedOnValue = trimOrNull(m_usedOnStr);
                if (usedOnValue != null && usedOnValue.length() > 0)
                {
                    String    pref = XMLUtils.getNamespacePrefix(usedOnValue);
                    String    ns   = getNamespaceURI(pref);

                    String    ln     = XMLUtils.getLocalName(usedOnValue);

                    // The value is set only when both parts are non-empty; otherwise the UsedOn
                    // stays attached to its type without a value.
                    if (ns != null && ns.length() > 0 && ln != null && ln.length() > 0)
                    {
                        try
                        {
                            m_usedOn.setValue(ns, ln);
                        }
                        catch (XBRLDataException e)
                        {
                            reportError(e);
                        }
                    }
                }

                // Clearing both fields ends text collection, so characters outside the next usedOn
                // are not appended to it.
                m_usedOn        = null;
                m_usedOnStr        = null;
            }
        }
    }


    /**
     * @see    org.xml.sax.ContentHandler#characters(char[], int, int)
     */
    public void characters(char[] ch, int start, int length)
    throws SAXException
    {
        super.characters(ch, start, length);
        if (isProcessRoleType() && m_usedOn != null)
        {
            String    chStr = new String(ch, start, length);
            // SAX may deliver one text node in several calls, so the pieces are concatenated until
            // the usedOn end tag.
            m_usedOnStr = m_usedOnStr != null ? m_usedOnStr + chStr : chStr;
        }
    }

    private String trimOrNull(String str)
    {
        return str != null ? str.trim() : null;
    }

    /**
     * Target namespaces of schemas already parsed by this handler, used to detect a repeated
     * namespace.
     */
    private Set                m_pdNsSet;
    /**
     * True while the current document repeats a seen target namespace; blocks attaching its
     * linkbases.
     */
    private boolean            m_skipSchema;
    /**
     * Role type opened by the current roleType element, or null outside one or when it was
     * skipped.
     */
    private RoleType        m_roleType;
    private ArcroleType        m_arcroleType;
    /**
     * UsedOn opened by the current usedOn element; non-null means text is being collected.
     */
    private UsedOn            m_usedOn;
    /**
     * Raw text of the current usedOn, built up by characters and trimmed at its end tag.
     */
    private String            m_usedOnStr;
    private boolean            m_procRoleType = false;
}
