/*
 * Wraps one DOM Element taken from an inline XBRL document as a Model. The element is fixed when
 * the model is built and is read back through getElement.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

import org.w3c.dom.Element;

/**
 * 選択されたインラインXBRL文書の要素を保持するモデルです。
 */
public class InlineXBRLElementModel implements Model {

    public static final ModelType TYPE = new ModelType();

    private Element element;

    public InlineXBRLElementModel(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }

    /**
     * Hands the check to the shared static TYPE, so every instance gives the same answer for a
     * given ModelType.
     */
    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
