/*
 * Captures an assembly's colour and name once, so that other assemblies can later be matched
 * against the stored name by exact string equality.
 */
package unnamed;

import cadex.ModelData_Assembly;

import java.awt.Color;

final class AssemblyInfo
{
  public AssemblyInfo( ModelData_Assembly assembly )
  {
    color = ModelConverter2.elementColor(assembly);
    name = assembly.Name().toString();
  }

  public boolean matchesName( ModelData_Assembly assembly )
  {
    return assembly.Name().toString().equals( name );
  }

  final String name;

  final Color color;
}
