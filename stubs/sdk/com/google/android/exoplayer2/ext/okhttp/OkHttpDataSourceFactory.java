/*
 * Stand-in for ExoPlayer's OkHttp extension (extension-okhttp is not served): a factory of HTTP
 * data sources that fetch through the given OkHttp Call.Factory, built on ExoPlayer 2.14.2's own
 * HttpDataSource.BaseFactory and BaseDataSource. Only the constructor the app calls is offered.
 */
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds HTTP sources that each send one OkHttp request per open and stream its body, with headers
 * merged from the factory defaults, the source's own properties and the DataSpec. Unlike the
 * library's factory, which also takes a CacheControl, this one has none to set, so no
 * Cache-Control header comes from the factory.
 */
public class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private final Call.Factory callFactory;
    @Nullable
    private final String userAgent;
    @Nullable
    private final TransferListener listener;

    /**
     * @param callFactory the OkHttp client (or other call factory) that runs the requests
     * @param userAgent   sent as the User-Agent header when not null
     * @param listener    told of every transfer when not null (e.g. a bandwidth meter)
     */
    public OkHttpDataSourceFactory(Call.Factory callFactory, @Nullable String userAgent,
                                   @Nullable TransferListener listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        OkHttpSource source = new OkHttpSource(callFactory, userAgent, defaultRequestProperties);
        if (listener != null) {
            source.addTransferListener(listener);
        }
        return source;
    }

    /**
     * One HTTP resource at a time: open sends the request (with a Range header for a sub-range),
     * read streams the body, close releases the response.
     */
    private static final class OkHttpSource extends BaseDataSource implements HttpDataSource {
        private final Call.Factory callFactory;
        @Nullable
        private final String userAgent;
        private final RequestProperties defaultRequestProperties;
        private final RequestProperties requestProperties = new RequestProperties();

        @Nullable
        private DataSpec dataSpec;
        @Nullable
        private Response response;
        @Nullable
        private InputStream stream;
        private boolean opened;
        private long bytesToRead;
        private long bytesRead;

        OkHttpSource(Call.Factory callFactory, @Nullable String userAgent, RequestProperties defaultRequestProperties) {
            super(true);
            this.callFactory = callFactory;
            this.userAgent = userAgent;
            this.defaultRequestProperties = defaultRequestProperties;
        }

        @Nullable
        @Override
        public Uri getUri() {
            return response == null ? null : Uri.parse(response.request().url().toString());
        }

        @Override
        public int getResponseCode() {
            return response == null ? -1 : response.code();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return response == null ? Collections.<String, List<String>>emptyMap() : response.headers().toMultimap();
        }

        @Override
        public void setRequestProperty(String name, String value) {
            requestProperties.set(name, value);
        }

        @Override
        public void clearRequestProperty(String name) {
            requestProperties.remove(name);
        }

        @Override
        public void clearAllRequestProperties() {
            requestProperties.clear();
        }

        @Override
        public long open(DataSpec dataSpec) throws HttpDataSourceException {
            this.dataSpec = dataSpec;
            bytesRead = 0;
            bytesToRead = 0;
            transferInitializing(dataSpec);

            Request request = buildRequest(dataSpec);
            try {
                response = callFactory.newCall(request).execute();
                stream = response.body().byteStream();
            } catch (IOException e) {
                closeResponse();
                throw new HttpDataSourceException("Unable to connect", e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }

            int code = response.code();
            if (!response.isSuccessful()) {
                Map<String, List<String>> headers = response.headers().toMultimap();
                String message = response.message();
                closeResponse();
                InvalidResponseCodeException exception = new InvalidResponseCodeException(code, message, headers, dataSpec);
                if (code == 416) {
                    exception.initCause(new DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE));
                }
                throw exception;
            }

            // A server that ignores the Range header answers 200 with the whole body, so the
            // bytes before the requested position are skipped here.
            long bytesToSkip = code == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
            if (dataSpec.length != C.LENGTH_UNSET) {
                bytesToRead = dataSpec.length;
            } else {
                long contentLength = response.body().contentLength();
                bytesToRead = contentLength != -1 ? contentLength - bytesToSkip : C.LENGTH_UNSET;
            }

            opened = true;
            transferStarted(dataSpec);

            try {
                skipFully(bytesToSkip);
            } catch (IOException e) {
                closeResponse();
                throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }
            return bytesToRead;
        }

        private Request buildRequest(DataSpec dataSpec) {
            Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());

            Map<String, String> headers = new HashMap<>(defaultRequestProperties.getSnapshot());
            headers.putAll(requestProperties.getSnapshot());
            headers.putAll(dataSpec.httpRequestHeaders);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }

            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String range = "bytes=" + dataSpec.position + "-";
                if (dataSpec.length != C.LENGTH_UNSET) {
                    range += dataSpec.position + dataSpec.length - 1;
                }
                builder.header("Range", range);
            }
            if (userAgent != null) {
                builder.header("User-Agent", userAgent);
            }
            if (!dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)) {
                builder.header("Accept-Encoding", "identity");
            }

            RequestBody body = null;
            if (dataSpec.httpBody != null) {
                body = RequestBody.create(null, dataSpec.httpBody);
            } else if (dataSpec.httpMethod == DataSpec.HTTP_METHOD_POST) {
                body = RequestBody.create(null, new byte[0]);
            }
            builder.method(dataSpec.getHttpMethodString(), body);
            return builder.build();
        }

        private void skipFully(long bytesToSkip) throws IOException {
            byte[] skipBuffer = new byte[4096];
            while (bytesToSkip > 0) {
                int read = stream.read(skipBuffer, 0, (int) Math.min(bytesToSkip, skipBuffer.length));
                if (read == -1) {
                    throw new IOException("Stream ended before the requested position");
                }
                bytesToSkip -= read;
                bytesTransferred(read);
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
            if (readLength == 0) {
                return 0;
            }
            if (bytesToRead != C.LENGTH_UNSET) {
                long remaining = bytesToRead - bytesRead;
                if (remaining == 0) {
                    return C.RESULT_END_OF_INPUT;
                }
                readLength = (int) Math.min(readLength, remaining);
            }

            int read;
            try {
                read = stream.read(buffer, offset, readLength);
            } catch (IOException e) {
                throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
            }
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            bytesRead += read;
            bytesTransferred(read);
            return read;
        }

        @Override
        public void close() {
            if (opened) {
                opened = false;
                transferEnded();
            }
            closeResponse();
        }

        private void closeResponse() {
            if (response != null) {
                response.close();
            }
            response = null;
            stream = null;
        }
    }
}
