/*
 * Edits one DOM attribute. It extends the node form with a value row that is shown from
 * construction and puts a no-prefix entry at the head of the prefix list. getNode builds a new
 * Attr in the panel's own document from the fields on each call, and setNode copies an existing
 * attribute into the fields or clears them for null. validateForms rejects the name xmlns without
 * a namespace URI, any name already in the supplied used-attribute set and an empty value, and
 * only then hands over to the base NCName check.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.context;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Attr;

/**
 * 属性編集パネル。
 */
public class AttributePanel extends AbstractNodePanel {

    /** ネームスペースプレフィックス無し */
    protected static final String PREFIX_NONE =
        MessageCreator.createMessage("inscrt.labelPaNone");

    // その他定義
    /** 属性 */
    private Attr attr;
    /** 使用済み属性名リスト */
    private Set usedAttributeSet;

    /**
     * コンストラクタ。
     */
    public AttributePanel() {
        setValueVisible(true);
    }

    public Object getNode() {
        // A null URI from getNamespaceURI gives an attribute in no namespace. The prefix is set
        // only when a real prefix is chosen, never for the no-prefix entry.
        attr = getDocument().createAttributeNS(getNamespaceURI(), getLocalName());
        if (getPrefix() != null) {
            attr.setPrefix(getPrefix());
        }
        attr.setValue(getValue());
        return attr;
    }

    public void setNode(Object n) {
        // Null clears the form; selecting the no-prefix entry also empties the URI field through
        // updateNamespaceURI.
        if (n == null) {
            attr = null;
            setPrefix(null);
            setLocalName("");
            setValue("");
        } else {
            attr = (Attr) n;
            setPrefix(attr.getPrefix());
            // An attribute created without a namespace has a null local name, so its node name is
            // shown instead.
            if (attr.getLocalName() != null) {
                setLocalName(attr.getLocalName());
            } else {
                setLocalName(attr.getNodeName());
            }
            setValue(attr.getValue());
        }
    }

    public void setXBRLDocument(XBRLDocument xbrlDocument) {
        // The base class fills and sorts the list first, so inserting afterwards keeps the
        // no-prefix entry at the top whatever the sort order.
        super.setXBRLDocument(xbrlDocument);

        // プレフィクス無しを追加
        prefixModel.insertElementAt(PREFIX_NONE, 0);
    }

    protected void updateNamespaceURI() {
        // No prefix means no namespace, so the URI field is emptied instead of being looked up.
        if (PREFIX_NONE.equals(prefixModel.getSelectedItem())) {
            uriField.setText("");
            return;
        }
        super.updateNamespaceURI();
    }

    protected String getPrefix() {
        // Callers get null for the no-prefix entry, never its label text.
        if (PREFIX_NONE.equals(prefixModel.getSelectedItem())) {
            return null;
        }
        return super.getPrefix();
    }

    protected void setPrefix(String prefix) {
        // Setting the selection through the model still notifies the combo box, so the URI field
        // is cleared as well.
        if (prefix == null) {
            prefixModel.setSelectedItem(PREFIX_NONE);
        } else {
            super.setPrefix(prefix);
        }
    }

    /**
     * Writes the URI text directly, so it can differ from the selected prefix until the prefix
     * changes again.
     */
    public void setNamespaceURI(String namespaceURI) {
        uriField.setText(namespaceURI);
    }

    public void validateForms() {
        // 名前チェック
        String name = getLocalName();
        String uri = getNamespaceURI();
        // For example, the local name xmlns with an empty URI field is rejected, because in XML
        // that name declares a default namespace rather than naming an attribute.
        if ((uri == null || uri.length() == 0) && "xmlns".equals(name)) {
            notifyValidationResult(new FormValidationEvent(
                            this,
                            0,
                            MessageCreator.createMessage("inscrt.errInvalidLocalName"),
                            localNameField));
            return;
        }
        // 使用済み属性チェック
        if (usedAttributeSet != null) {
            for (Iterator it = usedAttributeSet.iterator(); it.hasNext();) {
                Attr attr = (Attr) it.next();
                if (((uri == null && attr.getNamespaceURI() == null) ||
                    ((uri != null) && uri.equals(attr.getNamespaceURI()))) &&
                    attr.getLocalName().equals(name)) {
                    notifyValidationResult(new FormValidationEvent(
                                    this,
                                    0,
                                    MessageCreator.createMessage("inscrt.errAttrNameAlreadyUsed"),
                                    localNameField));
                    return;
                }
            }
        }
        // 必須属性値チェック
        String value = getValue();
        if (value == null || value.length() == 0) {
            notifyValidationResult(new FormValidationEvent(
                            this,
                            0,
                            MessageCreator.createMessage("inscrt.errInputAttrValue"),
                            getValueComponent()));
            return;
        }
        // The base NCName check and the final report run only when every attribute check has
        // passed.
        super.validateForms();
    }

    /**
     * 使用済み属性名リストの取得。
     * 
     * @return 使用済み属性名リスト
     */
    public Set getUsedAttributeSet() {
        return usedAttributeSet;
    }

    /**
     * 使用済み属性名リストのセット。
     * 
     * @param usedAttributeSet 使用済み属性名リスト
     */
    public void setUsedAttributeSet(Set usedAttributeSet) {
        this.usedAttributeSet = usedAttributeSet;
    }
}
