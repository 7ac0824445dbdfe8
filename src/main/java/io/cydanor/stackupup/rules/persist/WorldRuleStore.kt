/*
 * Wraps a RuleBlockFileStore on one file, so callers can replace the rule lines stored under a
 * source id and read the stored blocks back.
 */
package io.cydanor.stackupup.rules.persist

import java.io.File

class WorldRuleStore(
    file: File,
) {
    private val blockStore = RuleBlockFileStore(file)

    fun replaceSourceBlock(
        sourceId: String,
        lines: List<String>,
    ) {
        blockStore.replaceBlock(
            RuleTextBlock(
                sourceId,
                lines,
            ),
        )
    }

    fun readBlocks(): List<RuleTextBlock> = blockStore.readBlocks()
}
