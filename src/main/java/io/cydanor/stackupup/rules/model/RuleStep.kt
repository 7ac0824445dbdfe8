package io.cydanor.stackupup.rules.model

import io.cydanor.stackupup.rules.RuleStepKind

/**
 * One step of a rule's math; RuleAction destructures it as (kind, value).
 */
data class RuleStep(val kind: RuleStepKind, val value: Int)
