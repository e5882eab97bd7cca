/**
 * Holds three public text constants, each decoded once during class initialization through a
 * five-position XOR cycle. Calling unmask from the field initializers works because it reads no
 * static state that could still be unset. For example, position 8 uses 8 % 5 = 3, which gives mask
 * 104.
 */
public final class StringConstants
{
  public static final String primaryText = unmask(")šÀñd̾Uê");

  public static final String secondaryText = unmask("H⢪L");

  public static final String tertiaryText = unmask("Oªu<");


  // Reverses the per-character XOR mask the literals are stored with
  private static String unmask(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 119;
          break;
        case 1:
          mask = 51;
          break;
        case 2:
          mask = 103;
          break;
        case 3:
          mask = 104;
          break;
        default:
          mask = 3;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
}
