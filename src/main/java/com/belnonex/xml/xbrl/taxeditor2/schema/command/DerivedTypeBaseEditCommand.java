/*
 * Changes the base type of a derived type definition as an undoable command, working on the model
 * held by the base class. execute records the old base namespace and local name, then checks
 * whether the definition is simple content that refers to the numericItemAttrs or
 * nonNumericItemAttrs attribute group of the XBRL 2003 instance namespace. If the new base moves
 * the type between numeric and non-numeric item types, it picks the opposite attribute group from
 * the taxonomy set's instance schema. It rejects a base equal to the definition's own name, checks
 * the URI, sets the new base and swaps the group reference. undo restores both recorded values, so
 * execute must run first.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;

/**
 * 派生型定義の基底型を編集した時のコマンドです
 * 
 */
public class DerivedTypeBaseEditCommand extends DerivedTypeEditCommandBase {
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	private String newNsURI;

	private String newLocalName;

	private String orgNsURI;

	private String orgLocalName;

	private AttrGroupRef m_orgAttrsRef;

	private AttrGroupDecl m_orgAttrs;

	private AttrGroupDecl m_newAttrs;

	/**
	 * DerivedTypeBaseEditCommand コンストラクタです。
	 * 
	 * @param source
	 * @param orgModel
	 * @param newNsURI
	 * @param newLocalName
	 */
	public DerivedTypeBaseEditCommand(Object source, DerivedTypeModel orgModel,
			String newNsURI, String newLocalName) {
		super(source, orgModel);
		// An empty namespace is stored as null, so "" and null reach the self-reference check and
		// setBase in the same form. For example, "" becomes null and "x" stays "x".
		this.newNsURI = (newNsURI != null && newNsURI.length() <= 0) ? null
				: newNsURI;
		// The local name gets the same rule: an empty string is turned into null.
		this.newLocalName = (newLocalName != null && newLocalName.length() <= 0) ? null
				: newLocalName;
	}

	public void execute() throws CommandExecutionException {
		DerivedType derivedType = m_model.getDerivedType();
		XMLSchema xmlSchema = derivedType.getOwnerXMLSchema();

		// The old base is read before setBase runs so that undo can put it back.
		orgNsURI = derivedType.getBaseNamespaceURI();
		orgLocalName = derivedType.getBaseLocalName();

		// 数値型属性→非数値型属性もしくは逆の変更の場合は、属性参照を変更する
		// ※数値型属性→数値型属性 または 非数値型属性→非数値型属性の変更の場合は考慮しない。
		AttrGroupRef nir = getNumericItemAttrsRef(derivedType);
		AttrGroupRef nnir = getNonNumericItemAttrsRef(derivedType);
		// A swap is only planned for numeric to non-numeric or the reverse. If both references are
		// present, the numeric branch wins because of the else-if.
		if (nir != null) {
			// 元の型は数値型
			if (isNonNumeric(xmlSchema, newNsURI, newLocalName)) {
				// 新しい型は非数値型なら属性参照を変更
				m_orgAttrsRef = nir;
				m_orgAttrs = nir.getAttrGroupDecl();
				m_newAttrs = getNonNumericItemAttrs(xmlSchema);
			}
		} else if (nnir != null) {
			// 元の型は非数値型属性
			if (isNumeric(xmlSchema, newNsURI, newLocalName)) {
				// 新しい型は数値型なら属性参照を変更
				m_orgAttrsRef = nnir;
				m_orgAttrs = nnir.getAttrGroupDecl();
				m_newAttrs = getNumericItemAttrs(xmlSchema);
			}
		}

		// 自スキーマでの型定義を、自スキーマ内で型定義を基底としようとしている場合、エラーメッセージを表示（cannot-extend）
		String nsURI = derivedType.getOwnerXMLSchema()
				.getTargetNamespaceOfIncludingSchema();
		String name = derivedType.getName();
		// The new base must differ from the definition's own name in the including schema's target
		// namespace. Otherwise the type would be based on itself, and the command throws before
		// anything is changed.
		if (XWandUtils.s_equals(newNsURI, nsURI)
				&& XWandUtils.s_equals(newLocalName, name)) {
			CommandExecutionException cee = new CommandExecutionException(this,
					MessageCreator
							.createMessage("taxeditor.msg.canNotSetTypeDefItself"));
			throw cee;
		}

		// スキーマ仕様上の制約チェック
		CommandUtils.checkURI(this, newNsURI);

		// 基底型変更
		derivedType.setBase(this.newNsURI, this.newLocalName);
		// All three values must be set. If the instance schema or its group is not found,
		// m_newAttrs is null, so the base still changes but the attribute reference is left as it
		// was.
		if (m_orgAttrsRef != null && m_orgAttrs != null && m_newAttrs != null) {
			// 属性参照を入れ替え
			m_orgAttrsRef.setAttrGroupDecl(m_newAttrs);
		}
	}

