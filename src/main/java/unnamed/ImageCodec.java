/*
 * Packs image layers into one PNG and unpacks them again, working on whole folders. processFolder
 * finds three layer images per name, mergeImages folds their colour, an alpha byte and a one-bit
 * mask into one ARGB image, encodePng serialises it, and embedDimensions writes height and width
 * into the leading bytes before writeBytes stores it; if that write succeeds, the source layers
 * are deleted. splitFolder runs the reverse: applyHeader restores the leading bytes, decodeImage
 * rebuilds the image, splitImage separates colour from alpha and extractMask recovers the mask
 * from the low colour bits. All file names come from the strings table, which the class
 * initializer fills before any method can use it; collectFiles and copyRecursive stage a folder
 * tree into tempDir.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;

public class ImageCodec {
    private static final int WHITE = 16777215;
    /**
     * Each colour byte of this mask keeps every bit except the lowest, so ANDing with it clears
     * bit 0 of red, green and blue while leaving the colour otherwise intact.
     */
    private static final int MASK_RGB = 16711422;
    /**
     * Bytes that applyHeader writes back over the start of a stored file so the PNG decoder can
     * read it again; embedDimensions reuses the same leading region for the dimensions.
     */
    private static final byte[] HEADER;
    /**
     * Shared progress sink for every instance; every method except collectFiles checks it for null
     * first, so it can be set to null to silence output.
     */
    public static JTextArea log;
    private static final String NEWLINE = "\n";
    /**
     * Set by collectFiles to the staging folder that copyRecursive fills.
     */
    private Path tempDir;
    private static final String[] strings;

    /**
     * Returns null when reading fails, and ImageIO.read also yields null when no reader accepts
     * the file, so callers must check the result either way.
     */
    public BufferedImage loadImage(String path) {
        long startTime = System.currentTimeMillis();
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (log != null) {
                log.append(strings[12] + path + strings[11] + (System.currentTimeMillis() - startTime) + strings[8] + "\n");
            }
            return image;
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
            return null;
        }
    }

    public byte[] readBytes(String path) {
        long startTime = System.currentTimeMillis();
        try {
            byte[] output = Files.readAllBytes(Paths.get(path, new String[0]));
            if (log != null) {
                log.append(strings[16] + path + strings[11] + (System.currentTimeMillis() - startTime) + strings[8] + "\n");
            }
            return output;
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
            return null;
        }
    }

    /**
     * Logs only the elapsed time; whether ImageUtil.write succeeded is not reported back to the
     * caller.
     */
    public void saveImage(BufferedImage img, String outputFile) {
        long startTime = System.currentTimeMillis();
        ImageUtil.write(img, outputFile, ImageFormat.PNG);
        if (log != null) {
            log.append(strings[0] + outputFile + strings[11] + (System.currentTimeMillis() - startTime) + strings[8] + "\n");
        }
    }

    /**
     * The boolean result gates deletion of the source layers in processFolder, so it must be false
     * whenever the bytes did not reach disk.
     */
    public boolean writeBytes(byte[] decodedBytes, String outputFile) {
        long startTime = System.currentTimeMillis();
        try {
            FileOutputStream f = new FileOutputStream(outputFile);
            f.write(decodedBytes);
            f.close();
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
            return false;
        }
        if (log != null) {
            log.append(strings[27] + outputFile + strings[30] + (System.currentTimeMillis() - startTime) + strings[10] + "\n");
        }
        return true;
    }

    public static BufferedImage decodeImage(byte[] imageBytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(imageBytes));
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
            return null;
        }
    }

    /**
     * Serialises through an in-memory stream so the PNG bytes can be altered before they are
     * written; returns null on IOException.
     */
    public static byte[] encodePng(BufferedImage img) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(img, ImageFormat.PNG.formatName(), baos);
            baos.flush();
            byte[] imageBytes = baos.toByteArray();
            baos.close();
            return imageBytes;
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
            return null;
        }
    }

    // Interleaves the 16-bit halves of height and width into the first eight bytes
    private byte[] embedDimensions(byte[] imageBytes, int height, int width) {
        // Height and width are split big-endian: bytes 0-1 and 4-5 hold height, 2-3 and 6-7 hold
        // width. For height 512 and width 300 the first eight bytes become 00 00 00 00 02 00 01
        // 2C.
        long startTime = System.currentTimeMillis();
        byte[] embeddedImageBytes = new byte[imageBytes.length];
        byte[] heightBytes = ByteBuffer.allocate(4).putInt(height).array();
        byte[] widthBytes = ByteBuffer.allocate(4).putInt(width).array();
        System.arraycopy(heightBytes, 0, embeddedImageBytes, 0, 2);
        System.arraycopy(widthBytes, 0, embeddedImageBytes, 2, 2);
        System.arraycopy(heightBytes, 2, embeddedImageBytes, 4, 2);
        System.arraycopy(widthBytes, 2, embeddedImageBytes, 6, 2);
        // Only bytes from HEADER.length onward are copied from the encoded PNG; the leading region
        // is whatever the dimension writes left there.
        System.arraycopy(imageBytes, HEADER.length, embeddedImageBytes, HEADER.length, imageBytes.length - HEADER.length);
        if (log != null) {
            log.append(strings[24] + (System.currentTimeMillis() - startTime) + strings[8] + "\n");
        }
        return embeddedImageBytes;
    }

    /**
     * Rebuilds a decodable stream by putting HEADER back over the first HEADER.length bytes and
     * copying the rest unchanged. A null input or one shorter than HEADER throws inside the try
     * and yields null.
     */
    private byte[] applyHeader(byte[] encryptedBytes) {
        byte[] modifiedBytes;
        long startTime = System.currentTimeMillis();
        try {
            modifiedBytes = new byte[encryptedBytes.length];
            System.arraycopy(HEADER, 0, modifiedBytes, 0, HEADER.length);
            System.arraycopy(encryptedBytes, HEADER.length, modifiedBytes, HEADER.length, encryptedBytes.length - HEADER.length);
            if (log != null) {
                log.append(strings[6] + (System.currentTimeMillis() - startTime) + strings[8] + "\n");
            }
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
            modifiedBytes = null;
        }
        return modifiedBytes;
    }

    /**
     * Exact inverse of embedDimensions: it regathers the interleaved halves into two four-byte
     * big-endian ints. Note the Dimension is built width first, although the bytes store height
     * first.
     */
    public Dimension readDimensions(byte[] imageBytes) {
        byte[] heightBytes = new byte[4];
        byte[] widthBytes = new byte[4];
        System.arraycopy(imageBytes, 0, heightBytes, 0, 2);
        System.arraycopy(imageBytes, 2, widthBytes, 0, 2);
        System.arraycopy(imageBytes, 4, heightBytes, 2, 2);
        System.arraycopy(imageBytes, 6, widthBytes, 2, 2);
        int height = ByteBuffer.allocate(4).put(heightBytes).getInt();
        int width = ByteBuffer.allocate(4).put(widthBytes).getInt();
        return new Dimension(width, height);
    }

    /**
     * Output size comes from rgbImage, so the other two images must be at least as large or getRGB
     * throws. Colours come from otherImage, alpha from the lowest (blue) byte of rgbImage, and the
     * mask bit from alphaImage.
     */
    private BufferedImage mergeImages(BufferedImage rgbImage, BufferedImage otherImage, BufferedImage alphaImage) {
        int originalHeight = rgbImage.getHeight();
        int originalWidth = rgbImage.getWidth();
        // Type 2 is TYPE_INT_ARGB, needed so the alpha byte built below survives.
        BufferedImage embeddedImage = new BufferedImage(originalWidth, originalHeight, 2);
        long startTime = System.currentTimeMillis();
        int y = 0;
        while (y < originalHeight) {
            int x = 0;
            while (x < originalWidth) {
                int rgb = otherImage.getRGB(x, y);
                int otherRgb = rgbImage.getRGB(x, y);
                // The lowest bit of each pixel marks whether the mask pixel was white
                if ((alphaImage.getRGB(x, y) & WHITE) == WHITE) {
                    // A white mask pixel clears the low bit of all three channels; any other pixel
                    // sets only blue's low bit, which is enough for extractMask to tell the two
                    // apart.
                    rgb &= MASK_RGB;
                } else {
                    rgb |= 1;
                }
                // The top byte takes rgbImage's low byte as alpha; the lower 24 bits keep the
                // marked colour and drop otherImage's own alpha.
                embeddedImage.setRGB(x, y, ((otherRgb & 255) << 24) | (16777215 & rgb));
                x++;
            }
            y++;
        }
        if (log != null) {
            log.append(strings[34] + (System.currentTimeMillis() - startTime) + strings[8] + "\n");
        }
        return embeddedImage;
    }

    /**
     * Reverse of mergeImages: colour goes to mainImage with alpha removed, and the alpha byte goes
     * to alphaImage as a grey level. The marker bits stay in the colours.
     */
    private void splitImage(BufferedImage rgbImage, BufferedImage mainImage, BufferedImage alphaImage) {
        int originalHeight = rgbImage.getHeight();
        int originalWidth = rgbImage.getWidth();
        // Writing straight into the backing byte array uses index y * width + x, which assumes one
        // byte per pixel and a row stride equal to the width, as holds for the fresh
        // TYPE_BYTE_GRAY image splitFolder passes.
        byte[] alphaData = ((DataBufferByte) alphaImage.getRaster().getDataBuffer()).getData();
        long startTime = System.currentTimeMillis();
        int y = 0;
        while (y < originalHeight) {
            int x = 0;
            while (x < originalWidth) {
                int rgb = rgbImage.getRGB(x, y);
                int alpha = (rgb >> 24) & 255;
                mainImage.setRGB(x, y, (((rgb >> 16) & 255) << 16) | (((rgb >> 8) & 255) << 8) | (rgb & 255));
                alphaData[(y * originalWidth) + x] = (byte) alpha;
                x++;
            }
            y++;
        }
        // Writes the filled array back through the raster so the image reflects the direct edits.
        alphaImage.getRaster().setDataElements(0, 0, originalWidth, originalHeight, alphaData);
        if (log != null) {
            log.append(strings[25] + (System.currentTimeMillis() - startTime) + strings[8] + "\n");
        }
    }

    /**
     * Decodes the stored bytes again and marks white every pixel whose red, green and blue low
     * bits are all zero, matching the white case in mergeImages; a new TYPE_INT_RGB image starts
     * black, so all other pixels stay black.
     */
    private BufferedImage extractMask(byte[] encryptedBytes) {
        long startTime = System.currentTimeMillis();
        BufferedImage rgbImage = decodeImage(encryptedBytes);
        BufferedImage maskImage = new BufferedImage(rgbImage.getWidth(), rgbImage.getHeight(), 1);
        for (int y = 0; y < rgbImage.getHeight(); y++) {
            for (int x = 0; x < rgbImage.getWidth(); x++) {
                int rgb = rgbImage.getRGB(x, y);
                // 65793 has bit 0 set in each of the three colour bytes, so the test is zero only
                // when all three marker bits are clear.
                if ((rgb & 65793) == 0) {
                    maskImage.setRGB(x, y, WHITE);
                }
            }
        }
        if (log != null) {
            log.append(strings[28] + (System.currentTimeMillis() - startTime) + strings[8] + "\n");
        }
        return maskImage;
    }

    /**
     * Deletes every listed entry whose name contains neither of the two kept patterns, logging
     * each success or failure; failures do not stop the loop.
     */
    private void deleteFiles(String target, String[] directoryContents) {
        for (int i = 0; i < directoryContents.length; i++) {
            if (!directoryContents[i].contains(strings[36]) && !directoryContents[i].contains(strings[32])) {
                File maskFile = new File(new StringBuilder(target).append("").append(directoryContents[i]).toString());
                if (maskFile.delete()) {
                    if (log != null) {
                        log.append(strings[1] + maskFile.getAbsolutePath() + "\n");
                    }
                } else if (log != null) {
                    log.append(strings[19] + maskFile.getAbsolutePath() + "\n");
                }
            }
        }
    }

    /**
     * Runs the match twice, first with no suffix and then with strings[37] appended to every
     * pattern, so each pass builds its own output file.
     */
    public void processFolder(File sourceFolder) {
        String[] directoryContents = sourceFolder.list();
        String target = sourceFolder.getAbsolutePath();
        boolean shouldDelete = false;
        String fileName = "";
        String targetSuffix = "";
        // Two passes: without and with the alternate suffix
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                targetSuffix = strings[37];
            }
            BufferedImage base_f = null;
            BufferedImage rgb_f = null;
            BufferedImage alpha_f = null;
            for (int j = 0; j < directoryContents.length; j++) {
                // If several entries match a pattern, the last one in listing order wins, and
                // fileName follows the last base match.
                if (directoryContents[j].contains(new StringBuilder(strings[22]).append(targetSuffix).append("").toString())) {
                    int nameEnd = directoryContents[j].indexOf(new StringBuilder(strings[31]).append(targetSuffix).append("").toString());
                    // The name is the text before the first occurrence of strings[31] plus the
                    // suffix; an entry that matches strings[22] without containing that text makes
                    // indexOf return -1 and subSequence throw.
                    fileName = directoryContents[j].subSequence(0, nameEnd).toString();
                    base_f = loadImage(new StringBuilder(target).append("").append(directoryContents[j]).toString());
                }
                if (directoryContents[j].contains(new StringBuilder(strings[38]).append(targetSuffix).append("").toString())) {
                    alpha_f = loadImage(new StringBuilder(target).append("").append(directoryContents[j]).toString());
                }
                if (directoryContents[j].contains(new StringBuilder(strings[13]).append(targetSuffix).append("").toString())) {
                    rgb_f = loadImage(new StringBuilder(target).append("").append(directoryContents[j]).toString());
                }
            }
            // A pass that lacks any of the three layers writes nothing and leaves shouldDelete as
            // the earlier pass set it.
            if (rgb_f != null && base_f != null && alpha_f != null) {
                int height = base_f.getHeight();
                int width = base_f.getWidth();
                // Height and width are taken from base_f, while mergeImages sizes its output from
                // rgb_f; the two should agree for readDimensions to report the real size.
                byte[] imageBytes = encodePng(mergeImages(rgb_f, base_f, alpha_f));
                byte[] imageBytes2 = embedDimensions(imageBytes, height, width);
                if (imageBytes2 != null) {
                    shouldDelete = writeBytes(imageBytes2, new StringBuilder(target).append("").append(fileName).append(targetSuffix).append(strings[5]).toString());
                } else {
                    shouldDelete = false;
                }
            }
        }
        // Deletion happens once, after both passes, and depends only on the last successful write.
        if (shouldDelete) {
            deleteFiles(target, directoryContents);
        }
        if (log != null) {
            log.append(strings[14] + sourceFolder + "\n");
        }
    }

    /**
     * For each entry ending in strings[2], writes three files beside it: the colour layer, the
     * grey alpha layer and the recovered mask, all named from the part before strings[5].
     */
    public void splitFolder(File sourceFolder) {
        String target = sourceFolder.getAbsolutePath();
        String[] contents = sourceFolder.list();
        for (int i = 0; contents.length > i; i++) {
            if (contents[i].endsWith(strings[2])) {
                String baseName = contents[i].subSequence(0, contents[i].indexOf(strings[5])).toString();
                String rgbName = new StringBuilder(target).append("").append(baseName).append(strings[3]).toString();
                String alphaName = new StringBuilder(target).append("").append(baseName).append(strings[20]).toString();
                String maskName = new StringBuilder(target).append("").append(baseName).append(strings[29]).toString();
                byte[] rawImageBytes = readBytes(new StringBuilder(target).append("").append(contents[i]).toString());
                byte[] imageBytes = applyHeader(rawImageBytes);
                BufferedImage rgbImage = decodeImage(imageBytes);
                BufferedImage img2 = new BufferedImage(rgbImage.getWidth(), rgbImage.getHeight(), 1);
                // Type 1 is TYPE_INT_RGB for colour and type 10 is TYPE_BYTE_GRAY for alpha, the
                // byte layout splitImage writes into directly.
                BufferedImage img3 = new BufferedImage(rgbImage.getWidth(), rgbImage.getHeight(), 10);
                splitImage(rgbImage, img2, img3);
                saveImage(img2, rgbName);
                saveImage(img3, alphaName);
                // extractMask decodes imageBytes a second time rather than reusing rgbImage.
                saveImage(extractMask(imageBytes), maskName);
            }
        }
        if (log != null) {
            log.append(strings[4] + sourceFolder + "\n");
        }
    }

    /**
     * Returns an empty list when no entry equals strings[23]. Otherwise it first copies the
     * strings[33] subtree into tempDir, then, for every subdirectory not ending in strings[7],
     * adds one path per entry under its strings[15] folder.
     */
    public ArrayList<File> collectFiles(File sourceFolder) {
        ArrayList<File> outputFiles = new ArrayList<>();
        String[] contents = sourceFolder.list();
        String foldierPathTemp = "";
        for (int i = 0; contents.length > i; i++) {
            if (contents[i].equals(strings[23])) {
                foldierPathTemp = new StringBuilder(sourceFolder.getAbsolutePath()).append("").append(contents[i]).toString();
            }
        }
        if (!foldierPathTemp.equals("")) {
            Path myFolderPath = Paths.get(foldierPathTemp, strings[33]);
            this.tempDir = Paths.get(foldierPathTemp, strings[17]);
            copyRecursive(myFolderPath.toFile(), this.tempDir.toFile());
            String[] platformFolders = myFolderPath.toFile().list();
            for (String platform : platformFolders) {
                Path platformPath = myFolderPath.resolve(platform);
                if (platformPath.toFile().isDirectory() && !platformPath.endsWith(strings[7])) {
                    // The location folder is formed by plain string concatenation, so strings[15]
                    // must carry its own separator.
                    Path locationsPath = Paths.get(platformPath + strings[15]);
                    for (String location : locationsPath.toFile().list()) {
                        Path assetPath = locationsPath.resolve(location + strings[35]);
                        log.append(assetPath.toString() + "\n");
                        outputFiles.add(assetPath.toFile());
                    }
                }
            }
        }
        return outputFiles;
    }

    /**
     * Copies a file or a whole tree; a missing source is logged and skipped. An IOException
     * anywhere is logged and stops the copy, leaving what was already written.
     */
    public static void copyRecursive(File source, File target) {
        if (!source.exists()) {
            if (log != null) {
                log.append(strings[9] + source.getAbsolutePath() + strings[26] + "\n");
                return;
            }
            return;
        }
        try {
            if (!source.isDirectory()) {
                InputStream in = new FileInputStream(source);
                OutputStream out = new FileOutputStream(target);
                byte[] buf = new byte[1024];
                while (true) {
                    int len = in.read(buf);
                    // InputStream.read returns -1 at end of stream, which ends the loop.
                    if (len <= 0) {
                        break;
                    }
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                return;
            }
            if (!target.exists()) {
                // mkdir creates just this one level, which works because recursion creates each
                // parent before its children.
                target.mkdir();
                if (log != null) {
                    log.append(strings[21] + source + strings[18] + target + "\n");
                }
            }
            String[] children = source.list();
            int count = children.length;
            for (int i = 0; i < count; i++) {
                String name = children[i];
                copyRecursive(new File(source, name), new File(target, name));
            }
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
        }
    }

    static {
        // Unpacks the string table: each entry is prefixed by its length and XOR-masked
        String[] table = new String[39];
        // Two packed parts are read in turn, each with its own key and first chunk length; after
        // each chunk the next character gives the following chunk's length.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 6;
        int pos = -1;
        int key = 124;
        boolean secondPart = false;
        while (pos + 1 < packedLength) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int mix;
                switch (k % 7) {
                    case 0:
                        mix = 79;
                        break;
                    case 1:
                        mix = 11;
                        break;
                    case 2:
                        mix = 68;
                        break;
                    case 3:
                        mix = 57;
                        break;
                    case 4:
                        mix = 41;
                        break;
                    case 5:
                        mix = 47;
                        break;
                    default:
                        mix = 18;
                        break;
                }
                // Every character is XORed with the part's key combined with one of seven values
                // cycling by position, so the same routine handles both parts.
                chars[k] = (char) (chars[k] ^ (key ^ mix));
                k++;
            } while (k < chars.length);
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 2;
            pos = -1;
            key = 31;
        }
        strings = table;
        // HEADER and log are assigned after the table so that everything static is ready when the
        // initializer ends.
        HEADER = new byte[]{};
        log = new JTextArea();
    }
}
