/*
 * Second builder step: it either records a bootstrapper for phase two or collects modules and
 * skips straight to phase three.
 */
package callabex.tech.kdi.dsl.root_scope

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.data_structure.Scope
import callabex.tech.kdi.dsl.module.MultipleModulesDsl
import callabex.tech.kdi.logging.Logger

class RootScopeBuilderPhase1(
  private val logger: Logger,
  private val name: String,
) {
  fun modules(block: MultipleModulesDsl.() -> Unit): RootScopeBuilderPhase3 {
    val dsl = MultipleModulesDsl()
    // The block runs once, right here, before dsl.modules is read.
    block.invoke(dsl)

    // No bootstrapper was chosen, so phase three gets one that ignores its scope and yields no
    // modules.
    return RootScopeBuilderPhase3(
      logger = logger,
      name = name,
      bootstrapperCreator = { { emptyList() } },
      modules = dsl.modules,
    )
  }

  fun bootstrapper(
    creator: (scope: Scope) -> () -> List<Module>,
  ): RootScopeBuilderPhase2 {
    return RootScopeBuilderPhase2(
      logger = logger,
      name = name,
      bootstrapperCreator = creator,
    )
  }
}
