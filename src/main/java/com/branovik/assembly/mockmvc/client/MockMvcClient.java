/*
 * Feign Client that runs each request in-process through MockMvc rather than over a socket.
 * execute turns the Feign Request into a MockMvc request builder (method and path, query
 * parameters, headers, body), performs it, then copies the mock servlet response's status, error
 * message, headers and bytes into a Feign Response. Failures while building or performing are
 * rethrown as BaseException, and a ThreadMsgUtil counter is raised before each call and lowered
 * after it. A second pair of converters turns an Apache HttpClient response into a Feign Response.
 */
package com.branovik.assembly.mockmvc.client;

import com.branovik.base.exception.BaseException;
import com.branovik.base.util.ThreadMsgUtil;

import feign.Client;
import feign.Request;
import feign.Response;
import feign.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Feign调用MockMvc调用方式
 *
 */
public final class MockMvcClient implements Client {

    private static final String ACCEPT_HEADER_NAME = "Accept";
    private MockMvc mockMvc;

    public MockMvcClient(MockMvc mockMvc) {
        this.mockMvc = mockMvc;
    }

    @Override
    public Response execute(Request request, Request.Options options) throws IOException {
        MockHttpServletResponse response = null;
        try {
            // Raised before anything can throw and lowered in finally, so the count stays balanced
            // even when building or performing fails.
            ThreadMsgUtil.incrementEnter();

            RequestBuilder requestBuilder = this.getRequestBuilder(request, options);
            MvcResult mvcResult = mockMvc.perform(requestBuilder).andReturn();
            response = mvcResult.getResponse();
        } catch (Exception e) {
            // Any exception, including a URISyntaxException from the URL, becomes BaseException
            // with the original kept as its cause.
            throw new BaseException("调用feign方法异常", e);
        } finally {
            ThreadMsgUtil.reduceEnter();
        }
        // Runs outside the try, so conversion errors are not wrapped and the counter is already
        // lowered.
        return toFeignResponse(response, request);
    }

    private RequestBuilder getRequestBuilder(Request request, Request.Options options)
            throws Exception {
        return this.createRequestBuilder(request, options);
    }

    /**
     * Converts an Apache HttpClient response: the status code and reason phrase are copied from
     * the status line, and the body comes from toFeignBody.
     */
    Response toFeignResponse(HttpResponse httpResponse, Request request) throws IOException {
        StatusLine statusLine = httpResponse.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        String reason = statusLine.getReasonPhrase();
        Map<String, Collection<String>> headers = new HashMap<>();
        // Repeated names are grouped by exact, case-sensitive name: two Set-Cookie headers become
        // one entry holding both values in order.
        for (Header header : httpResponse.getAllHeaders()) {
            String name = header.getName();
            String value = header.getValue();
            Collection<String> headerValues = headers.get(name);
            if (headerValues == null) {
                headerValues = new ArrayList<>();
                headers.put(name, headerValues);
            }

            headerValues.add(value);
        }

        return Response.builder().status(statusCode).reason(reason).headers(headers).request(request).body(toFeignBody(httpResponse)).build();
    }

    Response.Body toFeignBody(HttpResponse httpResponse) {
        HttpEntity entity = httpResponse.getEntity();
        // No entity gives a null Feign body; otherwise each Body method forwards to the entity.
        return entity == null ? null : new Response.Body() {
            public Integer length() {
                // Feign wants an Integer, so an unknown (negative) or larger-than-int length gives
                // null; for example 3000000000 bytes gives null, 512 gives 512.
                return entity.getContentLength() >= 0L && entity.getContentLength() <= Integer.MAX_VALUE ? (int) entity.getContentLength() : null;
            }

            public boolean isRepeatable() {
                return entity.isRepeatable();
            }

            public InputStream asInputStream() throws IOException {
                return entity.getContent();
            }

            public Reader asReader() throws IOException {
                // Uses UTF-8 whatever charset the entity declares.
                return new InputStreamReader(this.asInputStream(), Util.UTF_8);
            }

            public Reader asReader(Charset charset) throws IOException {
                Util.checkNotNull(charset, "charset should not be null");
                return new InputStreamReader(this.asInputStream(), charset);
            }

            public void close() throws IOException {
                // Closing drains the entity through EntityUtils.consume instead of closing a
                // single stream directly.
                EntityUtils.consume(entity);
            }
        };
    }

