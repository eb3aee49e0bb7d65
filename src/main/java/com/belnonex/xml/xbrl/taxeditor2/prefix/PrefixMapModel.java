package com.belnonex.xml.xbrl.taxeditor2.prefix;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * <P>The prefix map model class.</P>
 */
public final class PrefixMapModel implements Model {

    /**
     * Other code compares model and event types against these shared instances.
     */
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType PREFIX_MAP_UPDATED = new ModelEventType();

    private XBRLDocument m_xbrlDoc;

    private String[] uris;

    private String[] prefixes;

    /**
     * Both arrays are kept by reference, not copied. Index i of uris pairs with index i of
     * prefixes, so both must be the same length.
     */
    public void setPrefixMaps(String[] uris, String[] prefixes) {
        this.uris = uris;
        this.prefixes = prefixes;
    }

    /**
     * <P>Returns XBRL document that targets prefix map.</P>
     * @return XBRL document
     */
    public XBRLDocument getDocument() {
        return m_xbrlDoc;
    }

    /**
     * <P>Sets XBRL document that targets prefix map.</P>
     * @param doc XBRL document
     */
    public void setDocument(XBRLDocument doc) {
        m_xbrlDoc = doc;
    }

    /**
     * <P>Checks whether the specified model type is supported.</P>
     * @param modelType model type
     * @return boolean <code>true</code> if the model type is supported
     */
    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    /**
     * <P>Returns prefix count.</P>
     * @return prefix count
     */
    public int getPrefixCount() {
        // The count comes from prefixes. Until setPrefixMaps is called both arrays are null, and
        // this getter and the index getters throw NullPointerException.
        return prefixes.length;
    }

    /**
     * <P>Returns prefix specified by index.</P>
     * @param index index
     * @return prefix that corresponds to specified index
     */
    public String getPrefix(int index) {
        return prefixes[index];
    }

    /**
     * <P>Returns namespace URI specified by index.</P>
     * @param index index
     * @return namespace URI that corresponds to specified index
     */
    public String getNamespaceURI(int index) {
        return uris[index];
    }
}
