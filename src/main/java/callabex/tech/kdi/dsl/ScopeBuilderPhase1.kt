/*
 * Second builder step: either declare modules directly or register a bootstrapper first and
 * continue in ScopeBuilderPhase2.
 */
package callabex.tech.kdi.dsl

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.data_structure.Scope
import callabex.tech.kdi.dsl.module.MultipleModulesDsl
import callabex.tech.kdi.logging.Logger

class ScopeBuilderPhase1(private val logger: Logger? = null, private val name: String) {

    fun modules(block: MultipleModulesDsl.() -> Unit): ScopeBuilderPhase3 {
        val dsl = MultipleModulesDsl()
        dsl.block()
        // The nested lambda is a bootstrapper that returns an empty list, so the scope holds only
        // declared modules.
        return ScopeBuilderPhase3(logger, name, { { emptyList() } }, dsl.modules)
    }

    fun bootstrapper(creator: Scope.() -> () -> List<Module>): ScopeBuilderPhase2 =
        ScopeBuilderPhase2(logger, name, creator)
}
