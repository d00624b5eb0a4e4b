/*
 * Tests of the scope builders. A root builder is configured with a logger choice and modules, then
 * run either as a supplier returning one value or as a function applied to each input. Child
 * builders run through the Kdi taken from the parent scope, either by useScope on a built supplier
 * or function, or by useSupplier with that Kdi.
 */
package callabex.tech.kdi.dsl

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.invoke
import kotlin.test.Test
import kotlin.test.assertEquals

class KdiTest {

    private val parentModule = Module {
        instance("parent")
        instance(1)
    }

    @Test
    fun `root scope runs a supplier once and a function for each input`() {
        val builder = Kdi.getRootScopeBuilder().noLogger().modules { +parentModule }
        assertEquals("parent!", builder.useSupplier { scope -> { scope.get<String>() + "!" } })
        val function = builder.function { scope -> { input: Int -> scope.get<Int>() + input } }
        // Each call reads the Int 1 from parentModule: 1 + 2 = 3, then 1 + 5 = 6.
        assertEquals(3, function.useScope(2))
        assertEquals(6, function.useScope(5))
    }

    @Test
    fun `bootstrapper adds runtime modules that regular modules shadow`() {
        val runtime = Module {
            instance("runtime")
            instance(2L)
        }
        // Bootstrapped modules only fill gaps, so String comes from parentModule and Long 2L comes
        // from runtime.
        val result = Kdi.getRootScopeBuilder().noLogger()
            .bootstrapper { { listOf(runtime) } }
            .modules { +parentModule }
            .useSupplier { scope -> { scope.get<String>() to scope.get<Long>() } }
        assertEquals("parent" to 2L, result)
    }

    @Test
    fun `child scopes shadow their parent and fall back to it`() {
        Kdi.getRootScopeBuilder().noLogger().modules { +parentModule }.useSupplier { scope ->
            {
                val kdi = scope.get<Kdi>()
                val builder = Kdi.scopeBuilder("child").inheritLogger().modules { +Module { instance("child") } }
                // "child1" joins the child's own String with the Int 1 it falls back to in the
                // parent.
                assertEquals("child1", kdi.useScope(builder.supplier { child -> { child.get<String>() + child.get<Int>() } }))
                assertEquals("child", builder.useSupplier(kdi) { child -> { child.get<String>() } })
                val function = builder.function { child -> { input: Int -> child.get<Int>() + input } }
                // The Int 1 from the parent plus the input 3 gives 4.
                assertEquals(4, kdi.useScope(function, 3))
            }
        }
    }
}
