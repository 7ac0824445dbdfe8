/*
 * Migrates an on-disk stackupup.cfg written by older releases into the current layout in two
 * phases. First, planMigrations reads the file through a ConfigFileView and returns an ordered
 * list of ConfigMigrationAction values without changing anything. Then migrate applies every
 * action to one Forge Configuration, saves once, and only afterwards logs each action. The plan
 * moves general.craftingSlotLimit into compat.vanilla, or drops it when the target already exists,
 * and deletes the retired NuclearCraft upgrade limits, removing their category too when it ends up
 * empty. Key names are matched case-insensitively throughout.
 */
package io.cydanor.stackupup.config

import net.minecraftforge.common.config.Configuration
import org.apache.logging.log4j.Logger
import java.io.File

// 配置迁移入口：直接修改磁盘上的 stackupup.cfg，把旧版本写下的配置整理到当前结构。
// 读取、判断、移动、删除全经 Forge 的 Configuration 执行，配置文件的读写由 Forge 处理
@Suppress("TooManyFunctions")
public object ConfigMigration {

    public const val CONFIG_FILE_NAME: String = "stackupup.cfg"

    // general.craftingSlotLimit → compat.vanilla.craftingSlotLimit
    private const val GENERAL_CATEGORY = "general"
    private const val VANILLA_CATEGORY = "compat.vanilla"
    private const val NUCLEARCRAFT_CATEGORY = "compat.nuclearcraft"
    private const val CRAFTING_SLOT_LIMIT_KEY = "craftingSlotLimit"

    // 已删除的配置项名 → 对应 nuclearcraft:upgrade 子物品的 meta
    private val NUCLEARCRAFT_UPGRADE_META: Map<String, Int> = mapOf(
        "speedUpgradeLimit" to 0,
        "energyUpgradeLimit" to 1,
    )

    // 先规划迁移动作，存在待执行的迁移才改写配置文件；注释与空行由 Forge
    // 在下次启动时按 @Config.Comment 重新生成
    public fun migrate(configFile: File, logger: Logger?) {
        // A missing path or a directory means there is nothing to migrate, and no file is created.
        if (!configFile.isFile) {
            return
        }

        // Forge 全局配置启用时本文件已并入 global.cfg，无法按独立文件迁移
        val configuration = Configuration(configFile)
        if (configuration.isChild) {
            logger?.warn(
                "配置迁移跳过：Forge 全局配置已启用（forge.cfg 的 general.enableGlobalConfig），" +
                    "{} 已并入 global.cfg，无法按独立文件迁移",
                CONFIG_FILE_NAME,
            )
            return
        }

        // The view is built over the same Configuration instance that the actions are later
        // applied to, so planned key spellings refer to exactly the loaded state.
        val actions = planMigrations(ForgeConfigFileView(configuration))
        // With nothing planned, save is never called, so an already-migrated file is not
        // rewritten.
        if (actions.isEmpty()) {
            return
        }

        for (action in actions) {
            apply(configuration, action)
        }
        // 缓存的值经 Forge 自己的写出器落盘，不做手写的行操作
        configuration.save()

        // Logging happens only after save returns; if any check in apply throws, neither save nor
        // logging runs and the exception propagates to the caller.
        for (action in actions) {
            log(logger, action)
        }
        logger?.info(
            "配置迁移：本次迁移重写了 {}，文件里的注释与空行会在下次启动时由 Forge 按 @Config.Comment 重新生成，配置值不受影响",
            CONFIG_FILE_NAME,
        )
    }

    // 规划顺序即执行顺序
    internal fun planMigrations(view: ConfigFileView): List<ConfigMigrationAction> {
        val actions = mutableListOf<ConfigMigrationAction>()
        planCraftingSlotLimitMigration(view, actions)
        planNuclearCraftUpgradeLimitMigration(view, actions)
        return actions
    }

    // 旧版本把 craftingSlotLimit 放在 general 分类，现归入 compat.vanilla。
    // 键名大小写不同视作同一项；目标处尚无该键时移动旧键，否则删除旧键
    private fun planCraftingSlotLimitMigration(view: ConfigFileView, actions: MutableList<ConfigMigrationAction>) {
        // matchingKey yields the spelling found in the file, e.g. "CraftingSlotLimit", and that
        // spelling is what gets read, moved or removed.
        val staleKey = view.matchingKey(GENERAL_CATEGORY, CRAFTING_SLOT_LIMIT_KEY) ?: return
        val staleValue = view.value(GENERAL_CATEGORY, staleKey)

        val targetKey = view.matchingKey(VANILLA_CATEGORY, CRAFTING_SLOT_LIMIT_KEY)
        // Example: general has CraftingSlotLimit=3 and compat.vanilla lacks it → MoveProperty; if
        // compat.vanilla already has craftingSlotLimit=5 → RemoveProperty, so 5 stays in effect.
        actions += if (targetKey == null) {
            ConfigMigrationAction.MoveProperty(GENERAL_CATEGORY, staleKey, VANILLA_CATEGORY, staleValue)
        } else {
            // 目标键已存在：保留其值，旧键直接删除
            ConfigMigrationAction.RemoveProperty(GENERAL_CATEGORY, staleKey, staleValue)
        }
    }

