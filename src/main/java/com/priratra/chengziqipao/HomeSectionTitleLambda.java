/*
 * No-argument callback that works out a display title for a home section and hands it, with the
 * section key, to the onSelect callback. Mode 0 and the default branch apply the same rule, which
 * tolerates null values. Mode 1 applies a shorter rule that expects a section to be present.
 */
package com.priratra.chengziqipao;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeSectionTitleLambda implements Function0 {
    public final int mode;
    public final Function2 onSelect;
    public final HomeConfigSection section;
    public final String sectionKey;

    public HomeSectionTitleLambda(Function2 onSelect, HomeConfigSection section, String sectionKey, int mode) {
        this.mode = mode;
        this.onSelect = onSelect;
        this.section = section;
        this.sectionKey = sectionKey;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // Example: a more title of "  " with title "Hot" gives "Hot", and a more title of
                // "All" gives "All". A null section, or a null title with no usable more title,
                // gives the empty string.
                HomeConfigSection homeConfigSection = this.section;
                String str = null;
                String str2;
                resolve: {
                    // Prefer a non-blank "more" title, else fall back to the plain title
                    if (homeConfigSection != null) {
                        str2 = homeConfigSection.getMoreTitle();
                        if (str2 != null) {
                            if (kotlin.text.StringsKt.isBlank(str2)) {
                                str2 = null;
                            }
                            if (str2 != null) {
                                break resolve;
                            }
                        }
                    }
                    // Reached when there is no section or its more title is null or blank; a
                    // missing title ends as the empty string, so onSelect gets no null title from
                    // this branch.
                    if (homeConfigSection != null) {
                        str = homeConfigSection.getTitle();
                    }
                    if (str == null) {
                        str2 = "";
                    } else {
                        str2 = str;
                    }
                }
                this.onSelect.invoke(str2, this.sectionKey);
                break;
            }
            case 1: {
                HomeConfigSection homeConfigSection2 = this.section;
                // The section is not checked for null here, so a null section throws
                // NullPointerException. A blank more title falls back to getTitle, whose value is
                // passed on as returned, with no empty-string default.
                String str3 = homeConfigSection2.getMoreTitle();
                String str4 = kotlin.text.StringsKt.isBlank(str3) ? homeConfigSection2.getTitle() : str3;
                this.onSelect.invoke(str4, this.sectionKey);
                break;
            }
            // Same resolution as mode 0, so both branches must be kept in step.
            default: {
                HomeConfigSection homeConfigSection3 = this.section;
                String str5 = null;
                String str6;
                resolve: {
                    if (homeConfigSection3 != null) {
                        str6 = homeConfigSection3.getMoreTitle();
                        if (str6 != null) {
                            if (kotlin.text.StringsKt.isBlank(str6)) {
                                str6 = null;
                            }
                            if (str6 != null) {
                                break resolve;
                            }
                        }
                    }
                    if (homeConfigSection3 != null) {
                        str5 = homeConfigSection3.getTitle();
                    }
                    if (str5 == null) {
                        str6 = "";
                    } else {
                        str6 = str5;
                    }
                }
                this.onSelect.invoke(str6, this.sectionKey);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
