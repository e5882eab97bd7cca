/*
 * Runs on its own thread and drives a progress dialog while an import runs elsewhere. It copies
 * the importer's stage into the dialog's progress bar every 300 ms until the dialog's completion
 * flag is set. It then reads the dialog's result flag: on success it shows an information message
 * that includes the importer's status, otherwise a warning, with texts from resource bundles.
 * Finally it hides and disposes the dialog. The result has to be stored before completion is
 * flagged, or the branch reads a stale result.
 */
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

class ProgressDialogTask
implements Runnable
{
  final DataImporter source;
  final ProgressDialog dialog;


  ProgressDialogTask(ProgressDialog dialogInstance, DataImporter importerInstance)
  {
    dialog = dialogInstance;
    source = importerInstance;
  }


  public void run()
  {
    // Poll the importer's stage until the dialog reports it may stop waiting
    while (!ProgressDialog.isComplete(dialog))
    {
      // The stage is used as the bar value as-is, with no scaling here.
      ProgressDialog.getProgressBar(dialog).setValue(source.getStage());

      try
      {
        // An interrupt is ignored, and polling simply continues until completion is reported.
        Thread.sleep(300L);
      }
      catch (Exception exception) {}


    }

    // On success the bar is forced to 100 and held for 150 ms before the message appears.
    if (ProgressDialog.getResult(dialog))
    {
      ProgressDialog.getProgressBar(dialog).setValue(100);

      try
      {
        Thread.sleep(150L);
      }
      catch (Exception exception) {}


      StringBuffer stringValue = new StringBuffer(256);

      if (ProgressDialog.getResult(dialog))
      {
        // The bundle text sits between fixed pieces, and the importer's status is inserted before
        // the closing piece.
        stringValue.append(stringTable[8]).append(ResourceBundle.getBundle(stringTable[9]).getString(stringTable[1])).append(stringTable[2]).append(source.getStatus()).append(stringTable[12]);

        JOptionPane.showMessageDialog(ProgressDialog.getParentFrame(dialog), stringValue, ResourceBundle.getBundle(stringTable[0]).getString(stringTable[10]), JOptionPane.INFORMATION_MESSAGE);
      }
      else
      {
        stringValue.append(stringTable[7]).append(ResourceBundle.getBundle(stringTable[11]).getString(stringTable[6])).append(stringTable[3]);

        JOptionPane.showMessageDialog(ProgressDialog.getParentFrame(dialog), stringValue, ResourceBundle.getBundle(stringTable[5]).getString(stringTable[4]), JOptionPane.WARNING_MESSAGE);
      }

      // The dialog is released only after the message is dismissed, because showMessageDialog
      // blocks until then.
      dialog.setVisible(false);
      dialog.dispose();
      return;
    }

    StringBuffer stringValue = new StringBuffer(256);

    if (ProgressDialog.getResult(dialog))
    {
      stringValue.append(stringTable[8]).append(ResourceBundle.getBundle(stringTable[9]).getString(stringTable[1])).append(stringTable[2]).append(source.getStatus()).append(stringTable[12]);

      JOptionPane.showMessageDialog(ProgressDialog.getParentFrame(dialog), stringValue, ResourceBundle.getBundle(stringTable[0]).getString(stringTable[10]), JOptionPane.INFORMATION_MESSAGE);
    }
    else
    {
      // The warning text holds no importer status, only bundle text framed by fixed pieces.
      stringValue.append(stringTable[7]).append(ResourceBundle.getBundle(stringTable[11]).getString(stringTable[6])).append(stringTable[3]);

      JOptionPane.showMessageDialog(ProgressDialog.getParentFrame(dialog), stringValue, ResourceBundle.getBundle(stringTable[5]).getString(stringTable[4]), JOptionPane.WARNING_MESSAGE);
    }

    dialog.setVisible(false);
    dialog.dispose();
  }


  // Reverses the per-character XOR mask the literals are stored with
  private static String unmask(String masked)
  {
    // The mask cycles every five characters, so character 7 uses the mask for 7 % 5 = 2, which is
    // 31.
    char[] chars = masked.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 51;
          break;
        case 1:
          mask = 55;
          break;
        case 2:
          mask = 31;
          break;
        case 3:
          mask = 39;
          break;
        default:
          mask = 115;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    // The decoded text is interned, so equal entries share one instance.
    return new String(chars).intern();
  }

  private static final String[] stringTable = new String[]{"È#È§[A^7ê",
  "é#ÙªW._\002Ma\0022è#§ä_A_\tØ»rb[ö\003A_Ê«bê",
  "E1ãíG\0374¹,\rW\025`\rrÎ\f\032Ã\032{ú?\0147",
  "`\rwÃø¨\003[,þi|\0114\t\000r",
  "z\0154ö",
  "ºêÒð",
  "À´Ôªä0}çoÝd$ÇU!q3\"\023\r'c¬B\rÎøág\006`3\022ÝÁÑA9\005\r\027êÌ:\0254¬Óò3&Ê0 Ô9>î ¡âò\003Â\037¡î\0377nµþ",
  "E\037sýG=`û",
  "L\007",
  "F\036E",
  "N\rfÿH\037{íj\026f\0071jßX?\00745Ï@X3\"æIêØ¬PEÛãò u\0240÷ÊÕP ømr<jmóqè¹9Öø\tÒÊÎ",
  "í³",
  "ÿ¾"};

  static
  {
    // Every table entry is decoded once at class load, before run can read any of them.
    for (int index = 0; index < stringTable.length; index++)
    {
      stringTable[index] = unmask(stringTable[index]);
    }
  }
}
