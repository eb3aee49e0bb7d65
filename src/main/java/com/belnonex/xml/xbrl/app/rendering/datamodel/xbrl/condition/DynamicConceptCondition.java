/*
 * Tests whether the concept being rendered is one of a fixed list of element names. resolve casts
 * the document context to XBRLDocumentContext. Once the lowest bit of the resolve level is set, it
 * looks up the current element declaration through the filter and collapses to a
 * StaticFixedCondition of true or false. Before that point it returns itself unchanged, so it can
 * be resolved again in a later pass.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.condition;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticFixedCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class DynamicConceptCondition implements DynamicCondition {

	private QName[] elementDeclQNames;

	
	public DynamicConceptCondition(QName[] elementDeclQnames)
	{
		// The array is copied so that later changes to the caller's array do not alter the list.
		this.elementDeclQNames = elementDeclQnames.clone();
	}
	
	
	
	@Override
	public boolean isStaticCondition() {
		return false;
	}

	@Override
	public DynamicCondition resolve(DocumentContext dc,
			CategorizedFilter filter, FormatterManager formatter) {
		
		XBRLDocumentContext resolver= (XBRLDocumentContext)dc; 
		// Only the lowest bit is tested: level 3 (binary 11) resolves, while level 2 (binary 10)
		// defers.
		if((resolver.getResolveLevel() & 1) != 0){
			boolean result = false;
			ElementDecl decl = resolver.getCurrentElementDecl(filter);
			// When there is no current element declaration, the condition counts as not matching.
			if(decl == null)
			{
				return new StaticFixedCondition(false);
			}
			else{
				result = matchesElementDecl(decl);
			}
			return new StaticFixedCondition(result);
		}
		else{
			return this;
		}
	}

	private boolean matchesElementDecl(ElementDecl decl)
	{
		// A QName is built from the declaration's namespace and name, and it matches if it equals
		// any listed QName; an empty list never matches.
		QName qname = new QName(decl.getNamespace(),decl.getName());
		int length = elementDeclQNames.length;
		for(int i = 0; i < length; i++)
		{
			if(qname.equals(elementDeclQNames[i]))
			{
				return true;
			}
		}
		return false;
	}


	@Override
	public StaticCondition convertToStaticCondition()
			throws ConvertException {
		return null;
	}



}
