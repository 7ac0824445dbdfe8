package io.cydanor.stackupup.rules.model

import io.cydanor.stackupup.rules.RuleStepKind

/**
 * A rule's math as plain value steps.
 *
 * Steps apply in order over the current quantity: [ADD 2, SUBTRACT 1] on 3 gives 4.
 * The result is kept at 1 or more.
 */
data class RuleAction(val steps: List<RuleStep>) {

    fun apply(base: Int): Int {
        var current = base
        for ((kind, value) in steps) {
            current = when (kind) {
                RuleStepKind.SET -> value
                // Long math then clamping, so ADD 1 on Int.MAX_VALUE stays Int.MAX_VALUE.
                RuleStepKind.ADD -> saturate(current.toLong() + value)
                RuleStepKind.SUBTRACT -> saturate(current.toLong() - value)
                RuleStepKind.MULTIPLY -> saturate(current.toLong() * value)
                RuleStepKind.DIVIDE -> divideOrKeep(current, value)
            }
        }
        // Only the final value is raised to 1; intermediate steps may reach zero or below, so
        // [SUBTRACT 5, ADD 3] on 3 gives 1.
        return current.coerceAtLeast(1)
    }

    /**
     * Clamps to the Int range instead of overflowing.
     */
    private fun saturate(value: Long): Int = value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()

    /**
     * Division by zero keeps the quantity unchanged.
     */
    private fun divideOrKeep(
        current: Int,
        stepValue: Int,
    ): Int =
        if (stepValue == 0) {
            current
        } else {
            // Truncates toward zero: 7 / 2 gives 3.
            current / stepValue
        }
}
