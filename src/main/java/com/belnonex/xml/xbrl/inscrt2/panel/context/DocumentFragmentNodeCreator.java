package com.belnonex.xml.xbrl.inscrt2.panel.context;

import com.belnonex.xml.xbrl.swing.form.FormValidator;

/**
 * ノード作成パネルインタフェース。
 */
public interface DocumentFragmentNodeCreator extends FormValidator {

    /**
     * mostrar este node en el panel
     *
     * @param n node
     */
    void setNode(Object n);

    /**
     * obtener node creado desde el panel
     *
     * @return node
     */
    Object getNode();
}
