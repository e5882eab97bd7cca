/**
 * Runs the import and stores its result on the progress dialog, then sets the completion flag. A
 * poller that sees completion therefore also sees the result.
 */
class ResultApplyTask
implements Runnable
{
  final DataImporter source;
  final ProgressDialog dialog;


  ResultApplyTask(ProgressDialog dialogInstance, DataImporter importerInstance)
  {
    dialog = dialogInstance;
    source = importerInstance;
  }


  public void run()
  {
    ProgressDialog.setResult(dialog, source.runImport());
    ProgressDialog.setComplete(dialog, true);
  }
}