    // speedUpgradeLimit / energyUpgradeLimit 已删除，改由 nuclearcraft:upgrade@N 的物品规则取代；
    // 移除这两项，分类因此变空时一并移除分类
    private fun planNuclearCraftUpgradeLimitMigration(view: ConfigFileView, actions: MutableList<ConfigMigrationAction>) {
        val keys = view.keyNames(NUCLEARCRAFT_CATEGORY)
        // Example: keys {SpeedUpgradeLimit, foo} give staleKeys [SpeedUpgradeLimit]; foo remains,
        // so the category is kept.
        val staleKeys = keys.filter { key -> NUCLEARCRAFT_UPGRADE_META.keys.any { it.equals(key, ignoreCase = true) } }
        for (key in staleKeys) {
            actions +=
                ConfigMigrationAction.RemoveProperty(NUCLEARCRAFT_CATEGORY, key, view.value(NUCLEARCRAFT_CATEGORY, key))
        }
        if (staleKeys.isEmpty()) {
            return
        }

        // 分类下仍有其他属性或子分类时只移除已失效的条目，保留分类
        if (keys.any { it !in staleKeys }) {
            return
        }
        if (view.childCategoryNames(NUCLEARCRAFT_CATEGORY).isNotEmpty()) {
            return
        }
        actions += ConfigMigrationAction.RemoveCategory(NUCLEARCRAFT_CATEGORY)
    }

    /**
     * If several keys differ only in case, just one of them is matched per run.
     */
    private fun ConfigFileView.matchingKey(category: String, key: String): String? {
        return keyNames(category).find { it.equals(key, ignoreCase = true) }
    }

    /**
     * Case-insensitive, so a removed key in its file spelling still maps to its meta, e.g.
     * "EnergyUpgradeLimit" → 1.
     */
    private fun upgradeMeta(key: String): Int? =
        NUCLEARCRAFT_UPGRADE_META.entries.find { it.key.equals(key, ignoreCase = true) }?.value

    private fun apply(configuration: Configuration, action: ConfigMigrationAction) {
        when (action) {
            is ConfigMigrationAction.MoveProperty -> {
                // A false result from moveProperty throws IllegalStateException, aborting before
                // save.
                check(configuration.moveProperty(action.category, action.key, action.toCategory)) {
                    "配置迁移失败：无法把 ${action.category}.${action.key} 移动到 ${action.toCategory}"
                }
            }

            is ConfigMigrationAction.RemoveProperty -> {
                // remove returns the previous property; null means the planned key is no longer
                // present when the actions run.
                check(configuration.getCategory(action.category).remove(action.key) != null) {
                    "配置迁移失败：${action.category}.${action.key} 在执行时已不存在"
                }
            }

            is ConfigMigrationAction.RemoveCategory -> configuration.removeCategory(configuration.getCategory(action.category))
        }
    }

    private fun log(logger: Logger?, action: ConfigMigrationAction) {
        if (logger == null) {
            return
        }
        when (action) {
            is ConfigMigrationAction.MoveProperty -> logger.info(
                "配置迁移：{}.{} = {} 已移动到 {}.{}",
                action.category,
                action.key,
                action.value,
                action.toCategory,
                action.key,
            )

            is ConfigMigrationAction.RemoveProperty -> {
                val meta = upgradeMeta(action.key)
                // A RemoveProperty from general falls to the else branch, which reports the
                // superseded crafting-slot key.
                if (action.category == NUCLEARCRAFT_CATEGORY && meta != null) {
                    logger.warn(
                        "配置迁移：移除 {}.{} = {}。该配置项已删除，升级物品上限已改用规则 " +
                            "item = nuclearcraft:upgrade@0 -> 64 与 item = nuclearcraft:upgrade@1 -> 64" +
                            "（放在通配规则之后）；缺少这两条规则时，通配规则会把 nuclearcraft:upgrade@{} " +
                            "的上限抬到通配值",
                        action.category,
                        action.key,
                        action.value,
                        meta,
                    )
                } else {
                    logger.info(
                        "配置迁移：移除已失效的 {}.{} = {}；该键已由 {}.{} 取代，当前生效的键值保持不变",
                        action.category,
                        action.key,
                        action.value,
                        VANILLA_CATEGORY,
                        CRAFTING_SLOT_LIMIT_KEY,
                    )
                }
            }

            is ConfigMigrationAction.RemoveCategory -> {
                logger.info("配置迁移：{} 段已无剩余配置项，已从配置文件中移除", action.category)
            }
        }
    }
}
