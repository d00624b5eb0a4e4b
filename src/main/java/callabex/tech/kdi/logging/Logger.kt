package callabex.tech.kdi.logging

/**
 * Receives the messages of scopes; a message lambda is evaluated only when the message is written.
 */
public interface Logger {
  public fun trace(message: () -> String)

  public fun info(message: () -> String)

  public fun error(message: () -> String)

  /**
   * Message levels, from the most detailed to the most severe.
   */
  public enum class Level { TRACE, INFO, ERROR }

  public companion object {
    /**
     * Writes each message at [level] or above to standard output, naming its level; drops the rest.
     */
    public fun printLogger(level: Level): Logger = object : Logger {
      private fun print(messageLevel: Level, message: () -> String) {
        if (messageLevel >= level) println("[$messageLevel] ${message()}")
      }

      override fun trace(message: () -> String) = print(Level.TRACE, message)

      override fun info(message: () -> String) = print(Level.INFO, message)

      override fun error(message: () -> String) = print(Level.ERROR, message)
    }

    /**
     * Writes nothing.
     */
    public val nothingLogger: Logger = object : Logger {
      override fun trace(message: () -> String) {}

      override fun info(message: () -> String) {}

      override fun error(message: () -> String) {}
    }
  }
}
