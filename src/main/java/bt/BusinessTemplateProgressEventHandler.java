package bt;

/**
 * Receives progress reports as an integer event type plus text content.
 */
public interface BusinessTemplateProgressEventHandler {
    public void process(int eventType, String content);
}
