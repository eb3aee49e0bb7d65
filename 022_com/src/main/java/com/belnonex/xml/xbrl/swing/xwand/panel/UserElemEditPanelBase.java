/*
 * Abstract Swing form panel for entering a qualified element name as a namespace URI plus a local
 * name, or by picking one from element declarations gathered from the schemas related to a set
 * document. The constructor builds the layout and calls init, which fills the candidate list and
 * turns the "use elements" checkbox on or off. updatePanel then flips two card panels between the
 * namespace/local-name rows and the defined-name row. Picking a defined name writes its parts into
 * the two editable combos, and editing those combos re-syncs the defined-name selection.
 * validateForms reads the combo editors' current text and reports either one error or success
 * through the form validation framework. Subclasses supply the candidate filter and the history
 * keys for auto-completion.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.ElemNameComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.renderer.NamespaceComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <h4>概要</h4>
 * ユーザ定義要素名を部分要素ごとに入力しやすくするために，入力補助機能を追加した
 * 入力フォームパネルの基底クラスです．<br>
 * 具体機能としては以下のとおりです．
 * <ul>
 * <li>定義済みの要素をスキーマ文書から収集し，コンボボックス経由で
 *     選択できるようにする</li>
 * <li>名前空間URIについても履歴をサポートする</li>
 * </ul>
 *
 * <h4>使用方法</h4>
 * 利用する場合は以下の点に注意してください．
 * <ul>
 * <li>AutoCompleteManager を設定しないと名前空間URIとローカル部の入力補助が
 *     効きません．</li>
 * </ul>
 */

