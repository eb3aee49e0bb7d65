/*
 * A sequence command bound to one TaxonomyEditInformationModel. On execute, redo and undo, it
 * dispatches that model through the given event manager, using the command's source. All three
 * paths use EVENT_EDITED, so listeners cannot tell the direction of a change from the event type
 * alone.
 */
package com.belnonex.xml.xbrl.preparer.command;

import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;

/**
 * タクソノミ編集操作を行うコマンド。<br>
 * 内部に持つ{@link TaxonomyEditInformationModel}を実行、元に戻す、やり直すに応じて、
 * 変更イベント{@link TaxonomyEditInformationModel#EVENT_EDITED}を発行する。
 */
public class TaxonomyEditSequenceCommand extends DefaultSequenceCommand {
	private TaxonomyEditInformationModel editInformationModel;

	public TaxonomyEditSequenceCommand(Object source, String name,
			TaxonomyEditInformationModel editInformationModel) {
		super(source, name);
		this.editInformationModel = editInformationModel;
	}

	/**
	 * 実行イベントを発火させる。
	 */
	public void dispatchExecuteEvents(ModelEventManager eventManager) {
		// Sends the command's own source and the wrapped model, using the execute event type.
		eventManager.dispatchModelEvent(getSource(), getModel(), getExecuteEventType());
	}

	/**
	 * やり直しイベントを発火させる。
	 */
	public void dispatchRedoEvents(ModelEventManager eventManager) {
		// Redo uses the execute event type rather than a separate one.
		eventManager.dispatchModelEvent(getSource(), getModel(), getExecuteEventType());
	}

	/**
	 * 元に戻すイベントを発火させる。
	 */
	public void dispatchUndoEvents(ModelEventManager eventManager) {
		// Uses the undo event type, which currently resolves to the same EVENT_EDITED as execute.
		eventManager.dispatchModelEvent(getSource(), getModel(), getUndoEventType());
	}

	/**
	 * 実行およびやり直し時のイベント{@link TaxonomyEditInformationModel#EVENT_EDITED}を返す。
	 */
	public ModelEventType getExecuteEventType() {
		return TaxonomyEditInformationModel.EVENT_EDITED;
	}

	/**
	 * 元に戻す時のイベント{@link TaxonomyEditInformationModel#EVENT_EDITED}を返す。
	 */
	public ModelEventType getUndoEventType() {
		// Returns the same constant as getExecuteEventType.
		return TaxonomyEditInformationModel.EVENT_EDITED;
	}

	public Model getModel() {
		// All three dispatch methods read the model from here, so they always report the model
		// given to the constructor.
		return this.editInformationModel;
	}
};
