/*
 * Keeps an ordered, duplicate-free list of path strings, either absolute local paths or http/https
 * addresses, that the user builds with a file chooser, a folder chooser, an HTTP path dialog or
 * drag and drop onto the list. Every route ends in addPathToList, which applies the maxFileSize
 * cap (negative means unlimited) and drops duplicates. updateButtons then sets the remove and add
 * buttons and the warning label from the current selection, count and cap. Unless only the folder
 * button is configured, folders are walked recursively on a worker thread under a modal progress
 * dialog, and each accepted file is handed back to the event thread. Chosen folders and file
 * parents become the shared initial directory held statically by FileSelectionPanel, and callers
 * read the result with getSelectedFiles.
 */
package com.belnonex.xml.xbrl.swing.file;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.task.ModalTaskStatusDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * ファイル選択パネルです。<br>
 * このパネルで選択されたファイル名は{@link #getSelectedFiles() getSelectedFiles}メソッドで取り出す事が出来ます。<br>
 * 続けて、{@link #setMaxFileSize(int) setMaxFileSize}メソッドが一つ以上呼ばれていた場合は、最大数を制限出来ます。<br>
 * 例えば、一つ以上のファイルを選択する場合は<br>
 * <dl><dd><code>
 *   setMaxFileSize(-1);
 * </code></dd></dl>
 * という具合になります。<br>
 */
public class MultiFileSelectionPanel extends FormValidationPanel
{
	/**
	 * ファイルボタンを有効にするフラグ用定数です。
	 */
	public final static int ADD_FILE      = 1;
	/**
	 * フォルダボタンを有効にするフラグ用定数です。
	 */
	public final static int ADD_FOLDER    = 2;
	/**
	 * HTTPボタンを有効にするフラグ用定数です。
	 */
	public final static int ADD_HTTP_PATH    = 4;

	/**
	 * Registers the bundles when the class is initialised, so the message keys used in the
	 * constructor and in updateButtons resolve before any instance is built.
	 */
	static
	{
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Holds String entries only; getSelectedFiles casts each element to String, and the background
	 * scan reads its size from the worker thread.
	 */
	DefaultListModel	fileListModel;
	JList				fileList;

	JButton				addFileButton,
						removeFileButton,
						addFolderButton,
						addHttpPathButton;

	/**
	 * A negative value means no limit. Zero blocks every addition, since addPathToList rejects
	 * when size >= 0.
	 */
	int maxFileSize = -1;

	/**
	 * Holds the raw flag bits from the constructor. scanFolderInBackground compares it for
	 * equality with ADD_FOLDER, so a value of 2 adds a folder as a single entry, while 3 (file
	 * plus folder) scans its contents.
	 */
	int enabledButton;

	/**
	 * FileFilter objects in the order they were added. They feed the chooser in addFile and also
	 * decide isAcceptableFile for folder scans and drops. An empty list makes every scanned or
	 * dropped file unacceptable.
	 */
	List fileFilters;

	/**
	 * One instance is reused by every addHTTPPath call, so accepted text stays in the field for
	 * the next call.
	 */
	HTTPPathSelectionPanel httpPathPanel;

	/**
	 * Created lazily by ensureChooser and kept for the panel's lifetime, so settings made through
	 * getFileChooser carry over between addFile calls.
	 */
	protected JFileChooser	chooser;

	/**
	 * ラベルです。ファイル数がオーバーした場合にその旨を警告するための文字列を表示します。
	 */
	JLabel warningLabel;

	/**
	 * デフォルトコンストラクタです。全てのボタンが選択状態にあります。
	 */
	public MultiFileSelectionPanel()
	{
		//追加、削除ボタンを有効にします。
		this(ADD_FILE | ADD_FOLDER | ADD_HTTP_PATH);
	}

	/**
	 * ボタン設定を指定するコンストラクタです。
	 * @param buttons ボタン設定フラグ。ADD_FILE、ADD_FOLDER、ADD_HTTP_PATHの合計が指定されます。
	 * @see  #ADD_FILE 
	 * @see  #ADD_FOLDER
	 * @see  #ADD_HTTP_PATH
	 */
	public MultiFileSelectionPanel(int buttons)
	{
		// Flags are OR-ed; for example ADD_FILE | ADD_HTTP_PATH = 5 shows the file and HTTP
		// buttons, and the remove button is always shown.
		setLayout(new BorderLayout());

		enabledButton = buttons;

		fileListModel = new DefaultListModel();
		fileList = new JList(fileListModel);

		// The DropTarget attaches itself to the list in its constructor, so no reference needs to
		// be kept; only copy drops are offered.
		new DropTarget(fileList, DnDConstants.ACTION_COPY,
					   new FileSelectionDropTargetListener(), true);

		final JScrollPane fileScroll = new JScrollPane(fileList);
		fileScroll.setPreferredSize(new Dimension(400, 100));

		addFileButton = new JButton(
								MessageCreator.createMessage("swing.labelAddFile"));
		addFileButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				MultiFileSelectionPanel.this.addFile();
			}
		});

		addFolderButton = new JButton(
								MessageCreator.createMessage("swing.labelAddFolder"));
		addFolderButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				MultiFileSelectionPanel.this.addFolder();
			}
		});

		addHttpPathButton = new JButton(
								MessageCreator.createMessage("swing.labelAddHTTPPath"));
		addHttpPathButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				MultiFileSelectionPanel.this.addHTTPPath();
			}
		});

		removeFileButton = new JButton(
								MessageCreator.createMessage("common.buttonDelete"));
		removeFileButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				MultiFileSelectionPanel.this.removeFile();
			}
		});

		// One column with as many rows as needed, so the visible buttons stack at equal width in
		// flag order.
		final JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
		if ((buttons & ADD_FILE) != 0)
			buttonPanel.add(addFileButton);
		if ((buttons & ADD_FOLDER) != 0)
			buttonPanel.add(addFolderButton);
		if ((buttons & ADD_HTTP_PATH) != 0)
			buttonPanel.add(addHttpPathButton);
		buttonPanel.add(removeFileButton);

		JPanel scrollAndButtonPanel = new JPanel(new BorderLayout());
		// Wrapping the grid in a FlowLayout panel keeps the buttons at their preferred height
		// instead of stretching them over the whole EAST region.
		final JPanel buttonPanel2 = new JPanel();
		buttonPanel2.add(buttonPanel);
		scrollAndButtonPanel.add(fileScroll, BorderLayout.CENTER);
		scrollAndButtonPanel.add(buttonPanel2, BorderLayout.EAST);

		add(scrollAndButtonPanel, BorderLayout.CENTER);

		final JPanel warningPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// A single space rather than empty text keeps a line's height reserved, so the layout does
		// not jump when a warning appears.
		warningLabel = new JLabel(" ");
		warningPanel.add(warningLabel);
		add(warningPanel, BorderLayout.SOUTH);

		httpPathPanel = new HTTPPathSelectionPanel();

		fileFilters = new ArrayList(2);

		// Keeps the remove button in step with the selection.
		fileList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				MultiFileSelectionPanel.this.updateButtons();
			}
		});

		// At this point the list is empty and nothing is selected, so remove starts disabled. With
		// the default cap of -1 the add buttons start enabled.
		updateButtons();

		addFormComponent(fileList);
	}

	/**
	 * ボタン状態を更新します。
	 */
	protected void updateButtons()
	{
		//削除ボタン

		final boolean removeButtonEnabled;

		// getSelectedIndex is -1 only when no row is selected, so removal is offered as soon as
		// any row is selected.
		if (fileList.getSelectedIndex() != -1)
			removeButtonEnabled = true;
		else
			removeButtonEnabled = false;

		//追加ボタン

		final boolean addButtonEnabled;

		// For example, with a cap of 3, two entries leave adding enabled and three disable it.
		if (maxFileSize < 0 || fileListModel.size() < maxFileSize)
			addButtonEnabled = true;
		else
			addButtonEnabled = false;

		//ボタン状態を更新します。

		removeFileButton.setEnabled(removeButtonEnabled);

		// All three add buttons are toggled, including ones never placed in the panel, which keeps
		// their state uniform.
		addFileButton.setEnabled(addButtonEnabled);
		addFolderButton.setEnabled(addButtonEnabled);
		addHttpPathButton.setEnabled(addButtonEnabled);

		//ファイル警告

		if (maxFileSize >= 0 && fileListModel.getSize() >= maxFileSize)
		{
			// This condition is the exact opposite of the add-enabled test, so the warning shows
			// precisely while adding is disabled. The message is filled with the current count,
			// for example "3".
			warningLabel.setIcon(Icons.WARNING_ICON);
			warningLabel.setText(MessageCreator.createMessage(
								"swing.warningMoreFilesCannotBeAdded",
								new String[]
								{
									String.valueOf(fileListModel.getSize())
								}));
		}
		else
		{
			// Restores the space placeholder so the label keeps its height.
			warningLabel.setIcon(null);
			warningLabel.setText(" ");
		}
	}

	/**
	 * ファイルを追加します。
	 */
	protected void addFile()
	{
		// The same chooser is reused, so its last directory and any settings a subclass made
		// persist across calls.
		ensureChooser();

		File[]	files;

		chooser.setMultiSelectionEnabled(true);

		FileFilter[] filters = chooser.getChoosableFileFilters();

		// Starts at index 1, keeping the first choosable filter (the chooser's accept-all filter
		// by default) and removing the filters added by earlier calls, so re-adding fileFilters
		// below creates no duplicates.
		for (int i = 1; i < filters.length; i++)
		{
			final FileFilter ff = filters[i];

			chooser.removeChoosableFileFilter(ff);
		}

		for (int i = 0; i < fileFilters.size(); i++)
			chooser.addChoosableFileFilter((FileFilter)fileFilters.get(i));

		// The most recently added filter becomes the active one.
		if (fileFilters.size() > 0)
			chooser.setFileFilter((FileFilter)fileFilters.get(fileFilters.size() - 1));

		//以前選択されたディレクトリがあればそれを、そうでなければカレントディレクトリをデフォルトに開きます。

		final String currDir = FileSelectionPanel.getInitPath() != null
										? FileSelectionPanel.getInitPath()
										: System.getProperty("user.dir");
		// Opens in the shared initial path when one is set; otherwise it opens in the process
		// working directory.
		chooser.setCurrentDirectory(new File(currDir));

		// The hook runs after all configuration, so subclasses can override any setting made
		// above.
		fileChooserShowing(chooser);

		// The dialog is shown again when it is approved but the hook returns null or an empty
		// array. The loop ends on cancel or once files are added.
		do
		{
			if (showFileChooserDialog()
					== JFileChooser.APPROVE_OPTION)
			{
				//ファイルが得られたら、ファイルパスを取得します。

				files = filesSelectedByFileChooser(chooser.getSelectedFiles());
				if (files != null && files.length != 0)
				{
					//選択されたファイルのディレクトリを次回の初期ディレクトリに設定します。

					for (int i = 0; i < files.length; i++)
					{
						final File fl = files[i];

						// The initial path is set for every file, so the parent of the last file
						// in the array wins.
						FileSelectionPanel.setInitPath(fl.getParent());

						// Files beyond the cap or already listed are skipped without notice. For
						// example, with a cap of 2, one entry and three files chosen, only the
						// first is added, although the initial path still follows all three.
						addPathToList(fl.getAbsolutePath());
					}

					updateButtons();

					return;
				}
			}
			else
			{
				//ダイアログがキャンセルされたらループを抜けます。

				break;
			}
		}
		while (true);

		// Reached only when the dialog is cancelled or closed.
		updateButtons();
	}

	/**
	 * ファイルチューザーダイアログを表示します。
	 * {@link javax.swing.JFileChooser#showOpenDialog(java.awt.Component parent) showOpenDialog}が
	 * 返す値を変更したい場合はこのメソッドをオーバライドします。
	 * @return showOpenDialogの結果
	 * @see javax.swing.JFileChooser#showOpenDialog(java.awt.Component parent)
	 */
	protected int showFileChooserDialog()
	{
		// Parented to this panel, so the dialog centres on it.
		return chooser.showOpenDialog(this);
	}

	/**
	 * ファイルチューザーダイアログを表示する前に呼ばれます。
	 * 必要ならばこのメソッドをオーバライドします。
	 * @param chooser ファイルチューザー
	 */
	protected void fileChooserShowing(JFileChooser chooser)
	{
		//do nothing
	}

	/**
	 * ファイルチューザーで選択されたファイルを返します。
	 * 必要ならばこのメソッドをオーバライドします。
	 * もし、異なる配列に置き換えたい場合は、このメソッドの戻り値を変更します。
	 * @return 画面で選択されたファイル
	 */
	protected File[] filesSelectedByFileChooser(File[] selectedFiles)
	{
		// Returning null or an empty array makes addFile reopen the chooser instead of adding
		// anything.
		return selectedFiles;
	}

	/**
	 * フォルダを追加します。
	 * フォルダは、このフォルダ配下のフォルダ内部も含んだ全ファイルが対象となります。
	 * ファイルフィルタが設定されている場合は、フィルタを通ったファイルのみが選択されます。
	 */
	protected void addFolder()
	{
		// A fresh chooser is used on each call, so the filters and multi-selection set in addFile
		// do not apply here. Only directories can be chosen.
		final JFileChooser chooser = new JFileChooser();

		final String currDir = FileSelectionPanel.getInitPath() != null
										? FileSelectionPanel.getInitPath()
										: System.getProperty("user.dir");
		chooser.setCurrentDirectory(new File(currDir));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		if (chooser.showOpenDialog(SwingUtils.getFrameAncestor(this))
				== JFileChooser.APPROVE_OPTION)
		{
			//フォルダーが選択されるたびに、
			//それを次回の初期フォルダーとして設定します。
			//フォルダー選択操作は、別スレッドで実施されます。

			scanFolderInBackground(chooser.getSelectedFile());
		}
	}

	/**
	 * フォルダーのみ追加可能な場合はフォルダー自体をリストに追加し、
	 * それ以外の場合は別スレッドでフォルダー配下のファイルを走査して追加します。
	 * @param folder フォルダー
	 */
	private void scanFolderInBackground(File folder)
	{
		// When the flags are exactly ADD_FOLDER, the folder path itself is added, subject to the
		// cap and the duplicate check, and the initial path is not changed.
		if (enabledButton == ADD_FOLDER)
		{
			//選択されたディレクトリをそのまま追加します。

			addPathToList(folder.getAbsolutePath());
		}
		else
		{
			// The chosen folder becomes the next initial directory for both choosers.
			FileSelectionPanel.setInitPath(folder.getAbsolutePath());

			//ディレクトリ走査タスクを初期化
			final FindFileTask task = new FindFileTask(folder);
			ModalTaskStatusDialog dialog;
			// The root window decides which dialog constructor is used; any root that is not a
			// Frame is treated as a Dialog.
			final Window root = (Window)SwingUtilities.getRoot(
															MultiFileSelectionPanel.this);
			if (root instanceof Frame)
			{
				dialog = new ModalTaskStatusDialog(
											(Frame)root,
											addFolderButton.getText());
			}
			else
			{
				dialog = new ModalTaskStatusDialog(
											(Dialog)root,
											addFolderButton.getText());
			}
			dialog.pack();

			// The dialog and the task are wired in both directions: the dialog holds the task, and
			// the task reports its status through the dialog.
			dialog.setTask(task);
			task.setStatusHandler(dialog);

			//タスクを開始
			new Thread()
			{
				// Runs on its own thread, so the event thread stays free while the scan walks the
				// tree.
				public void run()
				{
					try
					{
						task.startAndWait();

						// This is queued after every addition that addFolderImpl posted with
						// invokeLater. Because the event queue runs in first-in, first-out order,
						// the buttons and warning are refreshed with the final count.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								MultiFileSelectionPanel.this.updateButtons();
							}
						});
					}
					catch (TaskException e)
					{
						// On a TaskException the thread ends without the final refresh. Additions
						// already queued still run on the event thread.
						return;
					}
				}
			}.start();
		}
	}

	/**
	 * 指定されたファイルが許可されるファイルかどうかをフラグで返します。
	 * 指定されたファイルがファイルフィルタを通る場合は、そのファイルは有効です。
	 * @param file 確認ファイル
	 * @return 有効かどうか
	 */
	protected boolean isAcceptableFile(File file)
	{
		// A file passes if any filter accepts it. For example, with filters for .xml and .xsd, a
		// .xsd file passes at the second filter. With no filters the method returns false.
		for (int i = 0; i < fileFilters.size(); i++)
		{
			if (((FileFilter)fileFilters.get(i)).accept(file))
				return true;
		}

		return false;
	}

	/**
	 * ＨＴＴＰパスを追加するためのダイアログを表示し、
	 * ＨＴＴＰパスが入力されたらリストに追加します。
	 */
	protected void addHTTPPath()
	{
		// Selecting the existing text lets typed input replace the previously accepted address.
		httpPathPanel.getFileField().selectAll();

		final FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
								SwingUtils.getFrameAncestor(MultiFileSelectionPanel.this),
								MessageCreator.createMessage("swing.labelAddHTTPPath"),
								httpPathPanel);

		dlg.setErrorMessageVisible(false);
		dlg.pack();

		SwingUtils.centeringComponent(dlg);
		dlg.show();

		// Accepted text goes through addPathToList, so the cap and the duplicate check still
		// apply. Cancelling clears the shared panel, but accepting leaves its text in place.
		if (dlg.isAccepted())
			addPathToList(httpPathPanel.getFileString());
		else
			httpPathPanel.clear();

		updateButtons();
	}

	/**
	 * ファイルを削除します。選択されているファイルでない場合は削除しません。
	 */
	protected void removeFile()
	{
		Object[] files;

		// Collects every selected row, so a multi-row selection is removed in one action.
		files = fileList.getSelectedValues();

		if (files == null || files.length == 0)
			return;

		// removeElement removes the first equal entry. That is the only one, because addPathToList
		// never stores duplicates.
		for (int i = 0; i < files.length; i++)
			fileListModel.removeElement(files[i]);

		updateButtons();
	}

	/**
	 * ファイルを追加します。最大ファイル数を超えていた場合は追加しません。
	 * @return ファイルを追加した場合はtrue、しなかった場合はfalse
	 */
	protected boolean addPathToList(String path)
	{
		// The cap is checked before the duplicate test; with a cap of 2 and two entries, even a
		// new path returns false. This method does not refresh the buttons, so callers call
		// updateButtons afterwards.
		if (maxFileSize >= 0 && fileListModel.size() >= maxFileSize)
			return false;

		//既にリストに含まれるファイルは追加しません。

		if (fileListModel.indexOf(path) < 0)
		{
			fileListModel.addElement(path);
			return true;
		}
		else
			return false;
	}

	/**
	 * 妥当性をチェックします。
	 * イベントを常に送信します。すなわちいつも妥当です。
	 */
	public void validateForms()
	{
		// Always reports valid, whatever the list holds, including when it is empty.
		notifyValid();
	}

	/**
	 * ファイルを取得します。
	 * @return 選択されたファイル
	 */
	public String[] getSelectedFiles()
	{
		String[]	selFiles;

		// Builds a new array in list order; an empty list yields a zero-length array.
		selFiles = new String[fileListModel.size()];

		for (int i = 0; i < fileListModel.size(); i++)
			selFiles[i] = (String)fileListModel.getElementAt(i);

		return selFiles;
	}

	/**
	 * ファイルを設定します。
	 * @param fileArray 選択するファイル
	 */
	public void setSelectedFiles(String[] fileArray)
	{
		// Clears the list first and then adds each entry through addPathToList, so duplicates and
		// entries beyond the cap are dropped. A null array just empties the list.
		fileListModel.removeAllElements();

		if (fileArray != null)
		{
			for (int i = 0; i < fileArray.length; i++)
				addPathToList(fileArray[i]);
		}
	}

	/**
	 * ファイルフィルタを設定します。
	 * @param filter ファイルフィルタ
	 */
	public void addChoosableFileFilter(FileFilter filter)
	{
		// Filters are appended without a duplicate check. They take effect at the next addFile,
		// where the last one added becomes the active filter, and they also govern folder scans
		// and drops.
		fileFilters.add(filter);
	}

	/**
	 * ファイルチューザーを得ます。
	 * @return ファイルチューザー
	 */
	public JFileChooser getFileChooser()
	{
		// Creates the chooser on demand so callers can configure it before the first addFile.
		// addFile later overrides multi-selection, the filters after the first, and the current
		// directory.
		ensureChooser();
		return chooser;
	}

	/**
	 * 最大ファイル数を返します。
	 * @return 最大ファイル数
	 */
	public int getMaxFileSize()
	{
		return maxFileSize;
	}

	/**
	 * 最大ファイル数を設定します。-1を指定すると無制限になります。
	 * @param maxFileSize 最大ファイル数
	 */
	public void setMaxFileSize(int maxFileSize)
	{
		// The refresh applies the new cap at once. Lowering it below the current count removes
		// nothing, but it disables adding and shows the warning.
		this.maxFileSize = maxFileSize;
		updateButtons();
	}

	/**
	 * ファイルチューザーがまだ無ければ作成します。
	 */
	private void ensureChooser()
	{
		if (chooser == null)
		{
			chooser = new JFileChooser();
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		}
	}

	/**
	 * Walks a folder tree and queues each file that passes the filters for addition to the list,
	 * stopping at the cap or on cancellation.
	 */
	private final class FindFileTask extends Task
	{
		private File file;

		/**
		 * ファイル走査タスクを初期化します。
		 * @param file 走査ファイル
		 */
		public FindFileTask(File file)
		{
			this.file = file;
			// The task takes its name from the folder button label.
			setName(MultiFileSelectionPanel.this.addFolderButton.getText());
		}

		protected void performTask() throws TaskCanceledException, Exception
		{
			// Cancellation is enabled so the progress dialog can stop the walk. Progress is shown
			// as indeterminate because the file count is not known in advance.
			setCancelable(true);

			if (getStatusHandler() != null)
			{
				getStatusHandler().setIndeterminate(true);
				getStatusHandler().
						setCurrentStatus(
								MessageCreator.createMessage("swing.labelFindingFiles"));
			}

			addFolderImpl(file);
		}

		/**
		 * Synchronized on the task instance; recursive calls re-enter the same monitor on the same
		 * thread.
		 */
		protected synchronized void addFolderImpl(File folder)
		{
			//フォルダーが参照不能な場合、listFiles()はnullを返します。
			final File[] children = folder.listFiles();

			// listFiles returns null for unreadable or non-directory paths, and those are skipped.
			if (children != null)
			{
				for (int i = 0; i < children.length; i++)
				{
					// The size is read on the worker thread while additions are still queued, so
					// more files than there are free slots may be queued. addPathToList enforces
					// the cap again on the event thread.
					if (maxFileSize >= 0
							&& fileListModel.size() >= maxFileSize)
						return;

					final File child = children[i];

					// The walk is depth-first: a subfolder is finished before its later siblings
					// are processed.
					if (child.isDirectory())
						addFolderImpl(child);
					else
					{
						if (isAcceptableFile(child))
						{
							//リスト追加操作は、イベントスレッド上で実行されなければなりません。
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									MultiFileSelectionPanel.this.
											addPathToList(child.getAbsolutePath());
								}
							});
						}
					}

					// Cancellation is checked after every child, including after returning from a
					// subfolder, so the exception unwinds every level of recursion.
					if (isCanceled())
						throw new TaskCanceledException();
				}
			}
		}
	}

	/**
	 * ＨＴＴＰアクセス用のファイル選択パネルです。
	 */
	private static final class HTTPPathSelectionPanel extends FileSelectionPanel
	{
		/**
		 * The browse button is hidden because the entry is a typed address, not a local file.
		 */
		public HTTPPathSelectionPanel()
		{
			setReferenceButtonVisible(false);
		}

		public void validateForms()
		{
			final String fileString = getFileString();

			if (fileString != null)
			{
				if (!fileString.startsWith("http://")
					&& !fileString.startsWith("https://"))
				{
					//システムIDは、"http://"または"https://"で始まっている必要があります。
					notifyValidationResult(
								new FormValidationEvent(
										this,
										0,
										MessageCreator.createMessage("msg.inputSysId"),
										fileField));
					// Returns without calling super, so only the scheme error is reported.
					return;
				}
			}

			super.validateForms();
		}
	}

	/**
	 * The drag callbacks are empty, so acceptance is decided only when the drop happens.
	 */
	private class FileSelectionDropTargetListener
			implements DropTargetListener
	{
		public void dragEnter(DropTargetDragEvent dtde)
		{
		}

		public void dragOver(DropTargetDragEvent dtde)
		{
		}

		public void dropActionChanged(DropTargetDragEvent dtde)
		{
		}

		public void dragExit(DropTargetEvent dte)
		{
		}

		public void drop(DropTargetDropEvent evt)
		{
			// The constant chooses between the extended handler, which also reads plain text, and
			// the legacy one.
			if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED)
				dropExtended(evt);
			else
				dropLegacy(evt);
		}

		/**
		 * ファイルリストまたはURLのドロップを受理します。
		 * @param evt ドロップイベント
		 */
		private void dropLegacy(DropTargetDropEvent evt)
		{
			// Tries a file list first, then any URL flavor, and rejects the drop if neither adds
			// anything.
			final Transferable tr = evt.getTransferable();

			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			{
				try
				{
					// The drop is accepted before its data is read.
					evt.acceptDrop(DnDConstants.ACTION_COPY);

					final List fileList = (List) tr.getTransferData(
													DataFlavor.javaFileListFlavor);

					// An empty file list falls through to the URL attempt.
					if (fileList.size() > 0)
					{
						for (int i = 0, size = fileList.size(); i < size; i++)
						{
							final File file = (File)fileList.get(i);

							// Each dropped folder starts its own scan (or is added as an entry
							// when only folders are allowed); plain files must pass the filters.
							if (file.isDirectory())
								scanFolderInBackground(file);
							else
							{
								if (isAcceptableFile(file))
									addPathToList(file.getAbsolutePath());
							}
						}
						evt.dropComplete(true);

						updateButtons();

						return;
					}
				}
				catch (UnsupportedFlavorException e)
				{
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			// Looks for the first flavor whose representation class is URL.
			final DataFlavor[] flavors = tr.getTransferDataFlavors();

			for (int i = 0; i < flavors.length; i++)
			{
				final DataFlavor elem = flavors[i];

				if (URL.class.equals(elem.getRepresentationClass()))
				{
					try
					{
						evt.acceptDrop(DnDConstants.ACTION_COPY);
						final Object transferData = tr.getTransferData(elem);

						// Data that is not a URL moves on to the next flavor.
						if (!(transferData instanceof URL))
							continue;

						final URL url = (URL) transferData;

						addPathToList(url.toString());
						evt.dropComplete(true);

						updateButtons();

						return;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			evt.rejectDrop();
		}

		private void dropExtended(DropTargetDropEvent evt)
		{
			// Tries the same order as the legacy handler, then plain text. The succeeded flag
			// records whether acceptDrop was called, so the end of the method either completes
			// with false or rejects.
			final Transferable tr = evt.getTransferable();

			boolean succeeded = false;

			//ファイルリストがあればそれを試してみます。
			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			{
				try
				{
					if (succeeded == false)
					{
						evt.acceptDrop(DnDConstants.ACTION_COPY);
						succeeded = true;
					}

					final List fileList = (List) tr.getTransferData(
													DataFlavor.javaFileListFlavor);

					// An empty file list falls through to the URL flavors.
					if (fileList.size() > 0)
					{
						for (int i = 0, size = fileList.size(); i < size; i++)
						{
							final File file = (File)fileList.get(i);

							if (file.isDirectory())
								scanFolderInBackground(file);
							else
							{
								if (isAcceptableFile(file))
									addPathToList(file.getAbsolutePath());
							}
						}
						evt.dropComplete(true);

						updateButtons();

						return;
					}
				}
				catch (Exception e)
				{
					//無視します。
				}
			}

			//URLフレーバーがあればそれを試してみます。
			final DataFlavor[] flavors = tr.getTransferDataFlavors();

			for (int i = 0; i < flavors.length; i++)
			{
				final DataFlavor elem = flavors[i];

				if (URL.class.equals(elem.getRepresentationClass()))
				{
					try
					{
						if (succeeded == false)
						{
							evt.acceptDrop(DnDConstants.ACTION_COPY);
							succeeded = true;
						}
						final Object transferData = tr.getTransferData(elem);

						if (!(transferData instanceof URL))
							continue;

						final URL url = (URL) transferData;

						addPathToList(url.toString());
						evt.dropComplete(true);

						updateButtons();

						return;
					}
					catch (Exception e)
					{
						//無視します。
					}
				}
			}

			//文字列フレーバーを試してみます。
			if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED)
			{
				if (tr.isDataFlavorSupported(DataFlavor.stringFlavor))
				{
					try
					{
						if (succeeded == false)
						{
							evt.acceptDrop(DnDConstants.ACTION_COPY);
							succeeded = true;
						}

						final Object transferData = tr.getTransferData(DataFlavor.stringFlavor);
						// Splits the dropped text into separate entries, each handled as a local
						// file or an HTTP address.
						final String[] fileStrings = StringUtils.split((String)transferData);

						if (fileStrings.length > 0)
						{
							for (int fileIndex = 0;
									fileIndex < fileStrings.length;
									fileIndex++)
							{
								final String fileString = fileStrings[fileIndex];

								// Local entries are unescaped into a File; folders are scanned and
								// regular files filtered. A path that is neither, such as a
								// missing one, is skipped. HTTP entries are added as given, and
								// any other form is ignored.
								if (URIUtils.isLocalFile(fileString))
								{
									//ローカルファイルの処理

									final File file = new File(
													URIUtils.getUnescapedSystemId(
															fileString));

									if (file.isDirectory())
										scanFolderInBackground(file);
									else if (file.isFile())
									{
										if (isAcceptableFile(file))
											addPathToList(file.getAbsolutePath());
									}
								}
								else if (URIUtils.isHttpFile(fileString))
									addPathToList(fileString);
							}
							// Completes with true even if every entry was skipped.
							evt.dropComplete(true);

							updateButtons();

							return;
						}
					}
					catch (Exception e)
					{
						//無視します。
					}
				}
			}

			//どのフレーバーも失敗しました。
			if (succeeded)
			{
				//一つ試しましたが失敗しました。
				evt.dropComplete(false);
			}
			else
			{
				evt.rejectDrop();
			}
		}
	}
}
