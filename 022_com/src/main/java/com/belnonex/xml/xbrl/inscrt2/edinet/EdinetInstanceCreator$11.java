/*
 * Handles the end of an instance-save task. On completion it builds a presentation-information XML
 * document, writes it beside the saved instance, and then updates the creator's modified flag,
 * saved flag and output path. Finally, on the Swing event thread, it refreshes the window title
 * and reports true to the status handler. The presentation information comes from comparing the
 * previous and current instance files when a conversion is running outside EDINET format;
 * otherwise it comes from the table pane. Any failure while building or writing that file goes to
 * the creator's exception handler and skips everything after it.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet;

import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.io.IOException;

import javax.swing.SwingUtilities;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

class EdinetInstanceCreator$11 implements TaskResultHandler {
    private final EdinetInstanceCreator.StatusHandler handler;
    private final EdinetInstanceCreator creator;

    EdinetInstanceCreator$11(EdinetInstanceCreator creator, EdinetInstanceCreator.StatusHandler handler) {
        this.creator = creator;
        this.handler = handler;
    }

    public void completed(Task task) {
        // Applies the user's output setting to the shared copy transformer before it writes the
        // file below. If no output option model is registered, the transformer keeps whatever
        // settings it already had.
        OutputOptionModel outputOptionModel =(OutputOptionModel) creator.getOptionManager().getOptionModel(OutputOptionModel.TYPE);
        if (outputOptionModel != null) {
            XWandUtils.applyTransformerOutputSetting(EdinetInstanceCreator.getCopyTransformer(creator), outputOptionModel.getOutputSetting());
        }
        PresentationInformation pResInfo;
        // In this case the table pane does not supply the data. The information is derived from
        // the previous instance system ID and the current one instead.
        if (EdinetInstanceCreator.isConvertInProgress(creator) && ! EdinetInstanceCreator.isEdinetFormat(creator)) {
            try {
                String previousInstance = EdinetInstanceCreator.getPreviousSystemId(creator);
                String currentInstance = EdinetInstanceCreator.getInstanceModel(creator).getInstance().getSystemId();

                pResInfo = TDnetUtilities.getPresentationInformation(previousInstance, currentInstance);
            } catch (IOException e) {
                // Each checked failure goes to the creator's exception handler and returns. No
                // information file is written, and the flags and output path stay unchanged.
                creator.exceptionHandler(e, handler);
                return;
            } catch (ReportDefinitionException e) {
                creator.exceptionHandler(e, handler);
                return;
            } catch (SAXException e) {
                creator.exceptionHandler(e, handler);
                return;
            }
        } else {
            pResInfo = EdinetInstanceCreator.getTablePane(creator).getPresentationInformation();
        }

        try {
            // The target file name is derived from the instance's current system ID, so that ID
            // must already name the saved instance at this point.
            Document domDocument = EdinetInstanceCreator.getPresentationParser(creator).createPresentationInformationDocument(pResInfo);
            EdinetInstanceCreator.getCopyTransformer(creator).transform(new DOMSource(domDocument), new StreamResult(EdinetInstanceCreator
                    .convertToInformationFileName(creator, EdinetInstanceCreator.getInstanceModel(creator).getInstance().getSystemId())));
        } catch (TransformerException e) {
            creator.exceptionHandler(e, handler);
            return;
        }
        // These three updates run only once the information file has been written without a
        // TransformerException.
        EdinetInstanceCreator.setModified(creator, false);
        EdinetInstanceCreator.setSaved(creator, false);
        EdinetInstanceCreator.setOutputPath(creator, URIUtils.getUnescapedSystemId(EdinetInstanceCreator.getInstanceModel(creator).getInstance().getSystemId()));
        // The title refresh and the handler callback are queued to the Swing event thread, after
        // the state changes above. A null handler is simply skipped.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                EdinetInstanceCreator.updateWindowTitleOf(EdinetInstanceCreator$11.getCreator(EdinetInstanceCreator$11.this));
                if (EdinetInstanceCreator$11.getHandler(EdinetInstanceCreator$11.this) != null) {
                    EdinetInstanceCreator$11.getHandler(EdinetInstanceCreator$11.this).completed(true);
                }
            }
        });
    }

    public void canceled(Task task) {
        // Cancellation and task errors both report false, and no information file is written. A
        // null handler means nobody is told.
        if (handler != null) handler.completed(false);
    }

    public void exceptionOccurred(Task task, Throwable throwable) {
        if (handler != null) handler.completed(false);
    }

    /**
     * Lets the queued Runnable read the creator and handler fields.
     */
    static EdinetInstanceCreator getCreator(EdinetInstanceCreator$11 owner) {
        return owner.creator;
    }

    static EdinetInstanceCreator.StatusHandler getHandler(EdinetInstanceCreator$11 owner) {
        return owner.handler;
    }
}
