package com.priratra.chengziqipao

/** The bottom tabs of the main page, in the order the welfare config's tab string uses. */
enum class MainTab(val label: String) {
    Home("首页"),
    Bookstore("书城"),
    Bookshelf("书架"),
    Category("分类"),
    Welfare("福利"),
    Settings("我的"),
}
