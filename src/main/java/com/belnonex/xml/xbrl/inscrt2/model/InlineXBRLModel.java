/*
 * Keeps inline XBRL documents as two parallel arrays of file names and JAXP Source objects. Each
 * setter rebuilds the other array from the one it receives, so the two arrays stay the same
 * length.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * InlineXBRLModel.java
 * <br>
 * [Summary / Notice]<br>
 * Inline XBRL model.
 */
public class InlineXBRLModel implements Model {

    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType INLINE_XBRL_LOADED = new ModelEventType();

    private Source[] ixbrlSources;

    private String[] ixbrlFilenames;

    public InlineXBRLModel() {
        // no-op default constructor.
    }

    public InlineXBRLModel(String[] ixbrlFilenames) {
        setInlineXBRLFiles(ixbrlFilenames);
    }

    public InlineXBRLModel(Source[] ixbrlSource) {
        setInlineXBRLSources(ixbrlSource);
    }

    public String[] getInlineXBRLFiles() {
        return ixbrlFilenames;
    }

    public Source[] getInlineXBRLSources() {
        return ixbrlSources;
    }

    public void setInlineXBRLFiles(String[] ixbrlFilenames) {
        // The clone keeps later edits to the caller's array out of this model, and a null argument
        // clears both arrays.
        this.ixbrlFilenames = ixbrlFilenames != null ? ixbrlFilenames.clone() : null;

        if (ixbrlFilenames == null) {
            ixbrlSources = null;
            return;
        }

        ixbrlSources = new Source[ixbrlFilenames.length];

        for (int i = 0; i < ixbrlFilenames.length; i++) {
            // Each name becomes the system id, so "a.html" gives a StreamSource whose
            // getSystemId() returns "a.html".
            ixbrlSources[i] = new StreamSource(ixbrlFilenames[i]);
        }
    }

    public void setInlineXBRLSources(Source[] ixbrlSources) {
        // Requires a non-null array, and the clone is shallow, so the Source objects themselves
        // are shared with the caller.
        this.ixbrlSources = ixbrlSources.clone();

        ixbrlFilenames = new String[ixbrlSources.length];

        for (int i = 0; i < ixbrlSources.length; i++) {
            // A source created without a system id yields null here, which leaves the matching
            // filename entry null.
            ixbrlFilenames[i] = ixbrlSources[i].getSystemId();
        }

    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

}