public abstract class UserElemEditPanelBase
    extends FormValidationPanel
    implements EditorViewHolder {
    /**
     * 要素名を使用するかのチェックボックス
     */
    private JCheckBox m_chkUseElems
        = new JCheckBox(
            MessageCreator.createMessage(
                                      "xwand.swing.labelUseElements"));
    /**
     * 「定義要素名」ラベル
     */
    private JLabel m_lbName = new JLabel();
    /**
     * 「名前空間URI」ラベル
     */
    private JLabel m_lbNsURI = new JLabel();
    /**
     * 「ローカル名」ラベル
     */
    private JLabel m_lbLocalName = new JLabel();
    /**
     * 定義要素名選択用コンボボックス
     */
    private JComboBox m_cmbName;
    /**
     * 名前空間URI入力用コンボボックス
     */
    private JComboBox m_cmbNsURI;
    /**
     * ローカル名入力用コンボボックス
     */
    private JComboBox m_cmbLocalName;
    /**
     * コンボボックス用レンダラー
     */
    private ElemNameComboBoxRenderer m_elemNameRenderer;
    /**
     * コンボボックス用レンダラー
     */
    private NamespaceComboBoxRenderer m_namespaceRenderer;
    /**
     * ユーザ定義要素エリアのコンポーネント集合
     */
    private ArrayList m_componentList = new ArrayList();
	/**
	 * 妥当性検査を実施するかどうかの情報
	 */
    private boolean m_validating = true;
    /**
     * オートコンプリート機能
     */
    private AutoCompleteManager m_compManager;
    /**
     * 定義要素名リストの選択の際に利用するリスナー．
     */
    private ActionListener m_elemNameListener;
    /**
     * コンボボックスの候補探索に利用する文書
     */
    private XBRLDocument m_xbrlDoc;
    /**
     * エディタ
     */
    private EditorView m_editoView;
    /**
     * UserElement候補決定機構
     */
    private UserElemCandidateResolver m_elemResolver;

    /**
     * カードレイアウト (第１段)
     */
    private CardLayout m_cardLayout1;

    /**
     * カードレイアウト (第２段)
     */
    private CardLayout m_cardLayout2;
    
    /**
     * カードレイアウトを収めるパネル (第1段)
     */
    private JPanel m_panel1;
    
    /**
     * カードレイアウトを収めるパネル (第2段)
     */
    private JPanel m_panel2;
    

    static {
        // Runs when the class is initialised, so the bundle is registered before the field
        // initialiser of the checkbox asks MessageCreator for its label.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     *
     * @param compManager オートコンプリート機能
     */
    public UserElemEditPanelBase(AutoCompleteManager compManager) {
        // Must be stored before jbInit, which picks history-backed or plain combos depending on
        // whether this is null.
        m_compManager = compManager;
        try {
            // Any exception from building the layout is only printed, so a failed build still
            // yields a constructed but possibly incomplete panel.
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Assembles the components, then calls init, then registers the editable components and
     * renderers, and only then attaches listeners. Because listeners come last, the selection
     * changes made by the first init fire none of the handlers.
     */
    void jbInit() throws Exception {
        setLayout(new BorderLayout());

        // ラベル
        m_lbName.setText(MessageCreator.createMessage("label.defElemName"));
        m_lbNsURI.setText(MessageCreator.createMessage("label.nsURI"));
        m_lbLocalName.setText(MessageCreator.createMessage("label.localName"));

        // コンボボックス
        m_cmbName = new JComboBox();
        // With a manager the namespace and local-name combos come from it under the subclass's
        // history keys, so entry history works; without one they are plain combos with no
        // completion.
        m_cmbNsURI = (m_compManager != null) ? m_compManager.createJComboBox(
            getHistoryKeyNamespaceURI(), "") : new JComboBox();
        m_cmbLocalName = (m_compManager != null) ? m_compManager.createJComboBox(
            getHistoryKeyLocalName(), "") : new JComboBox();

        m_elemNameRenderer = new ElemNameComboBoxRenderer();
        m_namespaceRenderer = new NamespaceComboBoxRenderer();

        // 編集可能に設定
        m_cmbNsURI.setEditable(true);
        // Only these two combos accept typed text; the defined-name combo stays selection-only.
        m_cmbLocalName.setEditable(true);

        ItemSelectionComboBoxPanel cmbNameComponent
            = new ItemSelectionComboBoxPanel(m_cmbName);
        ItemSelectionComboBoxPanel cmbNsURIComponent
            = new ItemSelectionComboBoxPanel(m_cmbNsURI);
        ItemSelectionComboBoxPanel cmbLocalNameComponent
            = new ItemSelectionComboBoxPanel(m_cmbLocalName);

        // 大きさを合わせる
        JComponent[] components
            = new JComponent[]{m_lbName, m_lbNsURI, m_lbLocalName};
        // Gives the three labels one common preferred size so the combos line up, whichever card
        // row is showing.
        SwingUtils.arrangePreferredSize(components);


        // 配置
        add(m_chkUseElems, BorderLayout.NORTH);

        // カードレイアウトの取得
        m_cardLayout1 = new CardLayout();
        // Each row of the grid is its own card panel, so both rows can be switched together by
        // updatePanel.
        m_cardLayout2 = new CardLayout();
    
        // 使用しない場合と使用する場合で表示内容を切り替えるため，
        // 各段をカードレイアウトのパネルとする．
        JPanel mainPanel = new JPanel(new GridLayout(2, 1));
        m_panel1 = new JPanel(m_cardLayout1);
        m_panel2 = new JPanel(m_cardLayout2);
        
        mainPanel.add(m_panel1);
        mainPanel.add(m_panel2);
    
        // コンポーネント
        JPanel zonePanel1 = new JPanel(new BorderLayout());
        JPanel zonePanel2 = new JPanel(new BorderLayout());
        JPanel zonePanel3 = new JPanel(new BorderLayout());
        JPanel zonePanel4 = new JPanel(new BorderLayout());
        // Card "1" is added first, so each card panel starts on it. That matches the unchecked
        // checkbox a fresh panel has.
        m_panel1.add("1", zonePanel1);
        m_panel1.add("2", zonePanel2);
        m_panel2.add("1", zonePanel3);
        // The second-row card "2" stays empty, so the defined-name view shows a single combo with
        // a blank row beneath it.
        m_panel2.add("2", zonePanel4);
        zonePanel1.add(m_lbNsURI, BorderLayout.WEST);
        zonePanel1.add(cmbNsURIComponent, BorderLayout.CENTER);
        zonePanel2.add(m_lbName, BorderLayout.WEST);
        zonePanel2.add(cmbNameComponent, BorderLayout.CENTER);
        zonePanel3.add(m_lbLocalName, BorderLayout.WEST);
        zonePanel3.add(cmbLocalNameComponent, BorderLayout.CENTER);

        add(mainPanel, BorderLayout.CENTER);
    
        // 推奨サイズの幅を固定する
        Dimension d1 = mainPanel.getPreferredSize();
        // Pins the preferred width at 300 pixels and keeps the computed height, so long URIs in
        // the combos do not widen the form.
        mainPanel.setPreferredSize(new Dimension(300, d1.height));

        // 初期化
        init();

        // Validation Target の設定
        addFormComponent(this);

        // 編集可能なコンポーネントをコレクションに追加
        m_componentList.add(m_chkUseElems);
        // m_componentList is what setEditable walks, so a new editable control must also be added
        // here.
        m_componentList.add(m_cmbName);
        m_componentList.add(m_cmbNsURI);
        m_componentList.add(m_cmbLocalName);

        m_cmbName.setRenderer(m_elemNameRenderer);
        m_cmbNsURI.setRenderer(m_namespaceRenderer);

        // チェックボックス
        m_chkUseElems.addActionListener(new ActionListener() {
            public synchronized void actionPerformed(ActionEvent e) {
                // Needed because the checkbox only fires this when the user clicks it; init
                // changes the selection in code and therefore calls updatePanel itself.
                updatePanel();
            }
        });

        // コンボボックスに対するアクションリスナー
        m_elemNameListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only QName objects are ever added to m_cmbName, so the cast holds for the
                // placeholder and for every candidate.
                QName selectedName = (QName) m_cmbName.getSelectedItem();
                // Writing both parts makes the namespace and local-name combos fire their own
                // listeners, which lead to elemNameUpdated.
                setElemName(selectedName);
            }
        };
        m_cmbName.addActionListener(m_elemNameListener);
        m_cmbNsURI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Any change to either part re-syncs the defined-name selection, whether it was
                // typed or set by setElemName.
                elemNameUpdated();
            }
        });
        m_cmbLocalName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                elemNameUpdated();
            }
        });
    }

    /**
     * 初期化．<br>
     * 選択状態をクリアし，コンボボックスの候補を設定し直します．
     */
    public void init() {
        // While this is false, validateForms reports success, so clearing the selections below
        // cannot raise spurious errors.
        m_validating = false;
        m_cmbName.setSelectedItem(null);
        m_cmbNsURI.setSelectedItem(null);
        m_cmbLocalName.setSelectedItem(null);
        m_validating = true;

        // Rebuilt on every call, so candidates reflect the document and resolver set at the time
        // of the call. setDocument and setUserElemCandidateResolver have no effect on the list
        // until init runs again.
        m_cmbName.removeAllItems();
        // The empty QName is always entry zero and serves as the "no matching element" choice that
        // elemNameUpdated falls back to.
        m_cmbName.addItem(new QName(null, null));

        QName[] elemNameCandidates = getElemNameCandidates();
        for (int i = 0; i < elemNameCandidates.length; i++) {
            m_cmbName.addItem(elemNameCandidates[i]);
        }

        // 名前空間・ローカル名コンボボックスの初期化
        String[] namespaceCandidates = getNamespaceCandidates();
        if (m_compManager != null) {
            // Seeds the namespace combo with the namespaces gathered from the schemas, alongside
            // its history. Without a manager the two editable combos receive no candidates at all.
            m_compManager.initJComboBox(m_cmbNsURI, getHistoryKeyNamespaceURI(),
                                        namespaceCandidates, "");
            m_compManager.initJComboBox(m_cmbLocalName,
                                        getHistoryKeyLocalName(), "");
        }

        // An item count above one means at least one real candidate exists beyond the placeholder.
        // For example, three gathered elements give a count of four, so the checkbox is switched
        // on and the defined-name view is shown.
        if ((m_cmbName.getItemCount() > 1) && (!m_chkUseElems.isSelected())) {
            m_chkUseElems.setSelected(true);
            updatePanel();
        }
        // With no document the count is just one, so the checkbox is switched off and the
        // namespace and local-name rows are shown.
        if ((m_cmbName.getItemCount() <= 1) && (m_chkUseElems.isSelected())) {
            m_chkUseElems.setSelected(false);
            updatePanel();
        }
    }

    /**
     * 内部ソートメソッド
     *
     * @param names : QNameの配列
     * @param cmb : ソートに用いるコンポーネント
     * @return ソート結果
     */
    private QName[] sortListItems(QName[] names, JComboBox cmb) {
        // Sorting follows the order of the given renderer, so the result depends on which renderer
        // the combo has at the time.
        return (QName[]) XWandSwingUtils.sortListItems(names,
            cmb.getRenderer());
    }

    /**
     * 定義要素名の設定
     *
     * @param name 定義要素名
     */
    public void setElemName(QName name) {
        // A null name clears both parts; otherwise its namespace and local part are passed to the
        // two-string form.
        setElemName( (name != null) ? name.getNamespaceURI() : null,
		            (name != null) ? name.getLocalName() : null);
    }

    /**
     * 定義要素名の設定
     *
     * @param namespaceURI 定義要素名の名前空間
     * @param localName 定義要素名のローカル部
     */
    public void setElemName(String namespaceURI, String localName) {
        // The namespace is set before the local name, so the sync that namespace triggers briefly
        // sees the old local name. The sync after the local name then settles the defined-name
        // selection.
        m_cmbNsURI.setSelectedItem(namespaceURI);
        m_cmbLocalName.setSelectedItem(localName);
    }

    /**
     * 定義要素名の名前空間URIの取得
     *
     * @return 定義要素名の名前空間URI
     */
    public String getElemNamespaceURI() {
        Component c = null;
        // When the combo is editable, the editor's field holds text the user typed but has not yet
        // committed as the selected item. Reading it makes validation and getElemName see exactly
        // what is on screen.
        if(m_cmbNsURI.isEditable() && m_cmbNsURI.getEditor() != null) {
            c = m_cmbNsURI.getEditor().getEditorComponent();
        }
        if(c instanceof JTextField) {
            return ((JTextField)c).getText();
        }
        else {
            // Reached when the editor is not a text field, for example after the combo was made
            // non-editable. In that case the committed selection is returned.
            return (String)m_cmbNsURI.getSelectedItem();
        }
    }

    /**
     * 定義要素名のローカル名の取得
     *
     * @return 定義要素名のローカル名
     */
    public String getElemLocalName() {
        Component c = null;
        // Same reasoning as the namespace getter: prefer the live editor text over the last
        // committed selection.
        if(m_cmbLocalName.isEditable() && m_cmbLocalName.getEditor() != null) {
            c = m_cmbLocalName.getEditor().getEditorComponent();
        }
        if(c instanceof JTextField) {
            return ((JTextField)c).getText();
        }
        else {
            return (String)m_cmbLocalName.getSelectedItem();
        }
    }

    /**
     * 定義要素名の取得
     *
     * @return 定義要素名
     */
    public QName getElemName() {
        // Built fresh from the current editor text on each call, so the result can differ from any
        // item in the defined-name list.
        String namespace = getElemNamespaceURI();
        String localName = getElemLocalName();
        return new QName(namespace, localName);
    }

    /**
     * 入力履歴の更新
     */
    public void updateHistory() {
        // 定義要素名関連の各種履歴の更新
        if (m_compManager != null) {
            // Records the current combo values into history under the subclass keys. Without a
            // manager it does nothing.
            m_compManager.register(getHistoryKeyNamespaceURI(), m_cmbNsURI);
            m_compManager.register(getHistoryKeyLocalName(), m_cmbLocalName);
        }
    }

    /**
     * コンボボックスの内容生成のためのXBRL文書の設定
     *
     * @param doc XBRL文書
     */
    public void setDocument(XBRLDocument doc) {
        // Only stores the document and updates the renderers; the candidate lists are not rebuilt
        // until init is called.
        m_xbrlDoc = doc;
        if (doc != null) {
            // With a null document the renderers keep whatever taxonomy set they had before.
            TaxonomySetImpl taxSet = XWandUtils.getRelatedTaxonomySet(doc);
            m_elemNameRenderer.setTaxonomySet(taxSet);
            m_namespaceRenderer.setTaxonomySet(taxSet);
        }
    }

    /**
     * レンダラーに設定するEditorViewの取得．
     *
     * @return レンダラーに設定するEditorView
     */
    public EditorView getEditorView() {
      return m_editoView;
    }

    /**
     * レンダラーに設定するEditorViewの設定．
     *
     * @param view レンダラーに設定するEditorView
     */
    public void setEditorView(EditorView view) {
        m_editoView = view;
        // The same view is handed to both renderers, so they display combo entries through the
        // current editor.
        m_elemNameRenderer.setEditorView(view);
        m_namespaceRenderer.setEditorView(view);
    }

    /**
     * 要素宣言を要素名候補として受理するかどうかの判定を行います．
     *
     * @param element Schema内のElement宣言を表すオブジェクト
     * @return 候補として受理する場合にはtrue
     */
    protected abstract boolean acceptAsCandidate(ElementDecl element);

    /**
     * オートコンプリート機能の履歴取得用キー．<br>
     * AutoCompleteManagerの登録名にこの値に対応する値を登録します．
     * @return HistoryKeyNamespaceURI
     */
    protected abstract String getHistoryKeyNamespaceURI();

    /**
     * オートコンプリート機能の履歴取得用キー．<br>
     * AutoCompleteManagerの登録名にこの値に対応する値を登録します．
     * @return HistoryKeyLocalName
     */
    protected abstract String getHistoryKeyLocalName();

    /**
     * 要素名候補の取得
     *
     * @return 定義済みの要素名
     */
    private QName[] getElemNameCandidates() {
        if (m_xbrlDoc != null) {
            XMLSchema schema;
            // When getDocumentType returns 2, the document itself is cast and used as the schema;
            // any other document is mapped to its parent schema, which may be null.
            if(2 == m_xbrlDoc.getDocumentType()) {
                schema = (XMLSchema)m_xbrlDoc;
            }
            else {
              schema = XWandUtils.getParentSchema(m_xbrlDoc);
            }

            // 設定されたスキーマ文書配下のスキーマを解析
            List names = new ArrayList();
            // A null schema leaves the list empty, so the result is a zero-length array rather
            // than null.
            if (schema != null) {
                embedElemNameCandidates(schema, names);
            }

            QName[] retVal = new QName[names.size()];
            names.toArray(retVal);

            return retVal;
        }
        else {
            return new QName[0];
        }
    }

    /**
     * 要素名候補の埋め込み
     *
     * @param schema スキーマ文書
     * @param list 要素名候補リスト
     */
    private void embedElemNameCandidates(XMLSchema schema, List list) {
        // スキーマ文書配下のスキーマを解析
        XBRLDocumentList descSchemas = schema.getDescendantAndSelfSchemas();
        // Schemas under the given one, itself included, are scanned first, then schemas from other
        // trees. Candidates therefore keep that order, with no merging of duplicates.
        int descCount = descSchemas.size();
        XMLSchema descSchema;
        for (int i = 0; i < descCount; i++) {
            descSchema = (XMLSchema) descSchemas.get(i);
            embedElemNameCandidates_sub(descSchema, list);
        }

        // スキーマの木とは異なる木のスキーマも要素候補に含める

        XBRLDocumentList otherSchemas
            = XWandUtils.getSchemasFromOtherTrees(schema);
        int otherCount = otherSchemas.size();
        XMLSchema otherSchema;
        for (int i = 0; i < otherCount; i++) {
            otherSchema = (XMLSchema) otherSchemas.get(i);
            embedElemNameCandidates_sub(otherSchema, list);
        }
    }

    /**
     * 指定したスキーマに対して要素名候補を埋め込む
     *
     * @param schema スキーマ文書
     * @param list 要素名候補のリスト
     */
    private void embedElemNameCandidates_sub(XMLSchema schema, List list) {
        // ターゲットネームスペースを収得
        String ns = schema.getTargetNamespaceOfIncludingSchema();
        // A schema whose including schema has no target namespace contributes no candidates, since
        // its elements would have no namespace to pair with.
        if (ns != null) {
            ElementDeclList elements = schema.getElementDecls();
            int elemCount = elements.size();

            for (int i = 0; i < elemCount; i++) {
                ElementDecl element = elements.get(i);
                // An element is kept only if the subclass accepts it and, when a resolver is set,
                // the resolver accepts it too. With no resolver only the subclass decides.
                if( (!acceptAsCandidate(element)) ||
                    ((null != m_elemResolver) &&
                     (!m_elemResolver.acceptAsCandidate(element))) ) {
                    continue;
                }
                String localName = element.getName();
                // The namespace is that of the including schema, not the element declaration
                // itself.
                list.add(new QName(ns, localName));
            }
        }
    }

    /**
     * 名前空間候補の収得
     *
     * @return 名前空間候補集合
     */
    private String[] getNamespaceCandidates() {
        // Mirrors getElemNameCandidates: the same schema choice and the same empty-array result
        // when no document is set.
        if (m_xbrlDoc != null) {
            XMLSchema schema;
            if(2 == m_xbrlDoc.getDocumentType()) {
                schema = (XMLSchema)m_xbrlDoc;
            }
            else {
              schema = XWandUtils.getParentSchema(m_xbrlDoc);
            }

            // 設定されたスキーマ文書配下のスキーマを解析
            List namespaces = new ArrayList();
            if (schema != null) {
                embedNamespaceCandidates(schema, namespaces);
            }

            String[] retVal = new String[namespaces.size()];
            namespaces.toArray(retVal);
            return retVal;
        }
        else {
            return new String[0];
        }
    }

    /**
     * スキーマの木の名前空間候補の追加
     *
     * @param schema スキーマ文書
     * @param list 名前空間候補のリスト
     */
    private void embedNamespaceCandidates(XMLSchema schema, List list) {
        // スキーマ文書配下のスキーマを解析
        XBRLDocumentList descSchemas = schema.getDescendantAndSelfSchemas();
        // Walks the same two schema groups as the element scan, so namespace and element
        // candidates come from the same schemas.
        int descCount = descSchemas.size();
        XMLSchema descSchema;
        for (int i = 0; i < descCount; i++) {
            descSchema = (XMLSchema) descSchemas.get(i);
            embedNamespaceCandidates_sub(descSchema, list);
        }

        // スキーマの木とは異なる木のスキーマも名前空間候補に含める
        XBRLDocumentList otherSchemas
            = XWandUtils.getSchemasFromOtherTrees(schema);
        int otherCount = otherSchemas.size();
        XMLSchema otherSchema;
        for (int i = 0; i < otherCount; i++) {
            otherSchema = (XMLSchema) otherSchemas.get(i);
            embedNamespaceCandidates_sub(otherSchema, list);
        }
    }

    /**
     * 指定したスキーマに対して名前空間候補を埋め込む
     *
     * @param schema スキーマ文書
     * @param list 名前空間候補のリスト
     */
    private void embedNamespaceCandidates_sub(XMLSchema schema, List list) {
        // ターゲットネームスペースを収得
        String ns = schema.getTargetNamespaceOfIncludingSchema();
        if (ns != null) {
            // A namespace is added once per schema that yields it, so a namespace shared by two
            // schemas appears twice here.
            list.add(ns);
        }
    }

    /**
     * 名前空間URI・ローカル名の変更時に定義要素名リストの選択を同期する
     */
    private void elemNameUpdated() {
    
        QName elemName = getElemName();
        // The listener is detached so that changing the selection does not call setElemName again
        // and overwrite the combos the user is editing. It is re-attached below whichever branch
        // runs.
        m_cmbName.removeActionListener(m_elemNameListener);
        // Matches on the name built from the live editor text. For example, typing a namespace and
        // local name that equal a candidate selects that candidate.
        if(SwingUtils.contains(m_cmbName, elemName)) {
            m_cmbName.setSelectedItem(elemName);
        }
        else {
            // Any unmatched text selects the empty placeholder so the list does not show a stale
            // element.
            m_cmbName.setSelectedItem(new QName(null, null));
        }
        m_cmbName.addActionListener(m_elemNameListener);

    }

    /**
     * 妥当性検査の実施
     */
    public void validateForms() {
        // 妥当性検査を実施しない場合は，ここで処理終了
        if (!(m_validating) || (!isShowing())) {
            // Disabled or hidden panels always report a result event without an error, so they
            // never block the form.
            notifyValidationResult(new FormValidationEvent(this));
            return;
        }

        String namespace = getElemNamespaceURI();
        String localName = getElemLocalName();
        // Checks run in a fixed order and only the first failure is reported: URI, then missing
        // local name, then NCName syntax. A null namespace skips the URI check entirely.
        if ((namespace != null) && (!URIUtils.isValidURI(namespace))) {
            // When the checkbox is on, the namespace combo sits on a hidden card, so the error
            // points at the visible defined-name combo instead.
            JComboBox component = (m_chkUseElems.isSelected()) ? m_cmbName
                : m_cmbNsURI;
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("msg.invalidURI"),
                component));
        }
        else if ((localName == null) || (localName.length() == 0)) {
            // The message asks for an element name or a local name, depending on which card set
            // the user is looking at.
            if (m_chkUseElems.isSelected()) {
                notifyValidationResult(new FormValidationEvent(this,
                    0,
                    MessageCreator.createMessage("msg.inputElemName"),
                    m_cmbName));
            }
            else {
                notifyValidationResult(new FormValidationEvent(this,
                    0,
                    MessageCreator.createMessage("msg.inputLocalName"),
                    m_cmbLocalName));
            }
        }
        else if (!XMLStringCheckUtils.isNCName(localName)) {
            JComboBox component = (m_chkUseElems.isSelected()) ? m_cmbName
                : m_cmbLocalName;
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("msg.invalidLocalName"),
                component));
        }
        else {
            // Reached only when the local name is a non-empty NCName and the namespace is null or
            // a valid URI.
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

    /**
     * 編集属性の設定
     *
     * @param editable 編集属性
     */
    public void setEditable(boolean editable) {
        // Applies to all four controls in m_componentList, overriding any earlier per-part
        // setting.
        for (int i = 0; i < m_componentList.size(); i++) {
            Component component = (Component) m_componentList.get(i);
            SwingUtils.setEditable(component, editable);
        }
    }

    /**
     * 定義要素名選択リストGUIの編集属性の設定
     *
     * @param editable 編集属性
     */
    private void setNameEditable(boolean editable) {
        SwingUtils.setEditable(m_cmbName, editable);
        // The checkbox follows the defined-name combo, so the view cannot be switched while
        // picking is disabled.
        m_chkUseElems.setEnabled(editable);
    }

    /**
     * 名前空間URIの編集属性の設定
     *
     * @param editable 編集属性
     */
    public void setNamespaceURIEditable(boolean editable) {
        SwingUtils.setEditable(m_cmbNsURI, editable);
        // Picking a defined name writes both parts, so it is allowed only while both parts are
        // editable. Making the namespace read-only therefore also locks the name list and
        // checkbox, even if the local name stays editable.
        setNameEditable(SwingUtils.isEditable(m_cmbNsURI) &&
                        SwingUtils.isEditable(m_cmbLocalName));
    }

    /**
     * ローカル名の編集属性の設定
     *
     * @param editable 編集属性
     */
    public void setLocalNameEditable(boolean editable) {
        // Same combined rule as for the namespace: the name list is editable only while both parts
        // are.
        SwingUtils.setEditable(m_cmbLocalName, editable);
        setNameEditable(SwingUtils.isEditable(m_cmbNsURI) &&
                        SwingUtils.isEditable(m_cmbLocalName));
    }

    /**
     * UserElemCandidateResolver の取得
     * @return UserElemCandidateResolver
     */
    public UserElemCandidateResolver getUserElemCandidateResolver() {
        return m_elemResolver;
    }

    /**
     * UserElemCandidateResolver の設定
     * @param resolver UserElemCandidateResolver 実装オブジェクト
     */
    public void setUserElemCandidateResolver(UserElemCandidateResolver resolver) {
        // Consulted only when candidates are gathered, so a new resolver applies from the next
        // init.
        m_elemResolver = resolver;
    }

    /**
     * 表示/非表示の切替
     */
    private void updatePanel() {
        // チェックボックスの設定
		if (m_chkUseElems.isSelected()) {
			// Both card panels switch together: checked shows the defined-name combo over the
			// empty row, and unchecked shows the namespace row over the local-name row.
			m_cardLayout1.show(m_panel1, "2");
			m_cardLayout2.show(m_panel2, "2");
		}
		else {
			m_cardLayout1.show(m_panel1, "1");
			m_cardLayout2.show(m_panel2, "1");
		}
	}

    /**
     * ユーザ定義要素名候補抽出
     */
    public static interface UserElemCandidateResolver {
        /**
         * 要素名候補として認められるかどうかの判定を行います．
         * @param elem 唯一の引数に要素名候補としての受理と非受理を
         * 尋ねる対象をとります．
         * @return 要素が候補として受理された場合はtrue．非受理の場合はfalse．
         */
        public boolean acceptAsCandidate(ElementDecl elem);
    }
}
