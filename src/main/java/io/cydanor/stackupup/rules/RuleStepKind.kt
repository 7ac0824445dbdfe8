package io.cydanor.stackupup.rules

/**
 * The operations a rule step applies to the current quantity.
 */
enum class RuleStepKind {
    SET,
    ADD,
    SUBTRACT,
    MULTIPLY,
    DIVIDE,
}
