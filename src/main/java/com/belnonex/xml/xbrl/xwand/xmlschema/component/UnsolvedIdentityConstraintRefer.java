/*
 * Links an identity constraint's refer to the constraint it names, once the schemas are loaded.
 * resolve checks that the namespace was imported and rejects a self-reference. It finds the target
 * in the parsing context's constraint map and follows other pending refers with the same name to
 * detect cycles. It then compares field counts, sets the referenced key and adds the constraint to
 * its element. resolveState means 0 pending, 1 in progress and 2 done, and other instances read it
 * during the cycle search.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * refer参照先未解決型
 */
public class UnsolvedIdentityConstraintRefer extends Unsolved
{
	private XSCIdentityConstraintDefinition constraint;
	private XSCElementDeclaration element;
	private XMLSchemaParsingContext context;
	/**
	 * Package-visible so that the cycle search in another instance can tell an in-progress refer
	 * (1) from a finished one (2).
	 */
	int resolveState = 0;

	public UnsolvedIdentityConstraintRefer(XSCIdentityConstraintDefinition constraint, String[] qName, XSCElementDeclaration element, XMLSchemaParsingContext context, Locator locator)
	{
		super(constraint.namespaceNameList);
		this.constraint					= constraint;
		m_namespaceURI					= namespaceNameList.intern(qName[0]);
		m_localName						= qName[1];
		this.element					= element;
		this.context					= context;
		m_locator						= locator;
	}

	public boolean resolve(XSCSchema schema, XMLSchemaParser parser)
		throws SAXException
	{
		XSCIdentityConstraintDefinition referredConstraint;
		String namespace = (String)namespaceNameList.get(m_namespaceURI);
		// Finished refers are skipped, and every return below sets state 2 and returns true, so a
		// refer is never retried.
		if(resolveState == 2) return true;
		resolveState = 1;

		//参照先がimportされたnamespaceに含まれているかチェック
		XSCSchema base = super.getReferencedSchema();
		if(base == null)
		{
			if(namespace == null)
				parser.OnError((short)6051, new String[]{m_localName}, m_locator);
			else
				parser.OnError((short)6052, new String[]{namespace, m_localName}, m_locator);
			resolveState = 2;
			return true;
		}

		//名前が同じで自分に対して参照しているのはエラー
		if(m_localName != null &&
				m_localName.equals(constraint.getName()) &&				//名前が同じ
				(
					(namespace == null && namespace == constraint.getTargetNamespace())	//かつtargetNamespaceも同じ
					|| (namespace != null && namespace.equals(constraint.getTargetNamespace()))))
		{
			parser.OnError((short)6050, m_locator);
			resolveState = 2;
			return true;
		}

		// The map key is the namespace followed directly by the local name; StringBuffer appends a
		// null namespace as the text null, so namespace null and name k give nullk.
		String selectorKey = new StringBuffer().append(namespace).append(m_localName).toString();
		//自分のスキーマにあるKey/Unique の検索(keyrefの場合でも検索は行う)
		referredConstraint = (XSCIdentityConstraintDefinition)context.m_identityConstraints.get(selectorKey);
		if(referredConstraint == null)
		{
			if(namespace == null)
				parser.OnError((short)6051, new String[]{m_localName}, m_locator);
			else
				parser.OnError((short)6052, new String[]{namespace, m_localName}, m_locator);
			resolveState = 2;
			return true;
		}

		// Category 3 starts a search of the parser's pending list for other refers whose own
		// constraint has the referred name. One still in state 1 leads back to a refer being
		// resolved, a cycle; one in state 0 is resolved first, recursively, and a false result is
		// reported.
		if(referredConstraint.getIdentityConstraintCategory() == 3)
		{
			//Keyrefの循環が存在するかどうかチェックする

			//参照先keyref内に自分自身(this)があるかどうかをサーチする
			Vector unsolved = parser.m_context.m_unsolved;
			int unsolvedSize = unsolved.size();
			Unsolved target = null;
			for(int i=0; i<unsolvedSize; i+=1)
			{
				target = (Unsolved)unsolved.elementAt(i);
				if(target instanceof UnsolvedIdentityConstraintRefer)
				{
					if(target == this) continue;
					//参照先Keyrefの循環参照が存在するかチェックする
					XSCIdentityConstraintDefinition refCheckKeyrefDef = ((UnsolvedIdentityConstraintRefer)target).getConstraint();
					String defName0 = refCheckKeyrefDef.getName();
					String defName1 = refCheckKeyrefDef.getTargetNamespace();
					if(m_localName != null &&
							m_localName.equals(defName0) &&
							(
								(namespace == null && namespace == defName1) ||
								(namespace != null && namespace.equals(defName1)))			//名前が一致した
								&& ((UnsolvedIdentityConstraintRefer)target).resolveState != 2)
					{
						if(((UnsolvedIdentityConstraintRefer)target).resolveState == 1)
						{	//循環参照
							parser.OnError((short)6050, m_locator);
							resolveState = 2;
							return true;
						}
						else if(target.resolve(base, parser) == false)
						{
							if(namespace == null)
								parser.OnError((short)6051, new String[]{m_localName}, m_locator);
							else
								parser.OnError((short)6051, new String[]{namespace, m_localName}, m_locator);
							resolveState = 2;		//このエラーに対して他のエラーを出させない
							return true;
						}
					}
				}
			}
		}

		String[][] selProjection = referredConstraint.getFields();
		String[][] projection = constraint.getFields();		//キーの列数が同じかどうかチェック
		// Both constraints must list the same number of fields; e.g. a two-field refer against a
		// one-field key is reported with this constraint's name.
		if(selProjection.length != projection.length)
		{
			parser.OnError((short)6048, new String[]{constraint.getName()}, m_locator);
			resolveState = 2;
			return true;
		}

		//すべてのチェックが通過すれば、refer要素に対して解決する
		constraint.setReferencedKey(referredConstraint);

		// The constraint is added to its element only after every check has passed.
		element.addIdentityConstraint(constraint);

		resolveState = 2;
		return true;
	}

	/**
	 * Lets the cycle search read another pending refer's constraint.
	 */
	XSCIdentityConstraintDefinition getConstraint() { return constraint; }
}
