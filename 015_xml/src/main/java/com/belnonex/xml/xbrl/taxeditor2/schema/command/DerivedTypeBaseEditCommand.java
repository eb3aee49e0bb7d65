/*
 * Changes the base type of a derived type, given as a namespace URI and a local name, and restores
 * it on undo. Execute saves the old base. For simple content, it then looks for a reference to the
 * numericItemAttrs or nonNumericItemAttrs attribute group of the XBRL instance schema. If the new
 * base moves between numeric and non-numeric item types, that reference is prepared to point at
 * the opposite group. Execute then refuses a base that names the type itself, checks the URI, and
 * applies the base and any prepared retarget. Undo restores the saved base and, when a retarget
 * was applied, the earlier group.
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
 * DerivedTypeのbase属性を更新するコマンドクラスです。
 */
public class DerivedTypeBaseEditCommand extends DerivedTypeEditCommandBase {
	/** このオペレーションより以前の状態を管理します。 */
	private String previousBaseNamespaceURI;

	/** このオペレーションより以前の状態を管理します。 */
	private String previousBaseLocalName;

	/** このコマンドが設定するbase_namespaceURIです。 */
	private String baseNamespaceURI;

	/** このコマンドが設定するbase_localNameです。 */
	private String baseLocalName;
	
	/* 基本タイプが数値型かどうかが変更になった場合に、AttrGroupRefを操作するためのデータ */
	
	private AttrGroupRef attrGroupRef;

	/**
	 * The group the chosen reference pointed to before execute; undo sets it back.
	 */
	private AttrGroupDecl previousAttrGroupDecl;

	/**
	 * The opposite group found in the instance schema; it is null when that schema or group is not
	 * available, and then no retarget is applied.
	 */
	private AttrGroupDecl newAttrGroupDecl;

