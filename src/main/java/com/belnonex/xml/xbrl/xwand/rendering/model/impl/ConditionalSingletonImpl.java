package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConditionalSingleton;

/**
 * A singleton paired with the condition under which it is shown.
 */
public class ConditionalSingletonImpl extends SingletonImpl implements ConditionalSingleton
{
    Condition condition = null;

    public ConditionalSingletonImpl()
    {
    }

    /**
     * Takes over the value list (shared, not copied), block flag and attributes of the given
     * content singleton; null gives an empty one.
     */
    public ConditionalSingletonImpl( SingletonImpl singleton )
    {
	if ( singleton == null ) return;
	setID( singleton.getID() );
	setName( singleton.getName() );
	setStyleID( singleton.getStyleID() );
	setUserAttrs( singleton.getUserAttrs() );
	setNamespaceDeclarationProvider( singleton.getNamespaceDeclarationProvider() );
	setBlock( singleton.isBlock() );
	setValues( singleton.values );
    }

    public Condition getCondition()
    {
	return condition;
    }

    public void setCondition( Condition condition )
    {
	this.condition = condition;
    }
}
