package com.belnonex.xml.xbrl.validation.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.FLSeverity;

/**
 * Assertion/Consistency Assertion severity resource element abstract implementation.
 */
public abstract class FLSeverityImpl extends FLResourceImpl implements FLSeverity {

    /**
     * level attribute property. level can be ok, warning, or error.
     */
    protected String level;
    /**
     * level attribute存在フラグ.
     */
    protected boolean isLevelSpecified;

    /**
     * Constructor.
     * @param owner XWand object which represent this.
     * @param linkModel the entity GNLGenericLink object.
     * @throws GNLDataModelException Occurred while generating instance.
     */
    public FLSeverityImpl(XWDLinkObject owner, GNLGenericLinkImpl linkModel)
                            throws GNLDataModelException {
        super(owner, linkModel);
    }

    /**
     * Gets the formula resource type of this resource element.
     * @return 11 (severity)
     */
    public short getFormulaResourceType() {
        // Resource type code 11 identifies a severity resource among formula resources.
        return FLResource.FORMULA_RESOURCE_TYPE_SEVERITY;
    }

    /**
     * Gets level attribute property.
     * @return level value("OK","WARNING" or "ERROR")
     */
    public String getLevel() {
        // The value is one of "OK", "WARNING", "ERROR", or null when the level is absent, invalid
        // or not recognised.
        return level;
    }

    /**
     * is level attribute specidied
     * @return true when level attribute defined
     */
    public boolean isLevelSpecified() {
        return isLevelSpecified;
    }

    /**
     * {@inheritDoc}<br>
     * Sets the local variable from child elements of this resource element.
     */
    protected abstract void setLocalVariableFromChildElement() throws GNLDataModelException;

    /**
     * {@inheritDoc}<br>
     * Sets the local variable from level attribute of this resource element.
     * @throws GNLDataModelException Occurred while initialization.
     */
    protected abstract void setLocalVariableFromAttribute() throws GNLDataModelException;

    /**
     * level値のチェックをする.
     * 妥当な場合、そのまま値を返し、妥当でない場合nullを返す.
     * @param levelStr levelの文字列
     * @return 大文字文字列(妥当な場合)、またはnull(妥当でない場合)
     */
    protected static String normalizeLevel(String levelStr) {
        // Matching is exact and case-sensitive, so "ok" or " OK" yields null. The returned strings
        // are the same constants the child-element form assigns.
        if ("OK".equals(levelStr)) {
            return "OK";
        } else if ("WARNING".equals(levelStr)) {
            return "WARNING";
        } else if ("ERROR".equals(levelStr)) {
            return "ERROR";
        } else {
            return null;
        }
    }

}
