/*
 * Keeps the logger, name and bootstrapper chosen earlier. modules runs the DSL block once to
 * collect declared modules and passes everything to ScopeBuilderPhase3, so the bootstrapper itself
 * runs later.
 */
package callabex.tech.kdi.dsl

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.data_structure.Scope
import callabex.tech.kdi.dsl.module.MultipleModulesDsl
import callabex.tech.kdi.logging.Logger

class ScopeBuilderPhase2(
    private val logger: Logger? = null,
    private val name: String,
    private val bootstrapperCreator: (Scope) -> () -> List<Module>,
) {
    fun modules(block: MultipleModulesDsl.() -> Unit): ScopeBuilderPhase3 {
        val dsl = MultipleModulesDsl()
        dsl.block()
        return ScopeBuilderPhase3(logger, name, bootstrapperCreator, dsl.modules)
    }
}
