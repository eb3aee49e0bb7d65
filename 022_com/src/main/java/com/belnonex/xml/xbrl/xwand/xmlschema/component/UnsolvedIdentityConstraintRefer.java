/*
 * Links a keyref identity constraint to the key, unique or keyref constraint it names, and
 * registers it on its element declaration. resolve finds the referenced schema and rejects a
 * reference to the constraint itself. It then looks the target up in the parsing context's
 * m_identityConstraints map and checks that both sides have the same number of fields. When the
 * target is itself a keyref (category 3), other pending references in parser.m_context.m_unsolved
 * whose constraint has the target's name are resolved first, and one found in progress (state 1)
 * is reported as circular. resolve always returns true; failures are reported and m_resolved is
 * set to 2.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class UnsolvedIdentityConstraintRefer extends Unsolved {

	private XSCIdentityConstraintDefinition m_identityConstraint;
	private XSCElementDeclaration m_elemDecl;
	private XMLSchemaParsingContext m_context;
	// 0=未解決, 1=解決中, 2=解決済み
	int m_resolved = 0;
	
	/**
	 * qname names the referenced constraint; elemDecl is the element declaration that receives the
	 * keyref once it is linked.
	 */
	public UnsolvedIdentityConstraintRefer(	XSCIdentityConstraintDefinition identityConstraint,
										String[] qname,
										XSCElementDeclaration elemDecl,
										XMLSchemaParsingContext context,
										Locator locator) {

		super(identityConstraint.namespaceNameList);
		m_identityConstraint = identityConstraint;		
		m_namespaceURI = namespaceNameList.intern(qname[0]);
		m_localName = qname[1];
		m_elemDecl = elemDecl;
		m_context = context;
		m_locator = locator;
	}
		
	public boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException{

		String namespaceURI = (String)namespaceNameList.get(m_namespaceURI);
		if (m_resolved == 2) return true;

		m_resolved = 1;
		
		// スキーマノードの取得
		XSCSchema referenceSchema = null;
		referenceSchema = getReferencedSchema();
        if (referenceSchema == null) {
			// 受け取ったスキーマノードよりインポートされたスキーマは見つかりません。
			if(namespaceURI == null)
				parser.OnError((short) 6051, new String[]{m_localName},m_locator);
			else
				parser.OnError((short) 6052, new String[]{namespaceURI,m_localName},m_locator);
			m_resolved = 2;
			return true;        			
		}

		if (m_localName != null
				&& m_localName.equals(m_identityConstraint.getName())
				&& ((namespaceURI == null && namespaceURI == m_identityConstraint.getTargetNamespace())
					|| (namespaceURI != null && namespaceURI.equals(m_identityConstraint.getTargetNamespace())))) {

			// 自分自身を参照する循環参照
			parser.OnError((short) 6050, m_locator);
			m_resolved = 2;
			return true;
		}	
		
		XSCIdentityConstraintDefinition identityConstraintCategory;
		// The map key is the namespace string concatenated directly with the local name.
		identityConstraintCategory = (XSCIdentityConstraintDefinition)m_context.m_identityConstraints.get(namespaceURI+m_localName);
		if (identityConstraintCategory == null) {
			// 受け取ったスキーマノードよりインポートされたスキーマのidentity-constraintsは見つかりません。
			if(namespaceURI == null)
				parser.OnError((short) 6051, new String[]{m_localName},m_locator);
			else
				parser.OnError((short) 6052, new String[]{namespaceURI,m_localName},m_locator);
			m_resolved = 2;
			return true;
		}

		// 参照先がkeyrefの場合
		if (identityConstraintCategory.getIdentityConstraintCategory() == 3) {
			
			Vector unsolved = parser.m_context.m_unsolved;

			int cnt = unsolved.size();
			// Scans every pending entry except this one for a not-yet-resolved reference whose own
			// constraint has the target's QName.
			for (int i=0; i < cnt; i++) {
				Unsolved current = (Unsolved)unsolved.elementAt(i);

				if (current instanceof UnsolvedIdentityConstraintRefer && current != this) {
				
					XSCIdentityConstraintDefinition ic = ((UnsolvedIdentityConstraintRefer)current).getIdentityConstraintDefinition();
						
					String cicLocalName = ic.getName();
					String cicNamespace = ic.getTargetNamespace();
							
					if (m_localName != null
						&& m_localName.equals(cicLocalName)
						&& ((namespaceURI == null && namespaceURI == cicNamespace)
						|| (namespaceURI != null && namespaceURI.equals(cicNamespace)))
						&& ((UnsolvedIdentityConstraintRefer)current).m_resolved != 2) {
						
						// State 1 means that entry is already being resolved further up the call
						// chain, so following it would loop.
						if (((UnsolvedIdentityConstraintRefer)current).m_resolved == 1) {

							// 参照先keyだけが循環参照
							parser.OnError((short) 6050, m_locator);
							m_resolved = 2;
							return true;
						}
							
					    // ここまで来たという事は、まだ未解決な参照先keyrefが存在する
						if (current.resolve(referenceSchema, parser) == false) {
							
							if(namespaceURI == null)
								parser.OnError((short) 6051, new String[]{m_localName},m_locator);
							else
								parser.OnError((short) 6051, new String[]{namespaceURI,m_localName},m_locator);
							m_resolved = 2;
							return true;
						}
					}
				}
			}
		}

		// keyref とkey で使っているフィールドの個数のチェック
		String[][] field1 = identityConstraintCategory.getFields();
		String[][] field2 = m_identityConstraint.getFields();

		// For example, a keyref with two fields that refers to a key with three is rejected as
		// 6048.
		if (field1.length != field2.length) {
			parser.OnError((short) 6048, new String[]{m_identityConstraint.getName()}, m_locator);
			m_resolved = 2;
			return true;
		}
			
		// 参照先のキーを設定する
		m_identityConstraint.setReferencedKey(identityConstraintCategory);

		// このキー参照が所属する要素宣言に登録する
		m_elemDecl.addIdentityConstraintDefinition(m_identityConstraint);

		// 解決でマークする
		m_resolved = 2;
		return true;			
	}
	
	/**
	 * Package-private so the scan in resolve can compare another pending reference's constraint
	 * name and namespace with the target.
	 */
	XSCIdentityConstraintDefinition getIdentityConstraintDefinition() {
		return m_identityConstraint;
	}
	
}
