/*
 * Item whose declaration is an item but not a numeric item. Its language and user attribute list
 * live in an UnCommonInfo_nnItem holder that is created only when a non-null value must be stored.
 * s_equals requires the same element type, context and untrimmed value; v_equals applies the same
 * test to trimmed values.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Map;

public final class NonNumericItemImpl extends ItemImpl
  implements NonNumericItem {
    private static final long serialVersionUID = -5056959555331455719L;

    public NonNumericItemImpl(Instance instance, ElementDecl dec) {
      this(instance, (ElementDeclInt)dec, true, null);
    }

    public NonNumericItemImpl(Instance instance, ElementDeclInt edi, boolean userProduced,
                              ValidationInfo vi) {
      // The superclass has already rejected non-item declarations; this check also rejects numeric
      // item declarations.
      super(instance, edi, userProduced, vi); // may throw the exception
      if (edi.isItemDecl(userProduced, vi) &&
        !edi.isNumericItemDecl(userProduced, vi)) return;

      throw new XBRLDataException(XBRLDataException.ERROR_INVALID_ELEMENT_DECL,null,null);
    }

    public String getLanguage() {
        return getLang_int();
    }

    /**
     * With a validator the language is checked as xs:language, and its interned normalized form is
     * stored when normalization is enabled.
     */
    public void setLanguage(String language) {
        XBRLValidator validator = getValidator();
        XBRLDataProperties dProp = getDataProperties();
        if (validator != null) {
            String normLang = validator.validate(language, "http://www.w3.org/2001/XMLSchema", "language");
            if (normLang != null && dProp.isNormalizeValueEnabled()) {
              language = Utils.intern(normLang);
            }
        }
        setLang_int(language);
    }

    /**
     * Unlike getUserAttrs, this never creates the attribute list.
     */
    public final synchronized  boolean hasUserAttrs() {
        return getAtts_int() != null && getAtts_int().getLength() > 0;
    }

    /**
     * The list is created on first request and kept, so later calls return the same object.
     */
    public final synchronized UserAttrList getUserAttrs() {
        if (getAtts_int() == null) {
            NonNumericItemAttrListImpl atts = new NonNumericItemAttrListImpl(this);
            setAtts_int(atts);
        }
        return getAtts_int();
    }

    public boolean s_equals(UserElement userElement) {
        return s_equals(userElement, null);
    }

    /**
     * Only another non-numeric item can match; its c_equals checks the context first, then
     * x_equals compares the values without trimming.
     */
    public boolean s_equals(UserElement userElement, Map map) {
        NonNumericItem item2;
        if (userElement == null
          || userElement.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)
            return false;

        item2 = (NonNumericItem)userElement;
        if (!item2.c_equals(this, map)) return false;
        if (!x_equals(item2, false)) return false;
        return true;
    }

    public boolean v_equals(Item item) {
        return v_equals(item, null);
    }

    /**
     * Same test as s_equals, but both values are trimmed before comparison.
     */
    public boolean v_equals(Item item, Map chgMap) {
        if (item == null
            ||!(item.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) )
            return false;
        return (item.c_equals(this, chgMap)
                && x_equals(item, true));
    }

   public  short getElementType() {
        return InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM;
    }

    private String getLang_int() {
        final UnCommonInfo_nnItem unCommonInfo_nnItem = getUnCommonInfo_nnItem(false);
        return (unCommonInfo_nnItem == null)? null: unCommonInfo_nnItem.lang;
    }
    /**
     * A holder is created only for a non-null value, so clearing a value never set allocates
     * nothing; setAtts_int follows the same rule.
     */
    private void setLang_int(String lang) {
        UnCommonInfo_nnItem unCommonInfo_nnItem = getUnCommonInfo_nnItem(false);
        if(unCommonInfo_nnItem != null) {
            unCommonInfo_nnItem.lang = lang;
        } else if(lang != null) {
            unCommonInfo_nnItem = getUnCommonInfo_nnItem(true);
            unCommonInfo_nnItem.lang = lang;
        }
    }
    private UserAttrList getAtts_int() {
        final UnCommonInfo_nnItem unCommonInfo_nnItem = getUnCommonInfo_nnItem(false);
        return (unCommonInfo_nnItem == null)? null: unCommonInfo_nnItem.m_atts;
    }
    private void setAtts_int(UserAttrList atts) {
        UnCommonInfo_nnItem unCommonInfo_nnItem = getUnCommonInfo_nnItem(false);
        if(unCommonInfo_nnItem != null) {
            unCommonInfo_nnItem.m_atts = atts;
        } else if(atts != null) {
            unCommonInfo_nnItem = getUnCommonInfo_nnItem(true);
            unCommonInfo_nnItem.m_atts = atts;
        }
    }
    /**
     * The cast relies on createUnCommonInfo below supplying UnCommonInfo_nnItem.
     */
    private final UnCommonInfo_nnItem getUnCommonInfo_nnItem(boolean create) {
        return (UnCommonInfo_nnItem)getUnCommonInfo(create);
    }
    protected UnCommonInfo createUnCommonInfo() {
        return new UnCommonInfo_nnItem();
    }
    /**
     * Holds the language and user attribute list outside the item's own fields.
     */
    private static class UnCommonInfo_nnItem extends UnCommonInfo {
        private static final long serialVersionUID = -7595090212566440050L;
        private String lang;
        private UserAttrList m_atts;
    }
}
