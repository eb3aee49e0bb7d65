/*
 * Base class for items: leaf elements that carry a context and a string value and never take
 * children. Construction fails unless the declaration is an item declaration. setContext accepts
 * only a registered context of the same owner instance, and setSpecifiedValue validates the value
 * and may replace it with its normalized form. c_equals compares contexts and x_equals compares
 * values by the declaration's base type, and subclasses combine the two in their own equality
 * checks.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.NamespacePrefixMapImpl;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Map;

public abstract class ItemImpl extends UserElementImpl
  implements Item {
    private static final long serialVersionUID = -7038290979127180583L;

    /**
     * Returned by getChildren for every item, so no list is allocated per item.
     */
    private final static InstanceElementListImpl EMPTY_INSTANCE_ELEMENT_LIST_IMPL =
      new InstanceElementListImpl();

    private String specified;
    private Context context;

    public ItemImpl(Instance instance, ElementDecl dec) {
      this(instance, (ElementDeclInt)dec, true, null);
    }

    public ItemImpl(Instance instance, ElementDeclInt edi, boolean userProduced,
                    ValidationInfo vi) {
      super(instance, edi);
      // The base constructor has already run when this fails; the exception carries the including
      // schema's target namespace and the element's local name as arguments.
      if (edi.isItemDecl(userProduced, vi)) return;

      String tns = edi.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
      String ln = edi.getName();
      String[] args = { tns, ln };
      throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_DECL_NOT_DEFINED_AS_ITEM,args,null);
    }

    /**
     * A null child is ignored and any other child is rejected, so an item never gains children.
     */
    protected final void checkChild(InstanceElement ie) {
      if (ie==null) return;
      throw new XBRLDataException(XBRLDataException.ERROR_INVALID_INSTANCE_ELEMENT,null,null);
    }

    public final void initChildren(int capacity)
    {
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Null clears the context without checks. A non-null context must have the very same owner
     * instance object and be registered; the cast makes a Context that is not a ContextImpl fail
     * with ClassCastException.
     */
    public final void setContext(Context context) {
        if (context != null) {
            Instance inst = getOwnerInstance();
            if (context.getOwnerInstance() != inst)
                throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL,null,null);
            if (!((ContextImpl) context).isRegistered())
                throw new XBRLDataException(XBRLDataException.ERROR_CONTEXT_NOT_REGISTERED_TO_INSTANCE,null,null);
        }
        this.context = context;
    }

    public String getSpecifiedValue() {
        return specified;
    }

    public void setSpecifiedValue(String value) {
        if (this.isNil()) {
          if (value != null)
            throw new XBRLIllegalStateException(4161, null);
        }
        XBRLValidator validator = getValidator();
        XBRLDataProperties dProp = getDataProperties();
        if (validator != null) {
            ElementDeclInt edi = (ElementDeclInt)getElementDecl();
            String occurence;
            // QName-typed items validate with a prefix map built from the owner instance; other
            // types pass no map.
            if (edi.isQNameItemDecl()) {
              NamespacePrefixMapImpl nspm = new NamespacePrefixMapImpl(getOwnerInstance());
              occurence = edi.validate(value, nspm);
            } else {
              occurence = edi.validate(value, null);
            }

            // A non-null validation result replaces the value only when normalization is enabled;
            // without a validator the value is stored as given.
            if ((occurence != null) && (dProp.isNormalizeValueEnabled()))
                value = Utils.intern2(occurence);
        }
        this.specified = value;
    }

    public final boolean c_equals(Item i) {
        return c_equals(i, null);
    }

    /**
     * Equal when both items point at the same context object, including both null, or when the
     * other item's context is s_equal to this one's under chgMap; a null context there against a
     * non-null one here gives false.
     */
    public final boolean c_equals(Item i, Map chgMap) {
        if (i == null)
            return false;
        Context cxt1 = i.getContext();
        Context cxt2 = this.getContext();
        return cxt1 == cxt2 ||
            (cxt1 != null && cxt1.s_equals(cxt2, chgMap));
    }

    protected boolean x_equals(Item i, boolean trimFlag) {
        String type = null;
        String localName = null;
        // The comparison type is the simple type's base, else the content type's base, else the
        // declared type name; without a declaration both stay null.
        ElementDecl edeclInst = this.getElementDecl();
        if (edeclInst != null) {
            if (edeclInst.getSimpleType() != null) {
                type = edeclInst.getSimpleType().
                    getBaseNamespaceURI();
                localName = edeclInst.getSimpleType().getBaseLocalName();
            }
            else if (edeclInst.getContentType() != null) {
                type = edeclInst.getContentType().getBaseNamespaceURI();
                localName = edeclInst.getContentType().getBaseLocalName();
            }
            else {
                type = edeclInst.getTypeNamespaceURI();
                localName = edeclInst.getTypeLocalName();
            }
        }
        XBRLValidator validator = getValidator();
        String value = trimFlag ? Utils.trim(this.getSpecifiedValue()) : this.
            getSpecifiedValue();
        String value2 = trimFlag ? Utils.trim(i.getSpecifiedValue()) : i.
            getSpecifiedValue();

        // Only an ItemImpl from a different owner instance uses the two-instance overload;
        // everything else compares within this item's instance.
        if (i.getOwnerInstance() != this.getOwnerInstance()
            && i instanceof ItemImpl) {
            Instance inst2 = i.getOwnerInstance();
            return XBRLUtils.x_equals(getOwnerInstance(), inst2, value, value2, type, localName, validator);
        }
        return XBRLUtils.x_equals(getOwnerInstance(), value, value2, type, localName, validator);
    }

    public final boolean hasChildren() {
        return false;
    }
    public final InstanceElementList getChildren() {
        return EMPTY_INSTANCE_ELEMENT_LIST_IMPL;
    }
    /**
     * Duplicates are judged by context alone, via the other element's c_equals; the cast requires
     * an Item.
     */
    protected boolean isDuplicate_NPE(UserElement userElement, Map map) {
        return ((Item)userElement).c_equals(this,map);
    }
}
