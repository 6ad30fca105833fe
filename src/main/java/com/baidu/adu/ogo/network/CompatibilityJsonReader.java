/*
 * Gson JsonReader that treats a non-object value as an empty object when an object is expected. It
 * does this by reading and writing JsonReader's private peeked and stackSize fields through
 * reflection. The reader's normal path is used whenever the lookahead is already an object, and it
 * is also the fallback when reflection fails.
 */
package com.baidu.adu.ogo.network;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

public class CompatibilityJsonReader extends JsonReader {

    /**
     * These values match the codes JsonReader keeps in its private peeked field: no token cached
     * yet, the start of an object, and the end of an object.
     */
    private static final int PEEKED_NONE = 0;
    private static final int PEEKED_BEGIN_OBJECT = 1;
    private static final int PEEKED_END_OBJECT = 2;

    public CompatibilityJsonReader(Reader in) {
        super(in);
    }

    @Override
    public void beginObject() throws IOException {
        try {
            // getSuperclass() reaches JsonReader only while the runtime class is exactly this one.
            // A further subclass makes the lookup throw NoSuchFieldException, which is printed,
            // and the plain superclass method is used instead.
            Field peekedField = this.getClass().getSuperclass().getDeclaredField("peeked");
            peekedField.setAccessible(true);

            Field stackSizeField = this.getClass().getSuperclass().getDeclaredField("stackSize");
            stackSizeField.setAccessible(true);

            // PEEKED_NONE means the next token has not been looked at yet, so super.beginObject
            // reads it and throws if it is not an object. The skip path below runs only when an
            // earlier peek has already cached a token that is not an object.
            int peeked = (Integer) peekedField.get(this);

            if(peeked == PEEKED_NONE || peeked == PEEKED_BEGIN_OBJECT) {
                super.beginObject();
            }else {
                /**
                 * 期望对象但下发的是其他值时，跳过该值并按空对象处理。
                 */
                this.nextString();

                peekedField.set(this, PEEKED_END_OBJECT);

                // 随后的 endObject 会出栈一层，这里先把 stackSize+1 补上
                stackSizeField.set(this, (Integer) stackSizeField.get(this) + 1);
            }

        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            super.beginObject();
        }
    }

    @Override
    public void endObject() throws IOException {
        try {
            Field peekedField = this.getClass().getSuperclass().getDeclaredField("peeked");
            peekedField.setAccessible(true);

            int peeked = (Integer) peekedField.get(this);

            // For any other cached token, endObject returns without consuming anything. After a
            // skipped value, the injected PEEKED_END_OBJECT makes this call pop the extra stack
            // level that beginObject added.
            if(peeked == PEEKED_NONE || peeked == PEEKED_END_OBJECT) {
                super.endObject();
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            super.endObject();
        }
    }
}
