/*
 * Tests of component lookup in scopes. Each test builds modules with the Module DSL and opens a
 * root scope with no logger through inRoot. It then checks what get and getAll return inside the
 * supplier. The first test covers lookup by type and tag and the order of modules. The second
 * covers when and how often single, creator and instance produce values. The third covers how
 * tracked components of a child scope and its parent are gathered.
 */
package callabex.tech.kdi.data_structure

import callabex.tech.kdi.dsl.Kdi
import callabex.tech.kdi.dsl.module.ModuleDsl
import callabex.tech.kdi.invoke
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotSame
import kotlin.test.assertSame
import kotlin.test.assertTrue

class ScopeTest {
  /**
   * Returns what block yields when it runs inside a root scope built from modules in the given
   * order; the scope reaches block through the supplier lambda.
   */
  private fun <O> inRoot(vararg modules: Module, block: (Scope) -> O): O =
    Kdi.getRootScopeBuilder().noLogger().modules { modules.forEach { +it } }.useSupplier { scope -> { block(scope) } }

  @Test
  fun `components are found by type and tag, first module first, and a missing one fails`() {
    val first = Module {
      instance("replaced")
      instance("plain")
      instance("tagged", tag = "t")
      creator { 42 }
    }
    // With "replaced" and "plain" both untagged in first, the later "plain" is expected, and the
    // second module's "shadowed" loses to first.
    inRoot(first, Module { instance("shadowed") }) { scope ->
      assertEquals("plain", scope.get<String>())
      assertEquals("tagged", scope.get<String>("t"))
      assertEquals(42, scope.get<Int>())
      // Pins the start of the error text for a lookup by an unregistered type.
      assertTrue(assertFailsWith<IllegalStateException> { scope.get<Long>() }.message!!.startsWith("Unable to find component"))
      assertFailsWith<IllegalStateException> { scope.get<String>("other") }
    }
    assertEquals(Descriptor("kotlin.String", "t"), Kdi.descriptor<String>("t"))
    assertEquals(Descriptor("kotlin.String"), Kdi.descriptor<String>())
    // addCreator is expected to throw IllegalStateException when given a plain Any() as its first
    // argument with a String descriptor.
    assertFailsWith<IllegalStateException> { ModuleDsl().addCreator(Any(), Kdi.descriptor<String>()) { "x" } }
  }

  @Test
  fun `single is made once on first get, creator on every get, instance is the given value`() {
    var made = 0
    val given = StringBuilder()
    val module = Module {
      single { made++; Any() }
      creator { StringBuilder() }
      instance(given, tag = "given")
    }
    inRoot(module) { scope ->
      assertEquals(0, made)
      assertSame(scope.get<Any>(), scope.get<Any>())
      assertEquals(1, made)
      assertNotSame(scope.get<StringBuilder>(), scope.get<StringBuilder>())
      assertSame(given, scope.get<StringBuilder>("given"))
    }
  }

  @Test
  fun `getAll collects tracked components of the child and its parents`() {
    val parent = Module { tracked<CharSequence>().instance("a") }
    val child = Module {
      tracked<CharSequence>().single { StringBuilder("b") }
      tracked<CharSequence>().creator({ StringBuffer("c") })
    }
    inRoot(parent) { scope ->
      Kdi.scopeBuilder("child").noLogger().modules { +child }.useSupplier(scope.get<Kdi>()) { childScope ->
        {
          val all = childScope.getAll<CharSequence>()
          // Expected order is the child's tracked components in declaration order, then the
          // parent's.
          assertEquals(listOf("b", "c", "a"), all.map { it.toString() })
          // The tracked single is also found by its concrete type and yields the same object.
          assertSame(all[0], childScope.get<StringBuilder>())
          assertEquals("c", childScope.get<StringBuffer>().toString())
          assertEquals("a", childScope.get<String>())
        }
      }
    }
  }
}
