/*
 * Compares one user attribute from each side and can update its value or its presence in the
 * parent's attribute list. The name flag maps the first namespace to the second document before
 * comparing. The value flag uses one of three tests: a role-map lookup for xbrldt targetRole
 * attributes, a plain string comparison when the primitive type is -1 or differs between the
 * sides, and otherwise a typed comparison by DiffUtils.x_equals. Both flags are computed in the
 * constructor and cached. The parent's UserAttrList is reached through reflection on a public
 * getUserAttrs method.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public final class UserAttrDiffInfoImpl
    extends XBRLDiffInfoImpl
    implements UserAttrDiffInfo
{

    public UserAttrDiffInfoImpl(
        XBRLRootDiffInfo root,
        DiffInfo parent,
        UserAttr first,
        UserAttr second,
        InnerInformation inInfo,
        DiffOption option
    )
    {

        super(root, parent, first, second, inInfo, option);

        // 比較を実施
        isNameModified();

        isValueModified();

    }

    @Override
    protected boolean isModified()
    {
        if(modified == null)
        {
            // Uses the two cached flags; a true name flag skips reading the value flag.
            modified = (isNameModified() || isValueModified());
        }
        return modified.booleanValue();
    }

    public UserAttr getFirstUserAttr()
    {
        return (UserAttr) getFirstObject();
    }

    public UserAttr getSecondUserAttr()
    {
        return (UserAttr) getSecondObject();
    }

    public boolean isNameModified()
    {
        if(nameModified == null)
        {
            UserAttr fUserAttr = getFirstUserAttr();
            UserAttr sUserAttr = getSecondUserAttr();
            if(isTargetClass(fUserAttr, sUserAttr))
            {
                String fURI = fUserAttr.getNamespaceURI();
                String sURI = sUserAttr.getNamespaceURI();
                // Equal only when the local names match and the first namespace, mapped into the
                // second document, equals the second namespace.
                nameModified =
                    !(DiffUtils.equals(fUserAttr.getLocalName(), sUserAttr.getLocalName()) &&
                    DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(fURI), sURI));
            }
            else
            {
                nameModified = Boolean.FALSE;
            }
        }
        return nameModified.booleanValue();
    }

    public boolean isValueModified()
    {

        if(valueModified == null)
        {
            UserAttr fUserAttr = getFirstUserAttr();
            UserAttr sUserAttr = getSecondUserAttr();
            if(isTargetClass(fUserAttr, sUserAttr))
            {
                String fValue = fUserAttr.getValue();
                String sValue = sUserAttr.getValue();
                // For example, a typed value "1.0" against "1" with primitive type -1 is compared
                // as a string and counts as modified. For a targetRole attribute, the first role
                // URI is mapped to its second-document URI before the comparison.
                if(isTargetRoleAttr())
                {
                    valueModified = (!DiffUtils.equals(m_inInfo.getXLinkRoleMap().getSecondURI(fValue), sValue));
                }
                else if(fUserAttr.getPrimitiveType() == -1 ||
                        fUserAttr.getPrimitiveType() != sUserAttr.getPrimitiveType())
                {
                    valueModified = (!DiffUtils.equals(fValue, sValue));
                }
                else
                {
                    valueModified = (!DiffUtils.x_equals(fUserAttr.getOwnerDocument(),
                                                         sUserAttr.getOwnerDocument(),
                                                         fValue,
                                                         sValue,
                                                         fUserAttr.getPrimitiveType(),
                                                         m_inInfo.getNamespaceURIMap()));
                }
            }
            else
            {
                valueModified = Boolean.FALSE;
            }
        }
        return valueModified.booleanValue();
    }

    /**
     * Applies only when the names have not changed and the second attribute is "targetRole" in a
     * namespace held in dimensionNamespaces. The name check means the first attribute has the same
     * name after mapping.
     */
    private boolean isTargetRoleAttr()
    {
        UserAttr sUserAttr = getSecondUserAttr();
        if(sUserAttr != null && !isNameModified())
        {
            String namespaceURI = sUserAttr.getNamespaceURI();
            String localName = sUserAttr.getLocalName();
            if(localName != null && targetRoleNames.contains(localName) &&
               namespaceURI != null && dimensionNamespaces.contains(namespaceURI))
            {
                return true;
            }
        }
        return false;

    }

    @Override
    protected boolean canUpdateAddedRemoved()
    {
        return true;
    }

    @Override
    protected boolean updateAddedRemoved(boolean isFirst)
    {

        UserAttr fuattr = getFirstUserAttr();
        UserAttr suattr = getSecondUserAttr();

        DiffInfo p = getParentDiffInfo();
        final Object fParent = (p != null) ? p.getFirstObject() : null;
        final Object sParent = (p != null) ? p.getSecondObject() : null;

        UserAttrList fuattrlist = getUserAttrList(fParent);
        // The second list is fetched only when the first parent has one, so both are null
        // otherwise and nothing is changed.
        UserAttrList suattrlist = (fuattrlist != null) ? getUserAttrList(sParent) : null;

        // For type 1 with a second attribute, the first side sets the attribute with its namespace
        // mapped back into the first document, and the second side removes it by its own
        // namespace. Type 2 mirrors this. Every other case returns false.
        if(getType() == 1 && suattr != null)
        {
            String uri = suattr.getNamespaceURI();
            String localName = suattr.getLocalName();
            String value = suattr.getValue();
            // 第一文書剛のチェック
            if(isFirst && fuattrlist != null)
            {
                fuattrlist.setAttribute(m_inInfo.getNamespaceURIMap().getFirstURI(uri), localName, value);
                return true;
            }
            // 第二文書剛のチェック
            else if(!isFirst && suattrlist != null)
            {
                suattrlist.removeAttribute(uri, localName);
                return true;
            }
        }
        else if(getType() == 2 && fuattr != null)
        {
            String uri = fuattr.getNamespaceURI();
            String localName = fuattr.getLocalName();
            String value = fuattr.getValue();
            // 第一文書剛のチェック
            if(isFirst && fuattrlist != null)
            {
                fuattrlist.removeAttribute(uri, localName);
                return true;
            }
            // 第二文書剛のチェック
            else if(!isFirst && suattrlist != null)
            {
                suattrlist.setAttribute(m_inInfo.getNamespaceURIMap().getSecondURI(uri), localName, value);
                return true;
            }
        }
        return false;
    }

    public boolean canUpdate(ModifiedInfo info)
    {
        String rLabel = info.getRawLabel();
        // A changed name is never updated in place; only the value can be.
        if("Name".equals(rLabel))
        {
            return false;
        }
        else if("Value".equals(rLabel))
        {
            return true;
        }
        else
        {
            return super.canUpdate(info);
        }
    }

    protected boolean update_sub(ModifiedInfo info, boolean isFirst)
    {
        String rLabel = info.getRawLabel();
        UserAttr fUserAttr = getFirstUserAttr();
        UserAttr sUserAttr = getSecondUserAttr();
        // Only a targetRole value is handled here. The first side receives the second role mapped
        // back through getFirstURI, and the second receives the first role mapped through
        // getSecondURI. Any other Value update or label falls through to the base class.
        if(("Value".equals(rLabel)) &&
           (fUserAttr != null && sUserAttr != null))
        {
            String fValue = fUserAttr.getValue();
            String sValue = sUserAttr.getValue();
            if(isTargetRoleAttr())
            {
                if(!equals(m_inInfo.getXLinkRoleMap().getSecondURI(fValue), sValue))
                {
                    if(isFirst)
                    {
                        fUserAttr.setValue(m_inInfo.getXLinkRoleMap().getFirstURI(sValue));
                    }
                    else
                    {
                        sUserAttr.setValue(m_inInfo.getXLinkRoleMap().getSecondURI(fValue));
                    }
                }
                return true;
            }
        }
        return super.update_sub(info, isFirst);
    }

    /**
     * Any exception from the call, including a failed cast, is passed to processUpdateError, and
     * null is returned.
     */
    private UserAttrList getUserAttrList(Object obj)
    {
        UserAttrList uattrlist = null;
        Method getUserAttrsM = findGetUserAttrsMethod(obj);
        if(getUserAttrsM != null && obj != null)
        {
            try
            {
                uattrlist = (UserAttrList) getUserAttrsM.invoke(obj);
            }
            catch (Exception ex)
            {
                processUpdateError(ex);
            }
        }
        return uattrlist;
    }

    /**
     * getMethod finds a public getUserAttrs method that takes no arguments, including an inherited
     * one. The method is kept only if its return type is assignable to UserAttrList; any lookup
     * failure yields null.
     */
    private Method findGetUserAttrsMethod(Object obj)
    {
        Class clz = (obj != null) ? obj.getClass() : null;
        String getUserAttrsName = "getUserAttrs";
        Method getUserAttrsM = null;
        if(clz != null)
        {
            try
            {
                getUserAttrsM = clz.getMethod(getUserAttrsName);
                if(!UserAttrList.class.
                        isAssignableFrom(getUserAttrsM.getReturnType()))
                {
                    getUserAttrsM = null;
                }
            }
            catch (Exception ignore)
            {
            }
        }
        return getUserAttrsM;
    }

    private Boolean modified;
    private Boolean nameModified, valueModified;

    /**
     * The namespaces and local names that mark an attribute as an xbrldt targetRole.
     */
    private final static Set dimensionNamespaces = new HashSet();
    private final static Set targetRoleNames = new HashSet();
    static
    {
        dimensionNamespaces.add("http://xbrl.org/2005/xbrldt");

        targetRoleNames.add("targetRole");
    }
}
