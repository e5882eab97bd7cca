/**
 * Runnable for the Swing event thread that appends the download task's current sizeText, a
 * multiple of the megabyte limit, to the host text area.
 */
class AppendProgressTask implements Runnable
{
    final DownloadTask downloadTask;

    AppendProgressTask(final DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }
    
    @Override
    public void run() {
        TextOutputDialog.getTextArea(this.downloadTask.host).append(this.downloadTask.sizeText.toString());
    }
}
