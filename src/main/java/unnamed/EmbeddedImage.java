package unnamed;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.io.input.BoundedInputStream;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class EmbeddedImage
{
  EmbeddedImage( FileArchive assembly, Node node )
  {
    this.assembly = assembly;
    NodeList childNodes = node.getChildNodes();

    String lbl = "";
    String pth = "";

    for (int i = 0; !(i >= childNodes.getLength()); i++)
    {
      Node child = childNodes.item( i );
      String nodeName = child.getNodeName();
      if ( nodeName.equals( strings[4] ) )
      {
        parseElements(child);
      }
      else if ( nodeName.equals( strings[17] ) )
      {
        pth = child.getTextContent();
      }
      else if ( nodeName.equals( strings[11] ) )
      {
        lbl = child.getTextContent();
      }
    }
    path = pth;
    label = lbl;
  }

  public BufferedImage readImage() throws FileNotFoundException, IOException
  {
    SeekableStream is = new SeekableStream( assembly.getSource(), assembly.header.streamParameter );
    Throwable e = null;
    {
      try
      {
        is.seek( offset + 16L );
        return ImageIO.read( new BoundedInputStream( is, size ) );
      } catch ( Throwable ex )
      {
        e = ex;
        throw ex;
      } finally
      {
        if ( is != null )
        {
          if ( e != null )
          {
            try
            {
              is.close();
            } catch ( Throwable ex )
            {
              e.addSuppressed( ex );
            }
          }
          else
          {
            is.close();
          }
        }
      }
    }
  }

  public BufferedImage readAltImage() throws FileNotFoundException, IOException
  {
    SeekableStream is = new SeekableStream( assembly.getSource(), assembly.header.streamParameter );
    Throwable ex = null;
    {
      try
      {
        is.seek( altOffset + 16L );
        return ImageIO.read( new BoundedInputStream( is, altSize ) );
      } catch ( Throwable e )
      {
        ex = e;
        throw e;
      } finally
      {
        if ( is != null )
        {
          if ( ex != null )
          {
            try
            {
              is.close();
            } catch ( Throwable e )
            {
              ex.addSuppressed( e );
            }
          }
          else
          {
            is.close();
          }
        }
      }
    }
  }

  private void parseElements( Node node )
  {
    NodeList childNodes = node.getChildNodes();
    for (int i = 0; !(i >= childNodes.getLength()); i++)
    {
      Node item = childNodes.item( i );
      if ( item instanceof Element )
      {
        Element element = (Element) item;
        String nodeName = element.getNodeName();
        if ( nodeName.equals( strings[13] ) )
        {
          width = (new IntElementParser( element )).getValue().intValue();
        }
        else if ( nodeName.equals( strings[16] ) )
        {
          height = (new IntElementParser( element )).getValue().intValue();
        }
        else if ( nodeName.equals( strings[10] ) )
        {
          offset = FileArchive.parseOffset( element.getAttribute( strings[0] ),
                  node.getNodeName() + "" + strings[8], true );
          size = Integer.parseInt( element.getAttribute( strings[5] ) );
          format = ImageFormat.JPG;
        }
        else if ( nodeName.equals( strings[9] ) )
        {
          altOffset = FileArchive.parseOffset( element.getAttribute( strings[3] ),
                  node.getNodeName() + "" + strings[7], true );
          altSize = Integer.parseInt( element.getAttribute( strings[19] ) );
        }
      }
    }
  }

  private final String path;

  private int width;

  private int height;

  private long offset;

  private int size;

  private long altOffset;

  private int altSize;

  ImageFormat format;

  final String label;

  final FileArchive assembly;

  private static final String[] strings;

  static
  {
    String[] decoded = new String[21];
    int decodeCount = 0;
    String payload = "";
    int length = payload.length();
    char splitIndex = '\n';
    int charOffset = -1;
    int xorSeed = 106;
    boolean secondPart = false;
    while ( charOffset + 1 < length )
    {
      charOffset++;
      char[] buf = payload.substring( charOffset, charOffset + splitIndex ).toCharArray();
      int charIndex = 0;
      do
      {
        int modVal;
        switch ( charIndex % 7 )
        {
          case 0:
            modVal = 87;
            break;
          case 1:
            modVal = 121;
            break;
          case 2:
            modVal = 124;
            break;
          case 3:
            modVal = 61;
            break;
          case 4:
            modVal = 123;
            break;
          case 5:
            modVal = 54;
            break;
          default:
            modVal = 46;
            break;
        }
        buf[charIndex] = (char) (buf[charIndex] ^ (xorSeed ^ modVal));
        charIndex++;
      }
      while ( charIndex < buf.length );

      decoded[decodeCount++] = new String( buf ).intern();

      if ( (charOffset += splitIndex) < length )
      {
        // each following chunk is prefixed by its length
        splitIndex = payload.charAt( charOffset );
        continue;
      }
      if ( secondPart )
      {
        break;
      }
      // the remaining entries come from a second block with another seed
      payload = "";
      length = payload.length();
      splitIndex = '\u0006';
      charOffset = -1;
      xorSeed = 61;
      secondPart = true;
    }

    strings = decoded;
  }
}
