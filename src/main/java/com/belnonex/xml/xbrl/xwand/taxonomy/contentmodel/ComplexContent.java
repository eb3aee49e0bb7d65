/*
 * Complex content of a type. It holds either a model group or a group reference as its particle,
 * along with attributes inherited from ContentType. It keeps two separate mixed flags, one for the
 * complex type and one for the complex content element.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface ComplexContent extends ContentType{
	
    // Methods
    public ModelGroup getModelGroup();
    public void setModelGroup(ModelGroup modelGroup);
    public GroupRef getGroupRef();
    public void setGroupRef(GroupRef groupRef);
    /**
     * Each of these setters takes an array of element declarations for the compositor in its name.
     */
    public void setChoiceOfElementRefs(ElementDecl[] elementDecls);
    public void setSequenceOfElementRefs(ElementDecl[] elementDecls);
    public void setAllOfElementRefs(ElementDecl[] elementDecls);
    /**
     * The two mixed flags are stored independently, and they are not merged into one value.
     */
    public boolean isMixedOfComplexType();
    public void setMixedOfComplexType(boolean mixedOfComplexType);
    public boolean isMixedOfComplexContent();
    public void setMixedOfComplexContent(boolean mixedOfComplexContent);
}