	public void undo() throws CommandExecutionException {
		m_model.getDerivedType().setBase(orgNsURI, orgLocalName);
		// This is the same condition as in execute, so undo only puts back a reference that
		// execute actually swapped.
		if (m_orgAttrsRef != null && m_orgAttrs != null && m_newAttrs != null) {
			// 属性参照を入れ戻し
			m_orgAttrsRef.setAttrGroupDecl(m_orgAttrs);
		}
	}

	public String getDescription() {
		return MessageCreator
				.createMessage("taxeditor.command.editTypeDefBaseType");
	}

	private AttrGroupRef getNumericItemAttrsRef(DerivedType derivedType) {
		return getHogeAttrsRef(derivedType, "numericItemAttrs");
	}

	private AttrGroupRef getNonNumericItemAttrsRef(DerivedType derivedType) {
		return getHogeAttrsRef(derivedType, "nonNumericItemAttrs");
	}

	/**
	 * Returns the first attribute group reference of simple content whose declaration has the
	 * given name in the XBRL 2003 instance namespace. References with no declaration are skipped.
	 * It returns null for content that is not SimpleContent and when nothing matches.
	 */
	private AttrGroupRef getHogeAttrsRef(DerivedType derivedType,
			String localName) {
		if (!(derivedType instanceof SimpleContent)) {
			return null;
		}
		AttrGroupRefList attrGroupRefs = ((SimpleContent) derivedType)
				.getAttrGroupRefs();
		int size = attrGroupRefs.size();
		for (int i = 0; i < size; i++) {
			AttrGroupRef attrGroupRef = attrGroupRefs.get(i);
			AttrGroupDecl attrGroupDecl = attrGroupRef.getAttrGroupDecl();
			if (attrGroupDecl != null
					&& localName.equals(attrGroupDecl.getName())
					&& "http://www.xbrl.org/2003/instance"
							.equals(attrGroupDecl.getNamespace())) {
				return attrGroupRef;
			}
		}
		return null;
	}

	private AttrGroupDecl getNumericItemAttrs(XMLSchema xmlSchema) {
		return getHogeAttrs(xmlSchema, "numericItemAttrs");
	}

	private AttrGroupDecl getNonNumericItemAttrs(XMLSchema xmlSchema) {
		return getHogeAttrs(xmlSchema, "nonNumericItemAttrs");
	}

	/**
	 * Looks up the XBRL 2003 instance schema in the owning taxonomy set and takes the named
	 * attribute group from it. It returns null when that schema is not in the set.
	 */
	private AttrGroupDecl getHogeAttrs(XMLSchema xmlSchema, String localName) {
		XMLSchema xsi = xmlSchema.getOwnerTaxonomySet().getXMLSchema(
				"http://www.xbrl.org/2003/instance");
		if (xsi != null) {
			return xsi.getAttrGroupDeclByName(localName);
		}
		return null;
	}

	private boolean isNumeric(XMLSchema xmlSchema, String nsURI, String localName) {
		// Classifies a candidate base by building an element declaration with that type and with
		// the xbrli:item substitution group. It then asks whether that declaration counts as a
		// numeric item.
		ElementDecl ed = xmlSchema.createElementDecl();
		//型の設定
		ed.setType(nsURI, localName);
		//アイテム型の設定
		ed.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");

		if (ed.isNumericItemDecl()) {
			return true;
		}

		return false;
	}

	private boolean isNonNumeric(XMLSchema xmlSchema, String nsURI,
			String localName) {
		ElementDecl ed = xmlSchema.createElementDecl();
		//型の設定
		ed.setType(nsURI, localName);
		//アイテム型の設定
		ed.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");

		// Non-numeric also requires an item declaration. A type that is neither therefore fails
		// both checks, and no attribute swap happens.
		if (!ed.isNumericItemDecl() && ed.isItemDecl()) {
			return true;
		}

		return false;
	}
}
