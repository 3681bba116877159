/*
 * Gathers static helpers and a base field reader for a code editor. The helpers map file names,
 * extensions and MIME types to language keys and cache one SyntaxStyle per key, build Bundles and
 * cache records from HTTP headers, and convert Tink KMS-envelope key templates to parameters and
 * back. A second group decodes protobuf wire data from a byte array: one DecodeState is threaded
 * through each call, and each reader returns an offset and leaves its value in intValue, longValue
 * or objectValue. Static caches are filled lazily under the Util class lock. The instance part is
 * an abstract FieldReader and StructureReader whose typed accessors fall back to untyped getters,
 * which throw unless a subclass overrides them.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.util.SizeF;
import android.webkit.MimeTypeMap;

import com.belromex.qute.R;
import com.google.android.gms.common.Feature;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.TinkProtoParametersFormat;
import com.google.crypto.tink.aead.AeadParameters;
import com.google.crypto.tink.aead.AesCtrHmacAeadParameters;
import com.google.crypto.tink.aead.AesEaxParameters;
import com.google.crypto.tink.aead.AesGcmParameters;
import com.google.crypto.tink.aead.AesGcmSivParameters;
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters;
import com.google.crypto.tink.aead.LegacyKmsEnvelopeAeadParameters;
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Abstract so that subclasses supply getInt, getLong, getByte and getShort. The other untyped
 * getters throw DecodeException unless overridden, and the field-indexed accessors ignore their
 * descriptor and index and forward to those getters.
 */
public abstract class Util implements FieldReader, StructureReader {
    /**
     * Shared zero-length array, so a caller that needs an empty Entry[] can reuse one instance
     * instead of allocating a new one.
     */
    public static final Entry[] EMPTY_ARRAY = new Entry[0];
    /**
     * Registers the conversion from KmsEnvelopeKeyParams back to a KmsEnvelopeKeyFormat template
     * through toKeyTemplate; the parser on the next line goes the other way for the same type URL.
     */
    public static final ParamsSerializer TINK_KEY_TYPE_PARSER = new ParamsSerializer(KmsEnvelopeKeyParams.class, parameters -> toKeyTemplate((KmsEnvelopeKeyParams) parameters));
    /**
     * Parses a KmsEnvelopeKeyFormat plus its output prefix into KmsEnvelopeKeyParams via
     * toKmsEnvelopeKey, keyed by the KMS envelope AEAD key type URL.
     */
    public static final ParamsParser KMS_ENVELOPE_AEAD_KEY_MANAGER = new ParamsParser("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", (format, prefix) -> toKmsEnvelopeKey((KmsEnvelopeKeyFormat) format, prefix));
    /**
     * Serializes a KmsEnvelopeKey by taking its parameters field and reusing toKeyTemplate, so key
     * serialization and parameter serialization produce the same template.
     */
    public static final KeyObjectSerializer TINK_KEY_TYPE_INFO = new KeyObjectSerializer(KmsEnvelopeKey.class, key -> toKeyTemplate(((KmsEnvelopeKey) key).parameters));
    /**
     * Builds a KmsEnvelopeKey from the parsed parameters and the given idRequirement; exceptions
     * from toKmsEnvelopeKey propagate unchanged.
     */
    public static final KeyObjectParser KMS_ENVELOPE_AEAD_KEY_TYPE = new KeyObjectParser("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", (format, prefix, idRequirement) -> new KmsEnvelopeKey(toKmsEnvelopeKey((KmsEnvelopeKeyFormat) format, prefix), idRequirement));
    /**
     * Each telemetry feature is declared at version 1, and TELEMETRY_FEATURES lists both in this
     * order.
     */
    public static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature CLIENT_NOTIFICATION_TELEMETRY = new Feature("CLIENT_NOTIFICATION_TELEMETRY", 1L);
    public static final Feature[] TELEMETRY_FEATURES = new Feature[]{CLIENT_TELEMETRY, CLIENT_NOTIFICATION_TELEMETRY};
    public static final FieldSerializer PROTO_FIELD_SERIALIZER = new FieldSerializer((byte) 28);
    public static final FieldDeserializer PROTO_FIELD_DESERIALIZER = new FieldDeserializer((byte) 10);

    /**
     * Maps color resource ids to resolved colors. It is filled once by getColorForResource and is
     * only read or written inside that synchronized method.
     */
    public static HashMap colorCache;
    /**
     * Maps a lower-cased filetype key to its SyntaxStyle. Entries are added only by languageFor,
     * which holds the Util class lock.
     */
    public static HashMap languageCache;
    /**
     * Maps a lower-cased extension to a language key. detectLanguage builds it once under the Util
     * class lock.
     */
    public static HashMap extensionLanguages;
    /**
     * Maps an exact lower-cased file name to a language key, for names such as dotfiles whose
     * extension says nothing. It is built alongside extensionLanguages.
     */
    public static HashMap filenameLanguages;
    public static ExecutorService executor;

    /**
     * Returns the cached SyntaxStyle for a filetype key. Keys are lower-cased with Locale.ROOT, so
     * the result does not depend on the device locale, and Java and JAVA both hit the java entry.
     * A null or empty key, and any key outside the switch, gets a fresh plain SyntaxStyle that is
     * not cached. Known keys, including none, are built once and reused, so a later call with
     * another Context gets the instance built from the first Context.
     */
    public static synchronized SyntaxStyle languageFor(
        Context context, String filetype) {
        if (TextUtils.isEmpty(filetype)) return new SyntaxStyle();

        if (languageCache == null) languageCache = new HashMap();
        String filetypeLower = filetype.toLowerCase(Locale.ROOT);
        SyntaxStyle language = (SyntaxStyle) languageCache.get(filetypeLower);
        if (language == null) {
            switch (filetypeLower) {
                case "none":
                    language = new SyntaxStyle();
                    break;
                case "bash":
                    language = new CodeLanguageStyle(context, (byte) 0);
                    break;
                case "c":
                    language = new CodeLanguageStyle(context, (byte) 1);
                    break;
                case "coffee":
                    language = new CodeLanguageStyle(context, (byte) 2);
                    break;
                case "cpp":
                    language = new CodeLanguageStyle(context, (byte) 3);
                    break;
                case "cs":
                    language = new CodeLanguageStyle(context, (byte) 4);
                    break;
                case "css":
                    language = new CodeLanguageStyle(context, (byte) 5);
                    break;
                case "dart":
                    language = new CodeLanguageStyle(context, (byte) 6);
                    break;
                case "go":
                    language = new CodeLanguageStyle(context, (byte) 7);
                    break;
                case "hs":
                    language = new CodeLanguageStyle(context, (byte) 8);
                    break;
                case "html":
                    language = new CodeLanguageStyle(context, (byte) 9);
                    break;
                case "java":
                    language = new CodeLanguageStyle(context, (byte) 10);
                    break;
                case "js":
                    language = new CodeLanguageStyle(context, (byte) 11);
                    break;
                case "json":
                    language = new CodeLanguageStyle(context, (byte) 12);
                    break;
                case "lua":
                    language = new CodeLanguageStyle(context, (byte) 13);
                    break;
                case "pl":
                    language = new CodeLanguageStyle(context, (byte) 14);
                    break;
                case "php":
                    language = new CodeLanguageStyle(context, (byte) 15);
                    break;
                case "py":
                    language = new CodeLanguageStyle(context, (byte) 16);
                    break;
                case "rb":
                    language = new CodeLanguageStyle(context, (byte) 17);
                    break;
                case "rs":
                    language = new CodeLanguageStyle(context, (byte) 18);
                    break;
                case "scala":
                    language = new CodeLanguageStyle(context, (byte) 19);
                    break;
                case "sql":
                    language = new CodeLanguageStyle(context, (byte) 20);
                    break;
                case "xml":
                    language = new CodeLanguageStyle(context, (byte) 21);
                    break;
                case "yaml":
                    language = new CodeLanguageStyle(context, (byte) 22);
                    break;
                default:
                    // Unknown keys return early and skip the put below, so the cache only ever
                    // holds the listed keys.
                    return new SyntaxStyle();
            }
            languageCache.put(filetypeLower, language);
        }
        return language;
    }

