package unnamed;

public class Separator
{
  public int width = 0;

  public Separator()
  {
  }

  public Separator( int width )
  {
    this.width = width;
  }

  public void clear()
  {
  }

  public String buildSeparator()
  {
    Settings[] showHelp = ModelImporter.getTokens();

    StringBuilder sb = new StringBuilder( width + 1 );
    int i = 0;
    // with tokens present the first dash is written before the width is checked
    if ( showHelp != null )
    {
      sb.append( "-" );
      i++;
    }
    for ( ; i < width; ++i )
    {
      sb.append( "-" );
    }
    sb.append( " " );

    return sb.toString();
  }
}
