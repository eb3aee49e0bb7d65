/*
 * Records a reference from a complex type definition to an attribute group, and later resolves it
 * by finding the group in the referenced schema and merging the group's wildcard and attribute
 * uses into that complex type. The constructor interns the namespace into the namespace list and
 * keeps the local name and locator. resolve finds the schema through the base class and then the
 * group; when either is missing it reports a parser error and still returns true. The group's
 * attribute wildcard is intersected with the complex type's existing one or copied in. Each copied
 * attribute use is then added unless the complex type already has one with the same name and
 * namespace. getComplexType lets pending references be matched against a given complex type.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * <code>AttributeGroup</code>定義への参照を解決するためのクラスである。
 */
public class UnsolvedComplexRefAttrGroup extends Unsolved
{
    /**
     * AttributeGroupへの参照を含むComplexTypeDefinitionである。
     */
    private XSCComplexTypeDefinition complexType = null;
    
    /**
     * コンストラクタ。
     *
     * @param complex AttributeGroupへの参照を含むComplexTypeDefinition。
     * @param name AttributeGroup定義への参照。
     * @param locator エラー通知のためのロケータ情報。
     */
    public UnsolvedComplexRefAttrGroup(XSCComplexTypeDefinition complex,
            String[] name, Locator locator) {
        
        // The complex type's namespace list is passed up, so the URI interned below and the one
        // looked up in resolve use the same table.
        super(complex.namespaceNameList);
        
        complexType = complex;
        
        // name holds the namespace URI at index 0 and the local name at index 1; only the URI is
        // interned and kept as a key that resolve turns back into a string.
        m_namespaceURI = namespaceNameList.intern(name[0]);
        m_localName    = name[1];
        m_locator      = locator;
        
        return;
    }
    
    /**
     * 参照を解決するためのメソッドである。
     *
     * @param schema 関連スキーマ
     * @param parser パーサ
     * @return 参照の解決に成功した場合は<code>true</code>、
     *         失敗した場合は<code>false</code>を返す。
     */
    public final boolean resolve(XSCSchema schema, XMLSchemaParser parser)
                                                        throws SAXException {
        
        // A null result means the reference had no namespace, which selects the one-argument error
        // message below.
        String targetNamespace = (String)namespaceNameList.get(m_namespaceURI);
        
        // Schemaオブジェクトの解決
        XSCSchema refSchema = super.getReferencedSchema();
        if( refSchema == null ) {
            if(targetNamespace == null) {
                parser.OnError((short)5925, new String[]{m_localName}, m_locator);
            } else {
                parser.OnError((short)5926,
                    new String[]{targetNamespace, m_localName}, m_locator);
            }
            return true; // 解決不能は無視(エラー済み)
        }
        
        // AttributeGroupDefinitionオブジェクトの解決
        XSCAttributeGroupDefinition attrGroup =
                refSchema.findAttributeGroupDefinition(targetNamespace, m_localName);
        // When the schema's own lookup misses, the base class gets a second chance to find the
        // group in refSchema.
        if( attrGroup == null ) {
            attrGroup = super.getAttributeGroupDefinition(refSchema);
        }
        if( attrGroup == null ) {
            if(targetNamespace == null) {
                parser.OnError((short)5925, new String[]{m_localName}, m_locator);
            } else {
                parser.OnError((short)5926,
                    new String[]{targetNamespace, m_localName}, m_locator);
            }
            return true; // AttributeGroup解決不能は無視(エラー済み)
        }
        
        XSCWildcard groupWildcard = attrGroup.getAttributeWildcard();
        if(groupWildcard != null) {
            // Two wildcards are combined by intersecting in place on the complex type's own
            // wildcard; the group's wildcard is copied only when the complex type has none yet.
            if(complexType.getAttributeWildcard() != null) {
                try {
                    // 既に持っているAttributeWildcardと交差させる
                    complexType.getAttributeWildcard().intersectWith(groupWildcard);
                    
                } catch(XMLSchemaException e) {
                    // 交差範囲不正
                    parser.OnError((short)5968, m_locator);
                }
            } else {
                // Wildcardのコピー
                XSCWildcard wildcard =
                        XSCWildcardFactory.copy(groupWildcard, refSchema);
                // コピーしたワイルドカードをComplexType定義に設定する
                complexType.setAttributeWildcard(wildcard);
            }
        }
        
        // AttributeGroupの各AttributeUseからComplexType用のAttributeUseを生成する
        ArrayList attrUses = attrGroup.getAttributeUse();
        int attrCount = attrUses.size();
        // The array is sized to the group's list and filled by the factory with copies made for
        // this complex type.
        XSCAttributeUse[] newUses = new XSCAttributeUse[attrCount];
        try {
            boolean result = XSCComplexTypeDefinitionFactory.copyAttributeUseList(
                    complexType, attrUses, newUses, refSchema);
            if(result == false) {
                parser.OnError((short)5893, new String[]{""}, m_locator);
                // Unlike the missing-schema and missing-group cases, a failed copy returns false,
                // telling the caller that resolution failed.
                return false;
            }
        } catch(XMLSchemaException e) {
            parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
        }
        
        for(int i = 0; i < attrCount; i ++) {
            String[] attrName = new String[2];
            attrName[0] = newUses[i].getAttributeDeclaration().getTargetNamespace();
            attrName[1] = newUses[i].getAttributeDeclaration().getName();
            // Each new use is compared against every use already on the complex type before it is
            // added.
            for(Iterator it = complexType.getAttributeUse().iterator(); it.hasNext(); ) {
                XSCAttributeUse use = (XSCAttributeUse)it.next();
                
                XSCAttributeDeclaration attr = use.getAttributeDeclaration();
                
                if(attr == null) {
                    // A use with no declaration on the complex type stops the merge with false,
                    // leaving any uses added for earlier indexes in place.
                    return false;
                }
                
                // Names must match, and namespaces must be both null or equal; for example an
                // unqualified attribute named code clashes only with another unqualified code, not
                // with code in some namespace.
                if((attrName[1].equals(attr.getName())) &&
                   (((attrName[0] == null) && (attrName[0] == attr.getTargetNamespace())) ||
                   ((attrName[0] != null) && (attrName[0].equals(attr.getTargetNamespace()))))) {
                    
                    // 既に同一の属性定義を持つ場合はエラー
                    if(attrName[0] == null) {
                        parser.OnError((short)5904, new String[]{attrName[1]}, m_locator);
                        // Nulling the slot keeps the duplicate out of the complex type at the
                        // check below.
                        newUses[i] = null;
                    } else {
                        parser.OnError((short)5908, attrName, m_locator);
                        newUses[i] = null;
                    }
                    break;
                }
            }
            if(newUses[i] != null) {
                complexType.addAttributeUse(newUses[i]);
            }
        }
        
        return true;
    }
    
    /**
     * Package-level accessor used by UnsolvedComplexType.checkCompleteComplex to find pending
     * references for a given complex type.
     */
    final XSCComplexTypeDefinition getComplexType() {
        return complexType;
    }
}
