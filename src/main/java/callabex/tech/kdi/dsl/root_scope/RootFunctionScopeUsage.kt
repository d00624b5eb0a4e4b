/*
 * Stores the parts of a function-style root scope so it can be run later, once per input, rather
 * than when the builder finishes.
 */
package callabex.tech.kdi.dsl.root_scope

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.data_structure.Scope
import callabex.tech.kdi.dsl.FunctionScopeUsage
import callabex.tech.kdi.dsl.Kdi
import callabex.tech.kdi.logging.Logger

class RootFunctionScopeUsage<I, O>(
  internal val logger: Logger,
  internal val name: String,
  internal val bootstrapperCreator: (Scope) -> () -> List<Module>,
  internal val modules: List<Module>,
  internal val creator: (Scope) -> (I) -> O,
) {
  /**
   * Kdi.rootScope is called on every invocation rather than once, and the input is passed through
   * to useScope together with the usage.
   */
  fun useScope(input: I): O {
    return Kdi.rootScope(
      logger = logger,
    ).useScope(
      FunctionScopeUsage(
        null,
        name = name,
        bootstrapperCreator = bootstrapperCreator,
        modules = modules,
        creator = creator,
      ),
      input
    )
  }
}
