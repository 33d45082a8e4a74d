// Stand-in for Brigadier's argument types; the dispatcher hands each one a word or quoted phrase.
package com.mojang.brigadier.arguments

import com.mojang.brigadier.CommandContext

fun interface ArgumentType<T> {
    fun parse(word: String): T
}

object StringArgumentType {
    /**
     * Any word passes unchanged, while Brigadier's string() rejects unquoted words with characters
     * other than letters, digits, _, -, . and +.
     */
    fun string() = ArgumentType { it }

    fun getString(context: CommandContext<*>, name: String) = context.getArgument(name) as String
}