    private Response toFeignResponse(MockHttpServletResponse response, Request request) {
        int statusCode = response.getStatus();
        // The reason is the message given to sendError, so it is null for a normal completion.
        String reason = response.getErrorMessage();
        Map<String, Collection<String>> headers = new HashMap<>();
        for (String key : response.getHeaderNames()) {
            Collection<String> values = headers.get(key);
            if (values == null) {
                values = new ArrayList<>();
                headers.put(key, values);
            }
            // getHeaders yields every value under the name, so multi-valued headers keep all their
            // values.
            values.addAll(response.getHeaders(key));
        }
        Response.Builder builder = Response.builder();
        // The whole response body is copied out as a byte array.
        builder.body(response.getContentAsByteArray());

        return builder
                .status(statusCode)
                .reason(reason)
                .headers(headers)
                .request(request)
                .build();
    }

    private RequestBuilder createRequestBuilder(Request request, Request.Options options) throws URISyntaxException {
        // The Apache builder only splits off the address and supplies the charset for query
        // parsing; the request that runs is built by MockMvc's builder.
        org.apache.http.client.methods.RequestBuilder httpUriRequestBuilder = org.apache.http.client.methods.RequestBuilder.create(request.httpMethod().name());

        // URL只设置地址部分，查询参数单独解析后添加
        URI uri = new URIBuilder(request.url()).build();
        // Scheme, authority and raw path are kept and the query is dropped.
        httpUriRequestBuilder.setUri(uri.getScheme() + "://" + uri.getAuthority() + uri.getRawPath());
        MockHttpServletRequestBuilder mockRequestBuilder = this.createRequestBuilder(request.httpMethod().name(), request.url());
        // Values arrive already decoded, and a repeated name adds each value in order.
        List<NameValuePair> queryParams = URLEncodedUtils.parse(uri, httpUriRequestBuilder.getCharset());
        for (NameValuePair queryParam : queryParams) {
            mockRequestBuilder.param(queryParam.getName(),queryParam.getValue());
        }
        // 添加头信息，跳过Content-Length头
        boolean hasAcceptHeader = false;
        Iterator<Map.Entry<String, Collection<String>>> headerIterator = request.headers().entrySet().iterator();

        // Loops until the headers run out, then finishes the body and returns from inside the
        // loop.
        while (true) {
            if (!headerIterator.hasNext()) {
                if (!hasAcceptHeader) {
                    mockRequestBuilder.header(ACCEPT_HEADER_NAME, "*/*");
                }
                if (request.body() != null) {
                    // With a charset the bytes are decoded to a String first; without one they go
                    // in as raw bytes. Both branches set the content type to JSON.
                    if (request.charset() != null) {
                        String str_body = new String(request.body(), request.charset());
                        mockRequestBuilder
                                .contentType(MediaType.APPLICATION_JSON)
                                .content(str_body);
                    } else {
                        mockRequestBuilder
                                .contentType(MediaType.APPLICATION_JSON)
                                .content(request.body());
                    }
                } else {
                    // A null body still gets JSON content type and empty content.
                    mockRequestBuilder
                            .contentType(MediaType.APPLICATION_JSON)
                            .content(new byte[0]);
                }
                return mockRequestBuilder;
            }

            Map.Entry<String, Collection<String>> headerEntry = headerIterator.next();
            String headerName = headerEntry.getKey();
            if (headerName.equalsIgnoreCase(ACCEPT_HEADER_NAME)) {
                hasAcceptHeader = true;
            }

            // Content-Length is skipped; every value of every other header is added, so
            // multi-valued headers arrive whole.
            if (!headerName.equalsIgnoreCase("Content-Length")) {

                for (String headerValue : headerEntry.getValue()) {
                    mockRequestBuilder.header(headerName, headerValue);
                }


            }
        }
    }

    private MockHttpServletRequestBuilder createRequestBuilder(String httpMethod, String url) throws URISyntaxException {

        // Upper-casing lets a lower-case method name such as "get" match the cases below.
        httpMethod = httpMethod.toUpperCase();
        MockHttpServletRequestBuilder mockRequestBuilder = null;
        // Everything from the first "?" is cut off, because query parameters are added separately
        // from the parsed URI.
        if(url.indexOf("?")!=-1){
            url = url.substring(0,url.indexOf("?"));
        }

        switch (httpMethod) {
            case "GET":
                mockRequestBuilder = MockMvcRequestBuilders.get(url);
                break;
            case "PATCH":
                mockRequestBuilder = MockMvcRequestBuilders.patch(url);
                break;
            case "POST":
                mockRequestBuilder = MockMvcRequestBuilders.post(url);
                break;
            case "DELETE":
                mockRequestBuilder = MockMvcRequestBuilders.delete(url);
                break;
            case "PUT":
                mockRequestBuilder = MockMvcRequestBuilders.put(url);
                break;
            case "OPTIONS":
                mockRequestBuilder = MockMvcRequestBuilders.options(url);
                break;
            case "HEAD":
                mockRequestBuilder = MockMvcRequestBuilders.head(url);
                break;
            // Any other method name leaves the builder null.
            default:
                break;
        }
        return mockRequestBuilder;
    }

}
