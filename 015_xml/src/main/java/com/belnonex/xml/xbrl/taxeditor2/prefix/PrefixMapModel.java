/*
 * Holds a document together with two parallel arrays, in which the namespace URI and the prefix at
 * the same index form one mapping. TYPE and PREFIX_MAP_UPDATED identify this model and its update
 * event to the model framework.
 */
package com.belnonex.xml.xbrl.taxeditor2.prefix;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public final class PrefixMapModel implements Model {
    public static final ModelType TYPE = new ModelType();
    public static final ModelEventType PREFIX_MAP_UPDATED = new ModelEventType();
    
    private XBRLDocument document = null;
    private String[] prefixes = null;
    private String[] namespaceURIs = null;

    /**
     * Stores the caller's arrays as given. The caller must supply equal lengths, because
     * getPrefixCount counts prefixes only while getNamespaceURI indexes the other array.
     */
    public void setPrefixMaps(String[] namespaceURIs, String[] prefixes) {
        this.namespaceURIs = namespaceURIs;
        this.prefixes = prefixes;
    }

    public XBRLDocument getDocument() {
        return this.document;
    }

    public void setDocument(XBRLDocument document) {
        this.document = document;
    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    /**
     * Both arrays start as null, so setPrefixMaps must be called before this method or the two
     * index accessors.
     */
    public int getPrefixCount() {
        return prefixes.length;
    }

    public String getPrefix(int index) {
        return prefixes[index];
    }

    public String getNamespaceURI(int index) {
        return namespaceURIs[index];
    }
}
