package com.brarario.tv.network.error;

import java.io.IOException;

import retrofit.HttpException;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Exception class describing a failed network request.
 * The caller has to convert a {@link Throwable} into an instance of this exception class using
 * the static method {@link #fromThrowable(Throwable, Retrofit)}
 *
 */
public class ApiException extends RuntimeException {
    public static ApiException httpError(String url, Response response, Retrofit retrofit) {
        // For example "404 Not Found".
        String message = response.code() + " " + response.message();
        return new ApiException(message, url, response, ErrorKind.HTTP, null, retrofit);
    }

    public static ApiException networkError(IOException exception) {
        // Non-HTTP kinds carry no url, response or retrofit; those fields stay null.
        return new ApiException(exception.getMessage(), null, null, ErrorKind.NETWORK, exception, null);
    }

    public static ApiException unexpectedError(Throwable exception) {
        return new ApiException(exception.getMessage(), null, null, ErrorKind.UNEXPECTED, exception, null);
    }

    /**
     * HttpException is checked first, then any other IOException is treated as a network error,
     * and everything else becomes UNEXPECTED.
     */
    public static ApiException fromThrowable(Throwable t, Retrofit retrofit) {
        ApiException apiException;
        if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            Response response = httpException.response();
            // The url is taken from the raw request behind the failed response.
            apiException = ApiException.httpError(response.raw().request().url().toString(), response, retrofit);
        } else if (t instanceof IOException) {
            apiException = ApiException.networkError((IOException) t);
        } else {
            apiException = ApiException.unexpectedError(t);
        }

        return apiException;
    }

    /**
     * Identifies the event kind which triggered a {@link ApiException}.
     */
    public enum ErrorKind {
        /**
         * An {@link IOException} occurred while communicating to the server.
         */
        NETWORK,
        /**
         * An HTTP error response was received from the server.
         */
        HTTP,
        /**
         * An internal error occurred while attempting to execute a request.
         */
        UNEXPECTED
    }

    private final String url;
    private final Response response;
    private final ErrorKind kind;
    private final Retrofit retrofit;


    ApiException(String message, String url, Response response,
                 ErrorKind kind, Throwable exception, Retrofit retrofit) {
        // The original throwable, null for HTTP errors, becomes the cause.
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

}
