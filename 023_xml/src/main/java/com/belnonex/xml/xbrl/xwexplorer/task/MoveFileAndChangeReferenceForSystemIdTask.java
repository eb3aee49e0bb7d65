/*
 * Moves a group of files and then has the superclass update references to their system IDs. In
 * exec mode files go from the model's old paths to its new ones, and in undo mode they go back the
 * other way. Before anything is moved, every target is checked, and a target that already exists
 * or is listed twice throws an IOException first.
 */
package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * ファイルを移動してから参照元のファイルの参照情報を変更する処理を行うタスクです。
 *
 */
public class MoveFileAndChangeReferenceForSystemIdTask extends ChangeReferenceForSystemIdTask
{
	/**
	 * Parallel to targetPaths: the file at index i moves to targetPaths[i].
	 */
	private String[] sourcePaths;

	private String[] targetPaths;

	/**
	 * コンストラクタです。
	 *
	 * @param model 変更ファイルモデル
	 * @param taxonomySetFolder タクソノミセットの格納ディレクトリパス
	 * @param systemIdResolver システムIDリゾルバ
	 * @param exec true=処理実行、false=Undo実行
	 */
	public MoveFileAndChangeReferenceForSystemIdTask(
		FileModel model,
		String taxonomySetFolder,
		OtherSystemIdResolver systemIdResolver,
		boolean exec)
	{
		super(model, taxonomySetFolder, systemIdResolver, exec);
		// Undo swaps the two arrays, so the files go back to their original paths.
		if (isExec())
		{
			this.sourcePaths = model.getFiles();
			this.targetPaths = model.getFilesNew();
		}
		else
		{
			this.sourcePaths = model.getFilesNew();
			this.targetPaths = model.getFiles();
		}
	}

	protected void process(
		String[] oldSystemIds,
		String[] newSystemIds,
		String[] targetSystemIds)
		throws IOException, SAXException, TransformerException
	{
		// Files are moved before references change, so an IOException from a move skips the
		// reference update.
		moveFiles();
		super.process(oldSystemIds, newSystemIds, targetSystemIds);
	}

	protected boolean isChangeSelf()
	{
		return true;
	}

	private void moveFiles() throws IOException
	{
		File target;
		Set targetNameSet = new HashSet();
		// 実行前に移動先ファイルが存在するかチェックする
		for (int i = 0; i < this.targetPaths.length; i++)
		{
			target = new File(URIUtils.getUnescapedSystemId(this.targetPaths[i]));
			// A path listed twice is rejected just like one that already exists on disk.
			if (target.exists() || targetNameSet.contains(this.targetPaths[i]))
			{
				throwFileExists(target.getName());
			}
			targetNameSet.add(this.targetPaths[i]);
		}
		for (int i = 0; i < this.sourcePaths.length; i++)
		{
			move(this.sourcePaths[i], this.targetPaths[i]);
		}
	}

	/**
	 * ファイルをsourcePathからtargetPathに移動します。
	 * @param sourcePath 移動ファイルのパス
	 * @param targetPath 移動先のパス
	 * @throws IOException ファイルが移動できない場合
	 */
	protected void move(String sourcePath, String targetPath) throws IOException
	{
		File source;
		File target;
		source = new File(URIUtils.getUnescapedSystemId(sourcePath));
		target = new File(URIUtils.getUnescapedSystemId(targetPath));
		// Checked again at move time, because an earlier move in the same batch may have created
		// this path.
		if (target.exists())
		{
			throwFileExists(target.getName());
		}
		// A false result from the move becomes an IOException naming the source file.
		if (!XWandExplorerUtils.move(source, target))
		{
			throwCannotOperate(source.getName());
		}
	}

	private void throwFileExists(String path) throws IOException
	{
		Object[] params = { path };
		throw new IOException(MessageCreator.createMessage("xwexplorer.msg.fileOrFolderExists", params));
	}

	private void throwCannotOperate(String path) throws IOException
	{
		Object[] params = { path };
		throw new IOException(MessageCreator.createMessage("xwexplorer.msg.canNotOperateFileOrFolder", params));
	}
}
