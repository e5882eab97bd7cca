/*
 * Opens a file read-only and keeps both the RandomAccessFile and its FileChannel in public fields
 * for callers to read through.
 */
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class FileHandle
{
  public RandomAccessFile file = null;
  public FileChannel channel = null;


  public FileHandle(String filePathValue)
  throws Exception
  {
    open(filePathValue);
  }


  private void open(String filePathValue)
  throws Exception
  {
    file = new RandomAccessFile(filePathValue, "r");
    channel = file.getChannel();
  }


  public void close()
  {
    // Each close has its own try and swallows errors, so a failing channel close still lets the
    // file close.
    try
    {
      if (channel != null) channel.close();
    }
    catch (Exception exception) {}

    try
    {
      if (file != null) file.close();
    }
    catch (Exception exception) {}
  }
}
