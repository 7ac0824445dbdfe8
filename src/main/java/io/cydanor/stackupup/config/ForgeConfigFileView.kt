/*
 * Adapts a Forge Configuration to ConfigFileView, answering key, child-category and value lookups
 * by category name. Each lookup checks hasCategory first, so a missing category yields an empty
 * set or empty string.
 */
package io.cydanor.stackupup.config

import net.minecraftforge.common.config.ConfigCategory
import net.minecraftforge.common.config.Configuration

class ForgeConfigFileView(
    private val configuration: Configuration
) : ConfigFileView {
    override fun keyNames(category: String): Set<String> {
        return if (configuration.hasCategory(category)) {
            getPropertyNames(configuration.getCategory(category))
        } else {
            emptySet()
        }
    }

    override fun childCategoryNames(category: String): Set<String> {
        return if (configuration.hasCategory(category)) {
            // Only the category's direct children are mapped, and any repeated name appears once
            // in the resulting set.
            configuration.getCategory(category).children.map { it.name }.toSet()
        } else {
            emptySet()
        }
    }

    override fun value(category: String, key: String): String {
        return if (configuration.hasCategory(category)) {
            // A key that is absent from an existing category also yields an empty string, so
            // callers cannot tell it apart from an empty value.
            configuration.getCategory(category)[key]?.string ?: ""
        } else {
            ""
        }
    }

    private fun getPropertyNames(category: ConfigCategory): Set<String> {
        return category.keys
    }
}
