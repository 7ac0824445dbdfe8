/*
 * Mutable holder of ore names, material and tab; each starts empty and can be reassigned.
 */
package io.cydanor.stackupup.rules.field

class StackContextFields {
    var oreNames: Set<String> = emptySet()
    var material: String = ""
    var tab: String = ""
}
