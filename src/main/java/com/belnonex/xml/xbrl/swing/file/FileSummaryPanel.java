package com.belnonex.xml.xbrl.swing.file;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A superclass for panels for summiarzing selected file.
 * In JFileChoosor.setAccessory(), use FileSummaryFileChooserAccessory to add this panel.<br>
 * 
 * <p><strong>How to use:</strong><br>
 * <code><br>
 * JFileChooser fileChooser = new JFileChooser();<br>
 * MyFileSummaryPanel panel = new MyFileSummaryPanel();<br>
 * FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(fileChooser, panel);<br>
 * fileChooser.showOpenDialog(this);<br>
 * </code></p>
 * 
 * <p><strong>How to create subclass:</strong><br>
 * You must create subclass to override amd implements following methods.<br>
 * <li>setFilename</li>
 * <li>getFilename</li></p>
 * 
 * @see FileSummaryFileChooserAccessory
 */
public abstract class FileSummaryPanel extends JPanel {

	static {
        // Registers the resource bundle at class load, before the constructor looks up
        // "label.fileType".
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }
	
	private JLabel fileTypeLabel;
	private JPanel additionalComponentPanel;
	
	public FileSummaryPanel(){
		super();
		
		setLayout(new BorderLayout());
		
		JLabel ftl = new JLabel(MessageCreator.createMessage("label.fileType")+ " : ");
		ftl.setForeground(Color.BLUE);
		fileTypeLabel = new JLabel();// Exception発生しない
		JPanel fp1 = new JPanel(new BorderLayout());
		JPanel fp1_1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));//ラベル部
		fp1_1.add(ftl);
		fp1.add(fp1_1,BorderLayout.NORTH);
		JPanel fp1_2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 2));//値部(値の左に空白を設ける)
		fp1_2.add(fileTypeLabel);
		fp1.add(fp1_2,BorderLayout.CENTER);
		add(fp1,BorderLayout.NORTH);
		
		additionalComponentPanel = new JPanel();
		// Fills the centre below the file-type row. Subclasses put their own components here
		// through getPanelForAdditionalComponent.
		add(additionalComponentPanel,BorderLayout.CENTER);
		
	}
	
	
	/**
	 * To add your owner panel in this panel, add to panel that return from this method.<br>
	 * <p><code><br>
	 * getPanelForAdditionalComponent().add(comp);<br>
	 * </code></p>
	 * 
	 * @return panel for additional components
	 */
	public JPanel getPanelForAdditionalComponent() {
		return additionalComponentPanel;
	}

	/**
	 * To set file type expression.
	 * @param fileType file type expression.
	 */ 
	public void setFileType(String fileType) {
		// Replaces the text shown in the value row under the "file type" label.
		fileTypeLabel.setText(fileType);
	}
	
	/**
	 * To get file type expression.
	 * @return file type expression.
	 */
	public String getFileType() {
		return fileTypeLabel.getText();
	}
	
	/**
	 * The accessory calls this with the absolute path of the selected file, or with null when the
	 * selection is cleared.
	 */
	public abstract void setFilename(String filename); 

	public abstract String getFilename(); 
	
}
