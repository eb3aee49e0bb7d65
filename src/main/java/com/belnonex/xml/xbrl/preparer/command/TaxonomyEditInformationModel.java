/*
 * Wraps a TaxonomyEditInformation so that the model event system can carry it. TYPE identifies
 * this kind of model, and EVENT_EDITED is the event dispatched for edits. The wrapped information
 * can be replaced at any time through the setter.
 */
package com.belnonex.xml.xbrl.preparer.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;

/**
 * <code>TaxonomyEditInformation</code> のモデル。
 * 
 * <P><code>TaxonomyEditInformation</code> のモデルのイベントの種類。<br><code>
 * <table>
 * <tr><td>EVENT_EDITED</td><td>編集イベント。</td></tr>
 * </table>
 * </code></P>
 * 
 * @see TaxonomyEditInformation
 */
public class TaxonomyEditInformationModel implements Model
{
  /**
   * A single static instance shared by every model of this kind; isModelTypeSupported checks
   * requests against it.
   */
  public static final ModelType TYPE = new ModelType();
  
  /**
   * A single static event type; the sequence command dispatches it for execute, redo and undo
   * alike.
   */
  public static final ModelEventType EVENT_EDITED = new ModelEventType();

  private TaxonomyEditInformation editInformation;

  public TaxonomyEditInformationModel(final TaxonomyEditInformation editInformation)
  {
    this.editInformation = editInformation;
  }

  public boolean isModelTypeSupported(final ModelType type)
  {
    // Delegates to TYPE, so this model's answer is whatever TYPE decides for the requested type.
    return TYPE.isModelTypeSupported(type);
  }

  public TaxonomyEditInformation getEditInformation()
  {
    return this.editInformation;
  }

  public void setEditInformation(final TaxonomyEditInformation editInformation)
  {
    this.editInformation = editInformation;
  }
}
