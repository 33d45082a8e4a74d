// Stand-in for Minecraft's text and formatting: literal texts with appended siblings.
package net.minecraft

enum class class_124 { field_1060, field_1061, field_1065, field_1067, field_1075, field_1080 }

class class_2561 private constructor(private val text: String) {
    private val siblings = mutableListOf<class_2561>()

    /** What a player reads: the text and its siblings, without the § formatting codes. */
    val string: String
        get() = (text + siblings.joinToString("") { it.string }).replace(Regex("§."), "")

    /**
     * Both overloads ignore the formatting; Minecraft applies it to this text's style.
     */
    fun method_27692(formatting: class_124) = this

    fun method_27695(vararg formatting: class_124) = this

    fun method_10852(sibling: class_2561) = apply { siblings += sibling }

    fun method_27661() = class_2561(text).also { it.siblings += siblings }

    companion object {
        @JvmStatic
        fun method_43470(text: String) = class_2561(text)
    }
}
