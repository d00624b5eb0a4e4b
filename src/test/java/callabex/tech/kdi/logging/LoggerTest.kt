/*
 * Tests of what scopes write to their logger. printed swaps System.out for a buffer while a block
 * runs, so printLogger output can be checked as text. A recording logger collects each message
 * with its level name. The checks expect INFO lines but no TRACE lines at the builder's
 * printLogger level. They also expect silence from noLogger, dropped messages left unevaluated,
 * and messages from both scopes reaching a logger that a child inherits.
 */
package callabex.tech.kdi.logging

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.dsl.Kdi
import callabex.tech.kdi.invoke
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlin.test.fail

class LoggerTest {
  private val module = Module { instance("value") }

  /**
   * System.out is restored in finally even when block throws, so later tests print normally;
   * autoflush true pushes each println into buffer.
   */
  private fun printed(block: () -> Unit): String {
    val original = System.out
    val buffer = ByteArrayOutputStream()
    System.setOut(PrintStream(buffer, true))
    try {
      block()
    } finally {
      System.setOut(original)
    }
    return buffer.toString()
  }

  @Test
  fun `printLogger writes its level and above, noLogger writes nothing`() {
    val info = printed {
      Kdi.getRootScopeBuilder().printLogger().modules { +module }.useSupplier { scope -> { scope.get<String>() } }
    }
    assertTrue("[INFO] Attempting retrieval of component" in info)
    assertFalse("TRACE" in info)
    val silent = printed {
      Kdi.getRootScopeBuilder().noLogger().modules { +module }.useSupplier { scope -> { scope.get<String>() } }
      // The lambda would throw if the ERROR-level logger evaluated an INFO message, so an empty
      // buffer also shows it was skipped.
      Logger.printLogger(Logger.Level.ERROR).info { fail("a dropped message is not evaluated") }
    }
    assertEquals("", silent)
  }

  @Test
  fun `a caller's logger gets the messages of its scope and of children that inherit it`() {
    val messages = mutableListOf<String>()
    // Evaluates every message at once and prefixes its level, so the test can check levels as well
    // as text.
    val recording = object : Logger {
      override fun trace(message: () -> String) {
        messages += "TRACE " + message()
      }

      override fun info(message: () -> String) {
        messages += "INFO " + message()
      }

      override fun error(message: () -> String) {
        messages += "ERROR " + message()
      }
    }
    Kdi.getRootScopeBuilder().logger(recording).modules { +module }.useSupplier { scope ->
      {
        val child = Kdi.scopeBuilder("child").inheritLogger().modules { }
        // The child's module list is empty, so its get<String> falls back to the root scope, which
        // produces the trace checked below.
        child.useSupplier(scope.get<Kdi>()) { childScope -> { childScope.get<String>() } }
      }
    }
    assertTrue("INFO Creating scope: ___root___" in messages)
    assertTrue("INFO Creating scope: child" in messages)
    assertTrue("INFO Retrieved component from modules in scope: ___root___ with descriptor: ${Kdi.descriptor<String>()}" in messages)
    assertTrue(messages.any { it.startsWith("TRACE Attempting retrieval in parent scope") })
  }
}
