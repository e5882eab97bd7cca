/**
 * Holds the parts of a server address and assembles them into strings. toString lays out username,
 * scheme, host, port and path, then the connection name and a marker picked by the secure flag,
 * each wrapped in separator and terminator texts. buildBaseUrl joins scheme, host, port and path,
 * while buildDisplayUrl frames host, port and path in fixed texts and picks a marker by the secure
 * flag. The path comes from one of two getters depending on that flag, and the other getter
 * returns null.
 */
public class ServerUrl
{
  private String username = null;
  private String scheme = null;
  private String connectionName = null;
  private String host = null;
  private String port = null;
  private String path = null;
  /**
   * The default is true, but the constructor always overwrites it.
   */
  private boolean secure = true;

  /**
   * Copied from the table per instance. The static block has already run by then, so these hold
   * decoded text.
   */
  private String separator = ServerUrl.stringTable[10];
  private String terminator = ServerUrl.stringTable[11];


  public ServerUrl(String usernameValue, String serverSchemeValue, String connectionNameValue, String serverHostValue, String serverPortValue, String serverPathValue, boolean secureValue)
  {
    username = usernameValue;
    scheme = serverSchemeValue;
    connectionName = connectionNameValue;
    host = serverHostValue;
    port = serverPortValue;
    path = serverPathValue;
    secure = secureValue;
  }


  public String toString()
  {
    StringBuffer stringValue = new StringBuffer(128);
    // StringBuffer appends a null part as the text null, so a missing host or port still yields a
    // string.
    stringValue.append(separator).append(username).append(terminator).append(scheme).append(stringTable[7]).append(host).append(':').append(port).append('/').append(path)
      .append(separator).append(connectionName).append(terminator).append(separator).append(secure ? stringTable[9] : stringTable[8]).append(terminator);
    return stringValue.toString();
  }


  public String getUsername()
  {
    return username;
  }


  public String getScheme()
  {
    return scheme;
  }


  public String getConnectionName()
  {
    return connectionName;
  }


  public String getHost()
  {
    return host;
  }


  public String getPort()
  {
    return port;
  }


  public String getPathIfSecure()
  {
    return secure ? path : null;
  }


  public String getPathIfInsecure()
  {
    return !secure ? path : null;
  }


  public String buildBaseUrl()
  {
    StringBuffer stringValue = new StringBuffer(128);
    // Port is not checked, so any text, including an empty one, lands between the colon and the
    // slash.
    stringValue.append(scheme).append(stringTable[0]).append(host).append(':').append(port).append('/').append(path);
    return stringValue.toString();
  }


  public String buildDisplayUrl()
  {
    StringBuffer stringValue = new StringBuffer(256);
    stringValue.append(stringTable[3]).append(host).append(stringTable[2]).append(port).append(stringTable[6]).append(secure ? stringTable[4] : stringTable[1]).append(path).append(stringTable[5]);
    return stringValue.toString();
  }


  // Reverses the per-character XOR mask the literals are stored with
  private static String unmask(String masked)
  {
    // The same five-position cycle with different masks, so position 6 uses 6 % 5 = 1, mask 38.
    char[] chars = masked.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 63;
          break;
        case 1:
          mask = 38;
          break;
        case 2:
          mask = 5;
          break;
        case 3:
          mask = 107;
          break;
        default:
          mask = 100;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  private static final String[] stringTable = new String[]{"¨\034n\022?\021c\033",
  "m\035?",
  "¬2>¸9",
  "#E\021h\030R\006U\000J\033",
  "×ù³Ç",
  "SiJ\016\024M5]",
  "Ð U",
  "\0346}x:fh",
  ",.;\n|",
  "N\nm",
  "Ü",
  "à"};

  static
  {
    // Decodes each table entry once at class load, before any instance copies separator or
    // terminator.
    for (int index = 0; index < stringTable.length; index++)
    {
      stringTable[index] = unmask(stringTable[index]);
    }
  }
}
