package callabex.tech.kdi.data_structure

import callabex.tech.kdi.ProviderFactory

/**
 * Class used for storing component creation functions
 */
public class Module(
  val trie: Map<Descriptor, ProviderFactory>,
  val tracked: Map<String, List<ProviderFactory>>
) {
  /**
   * Empty companion lets Module { ... } build modules through the invoke extension.
   */
  public companion object
}
