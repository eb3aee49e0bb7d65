package com.belnonex.xml.xbrl.gnl.model.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * This is an interface that a class to change the data model must implement.
 */
public interface ModelChanger {

    /**
     * Variable names referenced by this model are replaced.
     * 
     * @return Whether the variable name is replaced
     */
    public boolean changeReferenceVariableName(QName oldQName_,
            QName newQName_);

    /**
     * An element name of a reference concept which the filter concerns is
     * replaced.
     * 
     * @return Whether the element name is replaced
     */
    public boolean changeReferenceElementName(QName oldQName_, QName newQName_);

    /**
     * This examines whether the variable scope rule is applied to the filter
     * variable.
     * 
     * @return true if the rule is applied
     */
    public boolean hasLocalVariableNameScope(QName oldQName_);

    /**
     * A child model is added to the given parent resource.
     */
    public void addChild(GNLResource parentResource_, GNLLinkModel childModel_);

    /**
     * QName set in an internal model object is replaced.
     * 
     * @return Whether the QName is replaced
     */
    public boolean changeQName(QName oldQName_, QName newQName_);
}
