/*
 * Offers a combo box of link element names for choosing an extended link. The choices are the
 * presentation, calculation and definition links of the 2003 linkbase namespace and the generic
 * link. Each is turned into a qualified-name string for the given document by
 * FormulaResourceUtils.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.sub;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import javax.swing.DefaultComboBoxModel;

/**
 * Linkbaseの選択のための<code>JComponent</code>の実装クラス。
 * 
 */
public class LinkElementSelectionPanel extends LinkbaseElementSelectionPanelBase {

    /**
     * super.initialize runs first. A new model then replaces the inherited combo box's model, not
     * appended to, so repeated calls leave exactly these four entries in this order.
     */
    public void initialize(XBRLDocument xwandDoc) {
        super.initialize(xwandDoc);
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(FormulaResourceUtils.getQNameString(xwandDoc, 
            new QName("http://www.xbrl.org/2003/linkbase", "presentationLink")));
        model.addElement(FormulaResourceUtils.getQNameString(xwandDoc, 
            new QName("http://www.xbrl.org/2003/linkbase", "calculationLink")));
        model.addElement(FormulaResourceUtils.getQNameString(xwandDoc, 
            new QName("http://www.xbrl.org/2003/linkbase", "definitionLink")));
        model.addElement(FormulaResourceUtils.getQNameString(xwandDoc,
            new QName("http://xbrl.org/2008/generic", "link")));
        super.elementComboBox.setModel(model);
    }

}
