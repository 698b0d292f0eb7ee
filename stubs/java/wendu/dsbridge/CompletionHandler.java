/* Stand-in for DSBridge 3.x (wendu.dsbridge, not served here): lets an asynchronous JavaScript API method answer the page. */
package wendu.dsbridge;

public interface CompletionHandler<T> {

    void complete(T retValue);
}
