package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import geom.Matrix;
import math.Quaternion;
import geom.Vector3;

public class TransformXmlWriter
{
    private Path path;

    public TransformXmlWriter(Path path)
    {
        this.path = path;
    }

    public boolean applyPose(Matrix transform)
    {
        Quaternion rotation = new Quaternion();
        transform.get(rotation);
        Vector3 location = new Vector3();
        transform.get(location);
        return writeTransformXml(rotation, location);
    }

    public boolean writeTransformXml(Quaternion rotation, Vector3 location)
    {
        try
        {
            File objectFile = path.toFile();
            FileInfo fileInfo = FileUtil.readInfo(objectFile);
            Document objectXml = FileUtil.parseXml(FileUtil.open(objectFile, fileInfo));

            if (objectXml == null) return false;

            Element root = objectXml.getDocumentElement();
            root.normalize();
            List<Node> transformNodes = XmlUtil.toList(root.getElementsByTagName(strings[1]));
            if (CollectionUtil.isEmpty((Collection<?>) transformNodes))
            {
                transformNodes = new ArrayList<>(1);
                Element container = (Element) root.getElementsByTagName(strings[18]).item(0);
                if (container == null) throw new IOException(strings[15]);
                Element section = (Element) container.getElementsByTagName(strings[4]).item(0);
                if (section == null) throw new IOException(strings[7]);
                transformNodes.add(XmlUtil.appendChild(section, strings[19], ""));
            }

            Quat4f bodyTransform = new Quat4f();
            bodyTransform.set(rotation);

            for (Node transformNode : transformNodes)
            {
                Element transform = (Element) transformNode;
                transform.setAttribute(strings[23], strings[11]);
                Node rotationNode = transform.getElementsByTagName(strings[8]).item(0);
                Element rotationElement = rotationNode instanceof Element ? (Element) rotationNode : XmlUtil.appendChild(transform, strings[20], "");
                rotationElement.setTextContent("");
                rotationElement.setAttribute(strings[2], strings[13]);
                XmlUtil.appendChild(rotationElement, "", String.valueOf(bodyTransform.x)).setAttribute(strings[2], strings[22]);
                XmlUtil.appendChild(rotationElement, "", String.valueOf(bodyTransform.y)).setAttribute(strings[2], strings[14]);
                XmlUtil.appendChild(rotationElement, "", String.valueOf(bodyTransform.z)).setAttribute(strings[2], strings[14]);
                XmlUtil.appendChild(rotationElement, "", String.valueOf(bodyTransform.w)).setAttribute(strings[2], strings[14]);
                Node locationNode = transform.getElementsByTagName(strings[9]).item(0);
                Element locationElement = locationNode instanceof Element ? (Element) locationNode : XmlUtil.appendChild(transform, strings[25], "");
                locationElement.setAttribute(strings[2], strings[13]);
                locationElement.setTextContent("");
                XmlUtil.appendChild(locationElement, "", String.valueOf(location.x)).setAttribute(strings[2], strings[14]);
                XmlUtil.appendChild(locationElement, "", String.valueOf(location.y)).setAttribute(strings[2], strings[14]);
                XmlUtil.appendChild(locationElement, "", String.valueOf(location.z)).setAttribute(strings[2], strings[14]);
            }

            root.normalize();

            try (BackupOutputStream fos = new BackupOutputStream(objectFile, fileInfo.streamMode, fileInfo.streamOption);
                 CountingOutputStream s = new CountingOutputStream(fos))
            {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(strings[5], strings[6]);
                transformer.setOutputProperty(strings[16], strings[24]);
                transformer.setOutputProperty(strings[21], strings[0]);
                transformer.setOutputProperty(strings[3], strings[12]);
                transformer.setOutputProperty(strings[17], "");
                transformer.transform(new DOMSource(root), new StreamResult(s));
                long previousByteCount = fileInfo.contentLength;
                fileInfo.contentLength = s.getByteCount();
            }
            fileInfo.fileLength = objectFile.length();
            FileUtil.writeInfo(objectFile, fileInfo);
            return true;
        } catch (TransformerException e)
        {
            Log.logger.error(strings[26]);
            Log.logger.error(Log.stackTrace(e));
        } catch (IOException e)
        {
            Log.logger.error(strings[10]);
            Log.logger.error(Log.stackTrace(e));
        }
        return false;
    }

    private static final String[] strings;

    static
    {
        String[] decoded = new String[27];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int offset = -1;

        outer:
        while (offset + 1 < packedLength)
        {
            int key = 23;
            ++offset;
            String chunk = packed.substring(offset, offset + chunkLength);
            int segment = -1;

            while (true)
            {
                int currentSegment = segment;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int chunkKey = key;
                boolean checkEnd = charCount > 1;

                while (true)
                {
                    if (checkEnd)
                    {
                        if (charCount <= index)
                        {
                            String value = new String(chars).intern();
                            switch (currentSegment)
                            {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength)
                                    {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength)
                                    {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u000b';
                                    offset = -1;
                                    break;
                            }
                            key = 40;
                            ++offset;
                            chunk = packed.substring(offset, offset + chunkLength);
                            segment = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }

                    // XOR each character with the chunk key and a position-dependent mask
                    int position = index;
                    int positionKey = chunkKey;
                    while (true)
                    {
                        int mask;
                        switch (index % 7)
                        {
                            case 0:
                                mask = 49;
                                break;
                            case 1:
                                mask = 35;
                                break;
                            case 2:
                                mask = 115;
                                break;
                            case 3:
                                mask = 92;
                                break;
                            case 4:
                                mask = 50;
                                break;
                            case 5:
                                mask = 99;
                                break;
                            default:
                                mask = 9;
                                break;
                        }

                        chars[position] = (char) (chars[position] ^ (positionKey ^ mask));
                        ++index;
                        if (chunkKey != 0)
                        {
                            checkEnd = true;
                            break;
                        }
                        positionKey = chunkKey;
                        position = chunkKey;
                    }
                }
            }
        }

        strings = decoded;
    }
}
