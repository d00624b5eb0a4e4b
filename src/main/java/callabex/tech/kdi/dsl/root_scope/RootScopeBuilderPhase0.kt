/*
 * First step of the root-scope builder: it carries only the scope name and moves to the next phase
 * once a logger is chosen.
 */
package callabex.tech.kdi.dsl.root_scope

import callabex.tech.kdi.logging.Logger

class RootScopeBuilderPhase0(
  private val name: String,
) {
  fun logger(logger: Logger): RootScopeBuilderPhase1 {
    return RootScopeBuilderPhase1(logger, name)
  }

  fun printLogger(level: Logger.Level = Logger.Level.INFO): RootScopeBuilderPhase1 {
    return logger(logger = Logger.printLogger(level))
  }
  fun noLogger(): RootScopeBuilderPhase1 {
    return logger(logger = Logger.nothingLogger)
  }
}
