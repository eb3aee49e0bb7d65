/*
 * Lists the calculation links that an ExtensionTaxonomyMapLog reports as unmapped, one row per
 * link, in six columns from "from" through "description". The table model keeps no copy of the
 * data and reads every cell from the log when asked, so updateData only swaps the log reference
 * and fires change events. The renderer tints the first column by each row's reason code and adds
 * a tooltip when a cell's text does not fit its column.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.versioning.ExtensionTaxonomyMapLog;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterConstants;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class TableUnmappedCalculationLink extends TableUnmappedLink implements DTSUpdaterConstants
{

	/** モデル */
	UnmappedCalculationLinkTableModel model;
	
	/** 描画 */
	UnmappedCalculationLinkTableCellRenderer renderer;
	
	/** マップログ */
	ExtensionTaxonomyMapLog taxonomyMapLog;
	

    /**
     * creates a new instance.
     */
    public TableUnmappedCalculationLink(ExtensionTaxonomyMapLog taxonomyMapLog)
    {
    	// The log is stored before init installs the model, because the model reads this field for
    	// its row count.
    	this.taxonomyMapLog = taxonomyMapLog;
		init();
    }


    private void init()
    {
    	model = new UnmappedCalculationLinkTableModel();
    	renderer = new UnmappedCalculationLinkTableCellRenderer();
    	
    	this.setModel(model);
		// Registered for Object.class, which covers every column because AbstractTableModel's
		// getColumnClass returns Object.class.
		this.setDefaultRenderer(Object.class, renderer);
    
		// カラムを動かさない
		this.getTableHeader().setReorderingAllowed(false);
    }
    

	/**
	 * @param taxonomyMapLog
	 */
	public void updateData(ExtensionTaxonomyMapLog taxonomyMapLog)
	{
		this.taxonomyMapLog = taxonomyMapLog;
		// The field is replaced before the events fire, so the table re-queries the new log.
		model.updateData();
	}


	/**
	 * 指定した行数の計算リンクLinkModelを返す。<br>
	 *
	 * @param row
	 * @return
	 */
	public LinkModel getLinkModelAt(int row)
	{
		// Without a log there is no link to return, which matches the model reporting zero rows.
		if (taxonomyMapLog != null)
		{
			return taxonomyMapLog.getUnmappedCalculationLink(row);
		}
		
		return null;
	}

	/**
	 * updateできなかった計算リンクテーブルの描画クラス。<br>
	 */
	public class UnmappedCalculationLinkTableCellRenderer extends DefaultTableCellRenderer
	{

		/**
		 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column)
		{
			/*
			 * 行・列に応じたセル色を設定する
			 */
			Color colors[] = new Color[2];
			
			if (isSelected)
			{
				// 選択状態の場合
				colors[0] = table.getSelectionForeground();
				colors[1] = table.getSelectionBackground();
			}
			else
			{
				// 非選択状態の場合
				colors[0] = table.getForeground();
				
				// This guard keeps the reason lookup within range. While the log is null the model
				// reports zero rows, so the log is never dereferenced here.
				if (row >= getRowCount())
				{
					colors[1] = table.getBackground();
				}
				else
				{
					colors[1] = getBackGroundColor(taxonomyMapLog.getUnmappedCalculationLinkReasonType(row), column);
				}
			}

			// Any value that is not a String is shown as empty text, which is why getValueAt
			// converts the order number to a String.
			if (value instanceof String)
			{
				this.setText((String)value);
				this.setForeground(colors[0]);
				this.setBackground(colors[1]);
			}
			else
			{
				this.setText("");
				this.setForeground(colors[0]);
				this.setBackground(colors[1]);
			}

			/*
			 * テーブルカラムの幅に収まらない場合、ツールチップを出す
			 */
			int width = table.getColumnModel().getColumn(column).getWidth();
			// If the text's pixel width reaches the column width, the full text is shown as a
			// tooltip.
			if (this.getFontMetrics(this.getFont()).stringWidth(this.getText()) >= width)
			{
			    this.setToolTipText(this.getText());
			}
			else
			{
			    // Cleared explicitly because one renderer instance paints every cell, and a
			    // tooltip left over from a wider cell would otherwise carry over.
			    this.setToolTipText(null);
			}

			return this;

		}

	    /**
	     * 理由コードからカラーを取得する。<br>
	     * @param resCode
	     * @param column
	     * @return
	     */
	    public Color getBackGroundColor(int resCode, int column)
	    {
	    	// 先頭カラム以外は白
	    	if (column != 0)
	    	{
	    		return Color.white;
	    	}

	    	// 先頭カラムの場合、理由に応じて色が変わる
	    	switch (resCode)
	    	{
	    		// Reason code 15 gets its own tint, while 16 and 20 share one; every other code
	    		// stays white like the other columns.
	    		case 15:
	    			return new Color( 0xffff99 );
	    		
	    		case 16:
	    			return new Color( 0xb2ffb2 );
	    		
	    		case 20:
	    			return new Color( 0xb2ffb2 );

	    		default:
	    			return Color.white;
	    	}
	    }
	}


	/**
	 * 計算リンクModel。<br>
	 */
	private class UnmappedCalculationLinkTableModel extends AbstractTableModel
	{

		public UnmappedCalculationLinkTableModel()
		{	
		}

		/**
		 * テーブルデータを更新した際に呼ばれるメソッド。<br>
		 */
		public void updateData()
		{
			fireTableDataChanged();
			// The structure event makes JTable rebuild its columns from the model when
			// auto-creation is on, which is the default.
			fireTableStructureChanged();
		}

		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount()
		{
			// A null log yields an empty table instead of an exception.
			return taxonomyMapLog==null ? 0 : taxonomyMapLog.getUnmappedCalculationLinkCount();
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			// Fixed at six, matching the names at indices 0 to 5 in getColumnName.
			return 6;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int column)
		{
			switch(column)
			{
				case 0:
					return "from";
					
				case 1:
					return "to";
					
				case 2:
					return "link role";
					
				case 3:
					return "arcrole";
		
				case 4:
					return "order";
					
				case 5:
					return "description";
				
				default:
					return "";
			}
		}

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int col)
		{
		    // Returns null beyond the row count, which the renderer shows as empty text.
		    if (row >= getRowCount()){
				return null;
		    }

			// LinkModel から詳細を取得する
			RelationLinkModel linkModel = taxonomyMapLog.getUnmappedCalculationLink(row);
			
			// Casts both anchors to ElementDecl. Every detail is read before the switch, so each
			// cell fetches the whole link.
			ElementDecl from = (ElementDecl) linkModel.getParentRelationLink().getAnchor();
			ElementDecl to = (ElementDecl) linkModel.getChildRelationLink().getAnchor();
			LinkInformation linkInfo = linkModel.getLinkInformation();
			Arc arc = linkInfo.getArc();
			
			switch(col)
			{
				case 0:
					return DTSUpdaterUtils.getQName(from);
					
				case 1:
					return DTSUpdaterUtils.getQName(to);
					
				case 2:
					return linkInfo.getOwnerXLinkDecl().getRole();
					
				case 3:
					return arc.getArcrole();
		
				case 4:
					// Converted to a String so the renderer shows it; any other type would be
					// painted as empty text.
					return String.valueOf(arc.getOrder());
					
				case 5:
					return taxonomyMapLog.getUnmappedCalculationLinkReasonDescription(row);
				
				default:
					return "";
			}
		}
	}
}
