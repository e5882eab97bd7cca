/**
 * Runnable for the Swing event thread that appends the download task's current item name to the
 * host dialog's text area.
 */
class AppendFileTask implements Runnable
{
    final DownloadTask downloadTask;

    AppendFileTask(final DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }
    
    @Override
    public void run() {
        TextOutputDialog.getTextArea(this.downloadTask.host).append(this.downloadTask.currentName);
    }
}
