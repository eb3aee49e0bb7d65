/*
 * Keeps one link, or one isolated link information, as the editing target of a Swing editor pane
 * and turns edits made in arc and user-attribute panels into commands run through the parent
 * Editor. init must run first: it loads editability, the editor view and the default value option
 * from the editor, then registers this pane for model selection, model events and component
 * visibility. Selection and link-change events move or refresh the target only when reactLinkType
 * is non-negative and equals the model's link type, and subclasses draw the target through
 * initLink, dispLink and the update methods. The change handlers share one editing flag so that
 * nested calls return early while their commands run.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.event.ArcEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrEvent;
import com.belnonex.xml.xbrl.swing.xwand.panel.ArcEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcActuateEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcArcroleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcOrderEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcPrefLabelEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcPriorityEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcShowEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcTitleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcUseEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcWeightEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.IsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkInformationListImpl;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * リンク編集用エディタペインの基底クラス。
 */
public abstract class ALXEditorPaneBase
    extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener
{
	// 編集対象となるリンクモデル
	protected LinkModel m_linkModel;
	/**
	 * Isolated-link target; applyLinkModel and applyIsolatedLinkModel each clear the other field,
	 * so at most one of m_linkModel and this is set at a time.
	 */
	protected IsolatedLinkInformationModel m_isoLinkInfoModel;
	/**
	 * Editability read from the editor's property or a new default instance, so it is non-null
	 * after init; it is replaced on TAXONOMY_EDITABILITY_CHANGED and passed to the arcrole-type
	 * add command.
	 */
	protected TaxonomyEditability m_editability;
	/**
	 * Editor view that holds user namespace prefixes; replaced on EDITORVIEW_CHANGED and extended
	 * by registPrefixToEditorView.
	 */
	protected EditorView m_editorView;
	/**
	 * Filled once from TEUtils during loadEditorContext.
	 */
	protected DefaultValueOptionModel m_defaultValueOption;
	
	/**
	 * Index into the equivalent link information list; getLinkInformation yields null when it is
	 * at or past the list size, so 0 picks the first entry.
	 */
	private int linkInformationIndex = 0;	// 編集対象のLinkInformation
	/**
	 * このペインが反応するリンクタイプ。
	 * 負の値のときはリンクの選択・変更に反応しない。
	 */
	private short reactLinkType = -1;
	/**
	 * Link model held back until the component is shown; applyPendingLinkModel applies it and then
	 * clears it, so it is applied at most once.
	 */
	private LinkModel pendingLinkModel;
	
	/**
	 * Only stores the index; the display is not redrawn here, and the new value takes effect on
	 * the next getLinkInformation call.
	 */
	public void setLinkInformationIndex( int linkInformationIndex )
	{
		this.linkInformationIndex = linkInformationIndex;
	}
	

	/**
	 * 初期化処理を行う。
	 */
	public void init()
	{
		// Context is loaded before listeners are registered, so m_editability and m_editorView are
		// already set when the first event can reach this pane.
		loadEditorContext();
		registerListeners();
	}
    
	// 編集に必要な情報をロードする。
	private void loadEditorContext()
	{
		// The parent Editor supplies the shared properties and the selection and event managers
		// used below.
		Editor cnstEditor = getParent();

	    // ビューの更新する。
		TaxonomyEditabilityModel editabilityModel = (TaxonomyEditabilityModel)cnstEditor.getProperty(TaxonomyEditabilityModel.TYPE);
		// With no editability property on the editor, a fresh default TaxonomyEditability is used
		// so later code never sees null.
		if( editabilityModel != null )
		{
			m_editability = editabilityModel.getTaxonomyEditability();
		}
		else
		{
			m_editability = new TaxonomyEditability();
		}
		// Subclasses push the freshly loaded editability into their panels right away.
		updateEditability();
		
		// ユーザ名前空間→プレフィクス関係をEditorViewから取得
		m_editorView = TEUtils.getEditorView(cnstEditor);
		// Falls back to an empty EditorView so registPrefixToEditorView and subclasses always have
		// a view to work on.
		if( m_editorView == null )
			m_editorView = new EditorView();

		// Subclasses apply the view, such as its namespace prefixes, to their widgets.
		updateEditorView();

		// デフォルト値解決情報モデルを取得
		m_defaultValueOption = TEUtils.getDefaultValueResolver(cnstEditor);
	}

	// 各リスナーの登録を行う
	private void registerListeners()
	{
		// Registers this pane with both managers, one for each listener interface the class
		// implements.
		Editor cnstEditor = getParent();

		// モデルリスナに登録
		cnstEditor.getModelSelectionManager().addModelSelectionListener(this);
		// From here on, eventOccurred receives every dispatched model event, including those this
		// pane fires itself.
		cnstEditor.getModelEventManager().addModelEventListener(this);
		
		// 表示されたときに保留中のリンクモデルを反映する。
		getComponent().addComponentListener(new ComponentAdapter()
		{
		    // Runs whenever the pane's component becomes visible, so a link model left pending
		    // while hidden is applied on display.
		    public void componentShown(ComponentEvent e)
		    {
		    	flushPendingLinkModel(ALXEditorPaneBase.this);
		    }
		});
	}

	// ======================== 初期化処理 =============================
	// サブクラスで実装されるメソッド。各編集ペイン上の部品の状態を初期化する。
	protected abstract void initLink();
	// 編集対象のリンク情報をセットし、各編集ペイン上の部品に反映させる。
	protected abstract void dispLink();
	/**
	 * Default does nothing; subclasses override it to re-extract role candidates, and
	 * eventOccurred calls it before updateRoleCandidates.
	 */
	public void initRoleCandidates()
	{
		// sub class to be introduced.
	}
	// ロールURI／タイトルコンボボックスに枠情報(Role,ArcRole)の内容を反映させる。
	protected abstract void updateRoleCandidates();
	// 編集権限を各パネルに反映する。
	protected abstract void updateEditability();
	// エディタビューを更新する
	protected abstract void updateEditorView();
	
	protected abstract void stopEditing();
	
	/**
	 * Returns the equivalent link information at linkInformationIndex, or null when there is no
	 * link model, the list is empty, or the index is at or past the size; for a list of size 2 and
	 * index 2 the result is null.
	 */
	protected final LinkInformation getLinkInformation()
	{
		if( m_linkModel == null )
			return null;

		LinkInformationList linkInfoList = m_linkModel.getEquivalentLinkInformationList();
		if( linkInfoList.size() == 0 ||
			linkInformationIndex >= linkInfoList.size() )
		{
			return null;
		}

		return linkInfoList.get( linkInformationIndex );
	}
	
	protected final int getLinkInformationIndex()
	{
		return linkInformationIndex;
	}
	
	/**
	 * Never returns null: an empty LinkInformationListImpl stands in when no link model is set, so
	 * callers can call size() directly.
	 */
	protected final LinkInformationList getLinkInformationList()
	{
		if( m_linkModel == null )
			return new LinkInformationListImpl();
		return m_linkModel.getEquivalentLinkInformationList();
	}
	
	/**
	 * Null when no isolated-link target is set.
	 */
	protected final IsolatedLinkInformation getIsolatedLinkInformation()
	{
		return m_isoLinkInfoModel != null ? m_isoLinkInfoModel.getIsolatedLinkInformation() : null;
	}
	/**
	 * Prefers the owner declaration of the current link information and falls back to that of the
	 * isolated link information; null when neither is available.
	 */
	protected final XLinkDecl getXLinkDecl()
	{
		LinkInformation linkInfo = getLinkInformation();
		if( linkInfo != null )
			return linkInfo.getOwnerXLinkDecl();

		IsolatedLinkInformation isoLinkInfo = getIsolatedLinkInformation();
		if( isoLinkInfo != null )
			return isoLinkInfo.getOwnerXLinkDecl();

		return null;
	}
	
	// タクソノミセットが読み込まれた場合、リンクパネルを再初期化
	private void onTaxonomySetChanged( TaxonomySetModel taxonomySetModel )
	{
		// A newly loaded taxonomy set resets the panel widgets through initLink.
		initLink();
	}
	
	// 与えられたLinkModelをセットする＝編集対象のリンクを変更する
	private void applyLinkModel( LinkModel linkModel )
	{
		// Needs a non-null linkModel because getLink is called on it; a model without a link
		// resets the widgets instead of displaying one.
		m_linkModel = linkModel;
		m_isoLinkInfoModel = null;
		if( m_linkModel.getLink() != null )
		{
			dispLink();
		}
		else
		{
			initLink();
		}
	}

	// 与えられたIsolatedLinkInformationModelをセットする
	private void applyIsolatedLinkModel( IsolatedLinkInformationModel isoLinkModel )
	{
		// Mirror of applyLinkModel for isolated link information: it clears the link model and
		// displays or resets according to whether the information is present.
		m_isoLinkInfoModel = isoLinkModel;
		m_linkModel = null;
		if( m_isoLinkInfoModel.getIsolatedLinkInformation() != null )
		{
			dispLink();
		}
		else
		{
			initLink();
		}
	}
	
	/**
	 * Redraws only when the changed model holds the very same Link object, compared by identity,
	 * as the one being edited; changes to other links of the same type are ignored.
	 */
	private void refreshLinkIfChanged( LinkModel linkModel )
	{
		if( linkModel.getLink() != null &&
			m_linkModel != null &&
			linkModel.getLink() == m_linkModel.getLink() )
		{
			dispLink();
		}
	}
	
	/**
	 * Invoked from the component-shown listener through flushPendingLinkModel.
	 */
	private void applyPendingLinkModel()
	{
		if( pendingLinkModel != null )
		{
			applyLinkModel( pendingLinkModel );
			pendingLinkModel = null;
		}
	}

	/**
	 * taxonomyが読み込まれた場合、taxonomy editabilityが変更された場合、
	 * role type/arcrole typeが変わった場合に呼び出される。
	 */
	public void eventOccurred( Object source, Model model, ModelEventType eventType )
	{
		// A loaded taxonomy re-extracts roles and then re-initialises the link panel through
		// initLink, without calling updateRoleCandidates; an import only refreshes the role
		// candidates.
		if( eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) )
		{
			initRoleCandidates();	// ロール再抽出
			onTaxonomySetChanged((TaxonomySetModel)model);
		}
		// 関連スキーマ変更時のイベントを検出し、ロール再抽出
		else if( eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED) )
		{
			initRoleCandidates();	// ロール再抽出
			updateRoleCandidates();	// コンボボックス更新
		}
		// リンクモデル変更に対して、同期をとる。
		else if( eventType.isEventTypeSupported(LinkModel.LINK_CHANGED) &&
		         source != this /*自分が触発元じゃない場合*/ )
		{
			// 自分と同じリンク型の場合のみ、表示中のリンクを更新する。
			LinkModel changedLinkModel = (LinkModel)model;
			// A negative reactLinkType turns off all link-change reactions; changes fired with
			// this pane as source were already excluded above.
			if( reactLinkType >= 0 &&
			    changedLinkModel.getLinkType() == reactLinkType )
			{
				refreshLinkIfChanged( changedLinkModel );
			}
		}

		// 枠情報が更新されたときはロール候補を更新
		if( eventType.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_ADDED) ||
			eventType.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_CHANGED) ||
			eventType.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_REMOVED) )
		{
			// This if chain is independent of the one above, so one event type may trigger both a
			// taxonomy branch and a role refresh.
			initRoleCandidates();	// ロール再抽出
			updateRoleCandidates();	// コンボボックス更新
		}
		else if( eventType.isEventTypeSupported(ArcroleTypeModel.ARCROLE_TYPE_ADDED) ||
				eventType.isEventTypeSupported(ArcroleTypeModel.ARCROLE_TYPE_CHANGED) ||
				eventType.isEventTypeSupported(ArcroleTypeModel.ARCROLE_TYPE_REMOVED) )
		{
			// Arcrole type changes re-extract and refresh the candidates in the same way as role
			// type changes.
			initRoleCandidates();	// ロール再抽出
			updateRoleCandidates();	// コンボボックス更新
		}
		
		// taxonomy editabilityモデルの更新
		else if( eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED) )
		{
			// Because this branch follows the role and arcrole checks with else, an event type
			// that also supports a role or arcrole change takes only the role branch.
			TaxonomyEditabilityModel editabilityModel = (TaxonomyEditabilityModel)model;
			m_editability = editabilityModel.getTaxonomyEditability();

			// 各パネルに編集権限情報をセットする。
	        updateEditability();
		}
		
		// エディタビューモデルが更新されたとき
		if( eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED) )
		{
			// ユーザ名前空間を登録し、エディタビューに反映する。
			m_editorView = ((EditorViewModel)model).getEditorView();
			// Checked separately from the chains above, so any event type that supports
			// EDITORVIEW_CHANGED always replaces the view.
			updateEditorView();
		}
	}
	
	/**
	 * モデルの選択が変更された場合に呼び出される。
	 */
	public void modelSelectionChanged( Object source, Model model )
	{
		// 自分自身からの変更による発火の場合はなにもしない
		//------- リンクモデルの処理 ------
		if( model.isModelTypeSupported(LinkModel.TYPE) &&
			source != this )
		{
			// The selection becomes the new target only when the link types match; any other
			// selection leaves the current target unchanged.
			LinkModel linkModel = (LinkModel)model;
			// reactLinkTypeと同じリンク型の場合のみ編集対象を変更する
			if( reactLinkType >= 0 &&
			    linkModel.getLinkType() == reactLinkType )
			{
				// Also clears any isolated-link target, since the two targets are exclusive.
				applyLinkModel( linkModel );
			}
		}
		else if( model.isModelTypeSupported(IsolatedLinkInformationModel.TYPE) &&
			source != this )
		{
			// reactLinkTypeと同じリンク型の場合のみ編集対象を変更する
			IsolatedLinkInformationModel isoLinkModel = (IsolatedLinkInformationModel)model;
			// Same type filter as for link models, applied to the isolated link information's link
			// type.
			if( reactLinkType >= 0 &&
			    isoLinkModel.getLinkType() == reactLinkType )
			{
				applyIsolatedLinkModel( isoLinkModel );
			}
		}
	}


	/**
	 * reactLinkTypeを設定する
	 * @param reactLinkType
	 */
	public void setReactLinkType( short reactLinkType )
	{
		// Only stores the type; no redraw happens until the next matching selection or change
		// event.
		this.reactLinkType = reactLinkType;
	}
	public short getReactLinkType()
	{
		return reactLinkType;
    }

    // ==========================================================


	// 編集中フラグ（再入防止）
    private boolean editing = false;

	/** 
	 * arc を変更する。
	 */
	protected final synchronized void changed( ArcEditPanel panel, ArcEvent e )
	{
		// Compares the one field named by e.getTarget() with the current arc and runs an edit
		// command only when the values differ: 1 arcrole, 2 title, 3 use, 4 priority, 5 order, 6
		// weight, 7 preferredLabel, 8 actuate, 9 show.
		LinkInformation linkInfo = getLinkInformation();
		if( linkInfo == null )
			return;

		Arc arc = linkInfo.getArc();
		ArcEditPanel arcEditPanel = panel;
		ArcModel arcModel = new ArcModel(m_linkModel, linkInfo, arc);
		
		// 編集中にはFireさせない
		if( editing )
			return;
		
		// Setting editing inside the try makes any nested call into these handlers return at once,
		// and the finally block resets it even when a command throws.
		try {
			editing = true;
			// arcrole
			if( e.getTarget() == 1 )
			{
				// A null arcrole from the panel is turned into an empty string before it is
				// compared and stored.
				String newArcrole = arcEditPanel.getArcrole() == null ? "" : arcEditPanel.getArcrole();
				
				// 必要に応じてアークロールタイプ追加コマンドを実行
				if( !XWandUtils.s_equals2(newArcrole,arc.getArcrole()) )
				{
					// The arcrole type add command may be null; when present it runs before the
					// arc edit, and the panel is set to the new arcrole again.
					Command cmd = TaxonomyUtils.getArcroleTypeAddCommand(this, getFirstTargetSchema(), newArcrole,
							XWandUtils.getExpandedArcName(arc), "any", null, null, m_editability);
					if( cmd != null ) {
						executeCommand( cmd );
						arcEditPanel.setArcrole( newArcrole );
					}

					executeCommand( new ArcArcroleEditCommand(this, arcModel, newArcrole) );
				}
			}
			// title
			else if( e.getTarget() == 2 )
			{
				if( !XWandUtils.s_equals2(arcEditPanel.getTitle(), arc.getTitle()) ) {
					executeCommand( new ArcTitleEditCommand(this, arcModel, arcEditPanel.getTitle()) );
				}
			}
			// use
			else if( e.getTarget() == 3 )
			{
				if( !XWandUtils.s_equals2(arcEditPanel.getUse(), arc.getUse()) )
				{
					// リンクタイプ4,5,6で複数のリンク情報がある場合、prohibited以外のuseは許可しない
					short typ = getReactLinkType();
					
					// For reactLinkType 4, 5 or 6 with more than one equivalent link information,
					// any use other than "prohibited" is refused; with a list of size 2 and use
					// "optional" the exception is thrown, caught below, shown, and the panel is
					// reset.
					if( (typ == 4 ||
						 typ == 5 ||
						 typ == 6) &&
					    getLinkInformationList().size() > 1 &&
					    ! "prohibited".equals(arcEditPanel.getUse()) )
					{
						throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.overridingResourceNotPermitted"));
					}
					
					executeCommand( new ArcUseEditCommand(this, arcModel, arcEditPanel.getUse()) );
				}
			}
			// priority
			else if( e.getTarget() == 4 )
			{
				// Priority is a primitive compared with !=, so no null handling is needed.
				if( arcEditPanel.getPriority() != arc.getPriority() ) {
					executeCommand( new ArcPriorityEditCommand(this, arcModel, arcEditPanel.getPriority()) );
				}
			}
			// order
			else if( e.getTarget() == 5 )
			{
				if( arcEditPanel.getOrder() != arc.getOrder() ) {
					executeCommand( new ArcOrderEditCommand(this, arcModel, arcEditPanel.getOrder()) );
				}
			}
			// weight
			else if( e.getTarget() == 6 )
			{
				// The cast assumes that target 6 only comes from a calculation arc; otherwise a
				// ClassCastException is reported through the catch block.
				if( !XWandUtils.s_equals( arcEditPanel.getWeight(), ((CalculationArc)arc).getWeight()) ) {
					executeCommand( new ArcWeightEditCommand(this, arcModel, arcEditPanel.getWeight()) );
				}
			}
			// preferredLabel
			else if( e.getTarget() == 7 )
			{
				if( !XWandUtils.s_equals2(arcEditPanel.getPreferredLabel(), ((PresentationArc)arc).getPreferredLabel()) ) {
					executeCommand( new ArcPrefLabelEditCommand(this, arcModel, arcEditPanel.getPreferredLabel()) );
				}
			}
			// actuate
			else if( e.getTarget() == 8 )
			{
				if( !XWandUtils.s_equals2(arcEditPanel.getActuate(), arc.getActuate()) )
				{
						executeCommand( new ArcActuateEditCommand(this, arcModel, arcEditPanel.getActuate()) );
				}
			}
			// show
			else if( e.getTarget() == 9 )
			{
				if( !XWandUtils.s_equals2(arcEditPanel.getShow(), arc.getShow()) ) {
					executeCommand( new ArcShowEditCommand(this, arcModel, arcEditPanel.getShow()) );
				}
			}
		}
		catch( Exception ex )
		{
			// Any failure, including a refused use or a failed command, is shown to the user and
			// the arc panel is reloaded from the unchanged arc.
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
			setArcToPanel( panel, null, arc );
		}
		finally
		{
			// Cleared in finally so that one failed edit cannot block all later ones.
			editing = false;
		}
	}
	
	

    /**
     * ユーザ属性を変更する。
     */
	protected final synchronized void changed( UserAttrListEditPanel panel, UserAttrEvent e )
	{
		// Collects one name or value edit command per changed row into a single sequence, runs it
		// as one command, and then registers the prefixes of namespaces that were newly used.
		LinkInformation linkInfo = getLinkInformation();
		if( linkInfo == null )
			return;

		// 編集中にはFireさせない
		if( editing )
			return;
		Arc arc = linkInfo.getArc();
		
		try {
			editing = true;
			// Grouping the row edits in one sequence lets them execute as a single command.
			DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand( this, MessageCreator.createMessage("taxeditor.command.editUserAttrs") );
			
			ArcModel arcModel = new ArcModel(m_linkModel, linkInfo, arc);
			XBRLDocument ownerDocument = arc.getOwnerXLinkDecl().getOwnerDocument();
	
			UserAttrList userAttrList = arc.getUserAttrs();
	
			// Namespaces used by renamed attributes, each kept once through the contains check.
			List additionnameSpaces = new ArrayList();
	
			// イベントで発生したすべての行で変更コマンドを作成
			int[] rows = e.getRows();
			for( int i = 0; i < rows.length; i++ )
			{
				int row = rows[i];
				
				// Old values come from the arc's attribute list at the same row index as the
				// panel, so the panel rows must line up with the list entries.
				String oldNameSpaceURI = userAttrList.getNamespaceURI(row);
				String oldLocalName = userAttrList.getLocalName(row);
				String oldValue = userAttrList.getValue(row);
				String newNameSpaceURI = panel.getAttrName(row).getNamespaceURI();
				String newLocalName = panel.getAttrName(row).getLocalName();
				String newValue = panel.getAttrValue(row);
	
				// ユーザ属性名の変更の場合
				if( e.getTarget() == 1 )
				{
					// 名前空間URIもしくはローカル名が異なっている場合
					if(!XWandUtils.s_equals2(newNameSpaceURI,oldNameSpaceURI) || !XWandUtils.s_equals2(newLocalName,oldLocalName) ) {
	
						// 変更コマンドを作成をセットする
						UserAttrNameEditCommand command = new UserAttrNameEditCommand( this, new ArcUserAttrModel(ownerDocument, arcModel, userAttrList, oldNameSpaceURI, oldLocalName, oldValue), newNameSpaceURI, newLocalName);
						// Rows whose name is unchanged add no command; the list below records only
						// namespaces of rows that were renamed.
						sequenceCommand.addCommand(command);
						
						// 名前空間が追加されている場合は記録する
						if( !additionnameSpaces.contains(newNameSpaceURI) ) {
							additionnameSpaces.add(newNameSpaceURI);
						}
					}
				}
				// 値の変更の場合
				else if( e.getTarget() == 2 )
				{
					// 値が変更されている場合
					if( !XWandUtils.s_equals2(newValue,oldValue) ) {
						// 変更コマンドを作成をセットする
						UserAttrValueEditCommand command =  new UserAttrValueEditCommand( this, new ArcUserAttrModel(ownerDocument, arcModel, userAttrList, oldNameSpaceURI, oldLocalName, oldValue), newValue);
						sequenceCommand.addCommand(command);
					}
				}
	
			}
	
			// コマンドを実行する
			executeCommand( sequenceCommand );
	
			// 追加された名前空間プレフィクスでエディタビューを更新する
			int count = additionnameSpaces.size();
			for( int i = 0; i < count; i++ )
			{
				String namespaceURI = (String)additionnameSpaces.get(i);
				if( ownerDocument.getNamespacePrefix(namespaceURI) != null ) {
					// エディタビューにユーザ名前空間プレフィクスを登録する。
					registPrefixToEditorView( namespaceURI, ownerDocument.getNamespacePrefix(namespaceURI) );
				}
			}
		}
		catch( Exception ex )
		{
			MessageDialog.showMessageDialog( getComponent(), ex.getMessage(),
				0 );

			// On failure the panel rolls back its own edits, whereas the add and remove handlers
			// rebuild the panel from the arc.
			panel.rollBack();
		}
		finally
		{
			editing = false;
		}
	}

    /**
     * ユーザ属性を追加する。
     */
	protected final synchronized void added( UserAttrListEditPanel panel, UserAttrEvent e )
	{
		// Builds one add command per row and runs it alone or as a sequence, then registers the
		// prefixes of the new namespaces.
		LinkInformation linkInfo = getLinkInformation();
		if( linkInfo == null )
			return;
		
		// 編集中にはFireさせない
		if( editing )
			return;
		Arc arc = linkInfo.getArc();

		
		try {
			editing = true;
			DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand( this, MessageCreator.createMessage("taxeditor.command.addUserAttrs") );

			ArcModel arcModel = new ArcModel(m_linkModel, linkInfo, arc);
			XBRLDocument ownerDocument = arc.getOwnerXLinkDecl().getOwnerDocument();
			UserAttrList userAttrList = arc.getUserAttrs();
	
			List additionnameSpaces = new ArrayList();
	
			// イベントで発生したすべての行でユーザ属性追加コマンドを作成
			int[] rows = e.getRows();
			for( int i = 0; i < rows.length; i++ )
			{
				int row = rows[i];
	
				String newNameSpaceURI = panel.getAttrName(row).getNamespaceURI();
				String newLocalName = panel.getAttrName(row).getLocalName();
				String newValue = panel.getAttrValue( row );
	
				// Old values stay null when the row is at or past the end of the current list; for
				// a row inside the list, the attribute now at that row is passed as the second
				// model, for an insertion at that row.
				String oldNameSpaceURI = null;
				String oldLocalName = null;
				String oldValue = null;
				
				// 既存の行がある場合（挿入）
				if( userAttrList.getLength() > row ) {
					oldNameSpaceURI = userAttrList.getNamespaceURI(row);
					oldLocalName = userAttrList.getLocalName(row);
					oldValue = userAttrList.getValue(row);
				}

				// ユーザ属性追加コマンドをセットする
				UserAttrAddCommand command = new UserAttrAddCommand( this, new ArcUserAttrModel(ownerDocument, arcModel, userAttrList, newNameSpaceURI, newLocalName, newValue), new ArcUserAttrModel(ownerDocument, arcModel, userAttrList, oldNameSpaceURI, oldLocalName, oldValue) );
				// A batch that holds exactly one command is executed by itself rather than wrapped
				// in the sequence; larger batches run as the sequence.
				sequenceCommand.addCommand( command );
	
				// 名前空間が追加されている場合は記録する
				if( !additionnameSpaces.contains(newNameSpaceURI) ) {
					additionnameSpaces.add(newNameSpaceURI);
				}
			}
	
			// コマンドが一つの場合はシーケンスを解除して実行
			if( sequenceCommand.getCommandCount() == 1 )
				executeCommand( sequenceCommand.getCommand(0) );
			// コマンドを実行する
			else
				executeCommand( sequenceCommand );
	
			// 追加された名前空間プレフィクスでエディタビューを更新する
			int count = additionnameSpaces.size();
			// Same prefix registration as in the change handler, using each new namespace of the
			// added attributes.
			for( int i = 0; i < count; i++ )
			{
				String namespaceURI = (String)additionnameSpaces.get(i);
				if( ownerDocument.getNamespacePrefix(namespaceURI) != null ) {
					// エディタビューにユーザ名前空間プレフィクスを登録する。
					registPrefixToEditorView( namespaceURI, ownerDocument.getNamespacePrefix(namespaceURI) );
				}
			}
		}
		catch( Exception ex )
		{
			MessageDialog.showMessageDialog( getComponent(), ex.getMessage(),
				0 );

			// Failure reloads only the user-attribute panel from the arc.
			setArcToPanel( null, panel, arc );
		}
		finally
		{
			editing = false;
		}
	}

    /**
     * ユーザ属性を削除する。
     */
	protected final synchronized void removed( UserAttrListEditPanel panel, UserAttrEvent e )
	{
		// Builds one remove command per selected row from the arc's current values and runs it
		// alone or as a sequence.
		LinkInformation linkInfo = getLinkInformation();
		if( linkInfo == null )
			return;

		// 編集中にはFireさせない
		if( editing )
			return;
		Arc arc = linkInfo.getArc();

		
		try {
			editing = true;

			DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand( this, MessageCreator.createMessage("taxeditor.command.removeUserAttrs") );

			ArcModel arcModel = new ArcModel(m_linkModel, linkInfo, arc);
			XBRLDocument ownerDocument = arc.getOwnerXLinkDecl().getOwnerDocument();
			
			UserAttrList userAttrList = arc.getUserAttrs();

			// イベントで発生したすべての行で属性削除コマンドを作成
			int[] rows = e.getRows();
			for( int i = 0; i < rows.length; i++ )
			{
				int row = rows[i];

				// All rows are read before any command runs, so the indices still refer to the
				// unmodified list.
				String oldNameSpaceURI = userAttrList.getNamespaceURI(row);
				String oldLocalName = userAttrList.getLocalName(row);
				String oldValue = userAttrList.getValue(row);

				// ユーザ属性削除コマンドをセットする
				UserAttrRemoveCommand command = new UserAttrRemoveCommand( this, new ArcUserAttrModel(ownerDocument, arcModel, userAttrList, oldNameSpaceURI, oldLocalName, oldValue) );
				sequenceCommand.addCommand( command );
			}

			// コマンドが一つの場合はシーケンスを解除して実行
			if( sequenceCommand.getCommandCount() == 1 )
				executeCommand( sequenceCommand.getCommand(0) );
			// コマンドを実行する
			else
				executeCommand( sequenceCommand );
		}
		catch( Exception ex )
		{
			MessageDialog.showMessageDialog( getComponent(), ex.getMessage(),
				0 );

			// Failure rebuilds the user-attribute panel from the arc.
			setArcToPanel( null, panel, arc );
		}
		finally
		{
			editing = false;
		}
	}
	
	/**
	 * アークのデータを各部品にセットする。
	 * @param panel アーク編集パネル
	 * @param uaPanel ユーザ属性編集パネル
	 * @param arc アーク
	 */
	protected final void setArcToPanel( ArcEditPanel panel, UserAttrListEditPanel uaPanel, Arc arc )
	{
		// Either panel may be null and is then skipped; the error paths pass null for the panel
		// they do not need to reload.
		if( panel != null ) {
			// アークモデルをセットする。
			String arcrole = arc.getArcrole();
			String title = arc.getTitle();
			String use = arc.getUse();
			int priority = arc.getPriority();
			double order = arc.getOrder();
			String actuate = arc.getActuate();
			String show = arc.getShow();

			panel.setArcrole( arcrole );
			panel.setTitle( title );
			panel.setUse( use );
			panel.setPriority( priority );
			panel.setOrder( order );
			panel.setActuate( actuate );
			panel.setShow( show );
			// Arc type 1 is handled as a presentation arc and type 2 as a calculation arc,
			// matching the casts; other types set neither field.
			if( arc.getArcType() == 1 ) {
				panel.setPreferredLabel( ((PresentationArc)arc).getPreferredLabel() );
			}
			if( arc.getArcType() == 2 )
				panel.setWeight( ((CalculationArc)arc).getWeight() );
		}

		if( uaPanel != null ) {
			// ユーザ属性モデルをセットする。
			uaPanel.pushUserAttrListeners();

			// New-row selection is switched off while the table is refilled and restored to its
			// earlier setting afterwards.
			boolean newRowSelectionEnabled = uaPanel.isNewRowSelectionEnabled();
			uaPanel.setNewRowSelectionEnabled( false );
			uaPanel.init();
			// The table gets the owner document, the user-arc element declaration (null for other
			// arcs) and the attribute list before the rows are added.
			uaPanel.setUserAttrs( arc.getOwnerDocument(), getArcElementDecl(arc), arc.getUserAttrs() );

			UserAttrList userAttrList = arc.getUserAttrs();

			for( int i = 0, count = userAttrList.getLength(); i < count; i++ ) {
				String namespaceURI = userAttrList.getNamespaceURI( i );
				String localName = userAttrList.getLocalName( i );
				String value = userAttrList.getValue( i );

				// テーブルに属性を追加する。
				uaPanel.addAttribute( namespaceURI, localName, value );
			}

			uaPanel.setNewRowSelectionEnabled( newRowSelectionEnabled );

			// Pairs with pushUserAttrListeners above; the two calls must stay balanced.
			uaPanel.popUserAttrListeners();
		}
	}

	/**
	 * ユーザアークの要素宣言を返す。ユーザアークでない場合はnullを返す。
	 */
	protected final ElementDecl getArcElementDecl( Arc arc )
	{
		// Returns the declaration only for a UserArc with a related taxonomy set and a non-null
		// namespace URI and local name; otherwise null.
		TaxonomySet tSet;

		if( arc instanceof UserArc &&
		    (tSet = XWandUtils.getRelatedTaxonomySet(arc.getOwnerDocument())) != null )
		{
			UserArc userArc = (UserArc)arc;
			if( userArc.getNamespaceURI() != null && userArc.getLocalName() != null )
			{
				return tSet.getElementDecl( userArc.getNamespaceURI(), userArc.getLocalName() );
			}
		}
		return null;
	}
	
	
	// taxonomy editabilityから取得
	protected XMLSchema getFirstTargetSchema()
	{
		// The taxonomy set serves only as a guard: with no link model or no taxonomy set the
		// result is null, otherwise it is the editability's first target schema.
		TaxonomySet tSet = m_linkModel != null ? m_linkModel.getTaxonomySet() : null;
		return tSet != null ? m_editability.getFirstTargetSchema() : null;
	}
	

	

	
	  /**
	   * コマンドを実行する。
	   * @param command 実行するコマンド
	   * @return コマンドの実行を行う場合はtrue
	   * @throws	CommandExecutionException コマンドの実行が失敗した
	   * @throws	UnpermittedCommandException コマンドの実行が認められない
	   */
	  protected boolean executeCommand(Command command)
	          throws CommandExecutionException, UnpermittedCommandException {

		  // Runs the command through the parent Editor and returns CommandUtils' result; failures
		  // propagate to the calling handler's catch block.
		  Editor cnstEditor = getParent();
		  return CommandUtils.executeCommand(cnstEditor, command);
	  }

	  /**
	   * ユーザ名前空間プレフィクスをエディタビューに登録し、エディタビューモデル変更イベントを発生する。
	   * @param namespaceURI 名前空間URI
	   * @param namespacePrefix 名前空間プレフィクス
	   */
	  protected void registPrefixToEditorView( String namespaceURI, String namespacePrefix )
	  {
	    // ユーザ名前空間が未登録の場合
	    if (m_editorView != null && m_editorView.getNamespacePrefix(namespaceURI) == null) {
	      // エディタビューにユーザ名前空間プレフィクスを登録する。
	      m_editorView.putNamespacePrefix(namespaceURI, namespacePrefix);

		  // Reached only when the view lacks a prefix for this namespace, so a URI that is already
		  // registered is neither overwritten nor announced again.
		  Editor cnstEditor = getParent();

	      // エディタビューモデル変更イベントを発生させ、モデルを各エディタに反映させる。
	      EditorViewModel editorViewModel = new EditorViewModel(m_editorView);
	      cnstEditor.getModelEventManager().dispatchModelEvent(
	          this, editorViewModel, EditorViewModel.EDITORVIEW_CHANGED);
	    }
	  }

	  
		/**
		 * Static bridge called by the component-shown listener to reach the private
		 * applyPendingLinkModel.
		 */
		static void flushPendingLinkModel( ALXEditorPaneBase editor )
		{
			editor.applyPendingLinkModel();
		}
}
