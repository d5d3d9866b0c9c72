/*
 * Builds a VRML writer that uses metre units and writes B-rep but not poly representation, and
 * tags its output with organization and author text. That text comes from a two-entry static
 * table, which the class initializer fills before createWriter can run.
 */
package unnamed;

import cadex.Base_LengthUnit;
import cadex.Base_UTF16String;
import cadex.Base_Writer;
import cadex.VRML_Writer;
import cadex.VRML_WriterParameters;

public class WriterSettings extends WriterProvider
{
  @Override
  protected Base_Writer createWriter() throws InstantiationException, IllegalAccessException
  {
    VRML_Writer writer = new VRML_Writer();
    VRML_WriterParameters vrmlWriterParameters = writer.Parameters();
    vrmlWriterParameters.SetLengthUnit(Base_LengthUnit.Base_LU_Meters);
    vrmlWriterParameters.SetWriteBRepRepresentation(true);
    vrmlWriterParameters.SetWritePolyRepresentation(false);

    //write author and organization for the model
    vrmlWriterParameters.SetOrganization(new Base_UTF16String(strings[0]));
    vrmlWriterParameters.SetAuthor(new Base_UTF16String(strings[1]));

    return writer;
  }

  private static final String[] strings;

  static
  {
    String[] decoded = new String[2];
    int counter = 0;
    String key = "";
    int length = key.length();
    char chunkSize = '\031';
    int nextCharIndex = -1;
    while ( nextCharIndex + 1 < length )
    {
      // Steps past the length character of the next chunk; on the first pass it moves the index
      // from -1 to 0.
      nextCharIndex++;
      char[] payloadArray = key.substring( nextCharIndex, nextCharIndex + chunkSize ).toCharArray();
      int base = 0;
      do
      {
        int mask;
        switch (base % 7)
        {
          case 0:
            mask = 89;
            break;
          case 1:
            mask = 93;
            break;
          case 2:
            mask = 16;
            break;
          case 3:
            mask = 27;
            break;
          case 4:
            mask = 86;
            break;
          case 5:
            mask = 15;
            break;
          default:
            mask = 81;
            break;
        }
        // XORs each char with 61 combined with a mask picked by its position modulo 7, so the mask
        // pattern repeats every seven chars.
        payloadArray[base] = (char) (payloadArray[base] ^ (61 ^ mask));
        base++;
      }
      while ( base < payloadArray.length );

      // Entries are stored in order, so createWriter uses index 0 as the organization and index 1
      // as the author.
      decoded[counter++] = new String(payloadArray).intern();
      if ( (nextCharIndex += chunkSize) < length )
      {
        // each following chunk is prefixed by its length
        chunkSize = key.charAt( nextCharIndex );
        continue;
      }
      // With no further chunk the loop ends; the table has room for two entries.
      break;
    }

    strings = decoded;
  }
}
