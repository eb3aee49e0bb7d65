/*
 * Extends InstanceModel with an untyped Set of additional XBRL documents, which is stored as given
 * and returned by reference with no copy or null check. Its type token is built from
 * InstanceModel.TYPE, and isModelTypeSupported answers by delegating to that token.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Set;

public class InstanceModelEx extends InstanceModel {
    public static final ModelType TYPE = new ModelType(InstanceModel.TYPE);

    /**
     * Null after the first two constructors until setAdditionalXBRLDocuments is called.
     */
    @SuppressWarnings("unchecked")
    private Set additionalXBRLDocuments;

    public InstanceModelEx() {
        super();
    }

    public InstanceModelEx(Instance instance) {
        super(instance);
    }

    @SuppressWarnings("unchecked")
    public InstanceModelEx(Instance instance,
                Set additionalXBRLDocuments) {
        super(instance);
        this.additionalXBRLDocuments = additionalXBRLDocuments;
    }

    @SuppressWarnings("unchecked")
    public Set getAdditionalXBRLDocuments() {
        return additionalXBRLDocuments;
    }

    @SuppressWarnings("unchecked")
    public void setAdditionalXBRLDocuments(Set set) {
        additionalXBRLDocuments = set;
    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }
}
