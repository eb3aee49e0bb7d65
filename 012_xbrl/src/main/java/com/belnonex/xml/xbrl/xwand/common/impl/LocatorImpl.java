/*
 * Base implementation of an XLink locator that belongs to one XLinkDecl. The locator itself stores
 * its id, label, role, title and a title holder created on demand. Its element name and child
 * sequence are kept by the owner XBRLDocumentInt. The id and label setters first pass the value
 * through the owner's validator and store the normalized form when normalization is enabled.
 * setRole checks the role against the document's role types and their usedOn names. clone rebuilds
 * these values on a new locator created by another XLinkDecl.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.internal.LocatorInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.Serializable;

/**
 * ロケータインタフェースの実装クラスです。
 */
public abstract class LocatorImpl implements LocatorInt, Serializable {

    private static final long serialVersionUID = 5861108078331364482L;

    public interface RelationRoleOld {
        String ROLE_ROOT      = "http://www.xbrl.org/linkprops/locator/root";
    }

    public interface LabelRoleOld {
        String ROLE_STANDARD  = "http://www.xbrl.org/linkprops/label/standard";
        String ROLE_TOTAL     = "http://www.xbrl.org/linkprops/label/total";
    }

    /**
     * ロケータのオーナーとなるXLinkDeclエレメントです。
     */
    protected XLinkDeclInt xlDecl;

    private String id;
    private String title;
    /**
     * Stays null until a title is added, inserted or requested, so hasTitles can answer without
     * allocating.
     */
    private TitleHolderImpl m_titleHolder;
    /**
     * Holds the role type's URI string, or the interned argument, as set by setRole.
     */
    protected String m_role;
    private String label;

    /**
     * ロケータを構築します。
     * @param xlDecl ロケータを生成するXLinkDeclエレメント
     * @throws NullPointerException XLinkDeclエレメントが設定されていない場合
     */
    public LocatorImpl(XLinkDeclInt xlDecl) {
        // Fails early because the validator, properties, owner document and name lookups all go
        // through xlDecl.
        if (xlDecl == null) {
            throw new NullPointerException();
        }

        this.xlDecl = xlDecl;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        // With no validator the value is stored as given; otherwise a non-null result from
        // validateID replaces it only when normalization is enabled.
        XBRLValidator validator = this.getValidator();
        if (validator != null) {
            XBRLDataProperties properties = this.getDataProperties();
            String normalizedValue = validator.validateID(id);
            if ((normalizedValue != null)  &&  properties.isNormalizeValueEnabled()) {
                id = normalizedValue;
            }
        }

        // The owner is involved only when the id changes and the locator is already registered
        // there. If checkId throws, changeLocatorId is never reached and the old id is kept. A
        // null id skips the check but still updates the mapping.
        if (!XBRLUtils.equals(id, this.id)) {
            XBRLDocumentInt owner = (XBRLDocumentInt) xlDecl.getOwnerDocument();
            if (owner.containsLocator(this)) {
                if (id != null) {
                    owner.checkId(id);
                }

                owner.changeLocatorId(this, id);
            }
        }

        this.id = id;
    }

    public final String getChildSequence() {
        return ((XBRLDocumentInt) getOwnerDocument()).getChildSequence(this);
    }

    public final void setChildSequence(String value) {
        ((XBRLDocumentInt) getOwnerDocument()).setChildSequence(this, value);
    }

    /**
     * Falls back to the standard linkbase namespace when the owner has no name recorded for this
     * locator.
     */
    public String getNamespaceURI() {
        String namespaceURI = getNamespaceURI_int();

        return (namespaceURI != null) ? namespaceURI : "http://www.xbrl.org/2003/linkbase";
    }

    protected String getNamespaceURI_int() {
        return ((XBRLDocumentInt) getOwnerDocument()).getNamespaceURI(this);
    }

    public String getLocalName() {
        String localName = getLocalName_int();

        return (localName != null) ? localName : "loc";
    }

    protected String getLocalName_int() {
        return ((XBRLDocumentInt) getOwnerDocument()).getLocalName(this);
    }

