/*
 * Builds the data for a drag or copy out of a declaration tree. It gathers the tree's node text
 * and object sheet, wraps each selected node's declaration in a matching content model, and joins
 * these into one union transferable. Receivers can then take the plain text, the object sheet, or,
 * when any selected node holds a supported declaration, the model array.
 */
package com.belnonex.xml.xbrl.taxeditor2.transfer;

import com.belnonex.xml.xbrl.swing.transfer.UnionTransferable;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclListTreeTransferHandler;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ObjectSheetTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.StringTransferable;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.ContentModelModelTransferable;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * TaxEditorに対応させるために拡張したElementDeclListTreeTransferHandlerクラス。
 *
 */
public class ExtendedElementDeclListTreeTransferHandler extends ElementDeclListTreeTransferHandler {

	protected Transferable createTransferable(JComponent component){
		JTree tree=(JTree)component;
		String nodeStrings=getNodeStrings(tree);
		ObjectSheet objectSheet=getObjectSheet(tree);
		// Each selected node is cast to DefaultMutableTreeNode, so the tree is expected to be
		// built from that node type.
		TreeNode[] selectedNodes=JTreeUtils.getSelectedTreeNodes(tree);
		List modelList=new ArrayList();
		for(int i=0;i<selectedNodes.length;i++){
			Object userObject=((DefaultMutableTreeNode)selectedNodes[i]).getUserObject();
			ContentModelModel cmm=null;
			// Maps each supported declaration type to its model wrapper; the first matching branch
			// wins, and nodes holding any other object add nothing.
			if(userObject instanceof ElementDecl){
				ElementDecl declaration=(ElementDecl)userObject;
				cmm=new ElementDeclModel(declaration);
			}else if(userObject instanceof AttrDecl){
				AttrDecl declaration=(AttrDecl)userObject;
				cmm=new AttrDeclModel(declaration);
			}else if(userObject instanceof SimpleType){
				SimpleType declaration=(SimpleType)userObject;
				cmm=new SimpleTypeModel(declaration);
			}else if(userObject instanceof SimpleContent){
				SimpleContent declaration=(SimpleContent)userObject;
				cmm=new SimpleContentModel(declaration);
			}else if(userObject instanceof ComplexContent){
				ComplexContent declaration=(ComplexContent)userObject;
				cmm=new ComplexContentModel(declaration);
			}else if(userObject instanceof GroupDecl){
				GroupDecl declaration=(GroupDecl)userObject;
				cmm=new GroupDeclModel(declaration);
			}else if(userObject instanceof AttrGroupDecl){
				AttrGroupDecl declaration=(AttrGroupDecl)userObject;
				cmm=new AttrGroupDeclModel(declaration);
			}
			if(cmm!=null){
				modelList.add(cmm);
			}
		}
		// The array length counts supported nodes only, for example three selected nodes with one
		// unsupported object yield two models.
		ContentModelModel[] modelArray=new ContentModelModel[modelList.size()];
		modelList.toArray(modelArray);
		List transferableList=new ArrayList();
		// The object sheet and text flavors are always offered; the content model flavor is added
		// only when at least one model exists, since that transferable is never given an empty
		// array.
		transferableList.add(new ObjectSheetTransferable(objectSheet));
		transferableList.add(new StringTransferable(nodeStrings));
		if(modelArray.length>0){
			transferableList.add(new ContentModelModelTransferable(modelArray));
		}
		return new UnionTransferable(transferableList);
	}

}
