// Stand-in for Brigadier: a small dispatcher over a tree of literal and argument nodes.
package com.mojang.brigadier

import com.mojang.brigadier.arguments.ArgumentType

class CommandSyntaxException(message: String) : Exception(message)

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int
}

class CommandContext<S>(val source: S, private val arguments: Map<String, Any?>) {
    fun getArgument(name: String) = arguments.getValue(name)
}

/** A node: a literal when it has no argument type. */
class ArgumentBuilder<S>(val name: String, val type: ArgumentType<*>?) {
    val children = mutableListOf<ArgumentBuilder<S>>()
    var command: Command<S>? = null

    fun then(child: ArgumentBuilder<S>) = apply { children += child }

    fun executes(command: Command<S>) = apply { this.command = command }
}

class CommandDispatcher<S> {
    private val roots = mutableListOf<ArgumentBuilder<S>>()

    fun register(command: ArgumentBuilder<S>) = command.also { roots += it }

    /** Walks the tree one word (or "quoted phrase") at a time and runs the command of the last node. */
    fun execute(line: String, source: S): Int {
        fun incomplete() = CommandSyntaxException("Unknown or incomplete command: $line <--[HERE]")
        val arguments = mutableMapOf<String, Any?>()
        var children: List<ArgumentBuilder<S>> = roots
        var node: ArgumentBuilder<S>? = null
        for (word in Regex("\"([^\"]*)\"|\\S+").findAll(line)) {
            val quoted = word.groups[1]?.value
            // Only the first argument child is ever tried, while Brigadier tries each argument
            // child and keeps the best parse.
            val next = children.firstOrNull { it.type == null && quoted == null && it.name == word.value }
                ?: children.firstOrNull { it.type != null }
                ?: throw incomplete()
            next.type?.let { arguments[next.name] = it.parse(quoted ?: word.value) }
            children = next.children
            node = next
        }
        val command = node?.command ?: throw incomplete()
        return command.run(CommandContext(source, arguments))
    }
}
