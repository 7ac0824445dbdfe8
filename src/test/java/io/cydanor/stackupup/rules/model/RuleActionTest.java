/*
 * Checks RuleAction.apply, which runs its steps in order on a base quantity.
 */
package io.cydanor.stackupup.rules.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import io.cydanor.stackupup.rules.RuleStepKind;

import org.junit.jupiter.api.Test;

class RuleActionTest {

    private static int apply(int base, RuleStep... steps) {
        return new RuleAction(Arrays.asList(steps)).apply(base);
    }

    @Test
    void appliesStepsInOrderKeepsAtLeastOneAndSaturates() {
        // 3 + 2 − 1 = 4.
        assertEquals(4, apply(3, new RuleStep(RuleStepKind.ADD, 2), new RuleStep(RuleStepKind.SUBTRACT, 1)));
        // SET replaces 3 with 2, then 2 × 4 = 8.
        assertEquals(8, apply(3, new RuleStep(RuleStepKind.SET, 2), new RuleStep(RuleStepKind.MULTIPLY, 4)));
        // 3 − 5 + 3 = 1, so the intermediate −2 is carried into the ADD, not raised to 1 first.
        assertEquals(1, apply(3, new RuleStep(RuleStepKind.SUBTRACT, 5), new RuleStep(RuleStepKind.ADD, 3)));
        // Integer division: 7 / 2 = 3.
        assertEquals(3, apply(7, new RuleStep(RuleStepKind.DIVIDE, 2)));
        // Dividing by 0 leaves 7 as it is.
        assertEquals(7, apply(7, new RuleStep(RuleStepKind.DIVIDE, 0)));
        // MAX_VALUE + 1 saturates instead of wrapping.
        assertEquals(Integer.MAX_VALUE, apply(Integer.MAX_VALUE, new RuleStep(RuleStepKind.ADD, 1)));
        // 2^20 × 2^20 = 2^40 overflows int and saturates to MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, apply(1 << 20, new RuleStep(RuleStepKind.MULTIPLY, 1 << 20)));
    }
}
