/*
 * Models a roleRef as a fixed owner document plus a role type that can be replaced. Both the role
 * URI and the href are derived from the current role type rather than stored separately.
 * setRoleURI and setHref each resolve their argument to another role type and swap it in. They do
 * nothing on null and throw IllegalArgumentException when no match is found. Equality and hashing
 * use the owner document and the role type.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.RoleRef;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

/**
 * {@link RoleRef}の実装クラス<br/>
 */
public final class RoleRefImpl implements RoleRef {

    private RoleType roleType;
    private XBRLDocument ownerDocument;

    /**
     * コンストラクタ<br/>
     * @param ownerDocument このroleRef要素を子にもつ文書ノード
     * @param roleType 参照先ロールタイプ
     * @exception NullPointerException 引数のいずれかがnull
     */
    public RoleRefImpl(XBRLDocument ownerDocument, RoleType roleType) {

        // Both arguments must be non-null. This check, together with the setters assigning only
        // non-null role types, keeps roleType non-null for the object's whole life, which the
        // getters rely on.
        boolean isEnableParam = (ownerDocument != null && roleType != null);

        if (isEnableParam) {
            this.ownerDocument = ownerDocument;
            this.roleType = roleType;
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * {@inheritDoc}
     */
    public RoleType getRoleType() {

        return this.roleType;
    }

    /**
     * {@inheritDoc}
     */
    public XBRLDocument getOwnerDocument() {

        return this.ownerDocument;
    }

    /**
     * {@inheritDoc}
     */
    public String getRoleURI() {
        return this.roleType.getRoleURI();
    }

    /**
     * {@inheritDoc}
     */
    public void setRoleURI(String roleURI) {
        if (roleURI != null) {
            // The URI is looked up first in the current role type's own schema and then across
            // that schema's taxonomy set.
            XMLSchema xmlSchema = this.roleType.getOwnerXMLSchema();
            RoleType targetRoleType = xmlSchema.getRoleTypeByRoleURI(roleURI);
            if (targetRoleType == null) {
                RoleTypeList roleTypes = xmlSchema.getOwnerTaxonomySet()
                                                  .getRoleTypesByRoleURI(roleURI);
                // When several role types in the taxonomy set share the URI, the first one in the
                // list is used.
                if (roleTypes.size() > 0) {
                    targetRoleType = roleTypes.get(0);
                }
            }
            if (targetRoleType != null) {
                this.roleType = targetRoleType;
            } else {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getHref() {
        // The href is the path from the owner document to the schema holding the role type,
        // followed by "#" and the role type's id.
        String firstFullSystemId = this.ownerDocument.getSystemId();
        String secondFullSystemId = this.roleType.getOwnerXMLSchema().getSystemId();
        String fragmentIdentifier = this.roleType.getId();
        String schemaLocation = null;
        // If the schema has no system id, the href is null. If only the owner document lacks one,
        // the schema's own absolute URI is used in place of a relative path.
        if (secondFullSystemId != null) {
            if (firstFullSystemId != null) {
                schemaLocation =
                        StringUtils.toUnescapedURIString(StringUtils
                                .toEscapedRelativeURIString(firstFullSystemId,
                                        secondFullSystemId));
            } else {
                schemaLocation = StringUtils.toUnescapedAbsoluteURIString(secondFullSystemId);
            }
        }
        // The fragment is appended only when a location exists, so a role type without an id
        // yields a href with no "#" part.
        if (schemaLocation != null && fragmentIdentifier != null) {
            schemaLocation = schemaLocation + "#" + fragmentIdentifier;
        }
        return schemaLocation;
    }


    /**
     * {@inheritDoc}
     */
    public void setHref(String href) {
        if (href != null) {
            String fullSystemId = this.ownerDocument.getSystemId();
            // The piece before "#" is taken as the schema location and the piece after it as the
            // role type id. All three values, the document system id, the location and the id, are
            // needed for a lookup; if any is missing, target stays null and the method throws.
            String items[] = StringUtils.split(href, "#");
            String schemaLocation = items.length > 0 ? items[0] : null;
            String fragmentIdentifier = items.length > 1 ? items[1] : null;
            RoleType target = null;
            if (fullSystemId != null && schemaLocation != null && fragmentIdentifier != null) {
                final XMLSchema schema = this.roleType.getOwnerXMLSchema();
                // The relative location is resolved against the owner document's system id. The
                // resulting schema is searched for only within the taxonomy set of the current
                // role type's schema.
                final String absSchemaLocation =
                        StringUtils.toAbsoluteURIString(fullSystemId, schemaLocation);
                final XMLSchema targetSchema =
                        XWandUtils.getXMLSchemaBySystemId(schema.getOwnerTaxonomySet(), absSchemaLocation);
                if (targetSchema != null) {
                    target = XWandUtils.getRoleTypeById(targetSchema, fragmentIdentifier);
                }
            }
            if (target != null) {
                this.roleType = target;
            } else {
                throw new IllegalArgumentException();
            }
        }
    }
    
    /**
     * {@inheritDoc} 
     */
    public boolean equals(Object o) {
        if (o instanceof RoleRef) {
            RoleRef iMPRef = (RoleRef) o;
            // Both parts are compared with ==, not equals(), so two refs are equal only when they
            // share the same document and role type instances.
            boolean result =
                    iMPRef.getOwnerDocument() == this.getOwnerDocument()
                            && iMPRef.getRoleType() == this.getRoleType();
            return result;
        } else {
            // Here o is not a RoleRef while this object is one, so Object.equals, which tests
            // identity, returns false.
            return super.equals(o);
        }
    }

    /**
     * {@inheritDoc} 
     */
    public int hashCode() {
        // The class hash plus the hashes of the two parts. Because equals demands identical
        // instances, equal refs always produce equal hashes.
        int result = RoleRef.class.hashCode();
        result += (getOwnerDocument() != null) ? getOwnerDocument().hashCode() : 0;
        result += (getRoleType() != null) ? getRoleType().hashCode() : 0;
        return result;
    }

}
