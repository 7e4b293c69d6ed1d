/*
 * Reads a whole asset file as UTF-8 text through a buffered reader and closes the stream
 * afterwards, returning an empty string when opening, reading or closing throws an IOException.
 */
package com.priratra.chengziqipao.utils;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

@StabilityInferred(parameters = 1)
public final class TextResourceLoader {
    public static final int $stable = 0;
    public static final TextResourceLoader INSTANCE = new TextResourceLoader();

    private TextResourceLoader() {
    }

    public final String loadFromAssets(Context context, String fileName) {
        // The getClass calls throw a NullPointerException for a null context or fileName before
        // any asset is opened.
        context.getClass();

        fileName.getClass();
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            String content;
            try {
                inputStream.getClass();
                Charset charset = Charsets.UTF_8;
                content = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(inputStream, charset), 8192));
            } catch (Throwable readError) {
                CloseableKt.closeFinally(inputStream, readError);
                throw readError;
            }
            CloseableKt.closeFinally(inputStream, null);
            return content;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
