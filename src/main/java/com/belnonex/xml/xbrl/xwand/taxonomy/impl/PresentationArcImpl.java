/*
 * Presentation arc that adds a preferredLabel role to ArcImpl and stores the role only after it
 * resolves to a role type usable on link:label. It supplies its own attribute list, falls back to
 * the link:presentationArc name when the parent has none, copies the label when cloned, and
 * includes the label in its signature.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

/**
 * PresentationArcイメージのクラスです。
 */
public final class PresentationArcImpl extends ArcImpl implements PresentationArc
{
	/**
	 * 概念上のAttribute: <p> preferredLabelです。
	 */
	private String prefLabel;

	public static final String PRESENTATION_ARCROLE_VALUES[]
		= { "http://www.xbrl.org/2003/arcrole/parent-child" };

	private static final long serialVersionUID = -2103165655607556763L;

	/**
	 * コンストラクタです。
	 *
	 * @param decl UserArcでもある親element
	 */
	public PresentationArcImpl(XLinkDeclInt decl)
	{
		super(decl);
	}

	//*************************************************************************
	// Public Methods(PresentationArc)
	//*************************************************************************

	/**
	 * ({@link PresentationArc#getPreferredLabel})
	 */
	public String getPreferredLabel()
	{
		return prefLabel;
	}

	/**
	 * ({@link PresentationArc#setPreferredLabel})
	 */
	public void setPreferredLabel(String role)
	{
		// A null role skips both checks and clears the preferred label.
		if (null != role)
		{
			// The role URI is resolved against the document owning this arc's XLink declaration.
			// Message 4133 means no role type matches the URI; 4134 means a role type exists but
			// its usedOn does not include link:label.
			RoleTypeInt wrpRoleType = (RoleTypeInt) XBRLUtils.getRoleTypeByRoleURI(getOwnerXLinkDecl()
					.getOwnerDocument(), role);
			if (null == wrpRoleType)
			{
				String msgArgs[] = { role };
				throw new XBRLIllegalArgumentException(4133, msgArgs);
			}
			if (! wrpRoleType.hasUsedOn("{http://www.xbrl.org/2003/linkbase}label"))
			{
				String msgArgs[] = { role };
				throw new XBRLIllegalArgumentException (4134, msgArgs);
			}
		}

		prefLabel = role;
		// attrChanged runs only after the field is updated, including when it is cleared to null;
		// a rejected role leaves both the field and the change notification untouched.
		this.attrChanged();
	}

	/**
	 * ({@link Arc#clone})
	 */
	public Arc clone(XLinkDecl ownerDecl)
	{
		PresentationArc arc = (PresentationArc) super.clone(ownerDecl);
		// The label is copied through the setter, so the role is checked again on the clone, and
		// the clone call throws if the role cannot be resolved from the clone's side.
		arc.setPreferredLabel( this.getPreferredLabel() );
		return arc;
	}

	//*************************************************************************
	// Other Methods
	//*************************************************************************

	/**
	 * このUserArcが保持するUserArcAttrListの実装クラスを返します。
	 *
	 * @return UserAttrList
	 */
	protected final UserAttrList createUserAttrs()
	{
		// The parent calls this to build the attribute list; returning the presentation variant
		// keeps preferredLabel out of generic attribute setting.
		return new PresentationArcAttrListImpl(this);
	}

	public short getArcType()
	{
		// A fixed arc type number returned by every presentation arc.
		return 1;
	}

	//*************************************************************************
	// Name Methods
	//*************************************************************************

	protected String getExpandedName()
	{
		String nu = super.getExpandedName();
		// Each name getter uses the presentationArc default only when the parent returns null, so
		// an explicitly set name takes priority.
		return (nu != null) ? nu : "{http://www.xbrl.org/2003/linkbase}presentationArc";
	}

	public String getNamespaceURI()
	{
		String val = super.getNamespaceURI();
		return (val != null) ? val : "http://www.xbrl.org/2003/linkbase";
	}

	public String getLocalName()
	{
		String val = super.getLocalName();
		return (val != null) ? val : "presentationArc";
	}

	/**
	 * getter/setterを実装する場合、この派生クラスで実装してください。<br />
	 * attributeはASCII順にしてください。
	 * 
	 * @param sbase 呼び出し元のクラス名 {@link #getSignature String} or {@link #getSubSignature String}
	 * @param ssign 引数2つ分 {@link #getSignature getSignature or getSubSignature}で、固有の内容を返してください。
	 */
	protected String getSignature_sub(String sbase, String ssign)
	{
		// The preferred label is appended to the parent's signature after getNonNullString, so a
		// missing label never reaches Utils.getSignature as null.
		return Utils.getSignature(super.getSignature_sub(sbase, ssign),
								  Utils.getNonNullString(getPreferredLabel()));
	}
}
