/*
 * Static factory that returns Registration instances as Account3, with or without a header path.
 */
package unnamed;

import java.net.URL;

public class SourceFactory
{
  
  public static Account3 create(String name, URL url) 
  { return new Registration(name, url); }

  public static Account3 create(
    String name,
    URL url,
    TreeNode[] headerPath)
  { return new Registration(name, url, headerPath); }

}
