package g;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;

public abstract class b0 {
	
	// Encodes the string with the charset of the content type, or the default charset if it has none.
    public static b0 a(v contentType, String content) {
        // Default when the content type is null or names no charset.
        Charset charset = g.h0.c_2.i;
        if (contentType != null) {
            charset = contentType.a();
            if (charset == null) {
                charset = g.h0.c_2.i;
                // The type is rewritten so the header declares the charset actually used for the
                // bytes.
                contentType = v.b(contentType + "; charset=utf-8");
            }
        }
        // A null content string throws NullPointerException here.
        return a(contentType, content.getBytes(charset));
    }

    public static b0 a(final v contentType, final h.f_2 content) {
        return new b0() {
            @Override public v b() {
                return contentType;
            }

            @Override public long a() {
                // Length comes from the content itself, so it always matches what is written.
                return content.m();
            }

            @Override public void a(h.d_2 sink) {
                sink.a(content);
            }
        };
    }

    /** Returns a new request body that transmits {@code content}. */
    public static b0 a(v contentType, byte[] content) {
        return a(contentType, content, 0, content.length);
    }

    /** Returns a new request body that transmits {@code content}. */
    public static b0 a(final v contentType, final byte[] content,
                                         final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        // Rejects an offset or byteCount outside the array before any body exists.
        g.h0.c_2.a(content.length, offset, byteCount);
        return new b0() {
            @Override public v b() {
                return contentType;
            }

            @Override public long a() {
                // Reports byteCount, not the array length, because only that slice is written.
                return byteCount;
            }

            @Override public void a(h.d_2 sink) {
                // The array is read at write time, so later changes to it change what is sent.
                sink.write(content, offset, byteCount);
            }
        };
    }

    /** Returns a new request body that transmits the content of {@code file}. */
    public static b0 a(final v contentType, final File file) {
        if (file == null) throw new NullPointerException("file == null");

        return new b0() {
            @Override public v b() {
                return contentType;
            }

            @Override public long a() {
                // Read on each call; the file changing between length and write makes them
                // disagree.
                return file.length();
            }

            @Override public void a(h.d_2 sink) throws FileNotFoundException {
                h.s source = null;
                try {
                    // The file is opened only when the body is written, so a missing file fails
                    // then, not at creation.
                    source = h.l.c(file);
		    sink.a(source);
                } finally {
                    // Closes the source even when writing fails; runs with null if opening threw.
                    g.h0.c_2.a(source);
                }
            }
        };
    }

    /**
     * Returns the number of bytes that will be written to the sink, or -1 if that count is
     * unknown.
     */
    public long a() throws FileNotFoundException {
        // -1 tells the caller the length is unknown; subclasses override it when they know it.
        return -1L;
    }

    /**
     * Writes the content of this body to {@code sink}.
     */
    public abstract void a(h.d_2 sink) throws FileNotFoundException;

    /**
     * Returns the content type of this body, or null.
     * 
     */
    public abstract v b();
}
