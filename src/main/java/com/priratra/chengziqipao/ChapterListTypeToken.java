/*
 * Captures the generic type List of ChapterLink so Gson can deserialize JSON into a typed chapter
 * list.
 */
package com.priratra.chengziqipao;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ChapterListTypeToken extends TypeToken<List<? extends ChapterLink>> {
}
