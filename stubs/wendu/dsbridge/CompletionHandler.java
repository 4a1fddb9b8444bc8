// Stand-in for DSBridge's answer handle (wendu.dsbridge.CompletionHandler; the library is not on Maven Central):
// how a native method answers a page's call.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
