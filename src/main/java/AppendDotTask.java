/**
 * Runnable for the Swing event thread that appends one dot to the host dialog's text area.
 */
class AppendDotTask implements Runnable
{
    final DownloadTask downloadTask;

    AppendDotTask(final DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }
    
    @Override
    public void run() {
        TextOutputDialog.getTextArea(this.downloadTask.host).append(".");
    }
}
