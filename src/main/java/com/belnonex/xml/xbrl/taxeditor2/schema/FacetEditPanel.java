/*
 * Swing panel that edits one facet's value, fixed flag and id, plus its generic labels. Edits do
 * not change the facet directly; each one becomes a command passed to fireExecutionRequested.
 * setFacetModel stores the model and calls dispFacet, which reloads every field from the facet.
 * Each change handler compares a field with the facet, fires a command only when they differ, and
 * then redisplays. Generic label edits arrive through the documentation listener callbacks, where
 * started and ended push and pop a sequence command so that the changes between them are grouped.
 * Per-handler boolean flags stop a handler from re-entering while its own redisplay runs.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.ComboBoxAndTextFieldPanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.panel.CommandPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.GenericLabelEditSupport;
import com.belnonex.xml.xbrl.taxeditor2.panel.GenericLabelListEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.GenericLabelPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.GenericLabelTableModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.FacetFixedEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.FacetIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.FacetValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Also serves as the label table's editability resolver through isCellEditable, and holds the
 * TaxonomyEditability that method consults.
 */
public class FacetEditPanel extends CommandPanel implements XSDocumentationListener, GenericLabelTableModel.TaxonomyEditabilityResolver, TaxonomyEditabilityHolder{
	private static final long serialVersionUID = -4923436963681993017L;

	private JLabel  m_lbValue=new JLabel(); 
	JTextField m_tfValue=new JTextField();

	private JLabel m_lbFixed=new JLabel();
	private ComboBoxAndTextFieldPanel m_cmbFixed=new ComboBoxAndTextFieldPanel();
	
	private JLabel m_lbId=new JLabel();
	JTextField m_tfId=new JTextField();
	
	private GenericLabelPanel m_gnlPanel;
	private GenericLabelEditSupport	m_gnlSupport;
	
	/**
	 * Row holding the id field; setUseGNLEnabled shows or hides it together with the generic label
	 * panel.
	 */
	private JPanel m_idPanel;

	/**
	 * Components whose editability setEditable toggles and whose pending focus stopEditing
	 * commits.
	 */
	Vector	m_componentList=new Vector();
	
	private FacetModel	m_facetModel;
	/**
	 * Last value passed to setEditable; dispFacet applies it again after every refresh.
	 */
	private boolean	m_editable=true;
	
	/**
	 * While null, isCellEditable returns false for every label cell.
	 */
	private TaxonomyEditability	m_editability;
	
	/**
	 * One open DefaultSequenceCommand for each started call not yet matched by ended; changed adds
	 * its commands to the top entry.
	 */
	private Stack	m_seqComList2=new Stack();

	/**
	 * Re-entry guards, each true only while its handler runs; a nested call to the same handler
	 * returns without acting.
	 */
	private boolean	m_valueChanged=false;
	private boolean	m_fixedChanged=false;
	private boolean	m_idChanged=false;
	private boolean	m_gnlChanged=false;