	static {
		// Registers the resource bundle used for the description and the self-reference error
		// message.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタです。
	 *
	 * @param owner オペレーションのオーナー
	 * @param model エディット対象のModel。
	 * @param baseNamespaceURI 設定する、base値。
	 * @param baseLocalName 設定する、base値。
	 */
	public DerivedTypeBaseEditCommand(
		Object owner,
		DerivedTypeModel model,
		String baseNamespaceURI,
		String baseLocalName) {
		super(owner, model);
		// Empty strings become null, so "" and null are stored the same way; a non-empty value
		// such as "abc" is kept as given.
		this.baseNamespaceURI =
			(baseNamespaceURI != null && baseNamespaceURI.length() <= 0)
				? null
				: baseNamespaceURI;
		this.baseLocalName =
			(baseLocalName != null && baseLocalName.length() <= 0)
				? null
				: baseLocalName;
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		// m_model is the model passed to the superclass constructor.
		DerivedType derivedType = m_model.getDerivedType();
		XMLSchema schema = derivedType.getOwnerXMLSchema();
		// 元々の値を保存
		previousBaseNamespaceURI = derivedType.getBaseNamespaceURI();
		previousBaseLocalName = derivedType.getBaseLocalName();
		
        // Both lookups return null for anything other than SimpleContent, and then neither branch
        // below runs.
        AttrGroupRef numericItemRef = findNumericItemAttrRef(derivedType);
        AttrGroupRef nonNumericItemRef = findNonNumericItemAttrRef(derivedType);
        // The numeric reference is checked first, so if both references exist, only the numeric
        // one can be retargeted.
        if (numericItemRef != null) {
            // A numeric reference is retargeted only when the new base tests as a non-numeric item
            // type; a base that is still numeric leaves the three fields unset.
            if (isNonNumericItemType(schema, this.baseNamespaceURI, this.baseLocalName)) {
                this.attrGroupRef = numericItemRef;
                this.previousAttrGroupDecl = numericItemRef.getAttrGroupDecl();
                this.newAttrGroupDecl = findNonNumericItemAttrDecl(schema);
            }
        } else if (nonNumericItemRef != null) {
            // Mirror case: a non-numeric reference is retargeted only when the new base tests as a
            // numeric item type.
            if (isNumericItemType(schema, this.baseNamespaceURI, this.baseLocalName)) {
                this.attrGroupRef = nonNumericItemRef;
                this.previousAttrGroupDecl = nonNumericItemRef.getAttrGroupDecl();
                this.newAttrGroupDecl = findNumericItemAttrDecl(schema);
            }
        }

		// 自分自身をbaseにしようとしている→エラー
		String targetNamespace = derivedType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		// The base is compared with this type's own name in the target namespace of the including
		// schema. The check runs before any change, so throwing here leaves the model as it was.
		String name = derivedType.getName();
		if (XWandUtils.s_equals(this.baseNamespaceURI, targetNamespace)
				&& XWandUtils.s_equals(this.baseLocalName, name)) {
			throw new CommandExecutionException(this, MessageCreator
					.createMessage("taxeditor.msg.canNotSetTypeDefItself"));
		}
		// 変更
		CommandUtils.checkURI(this, this.baseNamespaceURI);
		derivedType.setBase(this.baseNamespaceURI, this.baseLocalName);
		// The retarget happens only when all three values were found; for example, if the instance
		// schema is missing from the taxonomy set, newAttrGroupDecl is null and only the base
		// changes.
		if (this.attrGroupRef != null && this.previousAttrGroupDecl != null &&
		    this.newAttrGroupDecl != null) {
		    this.attrGroupRef.setAttrGroupDecl(this.newAttrGroupDecl);    
		}
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
	// 変更
		m_model.getDerivedType().setBase(this.previousBaseNamespaceURI,
				this.previousBaseLocalName);
		// The same guard as execute, so undo reverts only a retarget that execute actually
		// applied.
		if (this.attrGroupRef != null && this.previousAttrGroupDecl != null &&
		    this.newAttrGroupDecl != null) {
            this.attrGroupRef.setAttrGroupDecl(this.previousAttrGroupDecl);    
        }
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editTypeDefBaseType");
	}
	
    private AttrGroupRef findNumericItemAttrRef(DerivedType derivedType) {
        return findAttrGroupRef(derivedType, "numericItemAttrs");
    }
    
    private AttrGroupRef findNonNumericItemAttrRef(DerivedType derivedType) {
        return findAttrGroupRef(derivedType, "nonNumericItemAttrs");
    }
    
    /**
     * Walks the attribute group references of a SimpleContent in order and returns the first one
     * whose resolved declaration has the given name in the XBRL 2003 instance namespace. Other
     * derived types, references that do not resolve, and lists with no match all give null.
     */
    private AttrGroupRef findAttrGroupRef(DerivedType derivedType, String agName) {
        if (derivedType instanceof SimpleContent) {
            SimpleContent sc = (SimpleContent)derivedType;
            AttrGroupRefList refs = sc.getAttrGroupRefs();
            int length = refs.size();
            for (int i = 0; i < length; i++) {
                AttrGroupRef ref = refs.get(i);
                AttrGroupDecl decl = ref.getAttrGroupDecl();
                if (decl != null &&                        
                    agName.equals(decl.getName()) && 
                    "http://www.xbrl.org/2003/instance".equals(decl.getNamespace())) {
                    return ref;
                }
            }
        }
        return null;
    }
    
    private AttrGroupDecl findNumericItemAttrDecl(XMLSchema schema) {
        return findAttrGroupDecl(schema, "numericItemAttrs");
    }
    
    private AttrGroupDecl findNonNumericItemAttrDecl(XMLSchema schema) {
        return findAttrGroupDecl(schema, "nonNumericItemAttrs");
    }
    
    private AttrGroupDecl findAttrGroupDecl(XMLSchema schema, String agName) {
        // Finds the XBRL instance schema in the owner taxonomy set by its namespace. If it is
        // absent, null is returned and no retarget can happen.
        XMLSchema xbrlSchema = schema.getOwnerTaxonomySet().getXMLSchema("http://www.xbrl.org/2003/instance");    
        if (xbrlSchema != null) {
            return xbrlSchema.getAttrGroupDeclByName(agName);
        }
        return null;
    }
    
    private boolean isNumericItemType(XMLSchema schema, String baseNamespaceURI, String baseLocalName) {
        // Classifies a base by creating an element declaration in the schema, giving it that type
        // and the item substitution group, and asking whether it is a numeric item.
        ElementDecl decl = schema.createElementDecl();
        decl.setType(baseNamespaceURI, baseLocalName);    
        decl.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
        return decl.isNumericItemDecl();
    }
    
    private boolean isNonNumericItemType(XMLSchema schema, String baseNamespaceURI, String baseLocalName) {
        ElementDecl decl = schema.createElementDecl();
        decl.setType(baseNamespaceURI, baseLocalName);    
        decl.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
        // Non-numeric means an item declaration that is not numeric. A base for which isItemDecl
        // is false counts as neither, so it triggers no retarget in either direction.
        return !decl.isNumericItemDecl() && decl.isItemDecl();
    }
}
