/*
 * Collects request parameters in three insertion-ordered maps by kind: string values, file lists
 * and single streams. put replaces what a key held in that kind, add appends, and remove clears
 * the key from all three. Only the string values are encoded here, into a query string.
 */
package com.iflytek.app.framework.project.asynchttp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of a request: plain values (query string or form fields), files and streams
 * (multipart parts).
 */
public class RequestParams {

    /**
     * Each key holds a list so add can attach several values, which getParamsList then flattens
     * into repeated pairs.
     */
    protected final LinkedHashMap<String, List<String>> urlParams = new LinkedHashMap<>();
    protected final LinkedHashMap<String, List<FileWrapper>> fileParams = new LinkedHashMap<>();
    /**
     * One stream per key; a later put for the key replaces the earlier stream.
     */
    protected final LinkedHashMap<String, StreamWrapper> streamParams = new LinkedHashMap<>();
    protected boolean useJsonStreamer;

    public RequestParams() {
    }

    /**
     * A null map is skipped, and put ignores entries with a null key or value.
     */
    public RequestParams(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            // put always starts a fresh list, so a key built up earlier with add loses all its
            // earlier values.
            List<String> values = new ArrayList<>();
            values.add(value);
            urlParams.put(key, values);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    /**
     * Stores the String.valueOf text, e.g. a Boolean true becomes "true". This null check matters
     * because String.valueOf of null would otherwise store "null".
     */
    public void put(String key, Object value) {
        if (key != null && value != null) {
            put(key, String.valueOf(value));
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        put(key, file, null);
    }

    public void put(String key, File file, String contentType) throws FileNotFoundException {
        // Existence is checked before the key, so a missing file throws even with a null key,
        // while a null key with an existing file is quietly ignored.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException();
        }
        if (key != null) {
            List<FileWrapper> files = new ArrayList<>();
            files.add(new FileWrapper(file, contentType));
            fileParams.put(key, files);
        }
    }

    /** Adds a file under key, keeping the files already there. */
    public void add(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException();
        }
        if (key != null) {
            List<FileWrapper> files = fileParams.get(key);
            if (files == null) {
                files = new ArrayList<>();
                fileParams.put(key, files);
            }
            files.add(new FileWrapper(file, null));
        }
    }

    public void put(String key, InputStream stream) {
        put(key, stream, null);
    }

    public void put(String key, InputStream stream, String name) {
        put(key, stream, name, null);
    }

    public void put(String key, InputStream stream, String name, String contentType) {
        put(key, stream, name, contentType, true);
    }

    public void put(String key, InputStream stream, String name, String contentType, boolean autoClose) {
        // A null stream is ignored rather than thrown, unlike a missing file.
        if (key != null && stream != null) {
            streamParams.put(key, new StreamWrapper(stream, name, contentType, autoClose));
        }
    }

    /** Adds a value under key, keeping the values already there. */
    public void add(String key, String value) {
        if (key != null && value != null) {
            List<String> values = urlParams.get(key);
            if (values == null) {
                values = new ArrayList<>();
                urlParams.put(key, values);
            }
            values.add(value);
        }
    }

    /**
     * A key may sit in several maps at once, e.g. a value and a file under "photo", so all three
     * are cleared.
     */
    public void remove(String key) {
        urlParams.remove(key);
        fileParams.remove(key);
        streamParams.remove(key);
    }

    public boolean has(String key) {
        return urlParams.get(key) != null || fileParams.get(key) != null || streamParams.get(key) != null;
    }

    public void setUseJsonStreamer(boolean useJsonStreamer) {
        this.useJsonStreamer = useJsonStreamer;
    }

    public boolean isUseJsonStreamer() {
        return useJsonStreamer;
    }

    public boolean isMultipart() {
        // True once any file or stream is stored, even if plain values exist too.
        return !fileParams.isEmpty() || !streamParams.isEmpty();
    }

    /** The plain values as (key, value) pairs, in the order they were put. */
    public List<String[]> getParamsList() {
        // For example, put("a","1"), add("b","2"), add("b","3") gives [a,1], [b,2], [b,3].
        List<String[]> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : urlParams.entrySet()) {
            for (String value : entry.getValue()) {
                list.add(new String[]{entry.getKey(), value});
            }
        }
        return list;
    }

    public Map<String, List<FileWrapper>> getFileParams() {
        return fileParams;
    }

    public Map<String, StreamWrapper> getStreamParams() {
        return streamParams;
    }

    /** The plain values url-encoded as "a=1&b=2". */
    public String getParamString() {
        StringBuilder result = new StringBuilder();
        Iterator<String[]> it = getParamsList().iterator();
        while (it.hasNext()) {
            String[] pair = it.next();
            // Keys and values are encoded as UTF-8 form text, so a space becomes "+" and "&"
            // becomes "%26": a="x y", b="1&2" gives "a=x+y&b=1%262".
            result.append(encode(pair[0])).append('=').append(encode(pair[1]));
            if (it.hasNext()) {
                result.append('&');
            }
        }
        return result.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the raw text is not
            // reached in practice.
            return s;
        }
    }

    @Override
    public String toString() {
        return getParamString();
    }

    /**
     * A file part with its content type, which is null when none was given.
     */
    public static class FileWrapper {
        public final File file;
        public final String contentType;

        public FileWrapper(File file, String contentType) {
            this.file = file;
            this.contentType = contentType;
        }
    }

    public static class StreamWrapper {
        public final InputStream inputStream;
        public final String name;
        public final String contentType;
        /**
         * The shorter put overloads pass true.
         */
        public final boolean autoClose;

        public StreamWrapper(InputStream inputStream, String name, String contentType, boolean autoClose) {
            this.inputStream = inputStream;
            this.name = name;
            this.contentType = contentType;
            this.autoClose = autoClose;
        }
    }
}
