/*
 * Reads loose JSON into a whole-number Number for Gson and writes any Number back as a JSON
 * number. On read, numbers and numeric strings become Integer, booleans become 1 or 0, and JSON
 * null stays null. Any other token, such as an object or array, is skipped and read as 0.
 */
package app.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NumberTypeAdapter extends TypeAdapter<Number> {
    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value);
    }

    @Override
    public Number read(JsonReader in) throws IOException {
        // Peeking picks the branch without consuming the token, so each branch must consume
        // exactly one value to keep the reader in step.
        JsonToken dataType = in.peek();
        Number num;
        switch (dataType) {
            case NUMBER: {

                // As with strings below, 1.5 or a value beyond int range gives null.
                try {
                    // On a NUMBER token nextString returns the literal text, so parseInt sees it
                    // as written in the JSON.
                    num = Integer.parseInt(in.nextString());
                } catch (NumberFormatException e) {
                    num = null;
                }
                break;
            }
            case STRING: {
                try {
                    // A quoted number such as "42" gives 42, while "abc" or "" gives null.
                    num = Integer.parseInt(in.nextString());
                } catch (NumberFormatException e) {
                    num = null;
                }
                break;
            }
            case BOOLEAN:
                // true reads as 1 and false as 0.
                num = in.nextBoolean() ? 1 : 0;
                break;
            case NULL:
                // nextNull consumes the null token so the next read starts at the following value.
                in.nextNull();
                num = null;
                break;
            default:
                // skipValue consumes a whole object or array, including nested values, before 0 is
                // returned.
                in.skipValue();
                num = 0;
                break;
        }
        return num;
    }
}
