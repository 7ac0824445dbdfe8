package io.cydanor.stackupup.config

// 配置文件的只读视图，把迁移规划与 Forge 的 Configuration 隔开：
// 规划阶段只能读取，改写配置文件只在执行阶段进行
internal interface ConfigFileView {
    // 某分类下直属属性的键名
    fun keyNames(category: String): Set<String>

    // 直属子分类的分类名
    fun childCategoryNames(category: String): Set<String>

    // 读取直属属性值
    fun value(category: String, key: String): String
}
