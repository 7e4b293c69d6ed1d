/*
 * One class whose instances play different roles chosen by kind, with the untyped target field
 * holding whatever object that role needs. The ad-loaded listener hands its result to a polling
 * controller, and the identifier reader treats target as a Context and queries a content provider.
 * The item methods treat target as an ArrayList, the observe methods forward to a FlowDispatcher,
 * and the stream constructor wraps an input stream. No method checks kind before casting target,
 * so calling one that does not match the constructor used fails with a ClassCastException.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import ad.flow.AdSdkManager;
import ad.flow.EventSink;
import ad.flow.PollingController;

import com.anythink.core.api.ATAdMultipleLoadedListener;
import com.anythink.core.api.ATRequestingInfo;
import com.priratra.chengziqipao.utils.AdTriggerPoint;

import dispatch.DataChannel;
import dispatch.FlowDispatcher;
import dispatch.FunctionCallback;
import dispatch.SerializerCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;

import app.reflect.ReflectClassifier;

import stream.CharsetStreamReader;

import text.CharsetHolder;

/**
 * Rewarded-ad callback and a few small adapters sharing one class; {@link #kind} selects the behaviour.
 */
public final class RewardAdCallback implements EventSink, ATAdMultipleLoadedListener, DataChannel {
    /** Selects which behaviour this instance has. */
    public final int kind;
    /**
     * Its real type depends on the constructor: the owner object, a ConcurrentHashMap for kind 6,
     * an ArrayList for kind 3 or a CharsetStreamReader for kind 7.
     */
    public Object target;

    /** Wraps an owner object; {@code kind} selects the behaviour. */
    public RewardAdCallback(Object owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    /** Kind 6 starts with an empty concurrent map as its target. */
    public RewardAdCallback(int kind, byte marker) {
        this.kind = kind;
        // Any other kind leaves target null; because the field is public and not final, it must be
        // assigned before a method uses it.
        if (kind == 6) {
            target = new ConcurrentHashMap<Object, Object>(16);
        }
    }


    @Override
    public void onAdMultipleLoaded(ATRequestingInfo inf) {
        PollingController bi = (PollingController) this.target;
        // The load is not handled here; a task built from this instance and the requesting info is
        // posted to the controller held in target.
        bi.post(new androidx.constraintlayout.motion.widget.a_2(this, inf, 19));
    }

    /**
     * Index selects the URI: 0 the OAID path, 3 the UDID path and 5 the guid path, while 1, 2 and
     * 4 use the VAID, AAID and OAIDSTATUS paths with str appended; any other index returns null
     * without a query.
     */
    public String readVivoIdentifier(int i, String str) {
        Cursor cursor = null;
        Uri parse;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            parse = i != 5 ? null : Uri.parse("content://com.vivo.abe.exidentifier/guid");
                        } else {
                            parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAIDSTATUS_"+str+"");
                        }
                    } else {
                        parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/UDID");
                    }
                } else {
                    parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/AAID_"+str+"");
                }
            } else {
                parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_"+str+"");
            }
        } else {
            parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        }
        if (parse == null) {
            return null;
        }
        String result = null;
        // 读取数据库内容
        try {
            // Requires target to be a Context; any exception from the query or the read is logged
            // and becomes null.
            cursor = ((Context)this.target).getContentResolver().query(parse, null, null, null, null);
            if (cursor != null) {
                // 成功获取数据
                if(cursor.moveToNext()){
                    result = cursor.getString(cursor.getColumnIndex("value"));
                }
            } else {
                // 数据库cursor为空
                Log.d("VMS_SDK_DB","return cursor is null,return");
            }
        } catch (Exception e) {
            Log.e("VMS_SDK_DB", "return cursor is error");
            return null;
        } finally {
            // Closes the cursor on every path, including the early return from the catch block.
            if (cursor != null) cursor.close();
        }
        return result;
    }
    /**
     * Requires target to be the ArrayList created by the int constructor.
     */
    public void addItem(Object attr) { ((java.util.ArrayList) this.target).add(attr); }

    /** Adds the elements of an array, collection, iterable or iterator; null adds nothing. */
    public void addAllItems(Object attrs) {
        ArrayList list = (ArrayList) this.target;
        if (attrs != null) {
            if (attrs instanceof Object[]) {
                Object[] array = (Object[]) attrs;
                if (array.length > 0) {
                    // Reserves room once so a large array is added without repeated resizing; an
                    // empty array skips both steps.
                    list.ensureCapacity(list.size() + array.length);
                    Collections.addAll(list, array);
                }
            } else if (attrs instanceof Collection) {
                // Collection is tested before Iterable because every Collection is Iterable and
                // addAll is the bulk path.
                list.addAll((Collection) attrs);
            } else if (attrs instanceof Iterable) {
                for (Object item : (Iterable) attrs) {
                    list.add(item);
                }
            } else if (attrs instanceof Iterator) {
                // The iterator is drained, so it has no elements left after this call.
                Iterator iterator = (Iterator) attrs;
                while (iterator.hasNext()) {
                    list.add(iterator.next());
                }
            } else {
                // Any other type throws, e.g. an int[] is not an Object[] and a Map is neither a
                // Collection nor an Iterable.
                throw new UnsupportedOperationException("Don't know how to spread " + String.valueOf(attrs.getClass()));
            }
        }
    }

    // The rewarded-ad callbacks (kind 0 for AdsActivity3, the others for BuiltInAdManager) stand in
    // those classes' reward listeners.

    public RewardAdCallback(int elementSize) {
        // Kind 3, backed by a list presized to elementSize; a negative size makes ArrayList throw
        // IllegalArgumentException.
        this.kind = 3;
        this.target = new ArrayList<Object>(elementSize);
    }

    /**
     * Each DataChannel method forwards its registration to the FlowDispatcher in target and passes
     * true as the final flag.
     */
    @Override
    public void observeTyped(ReflectClassifier baseType, ReflectClassifier type, KSerializer serializer) {
        ((FlowDispatcher) this.target).observeTyped(baseType, type, serializer, true);
    }

    @Override
    public void observeFlow(ReflectClassifier type, Function1 action) {
        ((FlowDispatcher) this.target).observeFlow(type, action, true);
    }

    @Override
    public void observeSerialized(ReflectClassifier type, KSerializer serializer) {
        // Calling getClass throws NullPointerException for a null serializer before anything is
        // registered.
        serializer.getClass();
        ((FlowDispatcher)this.target).register(type, new SerializerCallback(serializer), true);
    }

    @Override
    public void observeLatest(ReflectClassifier type, Function1 action) {
        ((FlowDispatcher) this.target).observeLatest(type, action, true);
    }

    @Override
    public void observeWithMapper(ReflectClassifier type, Function1 fn) {
        // Dereferencing type throws NullPointerException early when it is null.
        type.getClass();
        ((FlowDispatcher)this.target).register(type, new FunctionCallback(fn), true);
    }

    public RewardAdCallback(InputStream jsonStream) {
        // Kind 7 wraps the stream with the default charset holder; the stream is neither read nor
        // closed here.
        this.kind = 7;
        this.target = new CharsetStreamReader(jsonStream, CharsetHolder.DEFAULT);
    }
}
