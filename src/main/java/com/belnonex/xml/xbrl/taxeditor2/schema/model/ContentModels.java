/*
 * Holds at most one of five content model models at a time: each setter stores its argument and
 * nulls the other four fields, and clear resets all five. getContentModelModel returns whichever
 * model is held, so callers can treat the selection as a single ContentModelModel. Setting null
 * through any setter leaves every field empty, the same as clear.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;

public class ContentModels {

	private AttrDeclModel        m_attrDeclModel;
	private DerivedTypeModel     m_dTypeModel;
	private ElementDeclModel     m_elemDeclModel;
	private AttrGroupDeclModel   m_attrGroupModel;
	private GroupDeclModel 	   	 m_groupModel;
	
	
	
	
	 public AttrDeclModel getAttrDeclModel()
	 {
		   return m_attrDeclModel;
	 }
	 public void setAttrDeclModel(final AttrDeclModel attrDeclModel )
	 {
		  m_attrDeclModel = attrDeclModel ;

		  // Nulling the other fields keeps the one-model rule that getContentModelModel relies on;
		  // the other setters repeat this pattern.
		  m_dTypeModel = null;
		  m_elemDeclModel = null;

		  m_attrGroupModel = null;
		  m_groupModel = null;
	 }
	 
	 public DerivedTypeModel    getDTypeModel ()
	 {
		 	 return m_dTypeModel ;
	 }
	 public void          setDTypeModel ( final DerivedTypeModel dTypeModel )
	 {
		 	 m_attrDeclModel = null;
		     m_dTypeModel = dTypeModel ;
		     m_elemDeclModel = null;
	
			  m_attrGroupModel = null;
			  m_groupModel = null;
			     
	 }
	 
	 public ElementDeclModel    getElemDeclModel ()
	 {
		 return m_elemDeclModel ;
	 }

	 public void    setElemDeclModel ( final ElementDeclModel elemDeclModel )
	 {
		 m_attrDeclModel = null;
		     m_dTypeModel = null;
		     m_elemDeclModel = elemDeclModel ;
		     
			  m_attrGroupModel = null;
			  m_groupModel = null;
			     
	 }

	/**
	 * @return Returns the attrGroupModel.
	 */
	public AttrGroupDeclModel getAttrGroupModel() {
		return m_attrGroupModel;
	}
	/**
	 * @param attrGroupModel The attrGroupModel to set.
	 */
	public void setAttrGroupModel(final AttrGroupDeclModel attrGroupModel) {
		m_attrDeclModel = null;
        m_dTypeModel = null;
        m_elemDeclModel = null;
		m_attrGroupModel = attrGroupModel;
		  
	  m_groupModel = null;
	}
	/**
	 * @return Returns the GroupModel.
	 */
	public GroupDeclModel getGroupModel() {
		return m_groupModel;
	}
	/**
	 * @param groupModel The GroupModel to set.
	 */
	public void setGroupModel(final GroupDeclModel groupModel) {
	  m_attrDeclModel = null;
        m_dTypeModel = null;
        m_elemDeclModel = null;
        m_attrGroupModel = null;
		m_groupModel = groupModel;
		
	}
	
	
	 public void clear()
	 {
		 m_attrDeclModel = null;
		 m_dTypeModel = null;
		 m_elemDeclModel = null;
	
			  m_attrGroupModel = null;
			  m_groupModel = null;
			     
		
	 }

	/**
	 * Returns the one model now set (only one is set at a time), or null.
	 */
	public ContentModelModel getContentModelModel()
	{
		// Because the setters keep at most one field non-null, the check order does not change the
		// result; when nothing is set the last line returns the null element declaration model.
		if (m_attrDeclModel != null) return m_attrDeclModel;
		if (m_dTypeModel != null) return m_dTypeModel;
		if (m_attrGroupModel != null) return m_attrGroupModel;
		if (m_groupModel != null) return m_groupModel;
		return m_elemDeclModel;
	}
}
