/*
 * Third builder step, reached only after a bootstrapper is set: it collects modules and passes
 * them with that bootstrapper to the final phase.
 */
package callabex.tech.kdi.dsl.root_scope

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.data_structure.Scope
import callabex.tech.kdi.dsl.module.MultipleModulesDsl
import callabex.tech.kdi.logging.Logger

class RootScopeBuilderPhase2(
  private val logger: Logger,
  private val name: String,
  private val bootstrapperCreator: (scope: Scope) -> () -> List<Module>,
) {
  fun modules(block: MultipleModulesDsl.() -> Unit): RootScopeBuilderPhase3 {
    val dsl = MultipleModulesDsl()
    // The block runs once here, and only the modules it registered are kept.
    block.invoke(dsl)

    return RootScopeBuilderPhase3(
      logger = logger,
      name = name,
      bootstrapperCreator = bootstrapperCreator,
      modules = dsl.modules,
    )
  }
}
