package com.norvario.core.parsers;

import android.os.Handler;
import android.os.Looper;

import com.norvario.core.transactions.ReturnDelegate;
import com.norvario.core.transactions.ValueDelegate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Downloads a feed on a background thread and reads it there; the delegate is answered on the
 * main thread. The parsers and the widgets that show downloaded content share it.
 */
public class FeedParser {

    /**
     * Turns a downloaded body into the result.
     */
    public interface Reader<T> {
        T read(String body) throws Exception;
    }

    /**
     * progress, when given, receives the fraction read so far (0 to 1) while the body downloads.
     */
    public static <T> void parse(final ReturnDelegate<T> delegate, final String url, final ValueDelegate<Float> progress, final Reader<T> reader) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = reader.read(download(url, progress));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            delegate.receive(result);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            delegate.error(e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    private static String download(String url, ValueDelegate<Float> progress) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            long length = connection.getContentLengthLong();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (progress != null && length > 0) {
                    progress.execute((float) out.size() / length);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
