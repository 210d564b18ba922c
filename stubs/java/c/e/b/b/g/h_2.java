package c.e.b.b.g;

// Stand-in for Play services' Task (not served here; the sign-in service is not rebuilt): an already
// finished task holding either its result or its failure.
public class h_2<T> {

    private final T result;
    private final Exception exception;

    public h_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    // getResult(Class): throws the failure when it is of that class.
    public <X extends Throwable> T l(Class<X> exceptionType) throws X {
        if (exception == null) {
            return result;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        throw new RuntimeException(exception);
    }
}