    /**
     * Resolves a readable name in three steps and stops at the first non-empty result. It tries
     * the name of an existing file at the URI path, then the _display_name column of the first row
     * a content provider returns, then the URI's last path segment. Any exception is swallowed,
     * and whatever was found so far, possibly null, is returned.
     */
    public static String getDisplayName(Context context, Uri uri) {
        String displayName = null;
        try {
            final String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                final File file = new File(path);
                if (file.exists()) displayName = file.getName();
            }
            if (TextUtils.isEmpty(displayName)) {
                // try-with-resources closes the cursor even when moveToFirst or getString throws.
                // A null cursor from query is allowed here and simply skips the lookup.
                try (final Cursor cursor = context.getContentResolver()
                    .query(uri,
                        new String[]{"_display_name"},
                        null, null, null)) {
                    if (cursor != null && cursor.moveToFirst())
                        displayName = cursor.getString(0);
                }
            }
            if (TextUtils.isEmpty(displayName)) displayName = uri.getLastPathSegment();
        } catch (Exception ignored) {
        }
        return displayName;
    }

    /**
     * Picks a language key for the document at uri, or returns null when uri is null or nothing
     * matches. It tries an exact file-name match first, then an extension match, then a MIME-type
     * guess. For example, Gemfile matches the file-name table as rb, and script.ZSH matches the
     * extension table as bash. A name with no usable extension but MIME type text/x-python yields
     * py.
     */
    public static String detectLanguage(Context context, Uri uri, String name) {
        if (uri == null) return null;
        String type = null;
        // Both tables are created lazily under the class lock, so two first callers never fill the
        // same HashMap at once.
        synchronized (Util.class) {
            if (extensionLanguages == null) {
                extensionLanguages = new HashMap();
                extensionLanguages.put("sh", "bash");
                extensionLanguages.put("c", "c");
                extensionLanguages.put("cpp", "cpp");
                extensionLanguages.put("cs", "cs");
                extensionLanguages.put("css", "css");
                extensionLanguages.put("go", "go");
                extensionLanguages.put("java", "java");
                extensionLanguages.put("lua", "lua");
                extensionLanguages.put("php", "php");
                extensionLanguages.put("py", "py");
                extensionLanguages.put("rb", "rb");
                extensionLanguages.put("rs", "rs");
                extensionLanguages.put("xml", "xml");
                extensionLanguages.put("js", "js");
                extensionLanguages.put("json", "json");
                extensionLanguages.put("yaml", "yaml");
                extensionLanguages.put("yml", "yaml");
                extensionLanguages.put("htm", "html");
                extensionLanguages.put("xhtml", "html");
                extensionLanguages.put("html", "html");
                extensionLanguages.put("coffee", "coffee");
                extensionLanguages.put("dart", "dart");
                extensionLanguages.put("hs", "hs");
                extensionLanguages.put("pl", "pl");
                extensionLanguages.put("pm", "pl");
                extensionLanguages.put("scala", "scala");
                extensionLanguages.put("sc", "scala");
                extensionLanguages.put("sql", "sql");
                extensionLanguages.put("bash", "bash");
                extensionLanguages.put("zsh", "bash");
                extensionLanguages.put("h", "c");
                extensionLanguages.put("hpp", "cpp");
                extensionLanguages.put("hh", "cpp");
                extensionLanguages.put("cc", "cpp");
                extensionLanguages.put("cxx", "cpp");
                extensionLanguages.put("mjs", "js");
                extensionLanguages.put("cjs", "js");
                extensionLanguages.put("svg", "xml");
                extensionLanguages.put("xsd", "xml");
                extensionLanguages.put("xsl", "xml");
            }
            if (filenameLanguages == null) {
                filenameLanguages = new HashMap();
                filenameLanguages.put(".bashrc", "bash");
                filenameLanguages.put(".bash_profile", "bash");
                filenameLanguages.put(".bash_aliases", "bash");
                filenameLanguages.put(".profile", "bash");
                filenameLanguages.put(".mkshrc", "bash");
                filenameLanguages.put(".zshrc", "bash");
                filenameLanguages.put("gemfile", "rb");
                filenameLanguages.put("rakefile", "rb");
            }
        }

        try {
            final String scheme = uri.getScheme();
            // A content URI asks its provider for the MIME type; other schemes derive one from the
            // extension in the URI string. A failure leaves type null, which only disables the
            // MIME fallback.
            if ("content".equals(scheme)) {
                type = context.getContentResolver().getType(uri);
            } else {
                final String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    ext.toLowerCase(Locale.ROOT));
            }
        } catch (Exception ignored) {}

        // When no name is passed, getDisplayName supplies one, and that name may itself be null.
        if (name == null)
            name = getDisplayName(context, uri);

        String ext = "";
        if (!TextUtils.isEmpty(name)) {
            // The dot must be neither first nor last, so .bashrc and foo. yield no extension.
            // .bashrc is still matched by the file-name table.
            int i = name.lastIndexOf(".");
            if (i > 0 && i < name.length() - 1) {
                ext = name.substring(i + 1);
            }
        }
        ext = ext.toLowerCase(Locale.ROOT);
        String path = uri.toString();

        // File names are matched lower-cased, so GEMFILE and Gemfile both hit the gemfile entry.
        name = name == null ? "" : name.toLowerCase(Locale.ROOT);
        String exes = (String) filenameLanguages.get(name);
        if (exes == null)
            exes = (String) extensionLanguages.get(ext);
        String exet = null;
        // The MIME checks run in this order and the first match wins, which matters where patterns
        // overlap. /x-c++ is tested before the /x-c suffix, javascript before json, and html
        // before xml, so application/xhtml+xml becomes html.
        if (type != null) {
            if (type.contains("/x-sh")) exet = "bash";
            else if (type.contains("/x-c++")) exet = "cpp";
            else if (type.contains("/x-csharp")) exet = "cs";
            else if (type.contains("coffeescript")) exet = "coffee";
            else if (type.contains("/x-csrc") || type.contains("/x-chdr") || type.endsWith("/x-c")) exet = "c";
            else if (type.contains("/css")) exet = "css";
            else if (type.contains("/x-go")) exet = "go";
            else if (type.contains("javascript")) exet = "js";
            else if (type.contains("/x-java")) exet = "java";
            else if (type.contains("/x-scala")) exet = "scala";
            else if (type.contains("/x-haskell")) exet = "hs";
            else if (type.contains("/x-perl")) exet = "pl";
            else if (type.contains("/x-dart") || type.endsWith("/dart")) exet = "dart";
            else if (type.contains("/sql") || type.contains("/x-sql")) exet = "sql";
            else if (type.contains("/x-lua")) exet = "lua";
            else if (type.contains("/x-python")) exet = "py";
            else if (type.contains("/x-ruby")) exet = "rb";
            else if (type.contains("/x-rustsrc")) exet = "rs";
            else if (type.contains("php")) exet = "php";
            else if (type.contains("json")) exet = "json";
            else if (type.contains("html")) exet = "html";
            else if (type.contains("xml")) exet = "xml";
            else if (type.contains("yaml")) exet = "yaml";
        }
        // A table match on the name or extension overrides whatever the MIME type suggested.
        return exes != null ? exes : exet;
    }

    /**
     * Builds a Bundle from key/value pairs, casting each key to String and choosing the typed put
     * method by the value's runtime class. The tests run top to bottom, so their order settles
     * overlaps: a Bundle is stored with putBundle before the Parcelable test, and a String with
     * putCharSequence before the Serializable test. A null value is stored as a null String, and
     * an unsupported type throws IllegalArgumentException naming the class and key. A later pair
     * with the same key replaces an earlier one.
     */
    public static final Bundle createBundle(Pair... pairs) {
        // Sizing to pairs.length matches the number of entries when the keys are distinct.
        Bundle bundle = new Bundle(pairs.length);
        for (Pair pair : pairs) {
            String key = (String) pair.first;
            Object value = pair.second;
            if (value == null) bundle.putString(key, null);
            else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else if (value instanceof Byte) bundle.putByte(key, ((Number) value).byteValue());
            else if (value instanceof Character) bundle.putChar(key, (Character) value);
            else if (value instanceof Double) bundle.putDouble(key, ((Number) value).doubleValue());
            else if (value instanceof Float) bundle.putFloat(key, ((Number) value).floatValue());
            else if (value instanceof Integer) bundle.putInt(key, ((Number) value).intValue());
            else if (value instanceof Long) bundle.putLong(key, ((Number) value).longValue());
            else if (value instanceof Short) bundle.putShort(key, ((Number) value).shortValue());
            else if (value instanceof Bundle) bundle.putBundle(key, (Bundle) value);
            else if (value instanceof CharSequence) bundle.putCharSequence(key, (CharSequence) value);
            else if (value instanceof Parcelable) bundle.putParcelable(key, (Parcelable) value);
            else if (value instanceof boolean[]) bundle.putBooleanArray(key, (boolean[]) value);
            else if (value instanceof byte[]) bundle.putByteArray(key, (byte[]) value);
            else if (value instanceof char[]) bundle.putCharArray(key, (char[]) value);
            else if (value instanceof double[]) bundle.putDoubleArray(key, (double[]) value);
            else if (value instanceof float[]) bundle.putFloatArray(key, (float[]) value);
            else if (value instanceof int[]) bundle.putIntArray(key, (int[]) value);
            else if (value instanceof long[]) bundle.putLongArray(key, (long[]) value);
            else if (value instanceof short[]) bundle.putShortArray(key, (short[]) value);
            else if (value instanceof Object[]) {
                // Object arrays are dispatched on their declared component type, not on their
                // contents. Parcelable[] goes to putParcelableArray, String[] to putStringArray,
                // and other CharSequence arrays to putCharSequenceArray. Any other Serializable
                // component type stores the whole array with putSerializable. An Object[] that
                // holds only strings still throws, because Object matches none of these.
                final Class componentType = value.getClass().getComponentType();
                if (Parcelable.class.isAssignableFrom(componentType))
                    bundle.putParcelableArray(key, (Parcelable[]) value);
                else if (String.class.isAssignableFrom(componentType))
                    bundle.putStringArray(key, (String[]) value);
                else if (CharSequence.class.isAssignableFrom(componentType))
                    bundle.putCharSequenceArray(key, (CharSequence[]) value);
                else if (Serializable.class.isAssignableFrom(componentType))
                    bundle.putSerializable(key, (Serializable) value);
                else throw new IllegalArgumentException(
                        "Illegal value array type "+componentType.getCanonicalName()+" for key " + "\""+key+"\"");} else if (value instanceof Serializable) bundle.putSerializable(key, (Serializable) value);
            else if (value instanceof IBinder) bundle.putBinder(key, (IBinder) value);
            else if (value instanceof Size) bundle.putSize(key, (Size) value);
            else if (value instanceof SizeF) bundle.putSizeF(key, (SizeF) value);
            else throw new IllegalArgumentException(
                        "Illegal value type "
                    +value.getClass().getCanonicalName()+" for key " + "\""+key+"\"");}
        return bundle;
    }

    /**
     * Resolves datastore/<name> under the application's files directory, so any Context, including
     * an activity, yields the same file. For name settings the result is
     * <filesDir>/datastore/settings.
     */
    public static final File getDataStoreFile(Context context, String name) {
        return new File(context.getApplicationContext().getFilesDir(),
            "datastore/".concat(name));
    }

    /**
     * Resolves one of nine editor color resources to its color value. All nine are loaded from the
     * first caller's Context on first use, and later calls read only the cache. Any resource id
     * outside those nine returns null, and the colors stay as they were resolved on the first
     * call.
     */
    public static synchronized Integer getColorForResource(
        Context context, Integer resource) {
        if (colorCache == null) {
            colorCache = new HashMap();
            colorCache.put(R.color.aeview_color_text,
                context.getColor(R.color.aeview_color_text));
            colorCache.put(R.color.aeview_color_text_inverted,
                context.getColor(R.color.aeview_color_text_inverted));
            colorCache.put(R.color.aeview_color_orange,
                context.getColor(R.color.aeview_color_orange));
            colorCache.put(R.color.aeview_syntax_keyword,
                context.getColor(R.color.aeview_syntax_keyword));
            colorCache.put(R.color.aeview_syntax_string,
                context.getColor(R.color.aeview_syntax_string));
            colorCache.put(R.color.aeview_syntax_comment,
                context.getColor(R.color.aeview_syntax_comment));
            colorCache.put(R.color.aeview_syntax_number,
                context.getColor(R.color.aeview_syntax_number));
            colorCache.put(R.color.aeview_syntax_type,
                context.getColor(R.color.aeview_syntax_type));
            colorCache.put(R.color.aeview_syntax_attribute,
                context.getColor(R.color.aeview_syntax_attribute));
        }
        return (Integer) colorCache.get(resource);
    }

    /**
     * Reads the editor.html asset into one String in chunks of 16384 chars, decoding with
     * InputStreamReader's platform default charset. Both streams are closed by try-with-resources,
     * and an IOException from opening or reading propagates.
     */
    public static String readEditorHtml(Context context) throws IOException {
        try (final InputStream is = context.getAssets().open("editor.html");
             final BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[16384];
            int read;
            while((read = reader.read(buffer)) != -1)
                builder.append(buffer, 0, read);
            return builder.toString();
        }
    }

    /**
     * Returns the result of a future that is expected to be complete already. If it is not done,
     * it logs an error and returns null instead of blocking. An ExecutionException from the future
     * propagates.
     */
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        if (!future.isDone()) {
            Log3.error(Strings.lenientFormat(
                "Future was expected to be done: %s", future));
            return null;
        }
        boolean interrupted = false;
        try {
            // get is retried after each InterruptedException, so the call keeps waiting. The
            // interrupt is remembered and restored in the finally block, so callers up the stack
            // still see it.
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted)
                Thread.currentThread().interrupt();
        }
    }

    /**
     * Decodes a four-byte UTF-8 sequence into two UTF-16 chars at position and position + 1, so
     * chars needs room for both. It rejects bytes that are not continuation bytes and code points
     * outside U+10000..U+10FFFF.
     */
    public static void decodeFourByteUtf8(byte input1, byte input2, byte input3, byte input4, char[] chars, int position) throws Utf8DecodeException {
        // The shift test folds the range check into one expression. For lead byte 0xF0, input1 <<
        // 28 is 0: second byte 0x8F (-113) gives -1 >> 30 = -1 and is rejected as overlong, while
        // 0x90 (-112) gives 0 and passes. For 0xF4, input1 << 28 is 0x40000000: 0x8F gives
        // 0x3FFFFFFF >> 30 = 0 and passes, while 0x90 gives 1 and is rejected as beyond U+10FFFF.
        if (isNotContinuation(input2)
            || (input1 << 28) + input2 + 112 >> 30 != 0
            || isNotContinuation(input3)
            || isNotContinuation(input4))
            throw Utf8DecodeException.invalid();

        // Takes the low three bits of the lead byte and six bits from each continuation byte, 3 +
        // 6 + 6 + 6 = 21 bits.
        int codePoint = (input1 & 0x7)
            << 18 | (input2 & 0x3F)
            << 12 | (input3 & 0x3F)
            << 6 | input4 & 0x3F;
        // Written out as a high/low surrogate pair.
        chars[position] = (char) ((codePoint >>> 10)
            + 'ퟀ');
        // The low surrogate carries the bottom ten bits added to 0xDC00. The high unit adds
        // 0xD7C0, which is 0xD800 minus (0x10000 >>> 10), so the subtraction of 0x10000 is folded
        // in. For U+1F600 this gives 0x7D + 0xD7C0 = 0xD83D and 0x200 + 0xDC00 = 0xDE00.
        chars[position + 1] = (char) ((codePoint & 0x3FF) + 0xDC00);
    }

    /**
     * Decodes a three-byte sequence into one char at position. Besides the continuation checks, it
     * rejects lead 0xE0 (-32) with a second byte below 0xA0 (-96), an overlong form. It also
     * rejects lead 0xED (-19) with a second byte at or above 0xA0, which would encode a surrogate
     * in U+D800..U+DFFF.
     */
    public static void decodeThreeByteUtf8(byte input1, byte input2, byte input3, char[] chars, int position) throws Utf8DecodeException {
        if (isNotContinuation(input2)
            || input1 == -32 && input2 < -96
            || input1 == -19 && input2 >= -96
            || isNotContinuation(input3))
            throw Utf8DecodeException.invalid();

        // Four bits from the lead byte plus two six-bit groups form the 16-bit char. For E2 82 AC
        // this is 0x2000 | 0x80 | 0x2C = 0x20AC.
        chars[position] = (char) ((input1 & 0xF) << 12 | (input2 & 0x3F) << 6 | input3 & 0x3F);
    }

    /**
     * Decodes a two-byte sequence into one char at offset. Lead bytes below 0xC2 (-62) are
     * rejected, which excludes the overlong leads 0xC0 and 0xC1 and any continuation-range byte
     * used as a lead.
     */
    public static void decodeTwoByteUtf8(byte input1, byte input2, char[] chars, int offset) throws Utf8DecodeException {
        if (input1 < -62 || isNotContinuation(input2))
            throw Utf8DecodeException.invalid();

        // For C3 A9 this gives 0x3 << 6 | 0x29 = 0xE9.
        chars[offset] = (char) ((input1 & 0x1F) << 6 | input2 & 0x3F);
    }

    /**
     * Sums the element hash codes, counting null as 0, which is the rule Set.hashCode uses. The
     * result therefore does not depend on iteration order, and the sum wraps on int overflow.
     */
    public static int computeSetHash(Set set) {
        int hash = 0;
        for (Object element : set)
            hash += element != null ? element.hashCode() : 0;
        return hash;
    }

    /**
     * Android R is API level 30.
     */
    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * UTF-8 continuation bytes are 0x80..0xBF, which as signed bytes is -128..-65. Any byte
     * greater than -65 is an ASCII byte or a lead byte.
     */
    public static boolean isNotContinuation(byte octet) {
        return octet > -65;
    }

    /**
     * Chooses an encoder by the ordinal of encoding. Ordinal 0 wraps the sink in a SinkWriter; 1
     * and 2 build JSON and text encoders that get the sink and the default byte order. Any other
     * ordinal is reported through Log2.noBranch and returns null, so reordering the EncodingMode
     * constants changes which encoder each one gets.
     */
    public static FormatEncoder createEncoder(EncodingMode encoding, OutputSink sink) {
        ByteOrderMode byteOrder = ByteOrderMode.DEFAULT;
        switch (encoding.ordinal()) {
            case 0 -> {
                return new SinkWriter(sink);
            }
            case 1 -> {
                final JsonFormatEncoder jsonEncoder = new JsonFormatEncoder();
                jsonEncoder.sink = sink;
                jsonEncoder.byteOrder = byteOrder;
                return jsonEncoder;
            }
            case 2 -> {
                final TextFormatEncoder textEncoder = new TextFormatEncoder();
                textEncoder.sink = sink;
                textEncoder.byteOrder = byteOrder;
                return textEncoder;
            }
        }
        Log2.noBranch();
        return null;
    }

    public static SinkWriter wrapWriter(OutputSink outputStream) {
        return new SinkWriter(outputStream);
    }

    /**
     * Sizes a HashSet so that expectedSize elements fit without rehashing at the default 0.75 load
     * factor. Below 3 the capacity is expectedSize + 1, and negative sizes also take this branch,
     * where Checks.nonNegative is applied. From 3 upward it is expectedSize / 0.75 + 1, so 12
     * gives 17. Sizes of 2^30 or more use Integer.MAX_VALUE.
     */
    public static HashSet newHashSetWithExpectedSize(int expectedSize) {
        int capacity;
        if (expectedSize < 3) {
            Checks.nonNegative(expectedSize, "expectedSize");
            capacity = expectedSize + 1;
        } else {
            capacity = expectedSize < 1073741824 ? (int) ((float) expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
        }
        return new HashSet(capacity);
    }

    /**
     * Returns future itself when it is already done. Otherwise it returns a ChainedFuture whose
     * source is future, registered as a listener on it with directExecutor, so it runs on
     * whichever thread completes future. source is set before addListener because a listener added
     * to a future that has just completed runs at once.
     */
    public static ListenableFuture chainIfPending(ListenableFuture future) {
        if (future.isDone()) {
            return future;
        }
        ChainedFuture output = new ChainedFuture();
        output.source = future;
        future.addListener(output, MoreExecutors.directExecutor());
        return output;
    }

    /**
     * Turns a stored KMS envelope key template and its output prefix into KmsEnvelopeKeyParams.
     * The DEK template is copied with its prefix forced to RAW and parsed through Tink's proto
     * parameters format. The parameters class then picks the DEK parsing strategy, and the output
     * prefix picks the TINK or NO_PREFIX variant. The KEK URI and DEK parameters are checked
     * before the result is built, and an unsupported DEK type or prefix throws
     * GeneralSecurityException.
     */
    public static KmsEnvelopeKeyParams toKmsEnvelopeKey(KmsEnvelopeKeyFormat keyTemplate, OutputPrefix outputPrefixType)
        throws GeneralSecurityException {
        LegacyKmsEnvelopeAeadParameters.Variant outputPrefixVariant;
        DekStrategy parsingStrategy;
        Parameters dekParameters;
        try {
            ProtoBuilder dekFormat = DekTemplate.newBuilder();
            // Each direct write to dekFormat.instance is preceded by copyOnWrite, and any new
            // setter call must keep that pairing.
            dekFormat.copyOnWrite();
            ((DekTemplate) dekFormat.instance).setTypeUrl(keyTemplate.getDekTemplate().getTypeUrl());
            ByteSequence dekValue = keyTemplate.getDekTemplate().getValue();
            dekFormat.copyOnWrite();
            ((DekTemplate) dekFormat.instance).setValue(dekValue);
            // The DEK template is parsed with a RAW prefix whatever prefix it was stored with, so
            // its stored prefix never reaches the parsed DEK parameters.
            OutputPrefix outputPrefixType1 = OutputPrefix.RAW;
            dekFormat.copyOnWrite();
            ((DekTemplate) dekFormat.instance).setOutputPrefixType(outputPrefixType1);
            DekTemplate format = (DekTemplate) dekFormat.build();
            dekParameters = TinkProtoParametersFormat.parse(format.toByteArray());
        } catch (GeneralSecurityException e) {
            // A parse failure is rethrown with the offending DEK template in the message and the
            // original exception as its cause.
            throw new GeneralSecurityException(
                "Unsupported DEK parameters when parsing " + keyTemplate.getDekTemplate(),
                e);
        }
        // Only these six AEAD parameter types are accepted; any other parameters object throws.
        if (dekParameters instanceof AesGcmParameters) {
            parsingStrategy = DekStrategy.ASSUME_AES_GCM;
        } else if (dekParameters instanceof ChaCha20Poly1305Parameters) {
            parsingStrategy = DekStrategy.ASSUME_CHACHA;
        } else if (dekParameters instanceof XChaCha20Poly1305Parameters) {
            parsingStrategy = DekStrategy.ASSUME_XCHACHA;
        } else if (dekParameters instanceof AesCtrHmacAeadParameters) {
            parsingStrategy = DekStrategy.ASSUME_AES_CTR_HMAC;
        } else if (dekParameters instanceof AesEaxParameters) {
            parsingStrategy = DekStrategy.ASSUME_AES_EAX;
        } else if (dekParameters instanceof AesGcmSivParameters) {
            parsingStrategy = DekStrategy.ASSUME_AES_GCM_SIV;
        } else {
            throw new GeneralSecurityException("Unsupported DEK parameters when parsing "
                +dekParameters);}

        // Only TINK and RAW prefixes are valid, and any other OutputPrefix value throws.
        if (outputPrefixType.equals(OutputPrefix.TINK)) {
            outputPrefixVariant = LegacyKmsEnvelopeAeadParameters.Variant.TINK;
        } else if (outputPrefixType == OutputPrefix.RAW) {
            outputPrefixVariant = LegacyKmsEnvelopeAeadParameters.Variant.NO_PREFIX;
        } else {
            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType);
        }

        String kekUri = keyTemplate.getKekUri();
        // The cast holds for every type that passed the strategy chain above, since all six are
        // Tink AEAD parameter classes.
        AeadParameters dekParametersForNewKeys = (AeadParameters) dekParameters;
        // A missing KEK URI is handed to ParseFailures.fail, and null is returned afterwards
        // rather than a result.
        if (kekUri == null) {
            ParseFailures.fail("kekUri must be set");
            return null;
        }
        if (dekParametersForNewKeys == null) {
            ParseFailures.fail("dekParametersForNewKeys must be set");
            return null;
        }
        // DEK parameters that carry an ID requirement are refused the same way.
        if (dekParametersForNewKeys.hasIdRequirement()) {
            ParseFailures.fail("dekParametersForNewKeys must not have ID Requirements");
            return null;
        }
        // The parsing strategy must agree with the type of the DEK parameters.
        if ((parsingStrategy != DekStrategy.ASSUME_AES_GCM || !(dekParametersForNewKeys instanceof AesGcmParameters))
            && (parsingStrategy != DekStrategy.ASSUME_CHACHA || !(dekParametersForNewKeys instanceof ChaCha20Poly1305Parameters))
            && (parsingStrategy != DekStrategy.ASSUME_XCHACHA || !(dekParametersForNewKeys instanceof XChaCha20Poly1305Parameters))
            && (parsingStrategy != DekStrategy.ASSUME_AES_CTR_HMAC || !(dekParametersForNewKeys instanceof AesCtrHmacAeadParameters))
            && (parsingStrategy != DekStrategy.ASSUME_AES_EAX || !(dekParametersForNewKeys instanceof AesEaxParameters))
            && (parsingStrategy != DekStrategy.ASSUME_AES_GCM_SIV || !(dekParametersForNewKeys instanceof AesGcmSivParameters))) {
            // The strategy was derived from this same object above, so each supported type matches
            // its own strategy here. The message names the strategy label and the parameters.
            throw new GeneralSecurityException(TextConcat.concat("Cannot use parsing strategy ", parsingStrategy.label,
                " when new keys are picked according to ", String.valueOf(dekParametersForNewKeys), "."));
        }

        // The argument order is variant, KEK URI, strategy, DEK parameters.
        return new KmsEnvelopeKeyParams(outputPrefixVariant, kekUri, parsingStrategy, dekParametersForNewKeys);
    }

    /**
     * Works in the opposite direction to toKmsEnvelopeKey. It serializes the DEK parameters to
     * Tink's proto format, parses the bytes back as a DekTemplate, and wraps it with the KEK URI
     * in a new KmsEnvelopeKeyFormat. The output prefix variant is not written into the template. A
     * proto parse failure is passed to ParseFailures.raise and null is returned afterwards, while
     * a GeneralSecurityException from serialize propagates.
     */
    public static KmsEnvelopeKeyFormat toKeyTemplate(KmsEnvelopeKeyParams key) throws GeneralSecurityException {
        byte[] serialized = TinkProtoParametersFormat.serialize(key.dekParameters);
        try {
            // ProtoExtensions.empty() parses with an empty extension registry.
            DekTemplate dekFormat = DekTemplate.parseFrom(serialized, ProtoExtensions.empty());
            ProtoBuilder keyTemplateBuilder = KmsEnvelopeKeyFormat.newBuilder();
            String kekUri = key.kekUri;
            keyTemplateBuilder.copyOnWrite();
            ((KmsEnvelopeKeyFormat) keyTemplateBuilder.instance).setKekUri(kekUri);
            keyTemplateBuilder.copyOnWrite();
            ((KmsEnvelopeKeyFormat) keyTemplateBuilder.instance).setDekTemplate(dekFormat);
            return (KmsEnvelopeKeyFormat) keyTemplateBuilder.build();
        } catch (ProtoParseException e) {
            ParseFailures.raise(
                "Parsing KmsEnvelopeAeadKeyFormat failed: ",
                e);
            return null;
        }
    }

    /**
     * Reads an unsigned base-128 varint at offset into helper.intValue and returns the offset just
     * past it. A single byte with its high bit clear is the whole value; otherwise
     * readVarint32Slow continues from the next byte.
     */
    public static int readVarint32(byte[] buffer, int offset, DecodeState helper) {
        int x = buffer[offset++];
        if (x >= 0) {helper.intValue = x;return offset;
        } else {return readVarint32Slow(x, offset, helper, buffer);}}

    /**
     * Blocks until future completes, retrying get after each interrupt and restoring the thread's
     * interrupt flag in finally. Unlike getUninterruptibly, it does not require the future to be
     * done first.
     */
    public static Object waitUninterruptibly(Future future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted)
                Thread.currentThread().interrupt();
        }
    }

    // Builds a cache record from the caching headers; null when caching is not allowed.
    public static CacheRecord parseCacheEntry(NetworkReply response) {
        // now is taken once, so every relative expiry in this entry is computed from the same
        // instant.
        long now = System.currentTimeMillis();
        Map headers = response.headers;
        // A response with no header map yields null.
        if (headers == null) {
            return null;
        }
        String dateValue = (String) headers.get("Date");
        // A missing or unparseable Date header gives 0, which later disables the Expires-based
        // expiry.
        long serverDate = dateValue != null ? parseHttpDate(dateValue) : 0L;

        String cacheControl = (String) headers.get("Cache-Control");
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;
        long staleWhileRevalidate = 0L;
        long maxAge = 0L;
        if (cacheControl != null) {
            // Directives are comma-separated, and a no-cache or no-store anywhere returns null,
            // even after other directives were read. A number that fails to parse leaves maxAge or
            // staleWhileRevalidate at 0.
            String[] tokens = cacheControl.split(",", 0);
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        // 8 and 23 are the lengths of the prefixes max-age= and
                        // stale-while-revalidate=.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception ignored) {}
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception ignored) {}
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
            // Any Cache-Control header, even one without max-age, selects the Cache-Control branch
            // below, and Expires is then ignored. With no max-age, the soft expiry is simply now.
            hasCacheControl = true;
        }

        String expiresValue = (String) headers.get("Expires");
        long serverExpires = expiresValue != null ? parseHttpDate(expiresValue) : 0L;
        String lastModifiedValue = (String) headers.get("Last-Modified");
        long lastModified = lastModifiedValue != null ? parseHttpDate(lastModifiedValue) : 0L;
        String etag = (String) headers.get("ETag");

        long softExpire;
        long finalExpire;
        if (hasCacheControl) {
            // Seconds are converted to milliseconds and added to now. With max-age=60,
            // stale-while-revalidate=30 the soft expiry is now + 60000 and the hard expiry is now
            // + 90000. must-revalidate or proxy-revalidate makes both now + 60000.
            softExpire = maxAge * 1000L + now;
            finalExpire = mustRevalidate ? softExpire : staleWhileRevalidate * 1000L + softExpire;
        } else {
            // Without Cache-Control, the freshness lifetime is Expires minus Date, rebased on the
            // local clock: Date at t and Expires at t + 3600000 give now + 3600000. A missing
            // Date, or an Expires earlier than Date, leaves both expiries at 0.
            if (serverDate > 0L && serverExpires >= serverDate) {
                softExpire = serverExpires - serverDate + now;
            } else {
                softExpire = 0L;
            }
            finalExpire = softExpire;
        }

        CacheRecord entry = new CacheRecord();
        entry.data = response.data;
        entry.etag = etag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.headers = headers;
        entry.allHeaders = response.allHeaders;
        return entry;
    }

    // Continues a varint whose first byte had its continuation bit set.
    public static int readVarint32Slow(int firstByte, int offset, DecodeState helper, byte[] buffer) {
        // Each later byte contributes seven more bits, and the loop is unrolled for up to five
        // bytes. For the bytes 0xAC 0x02, the first byte (-84) leaves x = 0x2C. The second byte,
        // 2, has its high bit clear, so the value is 0x2C | 2 << 7 = 300 and the returned offset
        // is two past the start.
        int x = firstByte & 0x7f;
        int y = buffer[offset++];
        // A byte with its high bit clear is the last one and is ORed in unmasked, since there is
        // no continuation bit to strip.
        if (y >= 0) {helper.intValue = x | y << 7;return offset;}
        x |= (y & 0x7f) << 7;
        y = buffer[offset++];
        if (y >= 0) {helper.intValue = x | y << 14;return offset;}
        x |= (y & 0x7f) << 14;
        y = buffer[offset++];
        if (y >= 0) {
            helper.intValue = x | y << 21;return offset;}
        x |= (y & 0x7f) << 21;
        y = buffer[offset++];
        if (y >= 0) {helper.intValue = x | y << 28;return offset;}
        // The fifth byte supplies bits 28 to 31, and anything it holds above those is shifted out
        // of the int.
        x |= (y & 0x7f) << 28;
        // Skips the remaining bytes of an over-long varint.
        while (buffer[offset++] < 0) {
        }
        // After the skip only the low 32 bits are kept, which is the case of a negative int32
        // written as a ten-byte varint.
        helper.intValue = x;return offset;}

    /**
     * Parses an HTTP date in the fixed English layout used by the Date, Expires and Last-Modified
     * headers, read in GMT, into epoch milliseconds. A new SimpleDateFormat is made for each call,
     * so no formatter state is shared between threads. Unparseable input returns 0; the values 0
     * and -1 are logged at debug level and anything else at error level.
     */
    public static long parseHttpDate(String ds) {
        try {
            DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            return formatter.parse(ds).getTime();
        }
        catch (ParseException e) {
            if ("0".equals(ds) || "-1".equals(ds)) {StringBuilderHelper.debug("Unable to parse dateStr: %s, falling back to 0", ds);
            }
            else {StringBuilderHelper.error("Unable to parse dateStr: %s, falling back to 0", ds);}
            return 0L;}
    }

    /**
     * Decodes Base64 text in URL-safe or standard form. For URL-safe input, if the shared
     * BASE64_URL encoding has a padding character, an encoding over the same alphabet with no
     * padding character is used instead. An empty array from non-empty input counts as failure:
     * Log2.illegalArgument is called and null is returned. Empty input gives an empty array.
     */
    public static byte[] decodeBase64(String input, boolean isUrlSafe) {
        ByteEncoding decoder;
        if (isUrlSafe) {
            ByteEncoding base64 = ByteEncoding.BASE64_URL;
            if (base64.paddingChar != null) {
                CodecAlphabet alphabet = base64.alphabet;
                decoder = new AlphabetEncoding(alphabet, null);
            } else {
                decoder = base64;
            }
        } else {
            decoder = ByteEncoding.BASE64;
        }
        byte[] result = decoder.decode(input);
        if (result.length == 0 && input.length() > 0) {
            Log2.illegalArgument("Unable to decode " + input);
            return null;
        }
        return result;
    }

    /**
     * Reads a varint length at offset, leaves it in output.intValue and returns the position where
     * the payload starts. A negative length, or one that reaches past limit, is reported through
     * ProtoParseLog.parseError and 0 is returned. For example, at position 10 with limit 14, a
     * length of 4 is accepted and a length of 5 is not.
     */
    public static int readLengthPrefix(int offset, int limit, DecodeState output, byte[] buffer) {
        int position = readVarint32(buffer, offset, output);
        int size = output.intValue;
        if (size < 0) {
            ProtoParseLog.parseError("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
            return 0;
        }
        if (size <= limit - position) {
            return position;
        }
        ProtoParseLog.parseError("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
        return 0;
    }

    /**
     * Reads a varint of up to 64 bits into output.longValue and returns the offset past it. Bytes
     * are read as signed values, so a set high bit shows up as a negative number, and masking with
     * 0x7f before the shift keeps the sign extension out of result. The second byte is read
     * unconditionally because the else branch is reached only when the first byte had its
     * continuation bit set.
     */
    public static int readVarint64(byte[] buffer, int offset, DecodeState output) {
        int position = offset;
        long result;
        long y = buffer[position++];
        if (y >= 0) {output.longValue = y;return position;
        }
        else {
            result = y & 0x7f;
            int shift = 7;
            y = buffer[position++];
            result |= (y & 0x7f) << shift;
            shift += 7;
            while (y < 0) {
                y = buffer[position++];
                result |= (y & 0x7f) << shift;
                shift += 7;
            }
            output.longValue = result;return position;}
    }

    /**
     * Assembles four bytes least significant first, masking each with 0xff so its sign does not
     * spread into the higher bits. The bytes 01 00 00 80 give 0x80000001, a negative int.
     */
    public static int readLittleEndian32(int offset, byte[] buffer) {
        return ((buffer[offset] & 0xff)
            | ((buffer[offset + 1] & 0xff) << 8)
            | ((buffer[offset + 2] & 0xff) << 16)
            | ((buffer[offset + 3] & 0xff) << 24));
    }

    /**
     * Same test as isNotContinuation: true for any byte outside the continuation range 0x80..0xBF.
     */
    public static boolean isInvalidContinuation(byte octet) {
        return octet > -65;
    }

    /**
     * Same layout as readLittleEndian32 over eight bytes. The masks use 0xffL so that shifts of 32
     * and more happen in long arithmetic instead of wrapping within an int.
     */
    public static long readLittleEndian64(int offset, byte[] buffer) {
        return ((buffer[offset] & 0xffL)
            | ((buffer[offset + 1] & 0xffL) << 8)
            | ((buffer[offset + 2] & 0xffL) << 16)
            | ((buffer[offset + 3] & 0xffL) << 24)
            | ((buffer[offset + 4] & 0xffL) << 32)
            | ((buffer[offset + 5] & 0xffL) << 40)
            | ((buffer[offset + 6] & 0xffL) << 48)
            | ((buffer[offset + 7] & 0xffL) << 56));
    }

    /**
     * Reads a length-prefixed byte field bounded by the whole buffer and stores it in
     * helper.objectValue. A zero length reuses ImmutableBytes.EMPTY; otherwise the bytes are
     * copied out and the returned offset is just past them.
     */
    public static int readBytes(byte[] buffer, int offset, DecodeState helper) {
        int pos = readLengthPrefix(offset, buffer.length, helper, buffer);
        int size = helper.intValue;
        if (size == 0) {helper.objectValue = ImmutableBytes.EMPTY;
            return pos;
        } else {helper.objectValue = ImmutableBytes.copyOf(buffer, pos, size);return pos + size;}}

    /**
     * Merges a length-delimited message into m. The payload ends at pos + size, and that limit is
     * the returned offset. The recursion depth is raised before merging and lowered after, so
     * nested calls see the current level, and m is left in helper.objectValue.
     */
    public static int readMessage(Object m, ProtoSchema schema, byte[] buffer, int offset, int fullLimit, DecodeState helper) {
        int pos = readLengthPrefix(offset, fullLimit, helper, buffer);
        int size = helper.intValue;
        checkRecursionDepth(++helper.recursionDepth);
        int limit = pos + size;
        schema.mergeFrom(m, buffer, pos, limit, helper);
        helper.recursionDepth--;
        helper.objectValue = m;return limit;
    }

    /**
     * Parses a group-encoded message, which has no length prefix and ends at a matching end tag,
     * by passing tag and the full limit to parseGroup. Depth handling and the objectValue result
     * match readMessage, but the returned offset comes from parseGroup.
     */
    public static int readNestedMessage(Object m, ProtoSchema schema, byte[] buffer, int offset, int fullLimit, int tag, DecodeState helper) {
        ProtoMessageSchema messageSchema = (ProtoMessageSchema) schema;
        checkRecursionDepth(++helper.recursionDepth);
        int pos = messageSchema.parseGroup(m, buffer, offset, fullLimit, tag, helper);
        helper.recursionDepth--;
        helper.objectValue = m;
        return pos;
    }

    /**
     * Reads the non-packed form of a repeated int32 field, where each value follows its own copy
     * of tag. The caller has already consumed the first tag, so the first value is read at once.
     * The loop then peeks at the next tag. A matching tag is stepped over by reading from nextPos.
     * A different tag ends the loop, and pos is returned still pointing at it so the caller can
     * decode it.
     */
    public static int readRepeatedInt32(int tag, byte[] buffer, int offset, int fullLimit, ProtoList ints, DecodeState helper) {
        ProtoIntList intList = (ProtoIntList) ints;
        int pos = readVarint32(buffer, offset, helper);
        intList.addInt(helper.intValue);
        while (pos < fullLimit) {
            int nextPos = readVarint32(buffer, pos, helper);
            if (tag != helper.intValue) {
                break;
            }
            pos = readVarint32(buffer, nextPos, helper);
            intList.addInt(helper.intValue);
        }
        return pos;
    }

    /**
     * Reads a packed int32 list: one length prefix, then varints back to back up to the payload
     * end. Decoding must end exactly on the limit; a last varint that runs past it is reported and
     * 0 is returned. With a length of 3 and the bytes 01 AC 02, this yields 1 and 300.
     */
    public static int readPackedVarint(byte[] buffer, int offset, ProtoList ints, DecodeState helper) {
        ProtoIntList intList = (ProtoIntList) ints;
        int pos = readLengthPrefix(offset, buffer.length, helper, buffer);
        int limit = helper.intValue + pos;
        while (pos < limit) {
            pos = readVarint32(buffer, pos, helper);
            intList.addInt(helper.intValue);
        }
        if (pos == limit) {
            return pos;
        }
        ProtoParseLog.parseError("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
        return 0;
    }

    /**
     * Uses the same peek-and-stop scheme as readRepeatedInt32 for length-delimited messages. Each
     * element is a fresh instance from schema, merged by readMessage, made immutable, left in
     * helper.objectValue and then added to list. Parsing stops before the first different tag or
     * at fieldLimit.
     */
    public static int readRepeatedMessage(ProtoSchema schema, int tag, byte[] buffer, int offset, int fieldLimit, ProtoList list, DecodeState helper) {
        ProtoMessage newMessage = schema.newInstance();
        int pos = readMessage(newMessage, schema, buffer, offset, fieldLimit, helper);
        schema.makeImmutable(newMessage);
        helper.objectValue = newMessage;
        list.add(newMessage);
        while (pos < fieldLimit) {
            int nextPos = readVarint32(buffer, pos, helper);
            if (tag != helper.intValue) {
                break;
            }
            newMessage = schema.newInstance();
            pos = readMessage(newMessage, schema, buffer, nextPos, fieldLimit, helper);
            schema.makeImmutable(newMessage);
            helper.objectValue = newMessage;
            list.add(newMessage);
        }
        return pos;
    }

    /**
     * Copies one unknown field into unknownFields, keyed by its full tag, and returns the offset
     * after it. The low three bits of tag are the wire type: 0 is a varint, 1 fixed 64-bit, 2
     * length-delimited bytes, 3 a group read recursively into its own store, and 5 fixed 32-bit.
     * Field number 0 and any other wire type are reported through ProtoParseLog.parseError and
     * give 0.
     */
    public static int readUnknownField(int tag, byte[] buffer, int offset, int limit, UnknownFieldStore unknownFields, DecodeState helper) {
        int fieldNumber = tag >>> 3;
        if (fieldNumber != 0) {
            switch (tag & 7) {case 0:
                    offset = readVarint64(buffer, offset, helper);
                    unknownFields.store(tag, helper.longValue);
                    break;
                case 1:
                    unknownFields.store(tag, readLittleEndian64(offset, buffer));
                    offset += 8;
                    break;
                case 2:
                    offset = readLengthPrefix(offset, buffer.length, helper, buffer);
                    int size = helper.intValue;
                    if (size == 0) {unknownFields.store(tag, ImmutableBytes.EMPTY);
                    }
                    else {unknownFields.store(tag, ImmutableBytes.copyOf(buffer, offset, size));}
                    offset += size;break;
                case 3:
                    // The end tag keeps the field number and sets wire type 4. For field 2 the
                    // start tag is 2 << 3 | 3 = 19 and the end tag is 16 | 4 = 20.
                    int endTag = (tag & -8) | 4;
                    UnknownFieldStore subFields = UnknownFieldStore.create();
                    checkRecursionDepth(++helper.recursionDepth);
                    int currentTag = 0;
                    while (offset < limit) {
                        offset = readVarint32(buffer, offset, helper);
                        currentTag = helper.intValue;
                        if (currentTag == endTag) {
                            break;
                        }
                        offset = readUnknownField(currentTag, buffer, offset, limit, subFields, helper);
                    }
                    helper.recursionDepth--;
                    // The group counts only if its matching end tag was seen within limit; running
                    // out of input or overshooting reports an error and returns 0.
                    if (offset > limit || currentTag != endTag) {
                        ProtoParseLog.parseError("Failed to parse the message.");
                        return 0;
                    }
                    // The nested store is added only after the whole group has parsed.
                    unknownFields.store(tag, subFields);
                    break;
                case 5:
                    unknownFields.store(tag, readLittleEndian32(offset, buffer));
                    offset += 4;
                    break;
                default:
                    ProtoParseLog.parseError("Protocol message contained an invalid tag (zero).");
                    return 0;
            }
        } else {
            ProtoParseLog.parseError("Protocol message contained an invalid tag (zero).");
            return 0;
        }
        return offset;
    }

    /**
     * Steps past one unknown field without storing it, using the same wire-type rules and group
     * handling as readUnknownField. It returns the offset after the field, or 0 after a reported
     * error. Fixed-size fields are skipped by arithmetic alone, so their bytes are never read.
     */
    public static int skipUnknownField(int tag, byte[] buffer, int offset, int limit, DecodeState helper) {
        int fieldNumber = tag >>> 3;
        if (fieldNumber != 0) {
            switch (tag & 7) {
                case 0:
                    offset = readVarint64(buffer, offset, helper);
                    break;
                case 1:
                    offset += 8;
                    break;
                case 2:
                    // Here the length-delimited data is bounded by the whole buffer, not by limit.
                    offset = readLengthPrefix(offset, buffer.length, helper, buffer);
                    int length = helper.intValue;
                    offset += length;
                    break;
                case 3:
                    int endTag = (tag & -8) | 4;
                    checkRecursionDepth(++helper.recursionDepth);
                    int currentTag = 0;
                    while (offset < limit) {
                        offset = readVarint32(buffer, offset, helper);
                        currentTag = helper.intValue;
                        if (currentTag == endTag) {break;
                        }
                        offset = skipUnknownField(currentTag, buffer, offset, limit, helper);
                    }
                    helper.recursionDepth--;
                    if (offset > limit || currentTag != endTag) {ProtoParseLog.parseError("Failed to parse the message.");
                        return 0;
                    }break;
                case 5:
                    offset += 4;
                    break;
                default:
                    ProtoParseLog.parseError("Protocol message contained an invalid tag (zero)."); return 0;}
        } else {
            ProtoParseLog.parseError("Protocol message contained an invalid tag (zero).");
            return 0;}
        return offset;
    }

    /**
     * Callers increment helper.recursionDepth before calling, so the error is reported when the
     * incremented depth reaches 100.
     */
    public static void checkRecursionDepth(int depth) {
        if (depth >= 100) {
            ProtoParseLog.parseError("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        }
    }

    /**
     * Each untyped getter this class does not implement ends up here. It throws DecodeException
     * naming the runtime Kotlin class of the reader.
     */
    public void throwUnsupportedUntyped() {
        throw new DecodeException(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(getClass()) +
                                " can't retrieve untyped values");
    }

    @Override
    public boolean getBoolean() {
        throwUnsupportedUntyped();
        // Never reached, because throwUnsupportedUntyped always throws; it lets the method compile
        // without a return value.
        throw null;
    }

    @Override
    public boolean hasField(FieldDescriptor field, int index) {
        // getClass() is called only for its null check, so a null field throws
        // NullPointerException before any value is read. The field and index are otherwise
        // ignored, and each indexed accessor reads the next untyped value.
        field.getClass();
        return getBoolean();
    }

    @Override
    public boolean hasPresence() {
        // Reporting presence by default makes getOptionalExtension read a value even for
        // non-nullable descriptors.
        return true;
    }

    @Override
    public float getFloat() {
        throwUnsupportedUntyped();
        throw null;
    }

    @Override
    public float getRepeatedFloat(FieldDescriptor field, int index) {
        field.getClass();
        return getFloat();
    }

    @Override
    public double getRepeatedDouble(FieldDescriptor field, int index) {
        field.getClass();
        return getDouble();
    }

    /**
     * The composite-descriptor variants skip the null check on field and ignore both arguments.
     */
    @Override
    public char getRepeatedChar(CompositeDescriptor field, int index) {
        return getChar();
    }

    @Override
    public int getRepeatedInt(FieldDescriptor field, int index) {
        field.getClass();
        return getInt();
    }

    @Override
    public long getRepeatedLong(FieldDescriptor field, int index) {
        field.getClass();
        return getLong();
    }

    @Override
    public byte getRepeatedByte(CompositeDescriptor field, int index) {
        return getByte();
    }

    @Override
    public short getRepeatedShort(CompositeDescriptor field, int index) {
        return getShort();
    }

    @Override
    public double getDouble() {
        throwUnsupportedUntyped();
        throw null;
    }

    @Override
    public char getChar() {
        throwUnsupportedUntyped();
        throw null;
    }

    /**
     * The four integral getters are left abstract, so each concrete reader must decode int, long,
     * byte and short values itself.
     */
    @Override
    public abstract int getInt();

    @Override
    public abstract long getLong();

    @Override
    public abstract byte getByte();

    @Override
    public abstract short getShort();

    @Override
    public String getString() {
        throwUnsupportedUntyped();
        throw null;
    }

    @Override
    public String getRepeatedString(FieldDescriptor field, int index) {
        field.getClass();
        return getString();
    }

    @Override
    public Object getOptionalExtension(FieldDescriptor container, int number, ValueDeserializer descriptor, Object defaultValue) {
        container.getClass();
        descriptor.getClass();
        // A value is read when the descriptor is nullable or hasPresence is true. null comes back
        // only when neither holds, which needs a subclass that overrides hasPresence.
        if ((descriptor.getDescriptor().isNullable() ||
                            hasPresence())) {
            return readValue(descriptor);
        }
        return null;
    }

    @Override
    public Object getExtension(FieldDescriptor container, int number, ValueDeserializer descriptor, Object defaultValue) {
        container.getClass();
        descriptor.getClass();
        // Reads unconditionally, without the presence check of getOptionalExtension.
        return readValue(descriptor);
    }

    @Override
    public FieldReader getMessageFor(FieldDescriptor field) {
        field.getClass();
        // Nested messages are handed back to this same reader, so nested content is decoded by the
        // same object.
        return this;
    }

    @Override
    public FieldReader getRepeatedMessage(CompositeDescriptor field, int index) {
        // Resolves the element descriptor at index, then takes the same path as getMessageFor.
        return getMessageFor(field.elementAt(index));
    }

    @Override
    public StructureReader getBuilderFor(FieldDescriptor field) {
        field.getClass();
        return this;}

    @Override
    public int getEnumValue(FieldDescriptor field) {
        field.getClass();
        // Enums have no untyped form here, so after the null check this always throws.
        throwUnsupportedUntyped();
        throw null;
    }

    @Override
    public void clearField(FieldDescriptor field) {
        // Only null-checks field and changes nothing.
        field.getClass();
    }
}
