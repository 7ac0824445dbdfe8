/*
 * Plain data for one planned edit. Each action carries the value read during planning so logging
 * can report exactly what was moved or removed.
 */
package io.cydanor.stackupup.config

// 配置迁移动作：规划阶段的纯数据产物，执行阶段再交给 Forge 完成实际读写
public sealed interface ConfigMigrationAction {

    public data class MoveProperty(
        val category: String,
        val key: String,
        val toCategory: String,
        val value: String,
    ) : ConfigMigrationAction

    public data class RemoveProperty(
        val category: String,
        val key: String,
        val value: String,
    ) : ConfigMigrationAction

    public data class RemoveCategory(val category: String) : ConfigMigrationAction
}
