/*
 * Adapts a tree of content-model nodes to a three-column tree table showing each node's model plus
 * a facet's value and fixed flag, with no occurrence columns. getValueAt reads from the
 * ContentModelModel held by each ContentModelTreeNode. isCellEditable allows value and fixed edits
 * only on facets in editable schemas. setValueAt checks the text and passes any change as a
 * command to fireExecutionRequested. Errors raised while handling the input go to reportError.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.swing.treetable.TreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.FacetFixedEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.FacetValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.ContentModelTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.swing.tree.TreeNode;

/**
 * SC用のContentModelディスプレイ用TreeTableModel
 */
public class ContentModelForSCTreeTableModel 
    extends ContentModelTreeTableModel
{

    /** カラム名 */
	private final static String[] COLUMN_NAMES =
	    {"Content Model", "value", "fixed" };

    /** カラムのクラス */
	private final static Class[] COLUMN_CLASSES =
	    { TreeTableModel.class,
	      String.class,
	      Boolean.class
	        };

    /** リソースバンドルの登録 */
    static{
        // Runs once at class load so that MessageCreator can resolve the message keys used in
        // setValueAt.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }


    /**
     * コンストラクタ
     */
	public ContentModelForSCTreeTableModel()
	{
		super(null);
	}

    /**
     * コンストラクタ
     * @param rootNode ルートノード
     */
	public ContentModelForSCTreeTableModel(TreeNode rootNode)
	{
		super(rootNode);
	}

    /**
     * カラム数を取得する
     * @return カラム数
     */
	public int getColumnCount()
	{
	    // The count comes from COLUMN_NAMES, so COLUMN_NAMES and COLUMN_CLASSES must stay the same
	    // length and order; indexes 0 to 2 are used by every switch below.
	    return COLUMN_NAMES.length;
	}

    /**
     * カラム名を取得する
     * @param column カラム番号
     * @return カラム名
     */
	public String getColumnName(int column)
	{
	    return COLUMN_NAMES[column];
	}

    /**
     * カラムのクラスを取得する
     * @param column カラム番号
     * @return カラムのクラス
     */
	public Class getColumnClass(int column)
	{
	    return COLUMN_CLASSES[column];
	}


    /**
     * ノードとカラムで指定された値を取得する
     * @param node ノード
     * @param column カラム番号
     * @return 値
     */
	public Object getValueAt(Object node, int column)
	{
		// The node must be a ContentModelTreeNode, or this cast throws ClassCastException.
		ContentModelModel ccModel =
		    ((ContentModelTreeNode)node).getContentModelModel();

		switch(column){
		case 0 : // "Content Model"
            return ccModel;
		case 1 : // "value"
			// Non-facet models give null in both facet columns.
			return ccModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET? 
			        ((FacetModel)ccModel).getValue() : null;
		case 2 : // "fixed"
			return ccModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET? 
			        ((FacetModel)ccModel).getFixed() : null;
		default :
			return null;
		}
	}

    /**
     * ノードとカラムで指定された位置に値を設定する
     * @param value 値
     * @param node ノード
     * @param column カラム番号
     */
	public void setValueAt(Object value, Object node, int column)
	{
		// colValue is never null here: a null value becomes "" and any other value is trimmed.
		String colValue = getInputString( value);

		ContentModelModel ccModel =
		    ((ContentModelTreeNode)node).getContentModelModel();

        try{
    		switch(column){
    		case 1 : // "value"
    			if( ccModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET ){
    			    // An empty cell clears the facet value by sending null instead of "".
    			    if(colValue != null && colValue.length() == 0){
    			        colValue=null;
    			    }
                    FacetModel fModel = (FacetModel) ccModel;
                    // A command is fired only when XWandUtils.s_equals reports a difference; the
                    // model itself is not changed here.
                    if(!XWandUtils.s_equals(fModel.getValue(), colValue)){
                        fireExecutionRequested(this, 
                                new FacetValueEditCommand(this, fModel, 
                                        colValue));
                    }
    			}
    			break;
    		case 2 : // "fixed"
    			if( ccModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET ){
                    FacetModel fModel = (FacetModel) ccModel;
                    
                    // Only "true" or "false" in any letter case pass; an empty cell gives "",
                    // which fails this test and is reported.
                    Boolean fixedValue = null;
                    //true, false以外はエラー
                    if( colValue!=null &&
                            !colValue.equalsIgnoreCase("true") &&
                            !colValue.equalsIgnoreCase("false"))
                    {
                        throw new TERuntimeException( 
                                MessageCreator.createMessage(
                                        "common_xwand.errInvalidFixed", 
                                        new Object[]{ colValue }));
                    }

                    if(colValue != null){
                        // Boolean.valueOf ignores case, so "TRUE" becomes true.
                        fixedValue = Boolean.valueOf(colValue);
                    }
                    
                    if(!XWandUtils.s_equals(fModel.getFixed(), fixedValue)){
                        fireExecutionRequested(this, 
                                new FacetFixedEditCommand(this, fModel, 
                                        fixedValue));
                    }
    			}
    			break;
    		default :
    			break;
    		}
        }catch(java.lang.NumberFormatException e){
            // No step in this switch parses numbers, so this handler runs only if a called method
            // throws NumberFormatException.
            reportError(new IllegalArgumentException( 
                    MessageCreator.createMessage(
                            "taxeditor.msg.invalidInputValue",
                            new String[] { colValue } )));
        }catch(Exception e){
            // The TERuntimeException for a bad fixed value ends here, and its message is passed to
            // reportError.
            reportError(new IllegalArgumentException( e.getMessage()));
        }
	}

	
    /**
     * セルが編集可能かどうかを取得する
     * @param node ノード
     * @param column カラム番号
     * @return 編集可能ならtrue
     */
	public boolean isCellEditable(Object node, int column)
    {
        
        ContentModelModel ccModel =
		    ((ContentModelTreeNode)node).getContentModelModel();

        // A cell is read-only only when a checker is set and it rejects a non-null schema.
        boolean editable = true;
        XMLSchema xmlSchema = ccModel.getXMLSchema();
        if(m_editability != null)
        {
            if(xmlSchema != null &&
                    !m_editability.isEditable(xmlSchema))
            {
                editable = false;
            }
        }

        switch(column){
        case 0 : 
        	// The tree column is editable for every node, regardless of the schema check.
        	return true;
        case 1 : 
        	return editable &&
        		ccModel.getContentModelType()
        		== ContentModelModel.CONTENT_MODEL_TYPE_FACET;
        case 2 : // fixed
        	// Enumeration and pattern facets keep their value editable, but not their fixed flag.
        	return editable &&
        		ccModel.getContentModelType()
        		== ContentModelModel.CONTENT_MODEL_TYPE_FACET
        		&& !(ccModel instanceof EnumerationModel
        				|| ccModel instanceof PatternModel);
        }
        // Every column past 2 is read-only.
        return false;
    }

    /** 
     * 入力値を前後の空白を除いた文字列にする
     * @param value 入力値
     * @return 入力値の文字列（nullなら空文字列）
     */
    private String getInputString(Object value)
    {
        String inputStr;
        // Null becomes "", so callers never receive null.
        if(value != null){
            inputStr = value.toString().trim();
        }else{
            inputStr = "";
        }
        return inputStr;
    }
}
