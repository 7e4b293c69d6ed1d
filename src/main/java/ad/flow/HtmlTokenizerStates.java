/*
 * Static helpers for an HTML tokenizer. One method interns short character runs in a
 * caller-supplied cache. The others each handle one tokenizer state: RCDATA end tag name,
 * character reference, data or end of input, and script-data end tag name. Each state reads from a
 * CharReader, emits text or tokens to the Tokenizer, and switches state. The states to switch to
 * are passed in as parameters, so the caller decides where control goes after a match or a
 * bail-out.
 */
package ad.flow;

import com.priratra.chengziqipao.SwitchConverter;

import component.ParserComponent;
import parser.CharReader;
import parser.CoverLoadContinuation;
import parser.EofToken;
import parser.Tokenizer;
import text.TextUtil;
import token.PageBitmaps;

public final class HtmlTokenizerStates implements ParserComponent {
    public static HtmlTokenizerStates INSTANCE;

    /**
     * Returns a String equal to the chars from start to start plus length, reusing a cached
     * instance when one matches. Runs longer than 12 chars are never cached, and a length below 1
     * returns "". The cache must hold at least 512 slots, because the index is the hash masked to
     * 0 through 511. Example for "ab": hash is 31*97+98 = 3105, and 3105 & 0x1ff = 33, so slot 33
     * is checked. On a collision the new string overwrites the slot.
     */
    public static String internCharBuffer(final char[] charBuffer, final String[] cache, final int start, final int length) {
        final PageBitmaps sharedTag = CharReader.sharedTag;
        if (length > 12) {
            // too long for our cache - just parse
            return TextUtil.charsToString(charBuffer, start, start + length);
        } else if (length < 1) {
            return "";
        }
        int hash = 0;
        int offset = start;

        // calc hash code
        for (int i = 0; i < length; i++) {
            // This is the String.hashCode formula. Overflow wraps around, but the mask below still
            // gives a non-negative index.
            hash = 31 * hash + charBuffer[offset++];
        }

        // get from cache
        final int index = hash & 0x1ff;
        String cached = cache[index];

        // The length check rules out most mismatches before any chars are compared.
        if (cached != null && length == cached.length()) {
            // Look if the char array matches the cached string
            offset = start;

            for (int i = 0; i < length; i++) {
                if (charBuffer[offset++] != cached.charAt(i)) {
                    cached = null;
                    break;
                }
            }
            if (cached != null) { // the char array matches a cached String
                return cached;
            }
        }
        // cache it
        return cache[index] = TextUtil.charsToString(charBuffer, start, start + length);
    }

    // "rcdata end tag name"
    public static void inRcdataEndTagName(final HtmlTokenizerStates states, final Tokenizer tokenizer, final CharReader reader, final CoverLoadContinuation end) {
        // Letters are added to both the temporary buffer and the pending tag name. The method
        // returns while still in this state, so the next call continues the name.
        if (reader.matchesLetter()) {
            final String name = reader.consumeMatching(-1, new SwitchConverter(8));
            tokenizer.dataBuffer.append(name);
            tokenizer.tagPending.appendTagName(name);
            return;
        }
        boolean handled = true;
        final PageBitmaps temp = tokenizer.tagPending;

        // spec: very optimistic, if all goes down the drain, bail out and anythingElse
        //  (emit "</" + temp, RCDATA)
        if (tokenizer.isAppropriateEndTag() && !reader.isEmpty()) {
            final char c2 = reader.consume();
            switch (c2) {
                case '\t':
                case '\n':
                case '\f':
                case '\r':
                case ' ':
                    tokenizer.transition(CoverLoadContinuation.BeforeAttributeName);
                    break;
                case '/':
                    tokenizer.transition(CoverLoadContinuation.SelfClosingStartTag);
                    break;
                case '>':
                    tokenizer.emitTagPending();
                    tokenizer.transition(CoverLoadContinuation.Data);
                    break;
                default:
                    // The char is pushed back so the end state reads it again.
                    reader.unconsume();
                    handled = false;
            }
        } else {
            handled = false;
        }
        // On bail-out the "</" and the name gathered so far are emitted as plain text.
        if (!handled) {
            // bail out: emit "</" + tag name and switch to the end state
            tokenizer.emitString("</");
            tokenizer.emitString(temp.tagName());
            tokenizer.transition(end);
        }
    }


    // CharacterReference
    public static void inCharacterReference(final HtmlTokenizerStates states, final Tokenizer tokenizer, final CoverLoadContinuation end) {
        // A null result means no reference was recognized, so a literal '&' is emitted. Otherwise
        // the returned code points are joined with appendCodePoint, which also handles
        // supplementary characters; an empty array emits nothing visible.
        final int[] c = tokenizer.consumeCharacterReference(null, false);
        if (c == null) {
            tokenizer.emitChar('&');
        } else {
            final String text;
            if (c.length == 0) {
                text = "";
            } else {
                final StringBuilder builder = new StringBuilder();
                for (final int codePoint : c) {
                    builder.appendCodePoint(codePoint);
                }
                text = builder.toString();
            }
            tokenizer.emitString(text);
        }
        tokenizer.transition(end);
    }

    public static void consumeDataOrEof(
            final HtmlTokenizerStates states,
            final Tokenizer tokenizer,
            final CharReader reader,
            final CoverLoadContinuation nullCharMiss,
            final CoverLoadContinuation endTagOpen) {
        final char c = reader.current();
        switch (c) {
            case 0:
                tokenizer.error(nullCharMiss);
                reader.advance();
                tokenizer.emitChar('\ufffd');
                break;
            case 0xffff:
                tokenizer.emitToken(new EofToken());
                break;
            case '<':
                tokenizer.advanceTransition(endTagOpen);
                break;
            default:
                tokenizer.emitString(reader.consumeMatching(-1, new SwitchConverter(7)));
        }
    }

    public static void inScriptDataEndTagName(final HtmlTokenizerStates states, final Tokenizer tokenizer, final CharReader reader, final CoverLoadContinuation end, final CoverLoadContinuation anythingElse) {
        // Letters are added to the tag name and also emitted as text, because script data stays
        // text until the end tag is confirmed.
        if (reader.matchesLetter()) {
            final String name = reader.consumeMatching(-1, new SwitchConverter(5));
            tokenizer.tagPending.appendTagName(name);
            tokenizer.emitString(name);
            return;
        }
        final char c2 = reader.consume();
        switch (c2) {
            case '\t':
            case '\n':
            case '\f':
            case '\r':
            case ' ':
            case '/':
            case '>':
                // The name must equal "script" exactly. Either way, the terminating char is
                // emitted after the transition.
                if (tokenizer.tagPending.tagName().equals("script")) {
                    tokenizer.transition(end);
                } else {
                    tokenizer.transition(anythingElse);
                }
                tokenizer.emitChar(c2);
                return;
            default:
                // Any other char is pushed back and re-read in the anythingElse state.
                reader.unconsume();
                tokenizer.transition(anythingElse);
        }
    }
}
