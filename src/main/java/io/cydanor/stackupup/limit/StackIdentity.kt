/*
 * Holds the item, mod, meta and type of a stack; as a data class, instances with equal fields
 * compare equal and hash alike.
 */
package io.cydanor.stackupup.limit

data class StackIdentity(val itemId: String, val modId: String, val meta: Int, val type: String)