	/**
	 * コンストラクタ
	 * 
	 */
	public FacetEditPanel(){
		// An exception during layout is only printed, so the panel can be left partly built.
		try{
			jbInit();
		} 
		catch( Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * コンポーネント初期化
	 * 
	 */
	void jbInit() throws Exception{
		JPanel panel2=new JPanel();
		JPanel panel3=new JPanel();
		
		m_idPanel=new JPanel();

		JPanel panel=new JPanel(new GridLayout(3, 1));
		
		m_gnlPanel=new GenericLabelPanel(SwingUtils.getFrameAncestor(this));
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		panel2.setLayout(new BorderLayout());
		panel3.setLayout(new BorderLayout());
		m_idPanel.setLayout(new BorderLayout());

		panel2.setPreferredSize( new Dimension(  0, 19 ));
		panel3.setPreferredSize( new Dimension(  0, 19 ));
		m_idPanel.setPreferredSize( new Dimension(  0, 19 ));
	
		//汎用ラベル編集パネル
		GenericLabelListEditPanel gnlEditPanel=m_gnlPanel.getPanel();
		// Keeps the label table's natural width but fixes its height at 100.
		gnlEditPanel.setPreferredSize( new Dimension( (int)gnlEditPanel.getPreferredSize().getWidth(), 100 ));
		m_gnlSupport=new GenericLabelEditSupport(gnlEditPanel);
		// The label table asks isCellEditable on this panel before allowing a cell edit.
		gnlEditPanel.setTaxonomyEditabilityResolver(this);
		
		m_lbValue.setText("value");
		m_lbFixed.setText("fixed");
		m_lbId.setText("id");

		// The combo box holds only Boolean.TRUE and Boolean.FALSE, which is why getFixed can cast
		// its selection; setFixed(null) starts it at FALSE.
		m_cmbFixed.getComboBox().addItem(Boolean.TRUE);
		m_cmbFixed.getComboBox().addItem(Boolean.FALSE);
		setFixed(null);

		SwingUtils.arrangePreferredSize(new JComponent[]{m_lbValue, m_lbFixed, m_lbId});

		//配置
		panel.add( panel2, null );
		panel2.add( m_lbValue, BorderLayout.WEST );
		panel2.add( m_tfValue, BorderLayout.CENTER );
		panel.add( panel3, null);
		panel3.add( m_lbFixed, BorderLayout.WEST );
		panel3.add( m_cmbFixed, BorderLayout.CENTER );
		panel.add( m_idPanel, null );
		m_idPanel.add( m_lbId, BorderLayout.WEST);
		m_idPanel.add( m_tfId, BorderLayout.CENTER);
		
		this.add( panel );
		this.add( m_gnlPanel );
		
		//リスナ登録
		//1.値入力
		m_tfValue.addActionListener(
			new ActionListener(){
				public void actionPerformed( ActionEvent e){
					// A read-only field still fires Enter and focus-loss events, and this check
					// keeps those from producing a command.
					if( m_tfValue.isEditable()){
						valueChanged();
					}
				}
			}
		);

		m_tfValue.addFocusListener(
			new FocusAdapter(){
				// Losing focus commits the same way as Enter, and stopEditing depends on this to
				// flush a half-typed value.
				public void focusLost( FocusEvent e){
					if( m_tfValue.isEditable()){
						valueChanged();
					}
				}
			}
		);

		//2.固定有無選択
		m_cmbFixed.getComboBox().addActionListener(
			new ActionListener(){
				// No editability check is made here because fixedChanged itself returns early when
				// the fixed controls are disabled.
				public void actionPerformed( ActionEvent e){
					fixedChanged();
				}
			}
		);
		// The text field stands in for the combo box after setUseTextFieldInsteadOfComboBox(true),
		// so it gets the same listeners.
		m_cmbFixed.getTextField().addActionListener(
			new ActionListener(){
				public void actionPerformed( ActionEvent e){
					fixedChanged();
				}
			}
		);
		m_cmbFixed.getTextField().addFocusListener(
			new FocusAdapter(){
				public void focusLost( FocusEvent e){
					fixedChanged();
				}
			}
		);

		//3.id入力
		m_tfId.addActionListener(
				new ActionListener(){
					public void actionPerformed( ActionEvent e){
						if( m_tfId.isEditable()){
							idChanged();
						}
					}
				}
			);

		m_tfId.addFocusListener(
				new FocusAdapter(){
					public void focusLost( FocusEvent e){
						if( m_tfId.isEditable()){
							idChanged();
						}
					}
				}
			);

		//4.汎用ラベル入力
		gnlEditPanel.addDocumentationListener(this);

		//編集対象コンポーネント
		m_componentList.add(m_tfValue);
		// Both fixed editors are registered because either one may be the one on screen.
		m_componentList.add(m_cmbFixed.getComboBox());
		m_componentList.add(m_cmbFixed.getTextField());
		m_componentList.add(m_tfId);
		m_componentList.add(gnlEditPanel);
		
		// The id row and the label panel stay hidden until setUseGNLEnabled(true) or
		// updateGNLPanel finds both schemas.
		setUseGNLEnabled(false);
	}
	
	/**
	 * 初期化（処理なし）
	 * 
	 */
	public void init(){
	}
	
	/**
	 * モデル変更時処理
	 * 
	 */
	public void modelChanged(){
		// Passes the same model back in, so setFacetModel sees the facet as unchanged and keeps
		// the label table selection.
		if( m_facetModel != null){
			setFacetModel(m_facetModel);
		}
	}

	/**
	 * Model設定
	 * 
	 */
	public void setFacetModel( FacetModel model){
		// The facet is compared by reference. model must not be null, because getFacet is called
		// on it before any check.
		boolean changed=(m_facetModel == null || m_facetModel.getFacet() != model.getFacet());
		
		// Runs first so that an edit still in a focused field is committed against the old model
		// before it is replaced.
		stopEditing();
		m_facetModel=model;
		if( model.getFacet() != null){
			if( changed){
				// The selection is cleared only for a different facet; a plain refresh of the same
				// facet keeps the selected rows.
				m_gnlPanel.getPanel().getTable().clearSelection();
			}
			dispFacet(model.getFacet());
		}
		else{
			// initFacet clears only value and fixed, so the id field and the label rows keep their
			// previous contents.
			initFacet();
		}
	}
	
	public FacetModel getFacetModel(){
		return m_facetModel;
	}
	
	private String getValue(){
		return m_tfValue.getText();
	}
	
	private void setValue( String value){
		m_tfValue.setText(value);
	}
	
	private Boolean getFixed(){
		return (Boolean)m_cmbFixed.getComboBox().getSelectedItem();
	}
	
	private void setFixed( Boolean fixed){
		// A missing fixed is shown as FALSE, and the text field is set to match the combo box.
		if( fixed == null){
			fixed=Boolean.FALSE;
		}
		m_cmbFixed.getComboBox().setSelectedItem(fixed);
		m_cmbFixed.getTextField().setText(fixed.toString());
	}
	
	private String getId(){
		return m_tfId.getText();
	}
	
	private void setId( String id){
		m_tfId.setText(id);
	}
	
	/**
	 * 初期化
	 * 
	 */
	public void initFacet(){
		setValue(null);
		setFixed(null);
	}
	
	/**
	 * 表示
	 * 
	 */
	public void dispFacet( Facet facet){
		String value=facet.getValue();
		Boolean fixed=XWandUtils.getFixed(facet);
		String id=facet.getId();
		List models=getGenericLabelModels(facet);
		
		// A facet whose fixed is null gets the fixed controls disabled, so fixedChanged ignores
		// them for that facet.
		boolean fixedEnabled=(isEnabled() && fixed != null);
		setFixedEnabled(fixedEnabled);
		
		setValue(value);
		setFixed(fixed);
		setId(id);

		GenericLabelListEditPanel	panel=m_gnlPanel.getPanel();
		// The table is rebuilt between the push and pop of the documentation listeners. New-row
		// selection is off and the selected row indexes are saved, so the old selection can be
		// restored once the rows are back.
		panel.pushDocumentationListeners();
		
		boolean newEnabled=panel.isNewRowSelectionEnabled();
		panel.setNewRowSelectionEnabled(false);
		int[] rows=panel.getTable().getSelectedRows();
		panel.init();
		
		int size=models.size();
		// One table row per label model, in list order, so row i matches models.get(i) in
		// isCellEditable.
		for( int i=0; i<size; i++){
			//汎用ラベルをテーブルに表示
			UserResource resource=LinkbaseUtils.getUserResource(((RelationLinkModel)models.get(i)).getChildRelationLink().getAnchor());
			panel.addDocumentation(resource.getLanguage(), resource.getChildNodesAsString());
		}
		JTableUtils.select( panel.getTable(), rows);
		panel.setNewRowSelectionEnabled(newEnabled);
		panel.popDocumentationListeners();
		
		// Applies editability again, which also recomputes fixed enablement and whether the label
		// panel is enabled for this facet.
		setEditable(m_editable);
	}
	
	/**
	 * 汎用ラベル取得
	 * 
	 * @param facet 対象Facet
	 * @return 汎用ラベルモデルリスト
	 */
	private List getGenericLabelModels( Facet facet){
		List result=new ArrayList();
		// Asks for element-label arcs, resolved and ordered; the null arguments add no further
		// filter.
		LinkModelList models=LinkbaseUtils.getGenericLabelModels(
				facet, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, "http://xbrl.org/arcrole/2008/element-label", null, null);
		RelationLinkModel	model;
		
		int size=models.size();
		
		for( int i=0; i<size; i++){
			//ユーザリソースを持たないものは除外
			model=(RelationLinkModel)models.get(i);
			UserResource resource=LinkbaseUtils.getUserResource(LinkbaseUtils.getResourceAnchor(model.getChildRelationLink().getAnchor()));
			// Models without a user resource are dropped, so the list lines up with the rows
			// dispFacet shows.
			if( resource != null){
				result.add(model);
			}
		}
		return result;
	}
	
	/**
	 *  値変更があった場合処理
	 * 
	 */
	final synchronized void valueChanged(){
		if( m_facetModel != null && !m_valueChanged){
			try{
				m_valueChanged=true;

				Facet facet=m_facetModel.getFacet();
				if( facet != null){
					String old=facet.getValue();
					String val=getValue();
					// An empty field is passed on as null, so clearing the field sends null to the
					// edit command.
					if( val != null && val.length() == 0){
						val=null;
					}
					
					if( !XWandUtils.s_equals2(old, val)){
						fireExecutionRequested(this, new FacetValueEditCommand(this, m_facetModel, val));
					}
					// The panel redisplays even when no command fired, so the field always shows
					// what the facet holds afterwards.
					dispFacet(facet);
				}
			}
			finally{
				m_valueChanged=false;
			}
		}
	}
	
	/**
	 *  fixed変更があった場合処理
	 * 
	 */
	final synchronized void fixedChanged(){
		// isFixedEnabled is true only when the facet's fixed was non-null at the last dispFacet or
		// setEditable.
		if( m_facetModel != null && isFixedEnabled() && !m_fixedChanged){
			try{
				m_fixedChanged=true;

				Facet facet=m_facetModel.getFacet();
				if( facet != null){
					Boolean old=XWandUtils.getFixed(facet);
					Boolean fixed=getFixed();
					if( !XWandUtils.s_equals(old, fixed)){
						fireExecutionRequested(this, new FacetFixedEditCommand(this, m_facetModel, fixed));
					}
					dispFacet(facet);
				}
			}
			finally{
				m_fixedChanged=false;
			}
		}
	}

	/**
	 * id変更があった場合処理
	 * 
	 */
	final synchronized void idChanged(){
		if( m_facetModel != null && !m_idChanged){
			try{
				m_idChanged=true;

				Facet facet=m_facetModel.getFacet();
				if( facet != null){
					String old=facet.getId();
					String id=getId();
					// As with value, an empty id is converted to null before comparing and
					// sending.
					if( id != null && id.length() == 0){
						id=null;
					}
					if( !XWandUtils.s_equals2(old, id)){
						fireExecutionRequested(this, new FacetIdEditCommand(this, m_facetModel, id));
					}
					dispFacet(facet);
				}
			}
			finally{
				m_idChanged=false;
			}
		}
	}
	/**
	 * GNL編集可否
	 * 
	 */
	public boolean isCellEditable( int row, int column){
		// m_facetModel must already be set, because getFacet is called on it without a null check.
		Facet facet=m_facetModel.getFacet();
		if( facet != null && m_editability != null && m_gnlSupport.isAvailable()){
			List models=getGenericLabelModels(facet);
			
			// row indexes the same filtered list dispFacet used to fill the table, so an
			// out-of-range row returns false instead of throwing.
			return( row >= 0 && row < models.size() && m_editability.isEditable(((RelationLinkModel)models.get(row)).getLinkInformation()));
		}
		return false;
	}
	
	/**
	 * XBRL記述開始時処理
	 * 
	 */
	public void started( XSDocumentationEvent e){
		// Each started call opens a new sequence that aborts at the first failing command.
		DefaultSequenceCommand seqCom=new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editGnl"));
		seqCom.setAbortWhenErrorOccurred(true);

		m_seqComList2.push(seqCom);
	}

	/**
	 * XBRL記述終了時処理
	 * 
	 */
	public void ended( XSDocumentationEvent e){
		DefaultSequenceCommand seqCom=(DefaultSequenceCommand)m_seqComList2.pop();

		try{
			// A batch with exactly one command is fired unwrapped. Otherwise the whole sequence is
			// fired: for example, three label edits go as one sequence of three, and zero edits go
			// as an empty sequence.
			fireExecutionRequested(this, (seqCom.getCommandCount() == 1)? seqCom.getCommand(0): seqCom);	
		}
		catch( Exception ee){
			// A failure is reported in a dialog, and the panel still redisplays below.
			MessageDialog.showMessageDialog(this, ee.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
		dispFacet((m_facetModel != null)? m_facetModel.getFacet(): null);
	}
	
	/**
	 * XBRL記述変更時処理
	 * 
	 */
	public synchronized void changed( XSDocumentationEvent e){
		if( m_facetModel != null && m_facetModel.getFacet() != null && !m_gnlChanged){
			Facet facet=m_facetModel.getFacet();

			try{
				m_gnlChanged=true;
				
				List models=getGenericLabelModels(facet);
				Command com=m_gnlSupport.getChanged(this, e, new Facet[]{facet}, models);
				
				if( com != null){
					// Inside a started/ended batch the command is queued on the top sequence;
					// outside a batch it fires at once.
					if( m_seqComList2.size() > 0){
						((DefaultSequenceCommand)m_seqComList2.get(m_seqComList2.size()-1)).addCommand(com);
					}
					else{
						fireExecutionRequested(this, com);
					}
				}
			}
			catch( Exception ex){
				MessageDialog.showMessageDialog(this, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
			finally{
				m_gnlChanged=false;
			}
			dispFacet(facet);
		}
	}
	
	/**
	 * XBRL記述追加時処理
	 * 
	 */
	public synchronized boolean added( XSDocumentationEvent e){
		boolean result=true;
		
		if( m_facetModel != null && m_facetModel.getFacet() != null && !m_gnlChanged){
			Facet facet=m_facetModel.getFacet();

			try{
				m_gnlChanged=true;
				
				List models=getGenericLabelModels(facet);
				Command com=m_gnlSupport.getAdded(this, e, new Facet[]{facet}, models);
				
				if( com != null){
					// Unlike changed, an addition fires at once even when a batch is open.
					fireExecutionRequested(this, com);
				}
			}
			catch( Exception ex){
				// Returns false when building or running the command throws, so the caller learns
				// the addition failed.
				result=false;
				MessageDialog.showMessageDialog(this, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
			finally{
				m_gnlChanged=false;
			}
			dispFacet(facet);
		}
		
		return result;
	}
	
	/**
	 * XBRL記述削除時処理
	 * 
	 */
	public synchronized void removed( XSDocumentationEvent e){
		if( m_facetModel != null && m_facetModel.getFacet() != null && !m_gnlChanged){
			Facet facet=m_facetModel.getFacet();

			try{
				m_gnlChanged=true;
				
				List models=getGenericLabelModels(facet);
				Command com=m_gnlSupport.getRemoved(this, e, new Facet[]{facet}, models);
				
				if( com != null){
					fireExecutionRequested(this, com);
				}
			}
			catch( Exception ex){
				MessageDialog.showMessageDialog(this, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
			finally{
				m_gnlChanged=false;
			}
			dispFacet(facet);
		}
	}
	
	/**
	 * 有効無効設定
	 * 
	 */
	public void setEnabled( boolean newValue){
		super.setEnabled(newValue);
		// Disabling the panel also makes every registered component read-only.
		setEditable(newValue);
	}
	
	/**
	 * 編集可能設定
	 * 
	 */
	public void setEditable( boolean newValue){
		m_editable=newValue;
		
		for(int i=0; i<m_componentList.size(); i++){
			// Covers the value, fixed and id editors and the label panel.
			SwingUtils.setEditable( (Component)m_componentList.get(i), newValue);
		}
		
		GenericLabelListEditPanel	panel=m_gnlPanel.getPanel();
		
		//汎用ラベル編集の可否
		boolean newEnabled=false;
		
		// With no facet, the fixed controls keep their current state and the label panel stays
		// disabled.
		if( m_facetModel != null && m_facetModel.getFacet() != null){
			Facet facet=m_facetModel.getFacet();
			Boolean	fixed=XWandUtils.getFixed(facet);
			
			setFixedEnabled(newValue && fixed != null);

			if(m_gnlSupport.isAvailable()){
				XMLSchema xsd=m_facetModel.getXMLSchema();
				// Labels can be edited only when the facet has an id and the owning taxonomy set
				// has both the generic and the label schema.
				String id=StringUtils.getNonEmptyString(facet.getId());
				TaxonomySet taxonomySet=(xsd != null)? xsd.getOwnerTaxonomySet(): null;
				//IDあり且つtaxonomySetにgeneric・labelスキーマが存在する場合にgnl編集可能とする
				newEnabled=(id != null) &&
						(taxonomySet != null) &&
						(taxonomySet.getXMLSchema("http://xbrl.org/2008/generic") != null) &&
						(taxonomySet.getXMLSchema("http://xbrl.org/2008/label") != null);
			}
		}
		panel.setEnabled(newEnabled);
	}
	
	/**
	 * Fixed編集可否
	 * 
	 */
	public void setFixedEnabled( boolean newValue){
		m_lbFixed.setEnabled(newValue);
		m_cmbFixed.getComboBox().setEnabled(newValue);
		m_cmbFixed.getTextField().setEnabled(newValue);
	}
	
	/**
	 * Fixed有効無効
	 * 
	 */
	public boolean isFixedEnabled(){
		// The combo box state stands for all three fixed controls, because setFixedEnabled always
		// sets them together.
		return m_cmbFixed.getComboBox().isEnabled();
	}

	/**
	 * GNLパネルの表示有無
	 * 
	 */
	public void setUseGNLEnabled(boolean newValue){
		m_idPanel.setVisible(newValue);
		m_gnlPanel.setVisible(newValue);
	}

	/**
	 * GNLパネルの表示更新
	 * 
	 */
	public void updateGNLPanel(TaxonomySet taxonomySet){
		// Uses the same schema test as setEditable, but only decides whether the id row and label
		// panel are visible.
		setUseGNLEnabled((taxonomySet != null) &&
				(taxonomySet.getXMLSchema("http://xbrl.org/2008/generic") != null) &&
				(taxonomySet.getXMLSchema("http://xbrl.org/2008/label") != null));
	}
	
	/**
	 * 編集終了
	 * 
	 */
	protected void stopEditing(){
		Component	comp;
		
		for(int i=0; i<m_componentList.size(); i++){
			comp=(Component)m_componentList.get(i);
			if( comp.hasFocus()){
				// A synthetic focus-lost runs the component's focusLost listener, which commits
				// any text still being typed.
				comp.dispatchEvent(new FocusEvent(comp, FocusEvent.FOCUS_LOST));
			}
		}
	}

	public void setBackgroundForValue(Color background){
		m_tfValue.setBackground(background);
	}
	
	public void setBackgroundForFixed(Color background){
		m_cmbFixed.getComboBox().setBackground(background);
		m_cmbFixed.getTextField().setBackground(background);
	}
	
	public void setBackgroundForId(Color background){
		m_tfId.setBackground(background);
	}
	
	public void setUseTextFieldInsteadOfComboBox(boolean newValue){
		if( newValue){
			// Only switches which fixed editor is shown; both already have the same listeners.
			m_cmbFixed.showTextField();
		}
		else{
			m_cmbFixed.showComboBox();
		}
	}

	public void setOperator(UserRelationLinkOperator operator){
		// Passed through to the label edit support, which builds the label commands.
		m_gnlSupport.setOperator(operator);
	}

	public void setEditorView(EditorView editorView){
		m_gnlSupport.setEditorView(editorView);
	}

	public TaxonomyEditability getTaxonomyEditability(){
		// Read by isCellEditable; set it before the table asks about cells, or every cell reads as
		// read-only.
		return	m_editability;
	}

	public void setTaxonomyEditability(TaxonomyEditability editability){
		m_editability=editability;
	}
	
}
