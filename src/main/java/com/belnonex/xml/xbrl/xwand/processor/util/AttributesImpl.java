package com.belnonex.xml.xbrl.xwand.processor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for setting attributes to an element in XBRL documents.
 */
public class AttributesImpl extends AttributesBase {

    /**
     * The four lists are parallel: entry i of each describes attribute i, and only setAttribute
     * adds to them, one entry per list.
     */
    private final List<String> m_uriList =
            new ArrayList<String>();
    private final List<String> m_localNameList =
            new ArrayList<String>();
    private final List<String> m_qNameList =
            new ArrayList<String>();
    private final List<String> m_valueList =
            new ArrayList<String>();

    /**
     * The method for setting attributes.
     * @param uri URI
     * @param localName local name
     * @param qName (part of ) qualified name
     * @param value attribute value
     */
    public void setAttribute(String uri, String localName, String qName,
            String value) {

        // Values are stored as given, including null. A repeated name is appended, not replaced,
        // so lookups by name return its first occurrence.
        this.m_uriList.add(uri);
        this.m_localNameList.add(localName);
        this.m_qNameList.add(qName);
        this.m_valueList.add(value);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public int getLength() {

        // Any of the lists gives the length, since they always have the same size.
        return this.m_valueList.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getURI(int index) {

        return this.m_uriList.get(index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLocalName(int index) {

        return this.m_localNameList.get(index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getQName(int index) {

        return this.m_qNameList.get(index);
    }

    /**
     * {@inheritDoc}
     * @param index {@inheritDoc}
     * @return {@inheritDoc}
     * @throws IndexOutOfBoundsException {@inheritDoc}
     */
    @Override
    public String getType(int index) {

        // No list is read here, so the range check is explicit; the other accessors get
        // IndexOutOfBoundsException from List.get.
        if (index < 0 || index >= this.getLength()) {
            throw new IndexOutOfBoundsException();
        }
        // Every attribute reports CDATA, whatever its value.
        return "CDATA";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getValue(int index) {

        return this.m_valueList.get(index);
    }
}
