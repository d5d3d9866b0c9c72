package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LicenceFile
{

   private File file;

   private String code, baseName;

   private char separator = ';';

   private ArrayList<Map<RecordField, String>> records;

   /**
    * Creates an instance of the adapter using a file of licence records whose name
    * holds the prefix and the code as its first two values. Each line of the file is
    * expected to hold 3, 4 or 5 values, the first being the date started, the third
    * the licence code optionally followed by the date ended, and the last of 4 or 5
    * values the duration
    * 
    * @param file a file of licence records
    * @param separator the separator placed between values when the records are written out
    */
   public LicenceFile(File file, char separator)
   {
      if (file.isFile() && file.getName().toLowerCase().endsWith(strings[6]))
      {
         Log.logger.info(strings[0] + file.getName());
         this.file = file;
         records = new ArrayList<>();
         prefix = code = baseName = null;
         this.separator = separator;
         load();
      }
      else
         throw new IllegalArgumentException(strings[5] + file);
   }

   private void load()
   {
      String[] strFName = file.getName().split("");
      prefix = strFName[0];
      code = strFName[1];
      if (strFName.length > 2 && !strFName[2].trim().contains(strings[2]))
      {
         StringBuilder sb = new StringBuilder();
         for (int i = 2; i < strFName.length; i++)
            sb.append(strFName[i] + (i == strFName.length - 1 ? "" : ""));
         baseName = sb.toString();
         baseName = baseName.substring(0, baseName.lastIndexOf('.'));
      }
      else
         Log.logger.info(strings[4]);

      try
      {
         for (String line : new String(Files.readAllBytes(file.toPath())).split("\n"))
            if (!line.isEmpty())
            {
               Map<RecordField, String> values = parseLine(line);
               if (!values.isEmpty())
                  records.add(values);
            }
      }
      catch (IOException e)
      {
         Log.logger.error(strings[3] + file.getAbsolutePath());
         e.printStackTrace();
      }
   }

   @NonNull
   private Map<RecordField, String> parseLine(String line)
   {
      Map<RecordField, String> values = new HashMap<>();
      String[] arrLine = line.split("");
      switch (arrLine.length)
      {
      case 5:
      case 4:
         values.put(RecordField.DURATION, arrLine[arrLine.length - 1].trim());
      case 3:
         values.put(RecordField.DATE_STARTED, arrLine[0].trim());
         String[] arrCode = arrLine[2].split(strings[1]);
         values.put(RecordField.LICENCE, arrCode[0].trim());
         if (arrCode.length > 1)
            values.put(RecordField.DATE_ENDED, arrCode[1].trim());
         break;
      default:
         Log.logger.error(strings[7] + line);
         break;
      }
      return values;
   }

   /**
    * Writes each record as a line of separator-terminated values
    * 
    * @return the records, one per line
    */ 
   @Override
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      for (Map<RecordField, String> values : records)
      {
         sb.append(prefix + separator);
         sb.append(code + separator);
         sb.append(values.get(RecordField.LICENCE) + separator);
         sb.append(values.get(RecordField.DATE_STARTED) + separator);
         sb.append(values.get(RecordField.DATE_ENDED) + separator);
         sb.append(values.get(RecordField.DURATION) + separator);
         sb.append(baseName + separator);
         sb.append(file.getAbsolutePath() + separator);
         sb.append('\n');
      }
      return sb.toString();
   }

   private String prefix;

   private static final String[] strings;
   static
   {
      String[] decrypted = new String[8];
      int count = 0;
      String encrypted = "";
      int len = encrypted.length();
      char size = '\u0010';
      int index = -1;
      int key = 44;
      boolean lastBlock = false;
      while (index + 1 < len)
      {
         index++;
         char[] chars = encrypted.substring(index, index + size).toCharArray();
         int i = 0;
         // each character is decoded with the key and a mask that repeats every seven positions
         do
         {
            int mask;
            switch (i % 7)
            {
            case 0:
               mask = 41;
               break;
            case 1:
               mask = 107;
               break;
            case 2:
               mask = 113;
               break;
            case 3:
               mask = 93;
               break;
            case 4:
               mask = 43;
               break;
            case 5:
               mask = 64;
               break;
            default:
               mask = 96;
               break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
         }
         while (i < chars.length);
         decrypted[count++] = new String(chars).intern();
         if ((index += size) < len)
         {
            size = encrypted.charAt(index);
            continue;
         }
         if (lastBlock)
            break;
         // the remaining strings come from a second block with its own key
         encrypted = "";
         len = encrypted.length();
         size = '\u0004';
         index = -1;
         key = 118;
         lastBlock = true;
      }
      strings = decrypted;
   }
}
