/*
 * Model object carrying the list of TableLabelInformation for a table view, identified by the
 * shared TYPE. The constructor and setLabelInfoList copy the given list into a new ArrayList, so
 * later changes to the caller's list do not reach this model. getLabelInfoList returns that
 * internal list itself, so changes made through it do change the model.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.component;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;

import java.util.ArrayList;
import java.util.List;

public class TableViewInfoModel
   implements Model
{
   /**
    * The model type.
    */
   public final static ModelType TYPE = new ModelType();

   /**
    * Event type when the table view info is changed.
    */
   public final static ModelEventType TABLE_VIEW_INFO_CHANGE = new ModelEventType();

   
   private List<TableLabelInformation> labelInfoList;

   /**
    * Create a new model
    */
   public TableViewInfoModel(List<TableLabelInformation> labelList)
   {
      this.setLabelInfoList(labelList);
   }

   /***************************************************************************
    * 
    * Model interface methods
    * 
    **************************************************************************/
   /**
    * @see com.belnonex.xml.xbrl.framework.common.model.Model#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
    */
   public boolean isModelTypeSupported( ModelType type )
   {
      // Type support is decided entirely by the shared TYPE instance.
      return TYPE.isModelTypeSupported(type);
   }

   public List<TableLabelInformation> getLabelInfoList()
   {
      // Returns the internal list, not a copy.
      return this.labelInfoList;
   }

   public void setLabelInfoList(List<TableLabelInformation> labelInfoList)
   {
      // Copies the element references into a new list; a null argument makes addAll throw
      // NullPointerException.
      this.labelInfoList = new ArrayList<TableLabelInformation>();
      this.labelInfoList.addAll(labelInfoList);
   }


}
