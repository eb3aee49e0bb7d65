package com.belnonex.xml.xbrl.gnl.model.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * An interface to change the data model used in aspect rules is defined.
 * <p>This can not implement ModelChanger because the arguments of the method
 * are different from ModelChanger.
 */
public interface ModelChangerForAspectRule {

    /**
     * QName of a referenced variable is changed.
     * 
     * @return Whether QName is replaced.
     */
    public boolean changeReferenceVariableName(GNLLinkbase linkbase_,
            QName oldQName_, QName newQName_);

    /**
     * Referenced element names are replaced.
     * 
     * @return Whether QName is replaced.
     */
    public boolean changeReferenceElementName(GNLLinkbase linkbase_,
            QName oldQName_, QName newQName_);
}