    /**
     * Null arguments and names in the XBRL linkbase namespace are ignored, so a locator in that
     * namespace keeps the default name with nothing recorded.
     */
    public void setName(String namespaceURI, String localName) {
        if ((namespaceURI == null) || (localName == null)) {
            return;
        }
        else if (XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
            return;
        }

        ((XBRLDocumentInt) getOwnerDocument()).setName(this, namespaceURI, localName);
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Creates the holder if needed, so callers always receive a list even when no title has been
     * added.
     */
    public synchronized final TitleList getTitles() {
        if (m_titleHolder == null) {
            m_titleHolder = new TitleHolderImpl();
        }

        return m_titleHolder.getTitles();
    }

    public final void addTitle(Title title) {
        if (m_titleHolder == null) {
            m_titleHolder = new TitleHolderImpl();
        }

        m_titleHolder.addTitle(title);
    }

    public final void insertTitle(Title title, Title position) {
        if (m_titleHolder == null) {
            m_titleHolder = new TitleHolderImpl();
        }

        m_titleHolder.insertTitle(title, position);
    }

    /**
     * With no holder there are no titles, so nothing is removed.
     */
    public final boolean removeTitle(Title title) {
        if (m_titleHolder == null) {
            return false;
        }

        return m_titleHolder.removeTitle(title);
    }

    public synchronized final boolean hasTitles() {
        return (m_titleHolder != null)  &&  m_titleHolder.hasTitles();
    }

    public final RoleTypeInt getRoleType() {
        XBRLDocument document  = getOwnerDocument();
        String       linkRole  = getRole();

        // A null role returns null without looking anything up in the document.
        return ((linkRole != null) ? (RoleTypeInt) XBRLUtils.getRoleTypeByRoleURI(document, linkRole) : null);
    }

    public final String getRole() {
        return m_role;
    }

    /**
     * Checks run in a fixed order: the role type must exist in the document, then its usedOn must
     * accept the standard or the extended element name, and finally the role must be an absolute
     * URI. A null role skips every check. For example, a role whose usedOn lists only the extended
     * name still passes the usedOn check.
     */
    public void setRole(String role) {
        XBRLDocument document = xlDecl.getOwnerDocument();
        RoleTypeInt  roleType = null;

        if (role != null) {
            roleType = (RoleTypeInt) XBRLUtils.getRoleTypeByRoleURI(document, role);

            String expandedName    = this.getExpandedName();        // 元の名前
            String expandedNameExt = this.getExpandedNameExt();     // 拡張後の名前

            // start -- 出力用
            String outputName = expandedName;

            // The extended name may be null, and then only the standard name appears in the error
            // arguments.
            if (expandedNameExt != null) {
                outputName = expandedName + ", " + expandedNameExt;
            }
            // end -- 出力用


            if (roleType == null) {      // roletype定義されていない場合
                // A role with no role type in the owner document is rejected before any usedOn or
                // URI check.
                String msgArgs[] = { role, outputName };
                throw new XBRLIllegalArgumentException(
                    4149
                    , msgArgs
                );
            }

            // roletype定義はあるが、このエレメントが使用可能として定義されていない場合
            if (expandedName != null && !roleType.hasUsedOn(expandedName)) {    // 使用可能なエレメントか
                // The standard name is refused here, but the role is still accepted when its
                // usedOn lists the extended name.
                if ( ( expandedNameExt != null ) && roleType.hasUsedOn( expandedNameExt ) ) {
                    // なにもしない。
                }
                else {
                    String msgArgs[] = { role, outputName };
                    throw new XBRLIllegalArgumentException(
                        4119
                        , msgArgs
                    );
                }
            }

            // 絶対URIである必要がある。
            if( !XMLUtils.isAbsoluteURI(role)) {
                // The URI message is built first and then wrapped as the single argument of the
                // thrown exception.
                String msg = CommonResourceKeys.MESSAGE_CREATOR.createMessage(
                        4098,
                        new String[]{ role } );

                String msgArgs[] = { msg };

                throw new XBRLDataException(
                    4134
                    , msgArgs
                    , null
                    );
            }
        }

        // roleType is null here only when role was null, because an undefined role has already
        // thrown. Otherwise the role type's own URI string is stored.
        m_role = (roleType != null) ? roleType.getRoleURI() : Utils.intern(role);
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        // Follows the same validation and normalization rule as setId, but checks the value as an
        // NCName.
        XBRLValidator validator = this.getValidator();
        if (validator != null) {
            XBRLDataProperties properties = this.getDataProperties();
            String normalizedValue = validator.validateNCName(label, false);
            if ((normalizedValue != null)  &&  properties.isNormalizeValueEnabled()) {
                label = normalizedValue;
            }
        }

        this.label = label;
    }

    public final Anchor getReferencedAnchor() {
        return LinkbaseUtils.getReferencedAnchor(this);
    }

    public final Resource getReferencedResource() {
        return LinkbaseUtils.getReferencedResource(this);
    }

    /**
     * An error on setId is swallowed, so the clone still receives its label, role and title.
     * setRole on the new locator runs the role checks again against the new owner's document and
     * may throw. Titles are added in their existing order.
     */
    public Locator clone(XLinkDecl owner) {
        Locator xlLocator = owner.createLocator(getLocatorType());

        try {
            xlLocator.setId(getId());
        }
        catch (XBRLDataException ignore) {
            // continue
        }

        xlLocator.setLabel(getLabel());
        xlLocator.setRole(getRole());
        xlLocator.setTitle(getTitle());

        if (this.hasTitles()) {
            TitleList titles = this.getTitles();
            int count = titles.size();

            for (int i = 0;  i < count;  i++) {
                xlLocator.addTitle(titles.get(i));
            }
        }

        return xlLocator;
    }

    /**
     * Always resolves through the owning XLinkDecl, so a locator has no document of its own.
     */
    public XBRLDocument getOwnerDocument() {
        return getOwnerXLinkDecl().getOwnerDocument();
    }

    public final XLinkDecl getOwnerXLinkDecl() {
        return xlDecl;
    }

    /**
     * Subclasses may override this fixed standard name, which is used in the usedOn check.
     */
    protected String getExpandedName() {
        return "{http://www.xbrl.org/2003/linkbase}loc";
    }

    protected String getExpandedNameExt() {
        return Utils.getExpandedName(getNamespaceURI_int(), getLocalName_int());
    }

    public final XBRLValidator getValidator() {
        return xlDecl.getValidator();
    }

    public final XBRLDataProperties getDataProperties() {
        return xlDecl.getDataProperties();
    }

    /**
     * For example, label "loc_1" with role R gives "loc_1 (role='R')". A role alone is trimmed to
     * "(role='R')", and with neither one the default Object form is returned.
     */
    public String toString() {
        String label = getLabel();
        String role = getRole();

        StringBuffer sb = new StringBuffer();

        if (label != null) {
            sb.append(label);
        }

        if (role != null) {
            sb.append(" (role='").append(role).append("')");
        }

        String resultString = sb.toString().trim();

        return (resultString.length() > 0) ? resultString : super.toString();
    }

}
