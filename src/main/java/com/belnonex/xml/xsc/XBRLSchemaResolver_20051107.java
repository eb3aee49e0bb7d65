/*
 * Maps a fixed set of XBRL and W3C namespace URIs to schema files bundled as class resources,
 * reading every file into memory once when the class is initialized. The three-argument
 * resolveEntity looks the namespace up in m_namespaceNames and, on a match, returns an InputSource
 * carrying the system ID at the same index of m_systemIds and a byte stream over the cached bytes.
 * The two-argument form returns null, so resolution here is by namespace only. The three string
 * arrays are parallel and must keep the same length and order.
 */
package com.belnonex.xml.xsc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *  XBRL schema (2005-11-07)用の{@link org.xml.sax.EntityResolver}実装クラス
 */
class XBRLSchemaResolver_20051107 implements EntityResolverEx {

    static final String XBRL_INSTANCE_SCHEMA_LOCATION = "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd";
    private static final String XBRL_LINKBASE_SCHEMA_LOCATION = "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd";
    private static final String XBRL_REF_SCHEMA_LOCATION = "http://www.xbrl.org/2003/xbrl-ref.xsd";
    private static final String XBRL_XLINK_SCHEMA_LOCATION = "http://www.xbrl.org/2003/xl-2003-12-31.xsd";
    private static final String W3C_XLINK_SCHEMA_LOCATION = "http://www.xbrl.org/2003/xlink-2003-12-31.xsd";
    private static final String W3C_XML_SCHEMA_LOCATION = "http://www.w3.org/XML/1998/namespace.xsd";

    private static final String W3C_XLINK_SCHEMA_NAME = "http://www.w3.org/1999/xlink";

    /**
     * Index i of this array, m_systemIds and m_fileNames describes one schema, so the namespace at
     * index 2 resolves to m_systemIds[2], whose bytes come from m_fileNames[2].
     */
    private static final String[] m_namespaceNames = {
        "http://www.xbrl.org/2003/instance",
        "http://www.xbrl.org/2003/linkbase",
        "http://www.xbrl.org/2003/ref",
        "http://www.xbrl.org/2003/XLink",
        W3C_XLINK_SCHEMA_NAME,
        "http://www.w3.org/XML/1998/namespace"
    };

    private static final String[] m_systemIds = {
        XBRL_INSTANCE_SCHEMA_LOCATION,
        XBRL_LINKBASE_SCHEMA_LOCATION,
        XBRL_REF_SCHEMA_LOCATION,
        XBRL_XLINK_SCHEMA_LOCATION,
        W3C_XLINK_SCHEMA_LOCATION,
        W3C_XML_SCHEMA_LOCATION,
    };

    /**
     * The paths are relative to the package of XBRLSchema, because the static block calls
     * getResource on XBRLSchema.class, not on this class.
     */
    private static final String[] m_fileNames = {
        "schemas/2005-11-07/xbrl-instance-2003-12-31.xsd",
        "schemas/2005-11-07/xbrl-linkbase-2003-12-31.xsd",
        "schemas/xbrl-ref-2003-09-30.xsd",
        "schemas/2005-11-07/xl-2003-12-31.xsd",
        "schemas/2005-11-07/xlink-2003-12-31.xsd",
        "schemas/xml.xsd",
    };

    /**
     * Holds one byte array per entry of m_systemIds, filled in the static block and never changed
     * afterwards.
     */
    private static final byte[][] m_schemaContents;

    static {
        byte[] buf = new byte[1024];
        InputStream inputStream;
        m_schemaContents = new byte[m_systemIds.length][];

        for (int i = 0; i < m_systemIds.length; ++i) {
            ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();

            try {
                inputStream = XBRLSchema.class.getResource(
                    m_fileNames[i]).openStream();
                int readSize;

                while ((readSize = inputStream.read(buf)) != -1) {
                    // A read of zero bytes adds nothing, so it is skipped rather than written.
                    if (readSize != 0) {
                        bufferStream.write(buf, 0, readSize);
                    }
                }

                bufferStream.close();
                m_schemaContents[i] = bufferStream.toByteArray();
            } catch (IOException e) {
                // An IOException turns into SchemaCompilerLinkageError, so class initialization
                // fails and the resolver cannot be used.
                throw new SchemaCompilerLinkageError("Failed to load '"
                    + m_fileNames[i] + "'.", null); // blank the exception argument
            }
        }
    }

    /**
     * 名前空間URIに対応する同梱スキーマを返す。該当しなければnullを返す。
     */
    public InputSource resolveEntity(String publicId, String systemId,
        String ns) throws SAXException, IOException {

        int index = matchName(ns, m_namespaceNames);

        if (index >= 0) {
            InputSource inputSource = new InputSource(m_systemIds[index]);

            // Each call wraps the cached bytes in a new ByteArrayInputStream, so every caller
            // reads from the start and the shared array is never consumed.
            inputSource.setByteStream(new ByteArrayInputStream(
                    m_schemaContents[index]));

            return inputSource;
        } else {
            return null;
        }
    }

    public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException, IOException {
        return null;
    }

    /**
     * Linear search that returns the index of the first equal entry; the W3C XLink namespace gives
     * 4, while a null or unknown name gives -1.
     */
    private static int matchName(String name, String[] names) {
        int index = -1;

        if (name != null) {
            for (index = 0; index < names.length; ++index) {
                if (name.equals(names[index])) {
                    break;
                }
            }

            // When the loop finds no match it ends with index equal to names.length, which is
            // turned into -1 here.
            if (index == names.length) {
                index = -1;
            }
        }

        return index;
    }
}
