/* Stand-in for DSBridge 3.x (wendu.dsbridge, not served here): receives what a JavaScript handler called from Java returned. */
package wendu.dsbridge;

public interface OnReturnValue<T> {

    void onValue(T retValue);
}
