/*
 * Base class for commands that edit a facet. It keeps the event source and the result of
 * cloneModel on the passed model (null stays null). It defines no event types, so each subclass
 * supplies its own.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;

/**
 * ファセット用のコマンドの基底クラスです
 * 
 */
public abstract class FacetEditCommandBase implements Command {

	protected Object m_source;

	protected FacetModel m_model;

	/**
	 * FacetEditCommandBase コンストラクタです。
	 * 
	 * @param source
	 * @param orgModel
	 */
	public FacetEditCommandBase(Object source, FacetModel orgModel) {
		m_source = source;
		m_model = orgModel != null ? (FacetModel) orgModel.cloneModel() : null;
	}

	public Model getModel() {
		return m_model;
	}
	
	public Object getSource() {
		return m_source;
	}

}
