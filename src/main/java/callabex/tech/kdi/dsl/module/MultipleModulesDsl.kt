package callabex.tech.kdi.dsl.module

import callabex.tech.kdi.data_structure.Module

/**
 * A simple DSL that allows you to add multiple modules to a list, later linked together by link multiple modules
 */
public class MultipleModulesDsl {
  /**
   * Insertion order is kept and duplicates are allowed; modules returns a copy, unaffected by
   * later additions.
   */
  private val _modules: MutableList<Module> = mutableListOf()

  /**
   * Provides a list of Modules, this is used by the link multiple modules function
   */
  public val modules: List<Module> get() = _modules.toList()

  /**
   * Extension operator function to add a module to the list
   */
  public operator fun Module.unaryPlus() {
    _modules.add(this)
  }
}
