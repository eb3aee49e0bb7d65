package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * The model class of footnote relation
 */
public final class FootnoteRelationLinkModel extends RelationLinkModel{

	/**
	 * ModelType of this model. Always equal or sub type of RelationLinkModel.TYPE
	 */
	public static final ModelType TYPE =
		new ModelType(RelationLinkModel.TYPE);
	
	/**
	 * ModelEventType of this model. Always equal or sub type of RelationLinkModel.RELATION_LINK_CHANGED
	 */
	public static final ModelEventType FOOTNOTE_RELATION_LINK_CHANGED =
		new ModelEventType(RELATION_LINK_CHANGED);

    /**
     * Constructs a new instance of this class
     * 
     * @param footnoteRelation
     * @param linkModel
     * @param roleURI
     * @param arcRoleURI
     * @param sourceLabel
     */
    public FootnoteRelationLinkModel(
        RelationLink footnoteRelation,
        RelationLink linkModel,
        String roleURI,
        String arcRoleURI, 
        LinkInformation sourceLabel) {
        // All arguments pass unchanged to RelationLinkModel. This class adds only its link type
        // and its model type.
        super(footnoteRelation, linkModel, roleURI, arcRoleURI, sourceLabel);
    }

	/**
	 * @return link type of this model (footnote link)
	 */
	public short getLinkType(){
		// The same constant is returned for every instance, whatever relation is wrapped.
		return 6;
	}
	
	/**
	 * Returns true if the given model's type is TYPE of this or its sub class.
	 * @return true if the type is supported.
	 * @param type the type to be tested.
	 */
	public boolean isModelTypeSupported(ModelType type){
		// Tests against this class's TYPE, which is built from RelationLinkModel.TYPE.
		return TYPE.isModelTypeSupported(type);
	}
}
