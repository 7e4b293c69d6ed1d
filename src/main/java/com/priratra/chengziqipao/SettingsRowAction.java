/*
 * Click action for a settings row: kind 0 loads the user agreement asset and any other kind loads
 * the privacy policy. It then passes a fixed title and the text to callback.
 */
package com.priratra.chengziqipao;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class SettingsRowAction implements Function0 {
    public final int kind;
    public final Function2 callback;

    public SettingsRowAction(int kind, Function2 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // The text goes through StringsKt.isBlank, so a whitespace-only file counts as
                // blank too.
                String placeholder = ActivityHolder.readAssetText("user_agreement.txt");
                // When the asset text is blank, the built-in agreement text is shown
                // instead.
                if (StringsKt.isBlank(placeholder)) {
                    placeholder = "【用户协议】\n欢迎您使用阅读器！\n\n1. 服务内容\n阅读器是一款为您提供网络小说搜索与阅读服务的工具软件。\n\n2. 用户行为规范\n您在使用本软件时，需遵守法律法规。\n\n3. 免责声明\n本软件提供的书籍搜索结果均源自互联网公开资源。";
                }
                // The callback receives the title first and the body second.
                this.callback.invoke("用户协议", placeholder);
                return Unit.INSTANCE;
            }
            default: {
                String placeholder = ActivityHolder.readAssetText("privacy_policy.txt");
                // Same blank fallback as kind 0, here using the built-in privacy text.
                if (StringsKt.isBlank(placeholder)) {
                    placeholder = "【隐私政策】\n生效日期：2026 年 1 月 1 日\n\n我们非常重视您的隐私保护。\n\n1. 信息收集\n本软件仅在您进行书籍搜索时，使用您的网络权限进行数据检索。\n\n2. 存储权限\n为了保存您的阅读进度和历史记录，我们会在您的设备本地存储少量数据。";
                }
                this.callback.invoke("隐私政策", placeholder);
                return Unit.INSTANCE;
            }
        }
    }
}
