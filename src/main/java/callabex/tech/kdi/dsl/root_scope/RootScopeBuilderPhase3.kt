/*
 * Final builder step holding every scope part: it either runs a supplier in a root scope at once
 * or packages a function to be used later, possibly many times.
 */
package callabex.tech.kdi.dsl.root_scope

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.data_structure.Scope
import callabex.tech.kdi.dsl.Kdi
import callabex.tech.kdi.dsl.SupplierScopeUsage
import callabex.tech.kdi.logging.Logger

class RootScopeBuilderPhase3(
  private val logger: Logger,
  private val name: String,
  private val bootstrapperCreator: (scope: Scope) -> () -> List<Module>,
  private val modules: List<Module>,
) {
  fun <O> useSupplier(
    creator: (scope: Scope) -> () -> O,
  ): O {
    // Runs immediately, and the supplier's result is whatever useScope returns for this usage.
    return Kdi.rootScope(
      logger = logger,
    ).useScope(
      SupplierScopeUsage(
        logger = logger,
        name = name,
        bootstrapperCreator = bootstrapperCreator,
        modules = modules,
        creator = creator,
      ),
    )
  }

  fun <I, O> function(
    creator: (scope: Scope) -> (I) -> O,
  ): RootFunctionScopeUsage<I, O> {
    // Nothing runs yet; each useScope call on the returned object goes through Kdi.rootScope again
    // with these same parts.
    return RootFunctionScopeUsage(
      logger = logger,
      name = name,
      bootstrapperCreator = bootstrapperCreator,
      modules = modules,
      creator = creator,
    )
  }
}
