package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.repository.fla;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.repository.EntryInformation;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.repository.RepositoryAccess;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Stand-in for the client of the remote FLA comment repository server, which can't be had here.
 * It keeps the repository in a local folder, named by the system property
 * {@code com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.fla.repository} (by default
 * {@code ~/.xbrl-toolkit/fla-repository}): {@link #save} writes the comments to {@code comments.ser}
 * and {@link #load} reads them back; {@link #upload} keeps an entry (the taxonomy zip, its entry name,
 * description, date and comments) in {@code entries/<entry name>.ser} and {@link #download} returns
 * the entry named in the given information, or the last uploaded one, filling that information.
 * Comments are kept by Java serialization without their owning comment document; a pointer keeps
 * its target only as text. Login and logout need no server and always succeed.
 */
public class FLARepositoryAccess implements RepositoryAccess {

    /** the system property naming the repository folder */
    public static final String FOLDER_PROPERTY = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.fla.repository";

    private Frame parent;

    public FLARepositoryAccess(Frame parent) {
        this.parent = parent;
    }

    public String getName() {
        return "FLA Repository";
    }

    public String getDescription() {
        return "FLA comment repository (local folder " + getFolder() + ")";
    }

    public Comment[] load() {
        File file = new File(getFolder(), "comments.ser");
        if (!file.exists()) {
            MessageDialog.showMessageDialog(parent, "No comments in the repository " + getFolder(), JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        try {
            return (Comment[])read(file);
        } catch (Exception e) {
            MessageDialog.showMessageDialog(parent, "Failed to load comments: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

    public boolean save(Comment[] comments) {
        try {
            write(new File(getFolder(), "comments.ser"), comments);
            return true;
        } catch (IOException e) {
            MessageDialog.showMessageDialog(parent, "Failed to save comments: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    public InputStream download(EntryInformation entryInformation) {
        File file = null;
        if (entryInformation.getEntryName() != null) {
            file = getEntryFile(entryInformation.getEntryName());
        } else {
            // no entry named: the last uploaded one
            File[] files = new File(getFolder(), "entries").listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (file == null || files[i].lastModified() >= file.lastModified()) {
                    file = files[i];
                }
            }
        }
        if (file == null || !file.exists()) {
            throw new IllegalStateException("no entry in the repository " + getFolder());
        }
        try {
            Object[] entry = (Object[])read(file);
            entryInformation.setEntryName((String)entry[0]);
            entryInformation.setDescription((String)entry[1]);
            entryInformation.setRegisteredDate((String)entry[2]);
            entryInformation.setFileName((String)entry[3]);
            entryInformation.setComments((Comment[])entry[4]);
            return new ByteArrayInputStream((byte[])entry[5]);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public boolean upload(InputStream is, EntryInformation entryInformation) {
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0;) {
                content.write(buf, 0, n);
            }
            String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
            entryInformation.setRegisteredDate(date);
            write(getEntryFile(entryInformation.getEntryName()), new Object[] {
                entryInformation.getEntryName(), entryInformation.getDescription(), date,
                entryInformation.getFileName(), entryInformation.getComments(), content.toByteArray()});
            return true;
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public boolean login() {
        return true;
    }

    public boolean logout() {
        return true;
    }

    private File getFolder() {
        return new File(System.getProperty(FOLDER_PROPERTY,
            System.getProperty("user.home") + File.separator + ".xbrl-toolkit" + File.separator + "fla-repository"));
    }

    private File getEntryFile(String entryName) {
        try {
            return new File(new File(getFolder(), "entries"), URLEncoder.encode(String.valueOf(entryName), "UTF-8") + ".ser");
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    private void write(File file, Object obj) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            ObjectOutputStream oos = new ObjectOutputStream(out) {
                {
                    enableReplaceObject(true);
                }

                protected Object replaceObject(Object o) {
                    // the owning comment document (with its taxonomy) stays out of the repository;
                    // other objects that can't be serialized (pointer targets) are kept as text
                    if (o instanceof CommentDocument) {
                        return null;
                    }
                    return (o == null || o instanceof Serializable) ? o : String.valueOf(o);
                }
            };
            oos.writeObject(obj);
            oos.flush();
        } finally {
            out.close();
        }
    }

    private Object read(File file) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
