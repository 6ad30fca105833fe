/*
 * Gson reader that accepts a plain value where an object is expected and treats it as an empty
 * object. Its endObject returns quietly when the pending token is not an end-object. Both methods
 * read and write JsonReader's private peek state through reflection. If those fields cannot be
 * reached, they fall back to the normal superclass behaviour.
 */
package com.baidu.adt.hmi.taxihailingandroid.network;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

public class CompatibilityJsonReader extends JsonReader {

    /**
     * These must equal the codes JsonReader keeps in its private peeked field, because they are
     * compared with it directly.
     */
    private static final int PEEKED_NONE = 0;
    private static final int PEEKED_BEGIN_OBJECT = 1;
    private static final int PEEKED_END_OBJECT = 2;

    public CompatibilityJsonReader(Reader reader) {
        super(reader);
    }

    @Override
    public void beginObject() throws IOException {
        try {
            // getClass().getSuperclass() is JsonReader only while the runtime class is this one; a
            // subclass would send these lookups into the catch.
            Field peeked = getClass().getSuperclass().getDeclaredField("peeked");
            peeked.setAccessible(true);
            Field stackSize = getClass().getSuperclass().getDeclaredField("stackSize");
            stackSize.setAccessible(true);
            int p = (int) peeked.get(this);
            // Applies only when a token has already been peeked, as after a peek() null check. The
            // value is consumed with nextString, peeked is set to end-object and stackSize is
            // raised, so the caller's matching endObject pops that level.
            if (p != PEEKED_NONE && p != PEEKED_BEGIN_OBJECT) {
                nextString();
                peeked.set(this, PEEKED_END_OBJECT);
                stackSize.set(this, (int) stackSize.get(this) + 1);
                return;
            }
            super.beginObject();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If reflection fails, the plain superclass method is used instead.
            e.printStackTrace();
            super.beginObject();
        }

    }

    @Override
    public void endObject() throws IOException {
        try {
            Field peeked = getClass().getSuperclass().getDeclaredField("peeked");
            peeked.setAccessible(true);
            int p = (int) peeked.get(this);
            // Any pending token other than end-object is left unconsumed, and the call returns
            // instead of letting the superclass throw.
            if (p != PEEKED_NONE && p != PEEKED_END_OBJECT) {
                return;
            }
            super.endObject();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            super.endObject();
        }

    }
}
