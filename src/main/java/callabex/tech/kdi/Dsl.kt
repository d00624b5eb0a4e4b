package callabex.tech.kdi

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.dsl.module.ModuleDsl

/**
 * Functional wrapper for generating modules.
 */
public operator fun Module.Companion.invoke(block: ModuleDsl.() -> Unit): Module = ModuleDsl().apply(block).module
