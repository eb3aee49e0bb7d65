/*
 * Transfer handler for an expression text component that wraps another handler. Export, the source
 * actions and the drag icon all go to the wrapped handler, or to TransferHandler when there is
 * none. Import first handles formula transfer objects itself by writing variable and parameter
 * references at the caret. Any other data, or a transfer object that yields no text, is passed to
 * the wrapped handler.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr;

import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObject;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObjectTransferable;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.tree.GlobalParameter;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class ExpressionEditComponentTransferHandler extends TransferHandler {

	private TransferHandler delegate;
	
	public ExpressionEditComponentTransferHandler(TransferHandler delegate) {
		// The delegate may be null, and each method then falls back to the TransferHandler base
		// behaviour.
		this.delegate = delegate;
	}
	
    public void exportAsDrag(JComponent comp, InputEvent e, int action) {
    	if (delegate != null) {
    		delegate.exportAsDrag(comp, e, action);
    	} else {
    		super.exportAsDrag(comp, e, action);
    	}
    }
    
    public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
    	if (delegate != null) {
    		delegate.exportToClipboard(comp, clip, action);
    	} else {
    		super.exportToClipboard(comp, clip, action);
    	}
    }
       
    public int getSourceActions(JComponent c) {
    	if (delegate != null) {
    		return delegate.getSourceActions(c);
    	} else {
    		return super.getSourceActions(c);
    	}
    }

    public Icon getVisualRepresentation(Transferable t) {
    	if (delegate != null) {
    		return delegate.getVisualRepresentation(t);
    	} else {
    		return super.getVisualRepresentation(t);
    	}
    }
    
    public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
    	// The handler is only meant for text components, since the cast fails for any other
    	// JComponent.
    	JTextComponent component = (JTextComponent)comp;
		// 編集が可能かチェック
		if (!component.isEditable() || !component.isEnabled()) {
			return false;
		}
		
		// Formula transfer objects and plain strings are accepted at once; other flavors are left
		// to the delegate.
		for(int i=0;i<transferFlavors.length;i++){
			DataFlavor flavor = transferFlavors[i];
			
			// 転送オブジェクト対応可能
			if(flavor.equals(FormulaTransferObjectTransferable.FLAVOR)){
				return true;
			}

			// テキスト(文字列)対応可能
			if(flavor.equals(DataFlavor.stringFlavor)){
				return true;
			}
		}
		
    	if (delegate != null) {
    		return delegate.canImport(comp, transferFlavors);
    	} else {
    		// With no delegate, any flavor list is reported as importable once the editable check
    		// has passed.
    		return true;
    	}
	}
    
    public boolean importData(JComponent comp, Transferable t) {
    	// Read-only or disabled fields refuse every import before any flavor is looked at.
    	JTextComponent component = (JTextComponent)comp;
		
    	// 編集が可能かチェック
		if (!component.isEditable() || !component.isEnabled()) {
			return false;
		}
		
		// DataFlavorの対応をチェック
    	if (t.isDataFlavorSupported(FormulaTransferObjectTransferable.FLAVOR)){
			try {
				// 転送データ取得
				FormulaTransferObject transferObject = (FormulaTransferObject)t.getTransferData(FormulaTransferObjectTransferable.FLAVOR);
				
				StringBuffer buf = new StringBuffer();

				int n = transferObject.getFormulaObjectCount();
				// Only EditingVariable and GlobalParameter entries are written, each as " $name "
				// and joined by "+". Objects a and b give " $a " first, then " $a +" and then " $a
				// + $b ". Any other object type is skipped.
				for (int i = 0; i < n; i++){
					Object o = transferObject.getFormulaObject(i);
					if (o instanceof EditingVariable){
						if ( buf.length() > 0 ) {
							buf.append("+");
						}
						buf.append(" $");
						buf.append(o.toString());
						buf.append(" ");
					} else if (o instanceof GlobalParameter) {
						if ( buf.length() > 0 ) {
							buf.append("+");
						}
						buf.append(" $");
						buf.append(o.toString());
						buf.append(" ");
					}
				}
				if (buf.length() > 0){
					try {
						// The text is inserted at the caret and the current selection is left in
						// place, unlike the operator buttons, which replace the selection.
						component.getDocument().insertString(component.getCaretPosition(), buf.toString(), null);
	
						// カーソルの処理
						// とりあえずフォーカスをコンポーネントに移す（入力時はこの状態）
						component.requestFocusInWindow();
						
						return true;
					} catch (BadLocationException e) {
						// not to occur
					}
				}
			} catch (UnsupportedFlavorException e) {
			} catch (IOException e) {
			}
		}
		
		// Other flavors, failed transfer reads and transfer objects that hold no variable or
		// parameter all land here.
		if (delegate != null) {
			return delegate.importData(comp, t);
		} else {
			return super.importData(comp, t);
		}
    }
}
