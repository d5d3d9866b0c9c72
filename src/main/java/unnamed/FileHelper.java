/*
 * Provides static file utilities that write a list of names to a file, copy one file to another
 * and create a directory, logging each outcome through Log with message text taken from the
 * STRINGS table that the static initializer builds through decode. A static int state, set to 53
 * at class load, is shared by the methods: stateFlag reads it to decide whether a failed write
 * calls Settings.update, and a failed copy raises it by one when Settings.current() is null. The
 * write and copy methods report I/O failure as false instead of throwing.
 */
package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class FileHelper {
   /**
    * Shared counter, read and written only through getState and setState.
    */
   private static int state;
   /**
    * Text table read at fixed positions 0 to 9 by the methods below; its ten slots are all the
    * room decode can fill.
    */
   private static final String[] STRINGS;

   static {
      String[] decoded = new String[10];
      int count = 0;
      setState(53);
      count = decode("", 5, 50, decoded, count);
      // The second call starts at the count the first returned, so its segments follow the first
      // call's; together they may fill at most ten slots before the store throws
      // ArrayIndexOutOfBoundsException.
      decode("", 4, 87, decoded, count);
      STRINGS = decoded;
   }

   private FileHelper() {
   }

   /**
    * Decodes the segments of {@code data} into {@code target}, starting at {@code count}.
    * The first segment has {@code firstLength} characters, each later one is preceded by
    * a character holding its length. Returns the new count.
    */
   private static int decode(String data, int firstLength, int key, String[] target, int count) {
      int length = firstLength;
      int index = 0;

      while (index < data.length()) {
         // substring throws StringIndexOutOfBoundsException if a length prefix claims more
         // characters than remain.
         char[] chars = data.substring(index, index + length).toCharArray();

         for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through seven values by position within the segment and restarts for
            // each segment; at position 8 with key 50, 8 % 7 is 1, the mask is 43, and the
            // character is XORed with 50 ^ 43 = 25.
            switch (i % 7) {
               case 0:
                  mask = 59;
                  break;
               case 1:
                  mask = 43;
                  break;
               case 2:
                  mask = 117;
                  break;
               case 3:
                  mask = 2;
                  break;
               case 4:
                  mask = 19;
                  break;
               case 5:
                  mask = 94;
                  break;
               default:
                  mask = 50;
                  break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
         }

         target[count++] = new String(chars).intern();
         index += length;
         if (index >= data.length()) {
            return count;
         }

         // The character's numeric value is the next segment's length, and index then moves past
         // that prefix.
         length = data.charAt(index);
         index++;
      }
      return count;
   }

   public static boolean writeNameList(Path filePath, List<String> lines) {
      int flag = stateFlag();
      // The suffix is joined to the path's string form, so the file sits beside filePath rather
      // than inside it.
      File file = new File(filePath + STRINGS[4]);

      try {
         try {
            Throwable primaryError = null;

            try {
               FileWriter writer = new FileWriter(file);

               try {
                  writer.write(STRINGS[8]);
                  writer.write(String.join(STRINGS[0], lines));
                  writer.write(STRINGS[7]);
                  Log.logger.info(MessageFormat.format(STRINGS[5], file));
               } catch (Throwable writeError) {
                  primaryError = writeError;
                  throw writeError;
               } finally {
                  // Follows try-with-resources: a close failure after a write error is attached as
                  // suppressed, so the write error is what propagates.
                  if (primaryError != null) {
                     try {
                        writer.close();
                     } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                     }
                  } else {
                     writer.close();
                  }
               }
            } catch (Throwable error) {
               // a failure while opening or closing the writer, while the state flag is set
               if (primaryError == null && flag != 0) {
                  Settings.update(new Settings[4]);
               }
               throw error;
            }
         } catch (IOException e) {
            // I/O failures are logged with their stack trace and reported as false.
            Log.logger.error(MessageFormat.format(STRINGS[3], file));
            Log.logger.error(Log.trace(e));
            Log.logger.info(MessageFormat.format(STRINGS[9], file));
            return false;
         }
      } catch (Throwable e) {
         // Other throwables still get the closing log entry before they propagate.
         Log.logger.info(MessageFormat.format(STRINGS[9], file));
         throw e;
      }

      Log.logger.info(MessageFormat.format(STRINGS[2], file));
      return true;
   }

   public static boolean transferFile(Path source, Path target) {
      int state = getState();
      File sourceFile = source.toFile();
      File targetFile = target.toFile();
      boolean status = false;

      try {
         FileInputStream inputStream = new FileInputStream(sourceFile);
         Throwable inputError = null;

         try {
            FileOutputStream outputStream = new FileOutputStream(targetFile);
            Throwable outputError = null;

            try {
               // copyLarge counts bytes as a long, so files past the int range are measured
               // correctly.
               long copiedBytes = IOUtils.copyLarge(inputStream, outputStream);
               long sizeExpected = sourceFile.length();
               // The source length is read after copying, so status is true only when the two
               // counts match; 4096 bytes copied from a 4096-byte file gives true.
               status = copiedBytes == sizeExpected;
            } catch (Throwable copyError) {
               outputError = copyError;
               throw copyError;
            } finally {
               if (outputError != null) {
                  try {
                     outputStream.close();
                  } catch (Throwable closeError) {
                     outputError.addSuppressed(closeError);
                  }
               } else {
                  outputStream.close();
               }
            }
         } catch (Throwable streamError) {
            inputError = streamError;
            throw streamError;
         } finally {
            if (inputError != null) {
               try {
                  inputStream.close();
               } catch (Throwable closeError) {
                  inputError.addSuppressed(closeError);
               }
            } else {
               inputStream.close();
            }
         }
      } catch (IOException e) {
         Log.logger.error(MessageFormat.format(STRINGS[6], source, target));
         Log.logger.error(Log.trace(e));
         // When Settings.current() is null, the state read at entry is raised by one and stored,
         // for example 53 becomes 54.
         if (Settings.current() == null) {
            ++state;
            setState(state);
         }
         return false;
      }

      return status;
   }

   public static Path ensureDirectory(@NonNull Path currentWorkingDirectory) {
      File cwd = currentWorkingDirectory.toFile();
      // mkdirs returns false both when the directory already exists and when creation fails, so
      // one log entry covers both and the path is returned either way.
      if (!cwd.mkdirs()) {
         Log.logger.info(MessageFormat.format(STRINGS[1], cwd));
      }

      return cwd.toPath();
   }

   public static void setState(int state) {
      FileHelper.state = state;
   }

   public static int getState() {
      return state;
   }

   /** Returns 52 while the state is zero, otherwise 0. */
   public static int stateFlag() {
      // At the initial state of 53 this returns 0, so writeNameList skips Settings.update unless
      // the state has been set to zero.
      if (getState() == 0) {
         return 52;
      }
      return 0;
   }
}
