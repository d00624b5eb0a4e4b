/*
 * First builder step: each method settles the logger, with inheritLogger passing null so the
 * parent's logger is used, and moves on to ScopeBuilderPhase1.
 */
package callabex.tech.kdi.dsl

import callabex.tech.kdi.logging.Logger

class ScopeBuilderPhase0(private val name: String) {

    fun logger(logger: Logger): ScopeBuilderPhase1 = ScopeBuilderPhase1(logger, name)

    fun inheritLogger(): ScopeBuilderPhase1 = ScopeBuilderPhase1(logger = null, name)

    fun printLogger(level: Logger.Level = Logger.Level.INFO): ScopeBuilderPhase1 = logger(Logger.printLogger(level))

    fun noLogger(): ScopeBuilderPhase1 = logger(Logger.nothingLogger)
}
