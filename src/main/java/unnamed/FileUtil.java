package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** Reads data files that may be gzip-compressed; their FileInfo is kept beside them in file.info. */
public class FileUtil {

	public static FileInfo readInfo(File file) throws IOException {
		FileInfo info = new FileInfo();
		File sidecar = infoFile(file);
		if (sidecar.isFile()) {
			Properties p = new Properties();
			try (Reader r = Files.newBufferedReader(sidecar.toPath(), StandardCharsets.UTF_8)) {
				p.load(r);
			}
			info.streamOption = Integer.parseInt(p.getProperty("streamOption", String.valueOf(info.streamOption)));
		}
		try (InputStream in = new FileInputStream(file)) {
			info.streamMode = in.read() == 0x1f && in.read() == 0x8b ? FileInfo.GZIP : FileInfo.PLAIN;
		}
		try (InputStream in = open(file, info)) {
			info.contentLength = in.transferTo(OutputStream.nullOutputStream());
		}
		info.fileLength = file.length();
		return info;
	}

	public static void writeInfo(File file, FileInfo info) throws IOException {
		Properties p = new Properties();
		p.setProperty("streamMode", String.valueOf(info.streamMode));
		p.setProperty("streamOption", String.valueOf(info.streamOption));
		p.setProperty("contentLength", String.valueOf(info.contentLength));
		p.setProperty("fileLength", String.valueOf(info.fileLength));
		try (Writer w = Files.newBufferedWriter(infoFile(file).toPath(), StandardCharsets.UTF_8)) {
			p.store(w, null);
		}
	}

	/** The file's content, uncompressed. */
	public static InputStream open(File file, FileInfo info) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		return info.streamMode == FileInfo.GZIP ? new GZIPInputStream(in) : in;
	}

	/** Parses and closes the stream; null when it holds no well-formed XML. */
	public static Document parseXml(InputStream in) throws IOException {
		try (InputStream s = in) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(s);
		} catch (SAXException | ParserConfigurationException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}

	private static File infoFile(File file) {
		return new File(file.getPath() + ".info");
	}
}
